/*
 * Collects a payment account and a real name, posts them to the user-update endpoint and, on
 * success, saves both to preferences and closes with a result code. initData reads the title and
 * bind_type extras and disables the confirm button. initView adds watchers on both fields that
 * enable the button only while both are non-empty. A click on the button calls bindAlipay, and the
 * server's reply returns through onAccessComplete under the flag "alipay".
 */
package com.zenvovia.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.widget.EditTextWithDel;

import java.io.IOException;
import java.util.HashMap;

public class BindAlipayActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private EditTextWithDel ed_alipay_acount, ed_alipay_name;
    private MQuery mq;
    /**
     * Chooses the result code: "1" finishes with 12 and "2" with 13. For any other value, a
     * successful reply saves nothing and the screen stays open.
     */
    private String bind_type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_alipay);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        // Starts unclickable even though a click listener is attached; the text watchers turn it
        // on once both fields have text.
        mq.id(R.id.ok).clickable(false);
        ed_alipay_acount = findViewById(R.id.ed_alipay_acount);
        ed_alipay_name = findViewById(R.id.ed_alipay_name);
        bind_type=getIntent().getStringExtra("bind_type");
    }

    @Override
    public void initView() {
        ed_alipay_acount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // s is the account field's new text, while the name field is read directly, so the
                // button state reflects both fields. Example: account "a" with an empty name keeps
                // the button off.
                if (s.length() != 0 && mq.id(R.id.ed_alipay_name).getText().toString().length() != 0) {
                    mq.id(R.id.ok).background(R.drawable.pink_btn);
                    mq.id(R.id.ok).clickable(true);
                } else {
                    mq.id(R.id.ok).background(R.drawable.pink_btn_off);
                    mq.id(R.id.ok).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_alipay_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the account watcher, with the two fields' roles swapped.
                if (s.length() != 0 && mq.id(R.id.ed_alipay_acount).getText().toString().length() != 0) {
                    mq.id(R.id.ok).background(R.drawable.pink_btn);
                    mq.id(R.id.ok).clickable(true);
                } else {
                    mq.id(R.id.ok).background(R.drawable.pink_btn_off);
                    mq.id(R.id.ok).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                bindAlipay(ed_alipay_acount.getText().toString(),ed_alipay_name.getText().toString());
                break;
        }
    }

    private void bindAlipay(String alipay, String realname) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("zfb_au", alipay);
        map.put("realname", realname);
        mq.okRequest().setParams2(map).setFlag("alipay").showDialog(false).byPost("http://api.mall.example/?mod=super&act=appMember&ctrl=updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("alipay")) {
            // Both the transport check in NetResult.isSuccess3 and a success field of "1" in the
            // body are needed before anything is stored.
            if(NetResult.isSuccess3(this,success,object,error)){
                JSONObject json = JSONObject.parseObject(object);
                if(json.getString("success").equals("1")){
                    if(bind_type.equals("1")){//绑定支付宝
                        Intent intent = new Intent();
                        // Preferences are written from the fields as they read when the reply
                        // arrives, under the same alipay and realname keys that
                        // AlipayDetailsActivity reads.
                        SPUtils.setPrefString(BindAlipayActivity.this, "alipay", mq.id(R.id.ed_alipay_acount).getText().toString());
                        SPUtils.setPrefString(BindAlipayActivity.this, "realname", mq.id(R.id.ed_alipay_name).getText().toString());
                        setResult(12, intent);
                        this.finish();
                    }else if(bind_type.equals("2")){//修改支付宝
                        Intent intent = new Intent();
                        SPUtils.setPrefString(BindAlipayActivity.this, "alipay", mq.id(R.id.ed_alipay_acount).getText().toString());
                        SPUtils.setPrefString(BindAlipayActivity.this, "realname", mq.id(R.id.ed_alipay_name).getText().toString());
                        setResult(13, intent);
                        this.finish();
                    }
                }
            }
        }
    }
}
