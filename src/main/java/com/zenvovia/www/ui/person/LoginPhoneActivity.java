/*
 * Binds a phone number during login for the account identified by the "token" extra, as a
 * three-request chain. A code request starts a 60-second countdown, the next button posts phone
 * and code for checking, and a passed check triggers bindPhone. When the bind succeeds, the phone
 * and token are saved to preferences and result 2 is returned to the caller. Each step reads the
 * fields again when it runs, so edits made between steps change what the later requests send. The
 * next button follows the same both-fields-filled rule as the other verification screens.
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
 * 登录时绑定手机号码
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private Button getphonecode;
    private EditText edit_phone, phone_code;
    private TimeCountButton time;
    private String codeType = "1";
    /**
     * Taken from the "token" intent extra and null if the caller omits it; it is sent by bindPhone
     * and saved after a successful bind.
     */
    private String token;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Shares the activity_bind_phone layout, so the view ids below must exist in it.
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("绑定手机号");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        // Disabled until both watchers see non-empty fields.
        mq.id(R.id.next).clickable(false);

        edit_phone = findViewById(R.id.edit_phone);
        phone_code = findViewById(R.id.phone_code);

        getphonecode = findViewById(R.id.get_phonecode);
        getphonecode.setOnClickListener(this);
        // 60 s countdown with 1 s ticks, bound to the button only after a confirmed send.
        time = new TimeCountButton(60 * 1000, 1000);

        token = getIntent().getStringExtra("token");
    }

    @Override
    public void initView() {
        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only when this field and the code field are both non-empty,
                // whichever one changed.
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
                // Only requests allowed by ClickLimit.canClick(3000) with a number passing
                // isMobileNO reach getCode.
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
                // Reads the EditText fields directly; the values match what mq returns for the
                // same ids.
                getPhoneCheck(edit_phone.getText().toString(), phone_code.getText().toString());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String type, String username){
        HashMap<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("username",username);
        mq.okRequest().setParams(map).setFlag("getcode").byPost("http://vip.shop.example/?mod=super&act=appRegister&ctrl=getCode", this);
    }

    /**
     * 校验手机验证码
     */
    private void getPhoneCheck(String phone, String captch) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("captch", captch);
        mq.okRequest().setParams(map).setFlag("check").byPost("http://vip.shop.example/?mod=super&act=appRegister&ctrl=register", this);
    }

    /**
     * 绑定手机
     */
    private void bindPhone(String phone, String captch) {
        // Posts the phone, code, a fixed "check" of "1" and the token, with flag "phone" and no
        // progress dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captch", captch);
        map.put("check", "1");
        map.put("token", token);
        mq.okRequest().setParams(map).setFlag("phone").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appMember&ctrl=updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        // Only a response accepted by isSuccess3 with "success" equal to "1" shows the message and
        // starts the countdown.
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

        /**
         * 验证手机
         */
        if (flag.equals("check") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject json = JSONObject.parseObject(object);
            if (json.getString("success").equals("1")) {
                // A passed check does not finish the screen; it immediately sends the bind request
                // using the fields' current text.
                bindPhone(mq.id(R.id.edit_phone).getText().toString(), mq.id(R.id.phone_code).getText().toString());
            }
        }

        if (flag.equals("phone") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject json = JSONObject.parseObject(object);
            if (json.getString("success").equals("1")) {
                Intent intent = new Intent();
                // The phone and token are saved only after the bind succeeds, so a failure at any
                // earlier step leaves both preferences unchanged.
                SPUtils.setPrefString(this, "phone", mq.id(R.id.edit_phone).getText().toString());
                SPUtils.setPrefString(this, "token", token);
                SPUtils.setPrefBoolean(this,"is_first_jump_login",true);
                // Result code 2 tells the caller the bind succeeded; the returned intent carries
                // no extras.
                setResult(2, intent);
                finish();
            }
        }
    }
}
