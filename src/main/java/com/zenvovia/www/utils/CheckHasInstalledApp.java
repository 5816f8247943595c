/*
 * Tells whether a package is installed by asking PackageManager for its package info. A lookup
 * that returns means true; NameNotFoundException or any runtime exception means false.
 */
package com.zenvovia.www.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

/**
 * 判断是否有下载该应用
 */

public class CheckHasInstalledApp {

    public static boolean checkHasInstalledApp(@NonNull Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(pkgName, 256);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
