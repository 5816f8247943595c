/*
 * Binds or changes the user's phone number in two server steps. First a verification code is
 * requested for the typed number; then the number and code are checked and, if accepted, sent to
 * the user-update endpoint. Each request goes through MQuery.okRequest and comes back to
 * onAccessComplete, where the flag picks the branch: "getcode" starts the resend countdown,
 * "check" chains straight into bindPhone, and "phone" saves the number and finishes. The next
 * button is enabled only while both the phone field and the code field contain text.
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

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private EditText edit_phone,phone_code;
    private TimeCountButton time;
    private Button getphonecode;
    private MQuery mq;
    /**
     * Code type sent with getCode. It is set to "1" before each request and checked again when the
     * reply arrives, to decide whether to start the countdown.
     */
    private String codeType="1";
    /**
     * Read from the bind_type extra: "3" finishes with result 14 and "4" with 17.
     */
    private String bind_type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.next).clicked(this);
        mq.id(R.id.next).clickable(false);
        edit_phone = findViewById(R.id.edit_phone);
        phone_code = findViewById(R.id.phone_code);
        getphonecode = findViewById(R.id.get_phonecode);
        getphonecode.setOnClickListener(this);
        // Countdown of 60000 ms ticking every 1000 ms; it is attached to the code button only
        // after the server confirms that a code was sent.
        time = new TimeCountButton(60000, 1000);
        if (getIntent().getStringExtra("bind_type")!=null){
            bind_type = getIntent().getStringExtra("bind_type");
        }
    }

    @Override
    public void initView() {
        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the phone field's new text, while the code field is read directly, so both
                // must be non-empty to enable next.
                if(s.length()!=0&&mq.id(R.id.phone_code).getText().toString().length()!=0){
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                }else{
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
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
                // Same rule as the phone watcher, with the two fields swapped.
                if(s.length()!=0&&mq.id(R.id.edit_phone).getText().toString().length()!=0){
                    mq.id(R.id.next).background(R.drawable.pink_btn);
                    mq.id(R.id.next).clickable(true);
                }else{
                    mq.id(R.id.next).background(R.drawable.pink_btn_off);
                    mq.id(R.id.next).clickable(false);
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
            case R.id.get_phonecode:
                // Taps on the code button within 3000 ms of the last allowed tap are ignored. The
                // number must also pass IsMobileUtil.isMobileNO before any request is sent;
                // otherwise a toast asks for a valid number.
                if(ClickLimit.canClick(3000)){
                    if(IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getText().toString())){
                        codeType = "1";
                        getCode(codeType,mq.id(R.id.edit_phone).getText().toString());
                    }else{
                        T.showMessage(this,"请输入正确的手机号码！");
                    }
                }
                break;
            case R.id.next:
                // No format check here; the server's check step decides whether the phone and code
                // match.
                getPhoneCheck(edit_phone.getText().toString(), phone_code.getText().toString());
                break;
            default:
                break;
        }
    }


    private void getCode(String type, String username) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("username", username);
        mq.okRequest().setParams(map).setFlag("getcode").byPost("http://api.mall.example/?mod=super&act=appRegister&ctrl=getCode", this);
    }

    /*
   验证验证码是否正确
    */
    private void getPhoneCheck(String phone, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", phone);
        map.put("captch", code);
        // The verification step posts username and captch; only a reply whose success field is "1"
        // leads on to bindPhone.
        mq.okRequest().setParams(map).setFlag("check").byPost("http://api.mall.example/?mod=super&act=appRegister&ctrl=register", this);
    }


    /*
   修改手机号
    */
    private void bindPhone(String phone, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("captch", code);
        // check is sent as "1" together with the phone and code. Unlike the other two requests,
        // this one uses setParams2 and showDialog(false).
        map.put("check", "1");
        mq.okRequest().setParams2(map).setFlag("phone").showDialog(false).byPost("http://api.mall.example/?mod=super&act=appMember&ctrl=updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("getcode")) {
            if(NetResult.isSuccess3(this,success,object,error)){
                JSONObject json = JSONObject.parseObject(object);
                if(json.getString("success").equals("1")){
                    // The server's msg is shown as a toast before the countdown starts.
                    T.showMessage(this,json.getString("msg"));
                    if (codeType.equals("1")) {
                        time.setbutton(getphonecode);
                        time.start();
                    }
                }
            }
        }
        if (flag.equals("check")) {
            if(NetResult.isSuccess3(this,success,object,error)){
                JSONObject json = JSONObject.parseObject(object);
                if(json.getString("success").equals("1")){
                    // Re-reads both fields when the reply arrives and sends them on, so the update
                    // is only attempted after the check has succeeded.
                    bindPhone(mq.id(R.id.edit_phone).getText().toString(), mq.id(R.id.phone_code).getText().toString());
                }
            }
        }
        if (flag.equals("phone")) {
            if(NetResult.isSuccess3(this,success,object,error)){
                JSONObject json = JSONObject.parseObject(object);
                if(json.getString("success").equals("1")){
                    // Both branches save the new number under the phone preference and return it
                    // as the phone extra; only the result code differs, 14 for bind_type "3" and
                    // 17 for "4".
                    if(bind_type.equals("3")){//绑定手机号
                        Intent intent = new Intent();
                        intent.putExtra("phone", mq.id(R.id.edit_phone).getText().toString());
                        SPUtils.setPrefString(BindPhoneActivity.this, "phone", mq.id(R.id.edit_phone).getText().toString());
                        setResult(14, intent);
                        finish();
                    }else if(bind_type.equals("4")){//换绑手机号
                        Intent intent = new Intent();
                        intent.putExtra("phone", mq.id(R.id.edit_phone).getText().toString());
                        SPUtils.setPrefString(BindPhoneActivity.this, "phone", mq.id(R.id.edit_phone).getText().toString());
                        setResult(17, intent);
                        finish();
                    }
                }
            }
        }
    }
}
