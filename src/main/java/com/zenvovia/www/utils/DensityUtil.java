/*
 * Converts between dp and px by multiplying or dividing by the display density. Adding 0.5 before
 * the int cast rounds positive values to the nearest whole pixel.
 */
package com.zenvovia.www.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 与 px 换算；不传 Context 的方法按系统屏幕密度换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        // Resources.getSystem gives the system density without needing a Context.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dip2px(dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
