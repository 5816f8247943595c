/*
 * Drives the login screen: a phone number and password form plus QQ, WeChat and Taobao sign-in
 * buttons. The form posts the phone number and an MD5 of the password through MQuery with the flag
 * "login". Each third-party path first gets the user's identity from its SDK, then posts it with
 * the flag "taobao". onAccessComplete reads every reply. An account without a phone number goes to
 * LoginPhoneActivity, whose result code 2 closes this screen in onActivityResult. Otherwise the
 * token and profile fields go into SPUtils preferences and the activity finishes.
 */
package com.zenvovia.www.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.person.LoginPhoneActivity;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.Md5;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.Token;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener ,
        OkhttpUtils.OkhttpListener{
    /**
     * Request and view helper, created in createActivity and used by initData, so createActivity
     * must run first; it also sends every network call and routes its reply back to
     * onAccessComplete with the flag set on the request.
     */
    private MQuery mq;
    private EditText password,edit_phone;
    private CheckBox eye_cb;
    /**
     * Share and auth entry point for QQ and WeChat sign-in; also receives activity results in
     * onActivityResult.
     */
    public UMShareAPI mShareAPI;
    private String TAG = "LoginActivity";
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        mq=new MQuery(this);
        mShareAPI = UMShareAPI.get(this);
        // Hides the whole third-party login block when the app runs under one specific package
        // name; every other build shows it.
        if (getPackageName().equals("com.qutaoba.www")) {
            mq.id(R.id.three_login).visibility(View.GONE);
        }else{
            mq.id(R.id.three_login).visibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        mq.id(R.id.title).text("登录");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.login_one).clicked(this);
        // The login button starts disabled and is enabled only by the two text watchers below once
        // both fields hold text.
        mq.id(R.id.login_one).clickable(false);
        mq.id(R.id.qq_login).clicked(this);
        mq.id(R.id.wechat_login).clicked(this);
        mq.id(R.id.taobao_login).clicked(this);
        mq.id(R.id.forget_pass).clicked(this);
        mq.id(R.id.register).clicked(this);
        edit_phone= findViewById(R.id.edit_phone);
        password= findViewById(R.id.password);
        eye_cb= findViewById(R.id.eye_cb);
        // Phone and password watchers mirror each other: each checks its own new text and reads
        // the other field's current text, so the button is enabled only while both are non-empty,
        // whichever field changed last.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the phone field's new text; the password length comes from the view itself,
                // because this watcher has no other reference to it.
                if (s.length()==0||mq.id(R.id.password).getText().toString().length()==0){
                    mq.id(R.id.login_one).background(R.drawable.pink_btn_off);
                    mq.id(R.id.login_one).clickable(false);
                }else{
                    mq.id(R.id.login_one).background(R.drawable.pink_btn);
                    mq.id(R.id.login_one).clickable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()==0||mq.id(R.id.edit_phone).getText().toString().length()==0){
                    mq.id(R.id.login_one).background(R.drawable.pink_btn_off);
                    mq.id(R.id.login_one).clickable(false);
                }else{
                    mq.id(R.id.login_one).background(R.drawable.pink_btn);
                    mq.id(R.id.login_one).clickable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Toggles the password between plain and masked text.
        eye_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means visible: HideReturnsTransformationMethod shows the characters as
                // typed.
                if (isChecked){
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so both branches put
                    // it back at the end of the current text.
                    password.setSelection(password.getText().toString().length());
                }else
                {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered with this listener in initData by view id.
        switch (v.getId()){
            case R.id.back:
                LoginActivity.this.finish();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_one:
                // Checked again here even though the watchers disable the button while a field is
                // empty; only emptiness is tested, not the number's format.
                if (TextUtils.isEmpty(mq.id(R.id.edit_phone).getText().toString())) {
                    T.showMessage(LoginActivity.this,"请输入正确的手机号！");
                }else if(mq.id(R.id.password).getText().toString().equals("")){
                    T.showMessage(LoginActivity.this,"请输入密码！");
                }else{
                    HashMap<String, String> map = new HashMap<>();
                    map.put("username", mq.id(R.id.edit_phone).getText().toString());
                    // Only the MD5 digest of the password is sent; the phone number goes as typed
                    // under the key "username".
                    map.put("password", Md5.MD5(mq.id(R.id.password).getText().toString().toString()));
                    // The "login" flag selects the first branch of onAccessComplete when the reply
                    // arrives.
                    mq.okRequest().setParams(map).setFlag("login")
                            .byPost("https://api.shop.example/?mod=super&act=appRegister&ctrl=login", LoginActivity.this);
                }
                break;
            case R.id.forget_pass:
                Intent intent=new Intent(LoginActivity.this,FindPassActivity.class);
                intent.putExtra("pw","1");
                startActivity(intent);
                break;
            // QQ and WeChat start the same two-step chain: authorize with umAuthListener, which
            // then asks for the profile through umAuthListener2.
            case R.id.qq_login:
                SHARE_MEDIA qqPlatform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginActivity.this, qqPlatform, umAuthListener);
                break;
            case R.id.wechat_login:
                SHARE_MEDIA weixinPlatform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(LoginActivity.this, weixinPlatform, umAuthListener);
                break;
            // Taobao goes through the SDK login dialog in login() instead of the share API.
            case R.id.taobao_login:
                login();
                break;
        }
    }
    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e,String flag) {
        // Runs only when the flag matches and NetResult.isSuccess3 accepts the transport result; a
        // "success" other than "1" ends with no action here.
        if (flag.equals("login")&&NetResult.isSuccess3(LoginActivity.this, isSuccess, result, e)){
            JSONObject json=JSONObject.parseObject(result);
            JSONObject data=json.getJSONObject("data");
            if (json.getString("success").equals("1")){
                // A missing or empty phone number means the account must first bind one: the token
                // is handed to LoginPhoneActivity under request code 1, and this screen stays open
                // until onActivityResult sees result code 2.
                if(data.getString("phone")==null||data.getString("phone").equals("")){
                    Intent intent=new Intent(LoginActivity.this,LoginPhoneActivity.class);
                    intent.putExtra("token",data.getString("token"));
                    startActivityForResult(intent,1);
                }else{
                    // Stores the session token and profile fields for the rest of the app and sets
                    // is_first_jump_login to true.
                    SPUtils.setPrefString(LoginActivity.this, "token", data.getString("token"));
                    SPUtils.setPrefBoolean(LoginActivity.this,"is_first_jump_login", true);
                    SPUtils.setPrefString(LoginActivity.this, "loginname", data.getString("loginname"));
                    SPUtils.setPrefString(LoginActivity.this, "tid", data.getString("tid"));
                    SPUtils.setPrefString(LoginActivity.this, "alipay", data.getString("alipay"));
                    final WebView webView= findViewById(R.id.webView);
                    // Loads a server page in the layout's hidden WebView with a token from
                    // Token.getNewToken(), then finishes right away without waiting for the page.
                    webView.loadUrl("http://api.shop.example/?mod=super&act=appset&ctrl=is_app&token=" + Token.getNewToken());
                    LoginActivity.this.finish();
                }
            }
        }
        // Same handling as the "login" branch, for replies to the QQ, WeChat and Taobao requests,
        // which all use the "taobao" flag.
        if (flag.equals("taobao")&&NetResult.isSuccess3(LoginActivity.this, isSuccess, result, e)){
            JSONObject json=JSONObject.parseObject(result);
            JSONObject data=json.getJSONObject("data");
            if (json.getString("success").equals("1")){
                if(data.getString("phone")==null||data.getString("phone").equals("")){
                    Intent intent=new Intent(LoginActivity.this,LoginPhoneActivity.class);
                    intent.putExtra("token",data.getString("token"));
                    startActivityForResult(intent,1);
                }else {
                    SPUtils.setPrefString(LoginActivity.this, "token", data.getString("token"));
                    SPUtils.setPrefBoolean(LoginActivity.this,"is_first_jump_login", true);
                    SPUtils.setPrefString(LoginActivity.this, "loginname", data.getString("loginname"));
                    SPUtils.setPrefString(LoginActivity.this, "tid", data.getString("tid"));
                    SPUtils.setPrefString(LoginActivity.this, "alipay", data.getString("alipay"));
                    final WebView webView= findViewById(R.id.webView);
                    webView.loadUrl("http://api.shop.example/?mod=super&act=appset&ctrl=is_app&token=" + Token.getNewToken());
                    LoginActivity.this.finish();
                }
            }

        }
    }
    /**
     * First step for QQ and WeChat: after authorization succeeds it fetches the user's profile,
     * whose result goes to umAuthListener2; failure and cancel only log.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            L.i("Authorize succeed");
            mShareAPI.getPlatformInfo(LoginActivity.this,platform, umAuthListener2);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            L.i("Authorize cancel");
        }
    };

    /**
     * Second step: collects profile fields from the returned map and posts them to the server
     * through QQLodin or weixinLogin.
     */
    private UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Keys that are missing from the map leave their variable null, and that null is
            // passed on into the request map.
            String openid = null,nickname=null,user_sex = null,province = null,city = null,user_address = null,figureurl_qq_2 = null,
                    weixin_screen_name=null,weixin_avatar_hd=null;
            if (data != null) {
                Log.d("auth callbacl", "getting data");
                StringBuilder sb = new StringBuilder();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    // The dump built here is collected but not read later in this method.
                    sb.append(key + "=" + data.get(key).toString() + "\r\n");
                    if (key.equals("openid")) {
                        openid = data.get(key).toString();
                    }
                    if (key.equals("screen_name")) {
                        nickname = data.get(key).toString();
                    }
                    if (key.equals("gender")) {
                        user_sex = data.get(key).toString();
                    }
                    if (key.equals("city")) {
                        city = data.get(key).toString();
                    }
                    if (key.equals("province")) {
                        province = data.get(key).toString();
                    }
                    // Recomputed on every key, so after the loop it holds province followed by
                    // city whatever order the keys come in; string concatenation turns an absent
                    // one into the text "null", for example "nullShenzhen".
                    user_address = province + city;
                    if (key.equals("profile_image_url")) {
                        figureurl_qq_2 = data.get(key).toString();
                    }
                    if (key.equals("headimgurl")) {
                        weixin_avatar_hd = data.get(key).toString();
                    }
                    if (key.equals("nickname")) {
                        weixin_screen_name = data.get(key).toString();
                    }
                }
                // Any platform whose name is not "QQ" is treated as WeChat; only these two reach
                // this listener from onClick.
                if(platform.toString().equals("QQ")) {
                    QQLodin(openid, nickname, user_sex, user_address, figureurl_qq_2);
                }else{
                    weixinLogin(openid,weixin_screen_name,weixin_avatar_hd);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            L.i("Authorize cancel");
        }
    };
    /**
     * Third-party login of type "3" with the WeChat id, display name and avatar.
     */
    private void weixinLogin(String weixinid,String weixin_screen_name,String weixin_avatar_hd){
        HashMap<String, String> map = new HashMap<>();
        map.put("type","3");
        map.put("weixinid", weixinid);
        map.put("weixin_screen_name",weixin_screen_name);
        map.put("weixin_avatar_hd",weixin_avatar_hd);
        // Uses the "taobao" flag so its reply is handled by the same branch of onAccessComplete as
        // the other third-party logins.
        mq.okRequest().setParams(map).setFlag("taobao")
                .byPost("http://api.shop.example/?mod=super&act=appRegister&ctrl=threelogin", this);
    }
    /**
     * Third-party login of type "1" with the QQ openid, nickname, gender, combined address and
     * avatar URL.
     */
    private void QQLodin(String openid,String nickname,String user_sex,String user_address,String figureurl_qq_2){
        HashMap<String, String> map = new HashMap<>();
        map.put("type","1");
        map.put("openid", openid);
        map.put("nickname",nickname);
        map.put("user_sex",user_sex);
        map.put("user_address",user_address);
        map.put("figureurl_qq_2",figureurl_qq_2);
        mq.okRequest().setParams(map).setFlag("taobao")
                .byPost("http://api.shop.example/?mod=super&act=appRegister&ctrl=threelogin", this);
    }
    /**
     * Third-party login of type "2" with the Taobao session's open id, nickname and avatar URL,
     * called from login() on success.
     */
    private void getTaobaoLogin(String taobaoid,String nickname,String taobao_avatar_hd){
        HashMap<String, String> map = new HashMap<>();
        map.put("type","2");
        map.put("taobaoid", taobaoid);
        map.put("user_nick_name_taobao",nickname);
        map.put("taobao_avatar_hd",taobao_avatar_hd);
        mq.okRequest().setParams(map).setFlag("taobao")
                .byPost("http://api.shop.example/?mod=super&act=appRegister&ctrl=threelogin", this);
    }
    /**
     * Handles the bind-phone result and passes every result on to both SDKs for their sign-in
     * flows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the LoginPhoneActivity started from onAccessComplete; result code 2
        // from it closes the login screen.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
        // Forwarded whatever the request code, including after finish() above.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Opens the Taobao login UI; on success the session's identity is posted via getTaobaoLogin,
     * and on failure only a log line is written.
     */
    public void login() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                Log.i(TAG, "登录成功");
                // Reads the SDK's current session three times; the session is filled in once
                // onSuccess is reached.
                getTaobaoLogin(alibcLogin.getSession().openId, alibcLogin.getSession().nick, alibcLogin.getSession().avatarUrl);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "登录失败");
            }
        });
    }
}
