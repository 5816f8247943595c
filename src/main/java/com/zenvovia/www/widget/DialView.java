/*
 * Draws a circular gauge: a 270-degree track arc, a second arc covering the part given by value
 * out of 10, the value as a percentage in the centre, and a caption line and a time line beneath
 * it. The setters store the value, caption or time and request a redraw. onMeasure asks for a 200
 * dp square unless the parent decides otherwise, and onDraw sizes everything from the smaller
 * half-side.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A dial for the annual rate: a 270-degree scale from 0 to 10 (%), the arc filled up to the
 * value, the value in the middle, the caption under it and the time line at the bottom.
 */
public class DialView extends View {

    /**
     * The value that fills the whole arc.
     */
    private static final float SCALE_MAX = 10f;
    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc starts at lower left and sweeps 270
     * degrees to lower right, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135f, SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private float value;
    private String str = "";
    private String time = "";

    public DialView(Context context) {
        this(context, null);
    }

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0x55FFFFFF);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(8 * density);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFloat(float value) {
        this.value = value;
        invalidate();
    }

    public void setStr(String str) {
        // Null becomes empty text, so onDraw always has a string to draw.
        this.str = str == null ? "" : str;
        invalidate();
    }

    public void setTime(String time) {
        this.time = time == null ? "" : time;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (200 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by the full stroke width so that the stroke, which is centred on the circle, stays
        // inside the view.
        float r = Math.min(cx, cy) - trackPaint.getStrokeWidth();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, trackPaint);
        // Example: a value of 2.5 fills 0.25 of the sweep, which is 67.5 degrees. Values below 0
        // or above 10 clamp to an empty or full arc, while the centre text still shows the real
        // value.
        float part = Math.max(0f, Math.min(1f, value / SCALE_MAX));
        canvas.drawArc(oval, START_ANGLE, SWEEP * part, false, valuePaint);

        // Text sizes follow the radius: 0.4 r for the value, and 0.15 r for the caption and the
        // time.
        textPaint.setTextSize(r * 0.4f);
        // Locale.US keeps a dot as the decimal separator, so 3.456 shows as 3.46%.
        canvas.drawText(String.format(Locale.US, "%.2f%%", value), cx, cy, textPaint);
        textPaint.setTextSize(r * 0.15f);
        canvas.drawText(str, cx, cy + r * 0.35f, textPaint);
        canvas.drawText(time, cx, cy + r * 0.8f, textPaint);
    }
}
