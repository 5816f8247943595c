/*
 * Submits an order number to Urls.FINDORDER and shows the msg field of the reply. The "find" flag
 * ties the button's request to its response in onAccessComplete.
 */
package com.zenvovia.www.ui;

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
import com.zenvovia.www.utils.T;

import java.io.IOException;
import java.util.HashMap;

/**
 * 找回订单：输入订单号提交到 Urls.FINDORDER，显示返回的结果
 */
public class FindOrderActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("找回订单");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_find).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_find:
                // Whitespace is trimmed, so input of only spaces counts as empty and no request is
                // sent.
                String orderId = mq.id(R.id.ed_order).getText().trim();
                if (TextUtils.isEmpty(orderId)) {
                    T.showMessage(this, "请输入订单号");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("orderId", orderId);
                    mq.okRequest().setParams2(map).setFlag("find").byPost(Urls.FINDORDER, this);
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        // Responses with any other flag are ignored, and the result is shown only when isSuccess3
        // returns true.
        if (flag.equals("find") && NetResult.isSuccess3(this, success, object, e)) {
            mq.id(R.id.tv_result).text(JSONObject.parseObject(object).getString("msg"));
            // The input is cleared only after a successful reply, so a failure leaves the number
            // in place for another try.
            mq.id(R.id.ed_order).text("");
        }
    }
}
