/*
 * Collects free-text feedback and posts it to the same endpoint CommnetCenterActivity uses, with
 * type 0 and no star field. The ok button checks for text before calling submitFeedback.
 * onAccessComplete is registered as the request's listener; when success is "1" it shows the
 * server's msg and clears the text box. Unlike the rating screen, this one stays open, so the user
 * can send again.
 */
package com.zenvovia.www.ui.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.T;

import java.io.IOException;
import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("向"+AppUtil.getAppName()+"吐槽");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(mq.id(R.id.feedback).getText().toString())) {
                    T.showMessage(this, "请输入内容！");
                } else {
                    submitFeedback();
                }
                break;
        }
    }
    private void submitFeedback(){
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("content", mq.id(R.id.feedback).getText().toString());
        map.put("type","0");
        // The "get" flag set here is the value onAccessComplete compares its method argument
        // against.
        mq.okRequest().setParams2(map).setFlag("get").byPost("http://app.example/?mod=super&act=appServer&ctrl=serverEvaluate", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String json, IOException e, String method) {
        // Replies carrying any other flag are ignored.
        if (method.equals("get") && NetResult.isSuccess3(this, isSuccess, json, e)) {
            JSONObject object = JSONObject.parseObject(json);
            if(object.getString("success").equals("1")){
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                mq.id(R.id.feedback).text("");
            }
        }
    }
}
