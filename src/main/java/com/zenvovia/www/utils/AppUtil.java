/*
 * Static lookups about the app through the PackageManager. The label, package name and version
 * code use the context from MyApplication.getContext, while the version name and the install check
 * take the caller's Context. A package that is not found gives 0 or an empty string instead of an
 * exception.
 */
package com.zenvovia.www.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenvovia.www.push.MyApplication;

/**
 * 应用信息：名称、包名、版本
 */
public class AppUtil {

    /** 应用名称（清单里的 label） */
    public static String getAppName() {
        Context context = MyApplication.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getPackName() {
        return MyApplication.getContext().getPackageName();
    }

    /** 本应用的版本号，读取失败时为 0 */
    public static int getVersionCode() {
        Context context = MyApplication.getContext();
        try {
            // Flag 0 asks for basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 指定包的版本名，读取失败时为空串 */
    public static String getappVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A null versionName becomes "", so callers get a non-null string either way.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean checkHasInstalledApp(Context context, String pkgName) {
        return CheckHasInstalledApp.checkHasInstalledApp(context, pkgName);
    }
}
