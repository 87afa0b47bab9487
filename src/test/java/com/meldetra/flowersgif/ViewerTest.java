/*
 * Exercises MainActivity's image display, wallpaper and two share paths, each time reaching the
 * viewer through NavigationTest.openViewer so it starts from a real grid tap. Shown images are
 * compared by one centre pixel against the decoded drawable, and shared files by raw bytes against
 * the resource. The tests expect positions 4, 5 and 6 to show ao5, ao6 and ao7, and position 0 to
 * show ao16. Static caches are cleared before each test, and the pre-Android 11 test changes
 * SDK_INT only around its click.
 */
package com.meldetra.flowersgif;

import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer's jobs, each opened from the grid as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /** A media provider as before Android 11: it takes the _data column, which Robolectric's refuses. */
    public static class OldMediaProvider extends ContentProvider {
        /**
         * Every ContentValues passed to insert, in call order; the pre-Android 11 test reads the
         * first one's _data column.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        /**
         * The other operations do nothing and return true, null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The id is the running insert count, so the first insert yields id 1 and the second
            // yields id 2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }
    }

    @Before
    public void resetStaticState() {
        // Both keep what they made in static fields, while each test has new storage folders.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Uses integer division, so a 64×64 bitmap is sampled at (32, 32); images are told apart by
     * this one pixel only.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Decodes the resource itself, giving the colour the viewer should show for that drawable.
     */
    private static int colourOf(MainActivity viewer, int drawableId) {
        return centre(BitmapFactory.decodeResource(viewer.getResources(), drawableId));
    }

    /** Waits for Glide to show the image of {@code expected} colour in the large view. */
    private static void assertShows(ImageView view, int expected) throws InterruptedException {
        // Whatever drawable the view holds is drawn into these 64×64 bounds, so the sampled pixel
        // comes from the image's centre whatever its real size.
        Bitmap shown = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Up to 50 rounds of 100 ms real sleep plus 100 ms of main-looper time, about 5 s, because
        // Glide decodes off the main thread and posts the result back to it.
        for (int i = 0; i < 50; i++) {
            // Read again each round, because Glide replaces the view's drawable when the new image
            // arrives.
            Drawable drawable = view.getDrawable();
            drawable.setBounds(0, 0, 64, 64);
            drawable.draw(new Canvas(shown));
            if (centre(shown) == expected) {
                break;
            }
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Passes after a break; after 50 rounds without a match it fails, reporting the last
        // sampled colour.
        assertEquals(expected, centre(shown));
    }

    /**
     * Copies in 8 KB pieces until read returns -1, then closes the stream; an empty stream gives
     * an empty array.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Consumes one started intent, which must be a chooser with this title, and returns the intent
     * wrapped inside it.
     */
    private static Intent sharedIntent(MainActivity viewer, String chooserTitle) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensOnTheGridImageAndAGalleryTapMakesAnotherCurrent() throws Exception {
        MainActivity viewer = NavigationTest.openViewer(5);
        ImageView large = viewer.findViewById(R.id.ao_imageView);
        Gallery gallery = viewer.findViewById(R.id.ao_gallery);
        assertEquals(5, gallery.getSelectedItemPosition());
        assertShows(large, colourOf(viewer, R.drawable.ao6));

        // Passes position 0 and id 0 with the selected view, so the switch to ao16 must follow the
        // position, not the view.
        gallery.performItemClick(gallery.getSelectedView(), 0, 0);
        assertEquals(0, viewer.pos);
        assertShows(large, colourOf(viewer, R.drawable.ao16));
    }

    @Test
    public void setWallpaperUsesTheCurrentImage() {
        MainActivity viewer = NavigationTest.openViewer(4);
        // No looper idle or wait follows, so the wallpaper and toast must be set within the click
        // itself.
        viewer.findViewById(R.id.ao_setwall).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper's centre must match ao5, the drawable expected for position 4.
        assertEquals(colourOf(viewer, R.drawable.ao5), centre(wallpaper));
        assertEquals("wallpaper done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOnAndroid11PutsTheImageInMediaStore() throws Exception {
        // SDK_INT is left as configured here, unlike the next test, so the share takes the
        // MediaStore RELATIVE_PATH route.
        MainActivity viewer = NavigationTest.openViewer(6);
        viewer.findViewById(R.id.ao_share).performClick();

        Uri stream = sharedIntent(viewer, "Share Image Using...").getParcelableExtra(Intent.EXTRA_STREAM);
        Cursor row = viewer.getContentResolver().query(stream, new String[]{
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("image_6.gif", row.getString(0));
        // Wrapping in File drops a trailing separator, so both Pictures/Gif_Images and
        // Pictures/Gif_Images/ pass.
        assertEquals("Pictures/Gif_Images", new File(row.getString(1)).getPath());
        row.close();
        byte[] stored = read(viewer.getContentResolver().openInputStream(stream));
        // Byte-for-byte equality with the raw resource shows the GIF is copied as is, not
        // re-encoded from a bitmap.
        assertArrayEquals(read(viewer.getResources().openRawResource(R.drawable.ao7)), stored);
    }

    @Test
    public void shareBeforeAndroid11StoresTheDrawableInGifImages() throws Exception {
        MainActivity viewer = NavigationTest.openViewer(6);
        OldMediaProvider media = new OldMediaProvider();
        // Replaces the media provider so the insert carrying _data, which the older path makes, is
        // recorded instead of refused.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        int sdk = Build.VERSION.SDK_INT;
        // Q is 29, just below Android 11; the finally restores the real value even if the click
        // throws, since a static left changed would reach later tests in the same process.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            viewer.findViewById(R.id.ao_share).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // Position 6 gives Gif_Images_6.gif in a Gif_Images folder at the external storage root.
        File stored = new File(Environment.getExternalStorageDirectory(), "Gif_Images/Gif_Images_6.gif");
        byte[] storedBytes = read(new FileInputStream(stored));
        assertArrayEquals(read(viewer.getResources().openRawResource(R.drawable.ao7)), storedBytes);
        // The first insert must carry that file's absolute path in the _data column.
        assertEquals(stored.getAbsolutePath(), media.inserted.get(0).getAsString(MediaStore.Images.ImageColumns.DATA));
        Uri stream = sharedIntent(viewer, "Sharing something").getParcelableExtra(Intent.EXTRA_STREAM);
        // This path shares through the app's FileProvider authority, and reading the URI back must
        // give the stored file's bytes.
        assertEquals("com.meldetra.flowersgif.fileprovider", stream.getAuthority());
        assertArrayEquals(storedBytes, read(viewer.getContentResolver().openInputStream(stream)));
        assertEquals("Image Stored in Gifs Folder", ShadowToast.getTextOfLatestToast());
    }
}
