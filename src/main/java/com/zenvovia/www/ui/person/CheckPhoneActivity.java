/*
 * Re-verifies the phone number saved in preferences with an SMS code before opening a follow-up
 * screen chosen by the "bind_type" extra. The number is prefilled from the "phone" preference and
 * cannot be focused, so the user only requests and types the code. Two text watchers keep the next
 * button enabled only while both fields hold text. Responses arrive in onAccessComplete and are
 * told apart by request flag; a passed check opens BindAlipayActivity or BindPhoneActivity. When
 * that screen reports success, onActivityResult sends a result code back to this screen's caller
 * and closes.
 */
package com.zenvovia.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ClickLimit;
import com.zenvovia.www.utils.IsMobileUtil;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

/**
 * 验证手机
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private Button getphonecode;
    private EditText edit_phone, phone_code;
    private TimeCountButton time;
    /**
     * In the shown code this is only ever "1"; the getcode response starts the countdown only
     * while it equals "1".
     */
    private String codeType = "1";
    /**
     * Stays null unless the caller passes the extra; with null or any value other than "2" or "4",
     * a passed check opens nothing.
     */
    private String bind_type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("验证手机号码");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        // Next starts disabled, and only the two watchers in initView can enable it again.
        mq.id(R.id.next).clickable(false);

        edit_phone = findViewById(R.id.edit_phone);
        phone_code = findViewById(R.id.phone_code);

        getphonecode = findViewById(R.id.get_phonecode);
        getphonecode.setOnClickListener(this);
        // A 60 000 ms countdown ticking every 1000 ms; it is attached to the code button only
        // after the server confirms the code was sent.
        time = new TimeCountButton(60 * 1000, 1000);

        // The saved number becomes the field's text, and the next two lines make the field
        // unfocusable, so it cannot be edited by touch.
        edit_phone.setText(SPUtils.getPrefString(this, "phone", ""));
        edit_phone.setFocusable(false);
        edit_phone.setFocusableInTouchMode(false);

        if (getIntent().getStringExtra("bind_type")!=null) {
            bind_type = getIntent().getStringExtra("bind_type");
        }
    }

    @Override
    public void initView() {
        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher checks its own new text plus the other field's current text, so
                // both must be non-empty; e.g. phone filled and code "1" enables next, clearing
                // the code disables it again.
                if (s.length() != 0 && mq.id(R.id.phone_code).getText().toString().length() != 0) {

                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                } else {

                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phone_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0 && mq.id(R.id.edit_phone).getText().toString().length() != 0) {

                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                } else {

                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_phonecode:
                // A code is requested only when ClickLimit.canClick(3000) allows it and the number
                // passes IsMobileUtil.isMobileNO; a failed number check shows a toast instead.
                if (ClickLimit.canClick(3000)){
                    if (IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getText().toString())) {
                        codeType = "1";
                        getCode(codeType, mq.id(R.id.edit_phone).getText().toString());
                    } else {
                        T.showMessage(this, "请输入正确的手机号码！");
                    }
                }
                break;
            case R.id.next:
                // Sends the current field values as they are; the code's length or format is not
                // checked here.
                getPhoneCheck(mq.id(R.id.edit_phone).getText().toString(), mq.id(R.id.phone_code).getText().toString());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String type, String username) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("username", username);
        // The "getcode" flag is how onAccessComplete recognises this response.
        mq.okRequest().setParams(map).setFlag("getcode").byPost("http://vip.shop.example/?mod=super&act=appRegister&ctrl=getCode", this);
    }

    /**
     * 校验手机验证码
     */
    private void getPhoneCheck(String phone, String captch) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("captch", captch);
        // Uses flag "check", which onAccessComplete uses to start the follow-up screen.
        mq.okRequest().setParams(map).setFlag("check").byPost("http://vip.shop.example/?mod=super&act=appRegister&ctrl=register", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        // The JSON is parsed only after NetResult.isSuccess3 accepts the response, and only a
        // "success" value of "1" shows the message and starts the countdown.
        if (flag.equals("getcode") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject json = JSONObject.parseObject(object);
            if (json.getString("success").equals("1")) {
                T.showMessage(this, json.getString("msg"));
                if (codeType.equals("1")) {
                    time.setbutton(getphonecode);
                    time.start();
                }
            }
        }

        if (flag.equals("check") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject json = JSONObject.parseObject(object);
            if (json.getString("success").equals("1")) {
                // "2" opens BindAlipayActivity with request code 12 and "4" opens
                // BindPhoneActivity with request code 16; bind_type is forwarded to either.
                if ("2".equals(bind_type)) {
                    Intent intent = new Intent(CheckPhoneActivity.this, BindAlipayActivity.class);
                    intent.putExtra("title", "更换支付宝");
                    intent.putExtra("bind_type",bind_type);
                    startActivityForResult(intent, 12);
                } else if ("4".equals(bind_type)) {
                    Intent intent = new Intent(CheckPhoneActivity.this, BindPhoneActivity.class);
                    intent.putExtra("title", "修改绑定手机");
                    intent.putExtra("bind_type",bind_type);
                    startActivityForResult(intent, 16);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 must return 13 to answer the caller with 14, and request 16 must return 17 to
        // answer with 18; any other result leaves this screen open.
        if (requestCode == 12) {
            if (resultCode == 13) {
                Intent intent = new Intent();
                setResult(14, intent);
                finish();
            }
        } else if (requestCode == 16) {
            if (resultCode == 17) {
                Intent intent = new Intent();
                setResult(18, intent);
                finish();
            }
        }
    }
}
