package com.zenvovia.www.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup for the given content: focusable, dismissed by back or a touch outside,
 * over a translucent dark background. Callers narrow it with setWidth/setHeight before showing.
 */
public class PopupWindowUtils extends PopupWindow {

    public PopupWindowUtils(Activity activity, View contentView) {
        // The final true makes the popup focusable, so it receives key events such as back.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setOutsideTouchable(true);
        // Without a background drawable, PopupWindow on older Android releases ignores back and
        // outside touches. 0x80000000 is black at half alpha.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
