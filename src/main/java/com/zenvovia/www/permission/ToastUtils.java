/*
 * Shows long or short toasts with the application context from MyApplication, so callers need no
 * activity. This works only once MyApplication.onCreate has set that context.
 */
package com.zenvovia.www.permission;

import android.widget.Toast;

import com.zenvovia.www.push.MyApplication;

/**
 * 不需要页面 Context 的提示
 */
public class ToastUtils {

    public static void showLongToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
