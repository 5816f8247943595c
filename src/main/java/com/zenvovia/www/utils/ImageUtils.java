/*
 * Thin wrappers over Glide that load a url into an ImageView or into a view's background. Every
 * call starts from Glide.with on a Context, so the request follows that context's lifecycle. The
 * shorter overloads fill in app_err_image for both images, or take the Context from the ImageView.
 */
package com.zenvovia.www.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvovia.www.R;

/**
 * 图片加载（Glide）
 */
public class ImageUtils {

    /**
     * 加载网络图片，加载中与加载失败时分别显示 loadingRes、errorRes
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int loadingRes, int errorRes) {
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes).into(imageView);
    }

    /**
     * 同上，占位图与失败图都用默认的 app_err_image
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView) {
        loadImageViewLoding(context, url, imageView, R.mipmap.app_err_image, R.mipmap.app_err_image);
    }

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImage(String url, ImageView imageView) {
        // The Context comes from the ImageView itself.
        setImage(imageView.getContext(), url, imageView);
    }

    /**
     * 原图与处理后的图都缓存到磁盘，列表里反复出现的图片不再重新下载
     */
    public static void setImageWithCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 把网络图片设为布局的背景
     */
    public static void loadLayoutBg(Context context, String url, final View layout) {
        // A SimpleTarget built with no size arguments receives the drawable at the image's
        // original size instead of loading into an ImageView.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // View.setBackground needs API level 16 or higher.
                layout.setBackground(resource);
            }
        });
    }
}
