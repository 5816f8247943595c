package com.zenvovia.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so it never scrolls itself.
 */
public class NOScrollGridView extends GridView {

    public NOScrollGridView(Context context) {
        super(context);
    }

    public NOScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced even when it is bounded, so the grid can grow past its
        // parent and relies on that parent to scroll.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
