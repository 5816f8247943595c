/*
 * Lets a user apply to be an agent with a name and a phone number. initView first reads the saved
 * hhr_checks value and jumps to ApplicationWaitActivity when it is "0". Otherwise it fetches the
 * description from Urls.GETPARTNERAPPLICATION under flag "get". Submit validates both fields and
 * posts them under flag "send". onAccessComplete tells the two replies apart by flag.
 */
package com.zenvovia.www.ui.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.network.Urls;
import com.zenvovia.www.utils.IsMobileUtil;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;

import java.io.IOException;
import java.util.HashMap;

/**
 * 用途：代理（合伙人）申请表。审核中（hhr_checks 为 "0"）直接转到审核中页面；
 * 提交成功转到申请完成页面，申请被拒转到审核失败页面。
 */
public class ApplicationAgentActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_agent);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("代理申请");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_submit).clicked(this);
    }

    @Override
    public void initView() {
        if (SPUtils.getPrefString(this, "hhr_checks", "").equals("0")) {
            startActivity(new Intent(this, ApplicationWaitActivity.class));
            finish();
            // return keeps the description request from starting for an activity that is already
            // finishing.
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost(Urls.GETPARTNERAPPLICATION, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_submit:
                String realname = mq.id(R.id.ed_name).getText().trim();
                String phone = mq.id(R.id.ed_phone).getText().trim();
                // The name is checked before the phone, so only the first problem is shown, and
                // the phone must pass IsMobileUtil.isMobileNO.
                if (TextUtils.isEmpty(realname)) {
                    T.showMessage(this, "请输入真实姓名");
                } else if (!IsMobileUtil.isMobileNO(phone)) {
                    T.showMessage(this, "请输入正确的手机号");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("realname", realname);
                    map.put("phone", phone);
                    mq.okRequest().setParams2(map).setFlag("send").byPost(Urls.SENDPARTNERAPPLICATION, this);
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        if (flag.equals("get") && NetResult.isSuccess3(this, success, object, e)) {
            mq.id(R.id.tv_content).text(JSONObject.parseObject(object).getJSONObject("data").getString("content"));
        }
        if (flag.equals("send")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                // Saving "0" here is what the check in initView reads on the next visit, which
                // then goes straight to the wait page.
                SPUtils.setPrefString(this, "hhr_checks", "0");
                startActivity(new Intent(this, ApplicationResultActivity.class));
                finish();
            } else if (success && object != null) {
                // 服务器拒绝了申请（success 为 0）
                try {
                    // Only a reply whose success field is the string "0" opens the failure page.
                    // Any other failed reply, and any reply that is not valid JSON, leaves the
                    // form open.
                    if ("0".equals(JSONObject.parseObject(object).getString("success"))) {
                        startActivity(new Intent(this, ApplicationFailActivity.class));
                        finish();
                    }
                } catch (Exception ex) {
                }
            }
        }
    }
}
