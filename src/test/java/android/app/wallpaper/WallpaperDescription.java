package android.app.wallpaper;

/**
 * A fix of the test host's: Robolectric's wallpaper shadow names this class, which the SDK 35
 * android-all lacks, so WallpaperManager.setBitmap fails without it. The app never uses it.
 */
public class WallpaperDescription {
}
