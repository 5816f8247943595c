package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that draws thin lines between its cells. Where its parent leaves the height open
 * (a scrolling parent or a list header) it takes the height of all its rows.
 */
public class LineGridView extends GridView {

    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With an open height, GridView measures a single row, but AT_MOST makes it add up
            // every row. MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its
            // top two bits hold the mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // Guards the modulo below, which a column count of zero would divide by.
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            // A line under every cell and one to the right of every cell but the last column.
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
            // The adapter position, not the child index, decides the column. For example, with 3
            // columns and first visible 4, child 1 is item 5, and (4+1+1)%3 == 0 puts it in the
            // last column with no right line.
            if ((getFirstVisiblePosition() + i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
        }
    }
}
