/*
 * Loads a URL string or an int resource id into an ImageView through Glide, with each request tied
 * to the lifecycle of the Context passed in and Glide's fade-in animation turned off. The setImage
 * overloads cache both the source and the transformed image on disk and return the same view.
 * loadImageViewLoding instead shows a placeholder while loading and an error image on failure, and
 * leaves disk caching at Glide's default.
 */
package com.zenvovia.cus.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtils {

    /**
     * 绑定Activity生命周期
     */
    public static ImageView setImage(Context activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(imageView);
        // The view is returned at once so callers can chain it, but the image is set later, when
        // Glide finishes loading.
        return imageView;
    }

    /**
     * 绑定Activity生命周期
     */
    public static ImageView setImage(Context activity, int url, ImageView imageView) {
        // An int passed to Glide's load is read as an Android resource id, not a URL, even though
        // the parameter is named url.
        Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(imageView);
        return imageView;
    }

    /**
     * lodingImage and errorImageView are resource ids for the placeholder and the failure image,
     * and no disk cache strategy is set here.
     */
    public static void loadImageViewLoding(Context mContext, String url, ImageView mImageView, int lodingImage, int errorImageView) {
        Glide.with(mContext)
                .load(url)
                .dontAnimate()
                .placeholder(lodingImage)
                .error(errorImageView)
                .into(mImageView);
    }

    /**
     * 优先级的 gilde
     */
    public static ImageView setImage(Context activity, String url, ImageView imageView, Priority priority) {
        // priority only changes how this request is ordered against other pending Glide requests,
        // not what gets loaded.
        Glide.with(activity).load(url)
                .priority(priority)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        return imageView;
    }
}
