/*
 * Draws a line chart of LineChartModel points. initData stores the points and the top of the scale
 * and asks for a redraw, and onMeasure defaults the height to 180 dp. onDraw gives each point an
 * equal-width column and places it between the axis and the top of the plot according to its
 * earning amount. Each column gets a vertical guide, a ring marker, the amount above the point and
 * the time label below the axis. The path joining the points is stroked last.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovia.www.enty.LineChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of the given points: one column per point, labelled with its time under the
 * axis; the line runs through the amounts on a vertical scale from 0 to the given maximum, each
 * point marked and labelled with its amount.
 */
public class ClcxLineChart extends View {

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws and reset before each rebuild.
     */
    private final Path line = new Path();
    /**
     * Pixels per dp, used to scale the stroke widths, text size, marker radius and default height.
     */
    private final float density;
    private List<LineChartModel> points = new ArrayList<>();
    /**
     * Amount drawn at the top of the plot; amounts are clamped to the range 0 to maxValue.
     */
    private float maxValue;

    public ClcxLineChart(Context context) {
        this(context, null);
    }

    public ClcxLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(0xFFDDDDDD);
        axisPaint.setStrokeWidth(density);
        linePaint.setColor(0xFFFF5500);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the points on a scale from 0 to maxValue. */
    public void initData(List<LineChartModel> points, float maxValue) {
        // A null list becomes an empty one so that onDraw can take its size. A given list is kept
        // by reference, so later changes to it show on the next redraw.
        this.points = points == null ? new ArrayList<LineChartModel>() : points;
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height is 180 dp unless the parent demands an exact
        // size or allows a smaller maximum.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (180 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = points.size();
        float textHeight = textPaint.getTextSize();
        // Two text heights are left free above the plot for the amount labels, and two below the
        // axis for the time labels.
        float top = getPaddingTop() + textHeight * 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        float left = getPaddingLeft(), width = getWidth() - getPaddingRight() - left;
        // The axis line is drawn even when there are no points.
        canvas.drawLine(left, bottom, left + width, bottom, axisPaint);
        if (n == 0) {
            return;
        }
        // Example: 300 px of width with 5 points gives 60 px columns, with the points at 30, 90,
        // 150, 210 and 270 px from the left edge.
        float column = width / n;
        line.reset();
        for (int i = 0; i < n; i++) {
            LineChartModel point = points.get(i);
            float x = left + column * (i + 0.5f);
            // With a maximum of 0 (all amounts 0) every point sits on the axis.
            float share = maxValue > 0 ? Math.min(1f, Math.max(0f, point.getEaringMoney() / maxValue)) : 0f;
            // Example: a plot from y 20 to 180 with maxValue 200 and an amount of 50 gives share
            // 0.25 and y = 180 - 160 * 0.25 = 140. Amounts above the maximum sit at the top, and
            // negative amounts sit on the axis.
            float y = bottom - (bottom - top) * share;
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
            canvas.drawLine(x, top, x, bottom, axisPaint);
            // linePaint strokes, so each marker is a ring of 3 dp radius.
            canvas.drawCircle(x, y, 3 * density, linePaint);
            // The amount label sits 0.8 text heights above its point, and the time label 1.5 text
            // heights below the axis.
            canvas.drawText(String.valueOf(point.getEaringMoney()), x, y - textHeight * 0.8f, textPaint);
            String label = point.getEaringTime();
            canvas.drawText(label == null ? "" : label, x, bottom + textHeight * 1.5f, textPaint);
        }
        // Stroked after the loop, so the line is drawn over the guides.
        canvas.drawPath(line, linePaint);
    }
}
