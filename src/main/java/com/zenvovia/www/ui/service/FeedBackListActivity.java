/*
 * A menu screen with two entries: the help-center row opens CommnetCenterActivity to rate the app,
 * and the feedback row opens FeedBackActivity to send text. Back closes the screen. initData fills
 * the feedback entry's title and description from the app name and sets its icon to the launcher
 * icon.
 */
package com.zenvovia.www.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.AppUtil;

public class FeedBackListActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_list);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("反馈");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_help_center).clicked(this);
        mq.id(R.id.ll_feedback).clicked(this);
        mq.id(R.id.title_app).text("向"+AppUtil.getAppName()+"吐槽");
        mq.id(R.id.description_app).text("吐槽你心中对"+AppUtil.getAppName()+"的看法和建议");
        mq.id(R.id.img_feedback).image(R.mipmap.ic_launcher);
    }

    @Override
    public void initView() {

    }

    /**
     * Child screens start on top without finishing this one, so leaving them returns here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_help_center:
                startActivity(new Intent(this, CommnetCenterActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }

}
