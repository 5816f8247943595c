/*
 * Activity whose lifecycle hooks are all empty; it sets no layout and loads nothing.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;

import com.zenvovia.www.dao.BaseActivity;

/**
 *  规则页面
 */
public class RuleActivity extends BaseActivity {
    @Override
    public void createActivity(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
