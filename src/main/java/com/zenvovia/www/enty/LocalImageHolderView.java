/*
 * Banner page holder: createView builds one image view per page, and UpdateUI loads the page's
 * string into it through ImageUtils.
 */
package com.zenvovia.www.enty;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.zenvovia.www.utils.ImageUtils;

/**
 * One banner page: an image view that shows the page's picture URL.
 */
public class LocalImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Needs createView to have run first, since imageView is null before that.
        ImageUtils.setImage(context, data, imageView);
    }
}
