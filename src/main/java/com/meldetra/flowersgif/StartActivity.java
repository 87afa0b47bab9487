/*
 * Inflates the start layout and makes its button start GridActivity on every click. Nothing here
 * calls finish(), so this screen stays beneath the grid on the back stack.
 */
package com.meldetra.flowersgif;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * First screen after the splash. Its Start button opens the grid of images.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Button start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent with no extras; NavigationTest.openGrid follows exactly this
                // intent to reach the grid.
                startActivity(new Intent(StartActivity.this, GridActivity.class));
            }
        });
    }
}
