/*
 * Shows the activity_redadvertisement layout; its data and view setup hooks are empty.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;

/**
 * 消息弹框
 */

public class RedAdvertisementActivity extends BaseActivity {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_redadvertisement);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
