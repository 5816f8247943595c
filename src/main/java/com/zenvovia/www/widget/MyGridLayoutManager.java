package com.zenvovia.www.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the home-style screens: a vertical GridLayoutManager whose span count the caller
 * chooses (20, so that rows can split into halves, quarters, fifths...).
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        // spanCount must be at least 1, and item span sizes are counted against it.
        super(context, spanCount);
    }
}
