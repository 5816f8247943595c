/*
 * Sets the status bar color through UltimateBar and leaves the navigation bar unchanged
 * (applyNav(false)). The white variant also switches the status bar to dark icons on API 23 and
 * above, so they stay visible on white.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.zenvovia.www.R;

public class StatusBarUtils {
    /**
     * 设置状态栏颜色
     *
     * @param activity
     * @param color 颜色资源id
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // color is a color resource id that ContextCompat resolves. It is not an ARGB value.
        UltimateBar.newColorBuilder()
                .statusColor(ContextCompat.getColor(activity, color))
                .applyNav(false)
                .build(activity)
                .apply();
    }

    /**
     * 白色状态栏，6.0以上使用深色状态栏图标
     *
     * @param activity
     */
    public static void setWhiteStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LIGHT_STATUS_BAR exists only from API 23, hence the version check. LAYOUT_FULLSCREEN
            // lets content draw under the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UltimateBar.newColorBuilder().statusColor(ContextCompat.getColor(activity, R.color.white)).applyNav(false).build(activity).apply();
    }
}
