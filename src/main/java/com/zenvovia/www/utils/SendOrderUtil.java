/*
 * Posts an order code together with the user's token to the order endpoint and logs whether the
 * server accepted it. Both send methods build a parameter map and post it through MQuery tagged
 * with the flag "buy"; the reply comes back to this object's onAccessComplete, which acts only on
 * that flag.
 */
package com.zenvovia.www.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;

import java.io.IOException;
import java.util.HashMap;

public class SendOrderUtil implements OkhttpUtils.OkhttpListener {
    private Activity activity;
    private MQuery mq;
    private String TAG = "SendOrderUtil";

    public SendOrderUtil(Activity activity) {
        this.activity = activity;
        mq = new MQuery(activity);
    }

    public void SendOrderOne(String toke, String substr) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Pkey.token, toke);
        map.put("code", substr);
        mq.okRequest().setFlag("buy").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }

    /**
     * Same request as SendOrderOne, plus goods_id sent as "oid" and fnuo_id under its own name.
     */
    public void SendOrderTwo(String toke, String substr, String goods_id, String fnuo_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Pkey.token, toke);
        map.put("code", substr);
        map.put("oid", goods_id);
        map.put("fnuo_id", fnuo_id);
        mq.okRequest().setFlag("buy").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        if (flag.equals("buy")) {
            // NetResult.isSuccess3 decides whether the reply is parsed at all; when it returns
            // false nothing is logged here.
            if (NetResult.isSuccess3(activity, isSuccess, object, e)) {
                // Only a "success" field equal to the string "1" counts as accepted; a reply with
                // "0", for example, logs the failure message.
                if (JSONObject.parseObject(object).getString("success").equals("1")) {
                    L.i(TAG, "发送订单成功！");
                } else {
                    L.i(TAG, "发送订单失败！");
                }
            }
        }
    }
}
