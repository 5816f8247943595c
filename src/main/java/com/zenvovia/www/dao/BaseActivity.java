/*
 * Fixes the order of setup for plain activities: the layout is set before initData runs, so views
 * looked up there already exist, and initView runs last.
 */
package com.zenvovia.www.dao;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面基类：onCreate 依次调用 createActivity（设置布局）、initData（取控件、读数据）、initView（设置监听、发请求）
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must come first; swapping the three calls below would leave initData
        // finding no views.
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
