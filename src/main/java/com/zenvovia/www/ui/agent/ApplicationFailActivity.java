/*
 * Shows the failed-review screen for an agent application by relabelling the shared result
 * layout's title, button and messages through MQuery. The button reopens ApplicationAgentActivity,
 * and back only closes this screen.
 */
package com.zenvovia.www.ui.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;

/**
 * 用途：申请审核失败
 */
public class ApplicationFailActivity extends BaseActivity implements View.OnClickListener {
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
        mq.id(R.id.btn_ok).clicked(this).text("重新申请");
        mq.id(R.id.tv_result).text("审核失败！");
        mq.id(R.id.tv_day).text("抱歉，您的信息有误，请再次尝试！");
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_ok:
                intent = new Intent(this, ApplicationAgentActivity.class);
                startActivity(intent);
                // Finishing after the new activity starts takes this failure screen off the back
                // stack, so leaving the new application form does not return here.
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
