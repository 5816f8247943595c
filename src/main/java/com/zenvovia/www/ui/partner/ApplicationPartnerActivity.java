/*
 * Shows the partner application text and submits an application that has no form fields. initView
 * posts an empty map under flag "get". The apply button posts an empty map under flag "send".
 * onAccessComplete tells the two replies apart by that flag, and only a successful reply is acted
 * on.
 */
package com.zenvovia.www.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.network.Urls;
import com.zenvovia.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 申请成为合伙人（无需审核时打开）：显示申请说明（Urls.GETPARTNERAPPLICATION），
 * 提交（Urls.SENDPARTNERAPPLICATION）成功后成为合伙人并进入合伙人中心
 */
public class ApplicationPartnerActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_partner);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("申请合伙人");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_apply).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost(Urls.GETPARTNERAPPLICATION, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_apply:
                HashMap<String, String> map = new HashMap<>();
                mq.okRequest().setParams2(map).setFlag("send").byPost(Urls.SENDPARTNERAPPLICATION, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        // The reply's data.content is shown as it is.
        if (flag.equals("get") && NetResult.isSuccess3(this, success, object, e)) {
            mq.id(R.id.tv_content).text(JSONObject.parseObject(object).getJSONObject("data").getString("content"));
        }
        // A failed send leaves this page open so the user can press apply again.
        if (flag.equals("send") && NetResult.isSuccess3(this, success, object, e)) {
            // is_hhr is saved as "1" before PartnerCenterActivity opens. This page then finishes,
            // so back does not return to it.
            SPUtils.setPrefString(this, "is_hhr", "1");
            startActivity(new Intent(this, PartnerCenterActivity.class));
            finish();
        }
    }
}
