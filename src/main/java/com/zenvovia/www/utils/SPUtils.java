/*
 * Reads and writes string and boolean values in the app's default SharedPreferences file, looking
 * it up from the given Context on each call.
 */
package com.zenvovia.www.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写工具：全部数据存在应用的默认偏好文件里
 */
public class SPUtils {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // A key stored under another type makes this throw ClassCastException rather than return
        // the default.
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but a get straight afterwards already sees the
        // new value in memory.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
