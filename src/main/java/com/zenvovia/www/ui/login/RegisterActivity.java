/*
 * Runs a two-step phone registration on one screen. The phone number and SMS code fields first
 * enable "next", which posts them with the flag "check". A successful check swaps the check-phone
 * layout for the password layout. The two password fields then enable "register", which posts the
 * phone, the MD5 of the password and the same code. Every reply comes back through
 * onAccessComplete, keyed by the flag set on the request.
 */
package com.zenvovia.www.ui.login;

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
import com.zenvovia.www.utils.Md5;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private EditText edit_password, edit_password_again, edit_phone, phone_code;
    private Button getphonecode;
    private TimeCountButton time;
    /**
     * Code type sent with the SMS code request; it is only ever set to "1" in this class.
     */
    private String codeType = "1";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("验证手机号码");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        // Both action buttons start disabled; the text watchers in initView enable each only while
        // its pair of fields is non-empty.
        mq.id(R.id.next).clickable(false);
        mq.id(R.id.register).clicked(this);
        mq.id(R.id.register).clickable(false);
        edit_phone = findViewById(R.id.edit_phone);
        phone_code = findViewById(R.id.phone_code);
        edit_password = findViewById(R.id.edit_password);
        edit_password_again = findViewById(R.id.edit_password_again);
        getphonecode = findViewById(R.id.get_phonecode);
        getphonecode.setOnClickListener(this);
        // Created once and bound to the code button only after a successful code request in
        // onAccessComplete.
        time = new TimeCountButton(60000, 1000);
    }

    /**
     * Attaches the watchers to fields assigned in initData, so initData must run before this
     * method.
     */
    @Override
    public void initView() {
        // The phone and code watchers gate "next"; each tests its own new text together with the
        // other field's current text.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || mq.id(R.id.phone_code).getText().toString().length() == 0) {
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                } else {
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || mq.id(R.id.edit_phone).getText().toString().length() == 0) {
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
                } else {
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The two password watchers gate "register" the same way, whichever field was edited last.
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || mq.id(R.id.edit_password_again).getText().toString().length() == 0) {
                    mq.id(R.id.register).background(R.drawable.pink_btn_off);
                    mq.id(R.id.register).clickable(false);
                } else {
                    mq.id(R.id.register).background(R.drawable.pink_btn);
                    mq.id(R.id.register).clickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || mq.id(R.id.edit_password).getText().toString().length() == 0) {
                    mq.id(R.id.register).background(R.drawable.pink_btn_off);
                    mq.id(R.id.register).clickable(false);
                } else {
                    mq.id(R.id.register).background(R.drawable.pink_btn);
                    mq.id(R.id.register).clickable(true);
                }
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
                // Clicks on the code button are ignored unless ClickLimit.canClick(3000) allows
                // them, and an invalid number only shows a message.
                if (ClickLimit.canClick(3000)) {
                    if (IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getText().toString())) {
                        codeType = "1";
                        getCode(codeType, mq.id(R.id.edit_phone).getText().toString());
                    } else {
                        T.showMessage(RegisterActivity.this, "请输入正确的手机号码！");
                    }
                }
                break;
            case R.id.next:
                // Sends the phone and code as typed; the watchers only guarantee that both are
                // non-empty.
                getPhoneCheck(mq.id(R.id.edit_phone).getText().toString(), mq.id(R.id.phone_code).getText().toString());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.register:
                String phone = mq.id(R.id.edit_phone).getText().toString();
                String pass1 = mq.id(R.id.edit_password).getText().toString();
                String pass2 = mq.id(R.id.edit_password_again).getText().toString();
                // Passwords shorter than 5 characters are rejected: "abcd" fails, "abcde" passes
                // to the equality check.
                if (pass1.length() < 5) {
                    T.showMessage(RegisterActivity.this, "密码必须大于5位!");
                } else if (pass1.equals(pass2)) {
                    // Type "1" is fixed for phone registration; the password is hashed inside
                    // register().
                    register("1", phone, pass1);
                } else {
                    T.showMessage(RegisterActivity.this, "两次输入的密码不一致！");
                }
                break;
        }
    }

    /**
     * Asks the server to send an SMS code; the "getcode" reply starts the button countdown.
     */
    private void getCode(String type, String username) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("username", username);
        map.put("check", "1");
        mq.okRequest().setParams(map).setFlag("getcode")
                .byPost("http://api.shop.example/?mod=super&act=appRegister&ctrl=getCode", RegisterActivity.this);
    }

    /**
     * Posts only the phone and the code; the server endpoint is shared with register(), and the
     * "check" flag routes the reply.
     */
    private void getPhoneCheck(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("captch", code);
        mq.okRequest().setParams(map).setFlag("check")
                .byPost("https://api.shop.example/?mod=super&act=appRegister&ctrl=register", RegisterActivity.this);
    }

    private void register(String type, String phone, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("username", phone);
        map.put("password", Md5.MD5(password));
        map.put("check", "1");
        // The code is read again from the field, so it must still hold the value that passed the
        // check.
        map.put("captch", mq.id(R.id.phone_code).getText().toString());
        mq.okRequest().setParams(map).setFlag("register")
                .byPost("https://api.shop.example/?mod=super&act=appRegister&ctrl=register", RegisterActivity.this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (flag.equals("getcode") && NetResult.isSuccess3(RegisterActivity.this, isSuccess, result, e)) {
            JSONObject json = JSONObject.parseObject(result);
            if (json.getString("success").equals("1")) {
                T.showMessage(RegisterActivity.this, json.getString("msg"));
                // Always true here, since codeType is only ever "1", so every successful code
                // request starts the countdown on the code button.
                if (codeType.equals("1")) {
                    time.setbutton(getphonecode);
                    time.start();
                }
            }
        }
        // A passing check replaces the phone and code section with the password section and
        // retitles the screen.
        if (flag.equals("check") && NetResult.isSuccess3(RegisterActivity.this, isSuccess, result, e)) {
            JSONObject json = JSONObject.parseObject(result);
            if (json.getString("success").equals("1")) {
                mq.id(R.id.ly_check_phone).visibility(View.GONE);
                mq.id(R.id.ly_pass).visibility(View.VISIBLE);
                mq.id(R.id.title).text("注册");
            }

        }
        if (flag.equals("register") && NetResult.isSuccess3(RegisterActivity.this, isSuccess, result, e)) {
            JSONObject json = JSONObject.parseObject(result);
            // On success the server's message is shown and the screen closes; a failed "success"
            // value leaves the form as it was.
            if (json.getString("success").equals("1")) {
                T.showMessage(RegisterActivity.this, json.getString("msg"));
                finish();
            }

        }
    }
}
