/*
 * Shows the confirmation after an agent application is sent by filling the shared result layout
 * with a completion image and messages through MQuery. Both the button and back only finish the
 * activity, returning to whatever launched it.
 */
package com.zenvovia.www.ui.agent;

import android.os.Bundle;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;

/**
 * 用途：申请完成
 */
public class ApplicationResultActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_result);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("代理申请");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_ok).clicked(this);
        // The layout's default image is replaced here, which lets one layout show a different
        // state icon on each result screen.
        mq.id(R.id.img_result).image(R.mipmap.real_complete);
        mq.id(R.id.tv_result).text("代理申请发送成功！");
        mq.id(R.id.tv_day).text("请耐心等待，1-7工作日将会给您答复。");
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
