/*
 * Supplies the image strip with one 200 by 200 pixel cell per drawable id in mImageIds, so a strip
 * position and an index into that array are the same number. The widget asks getCount for the size
 * and getView for each cell, while getItem and getItemId both return the position itself.
 */
package com.meldetra.flowersgif;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

 public class GalleryImageAdapter extends BaseAdapter {

    private Context mContext;


    /**
     * Drawable ids in display order, 48 entries with indices 0 to 47. MainActivity indexes this
     * array with strip positions and keeps a second list in the same order, so any reordering or
     * addition here has to be made there too.
     */
    public Integer[] mImageIds =
            {
                    R.drawable.ao16,
                    R.drawable.ao2,
                    R.drawable.ao3,
                    R.drawable.ao4,
                    R.drawable.ao5,
                    R.drawable.ao6,
                    R.drawable.ao7, R.drawable.ao8, R.drawable.ao9,
                    R.drawable.ao10, R.drawable.ao11,
                    R.drawable.ao12,
                    R.drawable.ao13, R.drawable.ao14,
                    R.drawable.ao15,
                    R.drawable.ao16,
                    R.drawable.ao17, R.drawable.ao18,
                    R.drawable.ao19, R.drawable.ao20, R.drawable.ao21,
                    R.drawable.ao22, R.drawable.ao23, R.drawable.ao24,
                    R.drawable.ao25, R.drawable.ao26, R.drawable.ao27,
                    R.drawable.ao28, R.drawable.ao29,
                    R.drawable.ao30,
                    R.drawable.ao31, R.drawable.ao32, R.drawable.ao33,
                    R.drawable.ao34,
                    R.drawable.ao35,
                    R.drawable.ao36,
                    R.drawable.ao37, R.drawable.ao38,
                    R.drawable.ao39, R.drawable.ao40,
                    R.drawable.ao41, R.drawable.ao42,
                    R.drawable.ao43, R.drawable.ao44,
                    R.drawable.ao45, R.drawable.ao46,
                    R.drawable.ao47,R.drawable.ao48

            };


    /**
     * The context is kept for building cell views and for the Glide requests, so it has to stay
     * valid while the adapter is attached.
     */
    public GalleryImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mImageIds.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new ImageView is built on every call and convertView is not reused. The resource is set
     * directly first so the cell shows something at once. Glide then loads the same id, showing
     * the place_holder raw resource while loading and the error resource if loading fails.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);

        imageView.setImageResource(mImageIds[position]);
        imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Glide.with(mContext)
                .load(mImageIds[position])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .placeholder(R.raw.place_holder)
                .error(R.raw.error)
                .into(imageView);

        return imageView;
    }
}
