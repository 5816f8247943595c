/*
 * Makes the status bar see-through on KitKat and later, before the subclass's setup runs.
 */
package com.zenvovia.www.dao;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 沉浸式页面基类：状态栏透明，内容从屏幕顶端开始，子类自己按状态栏高度留出标题栏的位置
 */
public abstract class BaseSpecialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Older versions skip the flag, and content stays below the status bar; adding it before
        // super.onCreate means it is set before createActivity sets the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }
}
