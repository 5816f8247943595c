/*
 * Draws five stars and, while the view is clickable, turns touches into a rating. setStar clamps
 * the stored rating to 0..5; onDraw paints each star grey, then clips to the filled fraction and
 * paints it again in orange, so 3.5 fills three stars and half of the fourth. starSize derives the
 * star side from the view size, allowing a gap of 0.3 star between stars, and onTouchEvent maps x
 * back to a star using the same pitch of 1.3 stars. The listener is called only for changes made
 * by touch, never by setStar.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars drawn side by side. While clickable, touching a star chooses it (or, with
 * StepSize.Half, half of it when the left half is touched) and the chosen count goes to the
 * OnRatingChangeListener.
 */
public class RatingBar extends View {

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        /**
         * Receives the chosen rating: a whole number with StepSize.Full, or a multiple of 0.5 with
         * StepSize.Half.
         */
        void onRatingChange(float RatingCount);
    }

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path, rebuilt by buildStar for each star before it is drawn.
     */
    private final Path star = new Path();
    private final float density;
    private float rating;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        emptyPaint.setColor(0xFFDDDDDD);
        fillPaint.setColor(0xFFFFA200);
        // onTouchEvent ignores touches when the view is not clickable, so setClickable(false)
        // makes the bar display-only.
        setClickable(true);
    }

    public void setStar(float star) {
        rating = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private float starSize() {
        // Five stars plus four gaps of 0.3 make 6.2 star widths, so an inner width of 310px gives
        // 50px stars; the inner height also caps the size, and it never drops below 1px.
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (STAR_COUNT + (STAR_COUNT - 1) * 0.3f);
        return Math.max(1, Math.min(w, getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * density);
        // Asks for 24dp stars: at density 2 that is 48px stars and (int)(48 * 6.2) = 297px of
        // width plus padding.
        int w = (int) (size * (STAR_COUNT + (STAR_COUNT - 1) * 0.3f)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = starSize();
            float x = event.getX() - getPaddingLeft();
            // Example: size 50, pitch 65, x = 140 gives index 2 and inStar 10; with Half, 10 < 25
            // gives 2.5, and with Full it gives 3.
            int index = (int) Math.floor(x / (size * 1.3f));
            // Clamps touches left of the first star or past the last star to the ends.
            index = Math.max(0, Math.min(STAR_COUNT - 1, index));
            float inStar = x - index * size * 1.3f;
            float chosen = index + (stepSize == StepSize.Half && inStar < size / 2 ? 0.5f : 1f);
            // Skips repeat callbacks while the finger moves within the same star or half.
            if (chosen != rating) {
                setStar(chosen);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(chosen);
                }
            }
        }
        // Consuming the DOWN event is what lets MOVE and UP arrive here as well.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size * 1.3f;
            buildStar(left, getPaddingTop(), size);
            canvas.drawPath(star, emptyPaint);
            // With rating 3.5, star 3 fills 0.5 of its width, and star 4 gets -0.5, so it is left
            // unfilled.
            float filled = Math.min(1f, rating - i);
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * filled, getPaddingTop() + size);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star in the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2, cy = top + size / 2, outer = size / 2, inner = outer * 0.4f;
        // Ten points that alternate between the outer radius and the inner radius (0.4 of outer),
        // 36 degrees apart, starting from the top point at -90 degrees.
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
