/*
 * Keeps the application context in a static field set in onCreate. It stays null until then, and
 * getContext returns it for code outside activities.
 */
package com.zenvovia.www.push;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局 Context，供不在页面里的工具类（Token、Pid、AppUtil 等）使用
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
