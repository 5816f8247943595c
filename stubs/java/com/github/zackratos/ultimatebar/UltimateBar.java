// Stand-in for UltimateBar (com.github.zackratos:UltimateBar): colours the window's status bar,
// and the navigation bar too when applyNav is set.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {

    private final Activity activity;
    private final int statusColor;
    private final boolean applyNav;

    private UltimateBar(Activity activity, int statusColor, boolean applyNav) {
        this.activity = activity;
        this.statusColor = statusColor;
        this.applyNav = applyNav;
    }

    public static ColorBuilder newColorBuilder() {
        return new ColorBuilder();
    }

    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor and setNavigationBarColor exist only from API 21, and this stub
        // has no branch for older versions, whereas UltimateBar itself also supports earlier
        // releases.
        window.setStatusBarColor(statusColor);
        if (applyNav) {
            window.setNavigationBarColor(statusColor);
        }
    }

    public static class ColorBuilder {
        private int statusColor;
        private boolean applyNav;

        public ColorBuilder statusColor(int color) {
            this.statusColor = color;
            return this;
        }

        public ColorBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, statusColor, applyNav);
        }
    }
}
