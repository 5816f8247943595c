/*
 * Animates a TextView's text from 0.00 to a target number over the given duration with a
 * ValueAnimator.
 */
package com.zenvovia.www.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * 数字从 0 滚动到目标值的动画，保留两位小数
 */
public class NumAnim {

    public static void startAnim(final TextView textView, float num, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, num);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame shows the current value to two decimals, so 12.3456 shows as 12.35. A
                // negative num counts down from 0.
                textView.setText(String.format("%.2f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
