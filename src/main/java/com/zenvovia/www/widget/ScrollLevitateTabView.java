package com.zenvovia.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position, so a tab bar inside can be held at
 * the top (levitated) once it is scrolled past.
 */
public class ScrollLevitateTabView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private OnScrollListener onScrollListener;

    public ScrollLevitateTabView(Context context) {
        super(context);
    }

    public ScrollLevitateTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new scrollY, reported for dragging, flings and scrollTo alike.
            onScrollListener.onScroll(t);
        }
    }
}
