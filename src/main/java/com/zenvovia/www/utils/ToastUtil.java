/*
 * Shows text as a short Toast using the Context returned by MyApplication.getContext.
 */
package com.zenvovia.www.utils;

import android.widget.Toast;

import com.zenvovia.www.push.MyApplication;

/**
 * 不需要页面 Context 的短提示
 */
public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
