package com.zenvovia.www.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner picture (a URL, resource id, file...) into its ImageView through Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide ties the request to context's lifecycle and replaces any earlier load into the
        // same ImageView.
        Glide.with(context).load(path).into(imageView);
    }
}
