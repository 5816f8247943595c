/*
 * Narrows each TabLayout tab view to the width of its label text. It takes the TabLayout's first
 * child as the strip of tab views and finds the first TextView inside each one. It then replaces
 * that tab's padding and layout weight with a fixed text width and equal side margins.
 */
package com.zenvovia.www.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * TabLayout 的指示条与标签文字等宽：每个标签宽度设为文字宽度，两侧用外边距隔开。
 * 在全部标签添加之后调用
 */
public class TabLayoutIndicatorWidthUtil {
    /** 标签两侧的间距（dp） */
    private static final int TAB_MARGIN_DP = 10;

    public static void setTabLayoutIndicatorWidth(Context context, TabLayout tabLayout) {
        // The cast expects the first child of the TabLayout to be a ViewGroup holding one view per
        // tab.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int margin = DensityUtil.dip2px(context, TAB_MARGIN_DP);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            // findText searches depth-first, so the first TextView anywhere in the tab is used.
            // Tabs with none are left untouched.
            TextView textView = findText(tabView);
            if (textView == null) {
                continue;
            }
            // Padding is cleared so the width set below covers only the text.
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Uses the drawn width of the text rounded up, so 57.3 px becomes 58 and the label is
            // not clipped by a fraction of a pixel.
            params.width = (int) Math.ceil(textView.getPaint().measureText(textView.getText().toString()));
            // Weight 0 stops the LinearLayout from stretching the tabs back out to share its
            // width.
            params.weight = 0;
            params.leftMargin = margin;
            params.rightMargin = margin;
            tabView.setLayoutParams(params);
        }
        tabLayout.invalidate();
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
