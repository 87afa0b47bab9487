/*
 * Shows one chosen image full size above a scrolling strip of all the images, and lets the user
 * set it as wallpaper or share it. onCreate reads the starting index from GridActivity.posimg,
 * starts loading a Facebook interstitial, and wires up the strip and two buttons. pos holds the
 * index last chosen, and each button handler reads it as an index into drawimg. Back either shows
 * the loaded interstitial, whose dismissal listener then reopens GridActivity, or reopens
 * GridActivity directly.
 */
package com.meldetra.flowersgif;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    Ad adfacebook;
    private InterstitialAd interstitialAd;
    ImageView ao_selectedImage;
    Button ao_set, ao_share;

    public boolean fg = true;
    /**
     * Index of the image currently shown, from 0 to 47. It starts at GridActivity.posimg and
     * changes on each strip tap.
     */
    int pos = 0;
    GalleryImageAdapter galleryImageAdapter;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenmain);
        getSupportActionBar().hide();


       // The placement id comes from string resources. The listener below is attached through the
       // load config, not set on the ad object itself.
       interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            private String TAG = null;
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            // Dismissing the ad is how the shown ad leads back to the grid. It starts another
            // load, opens GridActivity and finishes this screen, which is what onBackPressed does
            // directly when no ad is ready.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
                Intent back = new Intent(MainActivity.this, GridActivity.class);
                startActivity(back);
                finish();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Loading starts in onCreate so an ad may be ready by the time the user presses back. If
        // loading fails, onError only logs it, and back then takes the direct route.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        interstitialAd.loadAd(loadAdConfig);

        ao_set = findViewById(R.id.ao_setwall);
        ao_share = findViewById(R.id.ao_share);

        ao_selectedImage = findViewById(R.id.ao_imageView);



        final Gallery gallery = findViewById(R.id.ao_gallery);
        gallery.setSpacing(2);


        final GalleryImageAdapter galleryImageAdapter = new GalleryImageAdapter(this);
        gallery.setAdapter(galleryImageAdapter);

        gallery.setSelection(GridActivity.posimg);

        // pos starts out matching the strip's selection, so the buttons act on the shown image
        // even before any tap.
        pos = GridActivity.posimg;

        // posimg indexes the array directly, so it has to lie in 0 to 47 or this line throws
        // ArrayIndexOutOfBoundsException. The resource is set at once, and Glide then reloads it
        // into the same view with the placeholder and error images.
        ao_selectedImage.setImageResource(galleryImageAdapter.mImageIds[GridActivity.posimg]);

        Glide.with(this)
                .load(galleryImageAdapter.mImageIds[GridActivity.posimg])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .placeholder(R.raw.place_holder)
                .error(R.raw.error)
                .into(ao_selectedImage);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ao_selectedImage.setImageResource(galleryImageAdapter.mImageIds[position]);

                // Updating pos here is what makes the wallpaper and share buttons follow the
                // tapped image. For example, tapping the fourth cell sets pos to 3, and both
                // buttons then use drawimg[3].
                pos = position;
                Glide.with(MainActivity.this)
                        .load(galleryImageAdapter.mImageIds[position])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .placeholder(R.raw.place_holder)
                        .error(R.raw.error)
                        .into(ao_selectedImage);
            }
        });

        ao_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // drawimg holds the same ids in the same order as the adapter, so drawimg[pos]
                    // is the image on screen. If decoding returns null no wallpaper is set. The
                    // toast below is shown whenever setBitmap does not throw IOException.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawimg[pos]);
                    if (bitmap != null) {
                        wm.setBitmap(bitmap);
                    }

                    Toast.makeText(getApplicationContext(), "wallpaper done", Toast.LENGTH_LONG).show();



                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });

        ao_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap yourbitmap = BitmapFactory.decodeResource(getResources(), drawimg[pos]);

                // On Android 11 and later the copy goes through MediaStore rather than a file
                // path. A new Pictures/Gif_Images entry is inserted, the drawable's bytes are
                // written into it, and its content URI is what gets shared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ContentResolver resolver = getContentResolver();

                    ContentValues contentValues = new ContentValues();
                    // The display name comes from the position, so sharing image 3 inserts
                    // image_3.gif. Each share inserts a new row, even when the position is the
                    // same.
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "image_" + pos + ".gif");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "/" + "Gif_Images");

                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    FileOutputStream fos = null;
                    try {

                        // The stream from openOutputStream is cast to FileOutputStream.
                        // requireNonNull makes a null insert result fail with a
                        // NullPointerException at this point.
                        fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri));

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Copies the drawable's own bytes, as the older branch does, so the .gif entry
                    // holds the image itself.
                    try {
                        InputStream in = getResources().openRawResource(drawimg[pos]);
                        // Bytes are copied in 500 KiB chunks. read returns how many bytes it
                        // filled and returns -1 at the end, which ends the loop, so a file of any
                        // size is copied one piece at a time.
                        byte[] buffer = new byte[500 * 1024];
                        int length = in.read(buffer);
                        while (length != -1) {
                            fos.write(buffer, 0, length);
                            length = in.read(buffer);
                        }
                        in.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Objects.requireNonNull(fos);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the MediaStore URI. A Play Store
                    // address built from this package name goes along as the text.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    share.putExtra(Intent.EXTRA_SUBJECT, "Get Our APP for beautiful WallPapers");
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(share, "Share Image Using..."));

                } else {
                    // Before Android 11 the file is written to a Gif_Images folder at the root of
                    // external storage and named from pos. For example, pos 5 gives
                    // Gif_Images_5.gif.
                    File myDir = new File(Environment.getExternalStorageDirectory() + "/Gif_Images");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File imageFile = new File(myDir, String.format("%s_%d.gif", "Gif_Images", pos));
                    // A file left by an earlier share of the same image is deleted and recreated
                    // empty. If the delete fails, the old file stays and the writes below
                    // overwrite it.
                    if (imageFile.exists()) {
                        if (imageFile.delete()) {
                            try {
                                imageFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try
                    {
                        FileOutputStream output = new FileOutputStream(imageFile);
                        try
                        {
                            // PNG ignores the quality value of 100 because the format is lossless.
                            // An exception here, or when opening the file, goes to a handler that
                            // still registers the path with MediaStore.
                            yourbitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        }
                        catch (Exception e) {
                            ContentValues values = new ContentValues(3);
                            values.put(MediaStore.Images.Media.TITLE, "Gif_Images");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                            values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
                            Uri contentUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", imageFile);
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        output.close();
                    }
                    catch (Exception e)
                    {
                        ContentValues values = new ContentValues(3);
                        values.put(MediaStore.Images.Media.TITLE, "Gif_Images");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                        values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
                        Uri contentUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", imageFile);
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    catch (Throwable e) {
                    }


                    // The file's path is registered with MediaStore through the DATA column, under
                    // a gif MIME type. getUriForFile throws IllegalArgumentException unless a
                    // FileProvider with the authority package name plus .fileprovider covers this
                    // folder.
                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Images.Media.TITLE, "Gif_Images");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                    values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
                    Uri contentUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", imageFile);
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


                    // Opening a new FileOutputStream truncates the file, so this copy replaces
                    // what the PNG step wrote with the drawable's stored bytes. The resource name
                    // is looked up and resolved back to a drawable id before the resource is
                    // opened raw. An IOException ends the copy silently, and sharing goes on with
                    // whatever the file holds.
                    try {
                        byte[] buffer = new byte[500 * 1024];
                        String im = getResources().getResourceName(drawimg[pos]);
                        InputStream in = getResources().openRawResource(getResources().getIdentifier(im, "drawable",
                                getPackageName()));
                        FileOutputStream fout = new FileOutputStream(imageFile);
                        try {
                            int length = in.read(buffer);
                            while (length != -1) {
                                fout.write(buffer, 0, length);
                                length = in.read(buffer);
                            }
                        } finally {
                            // The finally block closes both streams even if a read or write fails
                            // partway.
                            fout.close();
                            in.close();
                        }
                    } catch (IOException e) {

                    }
                    System.out.println("===sharing file==" + imageFile);
                    // A FileProvider content URI is shared rather than a file path, because on
                    // Android 7 and later handing a file URI to another app throws.
                    Uri imageUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", imageFile);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "By Example Studio");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareIntent, "Sharing something"));

                    Toast.makeText(getApplicationContext(), "Image Stored in Gifs Folder", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * When the interstitial has finished loading, showing it hands navigation to its dismissal
     * callback. Otherwise, whether loading failed or is still running, back goes straight to
     * GridActivity.
     */
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {

            Intent back = new Intent(MainActivity.this, GridActivity.class);
            startActivity(back);
            finish();
        }
    }

    /**
     * Holds the same 48 ids in the same order as GalleryImageAdapter.mImageIds. pos, which is a
     * strip position, indexes this array, so the two lists have to change together.
     */
    Integer[] drawimg = {
            R.drawable.ao16, R.drawable.ao2, R.drawable.ao3, R.drawable.ao4,
            R.drawable.ao5, R.drawable.ao6, R.drawable.ao7, R.drawable.ao8,
            R.drawable.ao9, R.drawable.ao10, R.drawable.ao11, R.drawable.ao12,
            R.drawable.ao13, R.drawable.ao14, R.drawable.ao15, R.drawable.ao16,
            R.drawable.ao17, R.drawable.ao18, R.drawable.ao19, R.drawable.ao20,
            R.drawable.ao21, R.drawable.ao22, R.drawable.ao23, R.drawable.ao24,
            R.drawable.ao25, R.drawable.ao26, R.drawable.ao27, R.drawable.ao28,
            R.drawable.ao29, R.drawable.ao30, R.drawable.ao31, R.drawable.ao32,
            R.drawable.ao33, R.drawable.ao34, R.drawable.ao35, R.drawable.ao36,
            R.drawable.ao37, R.drawable.ao38, R.drawable.ao39, R.drawable.ao40,
            R.drawable.ao41, R.drawable.ao42, R.drawable.ao43, R.drawable.ao44,
            R.drawable.ao45, R.drawable.ao46, R.drawable.ao47,R.drawable.ao48
    };

}
