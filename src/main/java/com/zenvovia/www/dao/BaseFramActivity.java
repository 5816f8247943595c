/*
 * Gives FragmentActivity screens the same three-step setup as plain ones, so support fragments can
 * be added in initView once the layout and data are ready.
 */
package com.zenvovia.www.dao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment 的页面基类：与 BaseActivity 相同的三步初始化，另有 getSupportFragmentManager
 */
public abstract class BaseFramActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before initData so container views exist by the time initView adds a
        // fragment.
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
