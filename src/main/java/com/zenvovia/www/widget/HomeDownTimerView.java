/*
 * Shows a countdown as three two-digit cells separated by colons, built in code as five TextViews
 * in a horizontal row. setTime sets the remaining seconds and shows them. start then posts a tick
 * on this view every second, which decrements the count and refreshes the cells until it reaches
 * zero.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown shown as hours : minutes : seconds. setTime gives the time left and start ticks it
 * down once a second until it reaches 0:00:00.
 */
public class HomeDownTimerView extends LinearLayout {

    /**
     * The hour, minute and second cells; the colon views are not kept.
     */
    private final TextView hourView, minuteView, secondView;
    /**
     * Remaining time in seconds, held as a long because the hours are multiplied in as 3600L.
     */
    private long secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick stops rescheduling at 0, so the display ends at 00:00:00.
            if (secondsLeft > 0) {
                secondsLeft--;
                show();
                if (secondsLeft > 0) {
                    postDelayed(this, 1000);
                }
            }
        }
    };

    public HomeDownTimerView(Context context) {
        this(context, null);
    }

    public HomeDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hourView = addCell(true);
        addCell(false);
        minuteView = addCell(true);
        addCell(false);
        secondView = addCell(true);
        show();
    }

    private TextView addCell(boolean digits) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(12);
        if (digits) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(0xFF333333);
            // These padding values are raw pixels, not dp.
            tv.setPadding(6, 0, 6, 0);
        } else {
            tv.setTextColor(0xFF333333);
            tv.setText(":");
            tv.setPadding(4, 0, 4, 0);
        }
        addView(tv);
        return tv;
    }

    public void setTime(int hour, int minute, int second) {
        // Example: 1, 30, 5 gives 3600 + 1800 + 5 = 5405 seconds. Setting the time neither starts
        // nor stops the ticking.
        secondsLeft = hour * 3600L + minute * 60L + second;
        show();
    }

    public void start() {
        // Removing any pending tick first keeps repeated start calls from running two chains that
        // would count down twice as fast.
        removeCallbacks(tick);
        if (secondsLeft > 0) {
            postDelayed(tick, 1000);
        }
    }

    private void show() {
        // Hours are not capped at 24, so 90,000 seconds shows 25:00:00; minutes and seconds wrap
        // at 60.
        hourView.setText(String.format(Locale.US, "%02d", secondsLeft / 3600));
        minuteView.setText(String.format(Locale.US, "%02d", secondsLeft / 60 % 60));
        secondView.setText(String.format(Locale.US, "%02d", secondsLeft % 60));
    }
}
