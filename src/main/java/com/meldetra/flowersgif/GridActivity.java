package com.meldetra.flowersgif;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Shows every image of GalleryImageAdapter in a grid. A tap opens MainActivity on that image.
 */
public class GridActivity extends AppCompatActivity {

    /**
     * Position of the tapped image in GalleryImageAdapter.mImageIds, read by MainActivity.
     */
    public static int posimg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new GalleryImageAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                posimg = position;
                startActivity(new Intent(GridActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
