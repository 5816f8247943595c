package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ripple: while started, rings grow from the centre to the edge of the view and fade out, a
 * new ring starting every third of a cycle; stop clears them.
 */
public class DiffuseView extends View {

    private static final long CYCLE_MS = 1500;
    private static final int RINGS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means stopped, and onDraw then draws nothing.
     */
    private long startTime = -1;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFD54F);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        startTime = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, maxRadius = Math.min(cx, cy);
        // Position in the current cycle from 0 to 1, e.g. 2000 ms after start gives 500 / 1500 =
        // 0.33.
        float phase = (SystemClock.uptimeMillis() - startTime) % CYCLE_MS / (float) CYCLE_MS;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of a cycle apart. Each grows from radius 0 at full opacity to
            // maxRadius fully transparent.
            float p = (phase + i / (float) RINGS) % 1f;
            paint.setAlpha((int) (255 * (1 - p)));
            canvas.drawCircle(cx, cy, maxRadius * p, paint);
        }
        // Asks for the next frame in about 16 ms. After stop, onDraw returns early and the loop
        // ends.
        postInvalidateDelayed(16);
    }
}
