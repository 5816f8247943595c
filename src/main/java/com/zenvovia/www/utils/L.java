/*
 * Thin wrappers over android.util.Log that write at info or verbose level, under the fixed tag or
 * a caller's tag, plus a helper that splits long text into several info lines.
 */
package com.zenvovia.www.utils;

import android.util.Log;

/**
 * Log统一管理类
 */
public class L {
    private static final String TAG = "zenvovia";
    /** logcat 单条日志的长度上限，longLog 按此分段输出 */
    private static final int MAX_LENGTH = 3000;

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null" instead of handing null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * 输出超长日志（如整段接口返回），分段打印以免被截断
     */
    public static void longLog(String tag, String msg) {
        String text = String.valueOf(msg);
        // Example: 7000 characters print as three lines covering 0-2999, 3000-5999 and 6000-6999.
        // An empty message prints nothing.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
