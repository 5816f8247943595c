/*
 * Makes a ViewPager take the height of one registered page. Fragments are registered by position,
 * and resetHeight selects a position and requests layout. onMeasure then measures that fragment's
 * view with unbounded height and forces the pager to exactly that height.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager as tall as the page it shows: the adapter hands each page's fragment in with
 * setObjectForPosition, and resetHeight(position) re-measures the pager to that page's view.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Keyed by page position. A later registration for the same position replaces the earlier
     * fragment.
     */
    private final Map<Integer, Fragment> pages = new HashMap<>();
    /**
     * The position whose page sets the height; it is 0 until resetHeight is called.
     */
    private int current;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(Fragment fragment, int position) {
        pages.put(position, fragment);
    }

    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Fragment page = pages.get(current);
        // If no fragment is registered for current, or its view does not exist yet, the pager
        // measures with the incoming spec unchanged.
        View view = page == null ? null : page.getView();
        if (view != null) {
            // An unspecified height lets the page report its full content height instead of the
            // space the pager was offered.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
