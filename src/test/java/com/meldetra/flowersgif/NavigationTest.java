package com.meldetra.flowersgif;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The way from the splash to the viewer and back, one screen at a time. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Asserts that {@code from} started {@code next}, and opens it with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Opens the grid as a user does, with the start screen's Start button. */
    static GridActivity openGrid() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.start).performClick();
        return follow(start, GridActivity.class);
    }

    /** Opens the viewer as a user does: Start, then a tap on the grid at {@code position}. */
    static MainActivity openViewer(int position) {
        GridActivity grid = openGrid();
        GridView gridView = grid.findViewById(R.id.grid);
        gridView.performItemClick(gridView.getAdapter().getView(position, null, gridView), position, position);
        assertTrue(grid.isFinishing());
        return follow(grid, MainActivity.class);
    }

    @Test
    public void splashOpensStartScreenThreeSecondsAfterTheAdFails() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, splash.findViewById(R.id.pb).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.relativelayout).getVisibility());
        splash.onBackPressed();
        assertNull(shadowOf(splash).getNextStartedActivity());

        Thread.sleep(3500);
        follow(splash, StartActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonOpensTheGrid() {
        GridActivity grid = openGrid();
        assertEquals(48, ((GridView) grid.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void gridTapOpensTheViewerOnThatImage() {
        MainActivity viewer = openViewer(7);
        assertEquals(7, GridActivity.posimg);
        assertEquals(7, viewer.pos);
    }

    @Test
    public void backFromTheViewerReturnsToTheGrid() {
        MainActivity viewer = openViewer(3);
        shadowOf(getMainLooper()).idle();
        viewer.onBackPressed();
        follow(viewer, GridActivity.class);
        assertTrue(viewer.isFinishing());
    }
}
