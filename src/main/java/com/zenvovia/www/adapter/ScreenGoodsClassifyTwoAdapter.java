package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.ScreenSource;

import java.util.List;

/**
 * The choice grid of ScreenGoodsClassifyAdapter, used for the sort choices.
 */
public class ScreenGoodsClassifyTwoAdapter extends ScreenGoodsClassifyAdapter {

    /**
     * Keeps the parent's rule that the first choice starts checked, and passes both arguments
     * through unchanged.
     */
    public ScreenGoodsClassifyTwoAdapter(Context context, List<ScreenSource> list) {
        super(context, list);
    }
}
