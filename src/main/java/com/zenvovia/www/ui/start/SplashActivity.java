/*
 * Runs the launch screen: it posts two requests, schedules a two-second move onward and then opens
 * MainActivity, GuideActivity or a timed start picture first. onCreate sends a "start" request for
 * the start picture and a "set" request for settings, both answered in onAccessComplete, which
 * copies the values into preferences through SPUtils. After the delay, mHandler picks home or
 * guide from the first-launch flag and the stored versioncode. If a start_img value is stored, a
 * countdown timer and a delayed GO_HOME message on adHandler run instead. skipTimer, skipTask,
 * skipSecondsLeft and autoAdvance are shared by the main-thread handlers, the timer thread and
 * onClick, and taps change them before leaving.
 */
package com.zenvovia.www.ui.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏界面
 */

public class SplashActivity extends Activity implements View.OnClickListener ,OkhttpUtils.OkhttpListener{
    /** 保存第一次进入的sp文件名  */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    /** 延迟两秒  */
    private static final long SPLASH_DELAY_MILLIS = 2000;
    /**
     * How long the start picture stays on screen before adHandler receives its GO_HOME message, in
     * milliseconds.
     */
    private static final long AD_DISPLAY_MILLIS = 3000;
    /** 跳到主页的标记  */
    private static final int GO_HOME = 1000;
    /** 跳到引导界面的标记  */
    private static final int GO_GUIDE = 1001;
    /**是否是第一次进入*/
    public static boolean isFirstIn = false;
    public static boolean isForeground = false;

    private ImageView img;
    private FrameLayout fm;
    private MQuery mq;
    private String start_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        img=findViewById(R.id.img);
        fm=findViewById(R.id.fm);
        mq = new MQuery(this);
        // The fnuo_id preference is reset to an empty string on every launch, before anything else
        // runs.
        SPUtils.setPrefString(SplashActivity.this,"fnuo_id","");

        // The page is loaded with a value from Token.getNewToken appended as the token query
        // parameter; nothing in this class reads the page or its result.
        WebView webViewss = findViewById(R.id.webView);
        String url1="https://shop.example/?mod=super&act=appset&ctrl=is_app&token="+ Token.getNewToken();
        webViewss.loadUrl(url1);


        // The parameter map is empty, so the POST carries no fields; the "start" flag is what
        // onAccessComplete uses to tell this reply from the settings reply.
        HashMap<String, String> map = new HashMap<String, String>();
        mq.okRequest().setParams(map).setFlag("start").
                byPost("https://shop.example/?act=api&ctrl=getstartpic", this);

        // Both requests are sent before init schedules the two-second move, but nothing waits for
        // them. If a reply arrives later, goHome and goGuide see the start_img left from an
        // earlier launch.
        getData();

        init();
        mq.id(R.id.time).clicked(this);
        mq.id(R.id.fm).clicked(this);
    }
    /**
     * Requests the app settings under the "set" flag; the reply is stored field by field in
     * onAccessComplete.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        mq.okRequest().setParams(map).setFlag("set").
                byPost("https://shop.example/?mod=super&act=appset&ctrl=getset", this);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. isFirstIn defaults to true when the key is absent, so a
     * device with no stored value is sent down the GO_GUIDE path after SPLASH_DELAY_MILLIS.
     */
    private void init() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
                 mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }


    }
    /**
     * Handles the single delayed message sent by init, on the main thread where the activity
     * creates this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    // The stored versioncode string is compared with the running build's code. For
                    // example, stored "12" with build 12 goes home, while a never-set value ("")
                    // or "11" goes to the guide, even when isFirstIn was false.
                    if(SPUtils.getPrefString(SplashActivity.this,"versioncode","").equals(String.valueOf(AppUtil.getVersionCode()))){
                        goHome();
                    }else{
                        goGuide();
                    }
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * With no stored start picture, MainActivity opens at once. Otherwise the picture frame is
     * shown, and the move happens later through adHandler or a tap.
     */
    private void goHome() {
        if(SPUtils.getPrefString(this, "start_img", "").equals("")){
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            // fm holds the img view that onAccessComplete fills with the start picture.
            fm.setVisibility(View.VISIBLE);
            // This GO_HOME goes to adHandler, not mHandler, so the choice between goHomes and
            // goGuides is made there after the three seconds.
            adHandler.sendEmptyMessageDelayed(GO_HOME, AD_DISPLAY_MILLIS);
            // The task runs on the Timer's own thread, so it only posts what-0 messages and lets
            // adHandler change the label on the main thread.
            skipTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    adHandler.sendMessage(message);
                }
            };
            skipTimer = new Timer();
            // A delay of 0 and a period of 1000 ms give the first tick immediately and one each
            // second after.
            skipTimer.schedule(skipTask, 0, 1000);
        }
    }
    /**
     * Clearing start_img means the next launch shows a start picture only if that launch's "start"
     * reply stores a new one.
     */
    private void goHomes() {
        SPUtils.setPrefString(this,"start_img","");
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
    }
    /**
     * Mirrors goHome but opens GuideActivity when no start picture is stored. With a picture, the
     * outcome is left to adHandler's GO_HOME case, which can still open MainActivity if the
     * versioncode matches.
     */
    private void goGuide() {
        if(SPUtils.getPrefString(this, "start_img", "").equals("")){
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        }else{
            fm.setVisibility(View.VISIBLE);
            adHandler.sendEmptyMessageDelayed(GO_HOME, AD_DISPLAY_MILLIS);
            skipTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    adHandler.sendMessage(message);
                }
            };
            skipTimer = new Timer();
            skipTimer.schedule(skipTask, 0, 1000);
        }

    }
    /**
     * Opens GuideActivity and finishes; unlike goHomes it leaves start_img stored.
     */
    private void goGuides() {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
    }

    /**
     * Created only in goHome or goGuide, and set back to null wherever it is cancelled, so each
     * null check below also covers the no-picture path.
     */
    Timer skipTimer;
    TimerTask skipTask;
    /**
     * Counts down with each tick; onClick forces it to 0 when the user leaves early.
     */
    private int skipSecondsLeft = 4;
    /**
     * Stays true unless a tap on the label or the picture clears it.
     */
    private boolean autoAdvance = true;
    /**
     * Handles the GO_HOME message sent from goHome and goGuide, and in case 0 the one-second
     * countdown ticks.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // autoAdvance is cleared before a tap leaves the screen, so this delayed message does
                // not start a second activity afterwards. The versioncode check repeats the one in
                // mHandler: a stored code that differs from the running build sends the user to
                // GuideActivity.
                case GO_HOME:
                    if(SPUtils.getPrefString(SplashActivity.this,"versioncode","").equals(String.valueOf(AppUtil.getVersionCode()))){
                        if(autoAdvance) {
                            goHomes();
                        }
                    }else{
                        if(autoAdvance) {
                            goGuides();
                        }
                    }
                    break;
                // skipSecondsLeft starts at 4 and the timer fires at once and then every 1000 ms. The
                // label shows 跳过 3, 2, 1, 0 at 0, 1000, 2000 and 3000 ms, and the timer is stopped
                // once it reaches 0. That last tick coincides with the 3000 ms GO_HOME message.
                case 0:
                    skipSecondsLeft--;
                    if (skipSecondsLeft == 0) {
                        if (skipTimer != null) {
                            skipTimer.cancel();
                            skipTimer = null;
                        }
                        if (skipTask != null) {
                            skipTask = null;
                        }
                    }
                    mq.id(R.id.time).text("跳过 " + skipSecondsLeft);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, so a delayed GO_HOME or GO_GUIDE cannot
        // start an activity after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);
        // Cancelling the timer stops its thread from posting further ticks to adHandler.
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("set")&& NetResult.isSuccess3(this, success, object, error)) {
                // Every key from pid to kepler_zeus is written unconditionally with whatever
                // getString returns, which is null when the key is absent.
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");
                String pid = data.getString("Android_TaoKePid");
                String phone = data.getString("ContactPhone");
                String CompanyName = data.getString("CompanyName");
                String AppTopLogo = data.getString("AppTopLogo");
                String AppTopTitle = data.getString("AppTopTitle");
                String AppAboutLogo = data.getString("AppAboutLogo");
                String CustomUnit = data.getString("CustomUnit");
                String checkVersion = data.getString("checkVersion");
                String qzCheckVersion = data.getString("qzCheckVersion");
                String yytype = data.getString("yytype");
                String issearchs8 = data.getString("issearchs8");
                String dayTime = data.getString("dayTime");
                String kf_url = data.getString("kf_url");
                String jd_issearchs8 = data.getString("jd_issearchs8");
                String xinren_hongbao = data.getString("xinren_hongbao");
                SPUtils.setPrefString(this, "pid", pid);
                SPUtils.setPrefString(this, "service_phone", phone);
                SPUtils.setPrefString(this, "Company_name", CompanyName);
                SPUtils.setPrefString(this, "AppTopLogo", AppTopLogo);
                SPUtils.setPrefString(this, "AppTopTitle", AppTopTitle);
                SPUtils.setPrefString(SplashActivity.this, "AppAboutLogo", AppAboutLogo);
                SPUtils.setPrefString(SplashActivity.this, "fanli_name", CustomUnit);
                SPUtils.setPrefString(SplashActivity.this, "checkVersion", checkVersion);
                SPUtils.setPrefString(SplashActivity.this, "qzCheckVersion", qzCheckVersion);
                SPUtils.setPrefString(SplashActivity.this, "yytype", yytype);
                SPUtils.setPrefString(SplashActivity.this, "issearchs8", issearchs8);
                SPUtils.setPrefString(SplashActivity.this, "dayTime", dayTime);
                SPUtils.setPrefString(SplashActivity.this, "service_url", kf_url);
                SPUtils.setPrefString(SplashActivity.this, "jd_issearchs8", jd_issearchs8);
                SPUtils.setPrefString(SplashActivity.this, "xinren_hongbao", xinren_hongbao);
                SPUtils.setPrefString(SplashActivity.this, "JDAppKey", data.getString("JDAppKey"));
                SPUtils.setPrefString(SplashActivity.this, "JDAppSecret", data.getString("JDAppSecret"));
                SPUtils.setPrefString(SplashActivity.this, "JDKeplerID", data.getString("JDKeplerID"));
                SPUtils.setPrefString(SplashActivity.this, "app_jdgoods_fenxiang_type", data.getString("app_jdgoods_fenxiang_type"));
                SPUtils.setPrefString(SplashActivity.this, "app_pddgoods_fenxiang_type", data.getString("app_pddgoods_fenxiang_type"));
                SPUtils.setPrefString(SplashActivity.this, "indexsearch_onoff", data.getString("indexsearch_onoff"));
                SPUtils.setPrefString(SplashActivity.this, "buy_pinduoduo_onoff", data.getString("buy_pinduoduo_onoff"));
                SPUtils.setPrefString(SplashActivity.this, "buy_jingdong_onoff", data.getString("buy_jingdong_onoff"));
                SPUtils.setPrefString(SplashActivity.this, "pdd_open_app", data.getString("pdd_open_app"));
                SPUtils.setPrefString(this, "jd_open_app", data.getString("jd_open_app"));
                SPUtils.setPrefString(this, "kepler_zeus", data.getString("kepler_zeus"));
                // From here on, a null value either skips the write, keeping the value stored
                // earlier, or writes a fixed default. For example, a missing appopentaobao_onoff
                // stores "0" and a missing hhr_center stores "2".
                if (data.getString("djtg_lv") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "djtg_lv", data.getString("djtg_lv"));
                }
                if (data.getString("kf_type") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "kf_type", data.getString("kf_type"));
                }
                if (data.getString("appopentaobao_onoff") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "appopentaobao_onoff", data.getString("appopentaobao_onoff"));
                } else {
                    SPUtils.setPrefString(SplashActivity.this, "appopentaobao_onoff", "0");
                }
                if (data.getString("Android_APP_adzoneId") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "APP_adzoneId", data.getString("Android_APP_adzoneId"));
                }
                if (data.getString("Android_APP_alliance_appkey") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "APP_alliance_appkey", data.getString("Android_APP_alliance_appkey"));
                }
                if (data.getString("WeChatAppID") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "WeChatAppID", data.getString("WeChatAppID"));
                }else{
                    SPUtils.setPrefString(SplashActivity.this, "WeChatAppID", data.getString(""));
                }
                if (data.getString("WeChatAppSecret") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "WeChatAppSecret", data.getString("WeChatAppSecret"));
                }else{
                    SPUtils.setPrefString(SplashActivity.this, "WeChatAppSecret", data.getString(""));
                }
                if (data.getString("goods_detail_yhq_onoff") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "goods_detail_yhq_onoff", data.getString("goods_detail_yhq_onoff"));
                }
                if (data.getString("app_goods_fenxiang_type") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "app_goods_fenxiang_type", data.getString("app_goods_fenxiang_type"));
                }
                if (data.getString("dgapp_yhq_onoff") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "dgapp_yhq_onoff", data.getString("dgapp_yhq_onoff"));
                }
                if (data.getString("dg_goods_open_type") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "dg_goods_open_type", data.getString("dg_goods_open_type"));
                }

                if (data.getString("hhr_center") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "hhr_center", data.getString("hhr_center"));
                } else {
                    SPUtils.setPrefString(SplashActivity.this, "hhr_center", "2");
                }
                if (data.getString("hhr_openCheck") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "hhr_openCheck", data.getString("hhr_openCheck"));
                } else {
                    SPUtils.setPrefString(SplashActivity.this, "hhr_openCheck", "0");
                }
                if (data.getString("goods_detail_icon") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "goods_detail_icon", data.getString("goods_detail_icon"));
                } else {
                    SPUtils.setPrefString(SplashActivity.this, "goods_detail_icon", "");
                }
                if (data.getString("app_indexshowpp") != null) {
                    SPUtils.setPrefString(SplashActivity.this, "app_indexshowpp", data.getString("app_indexshowpp"));
                } else {
                    SPUtils.setPrefString(SplashActivity.this, "app_indexshowpp", "0");
                }
                // These keys also skip an empty string, so both null and "" leave the earlier
                // stored value in place.
                if (data.getString("is_openOrder") != null && !data.getString("is_openOrder").equals("")) {
                    SPUtils.setPrefString(SplashActivity.this, "is_openOrder", data.getString("is_openOrder"));
                }
                if (data.getString("xp_hide") != null && !data.getString("xp_hide").equals("")) {
                    SPUtils.setPrefString(SplashActivity.this, "xp_hide", data.getString("xp_hide"));
                }
                if (data.getString("jd_hide") != null && !data.getString("jd_hide").equals("")) {
                    SPUtils.setPrefString(SplashActivity.this, "jd_hide", data.getString("jd_hide"));
                }
                // Unlike the keys above, null or "" here stores "0" rather than keeping the old
                // value.
                if (data.getString("search_wl_ys") != null && !data.getString("search_wl_ys").equals("")) {
                    SPUtils.setPrefString(SplashActivity.this, "search_wl_ys", data.getString("search_wl_ys"));
                }else{
                    SPUtils.setPrefString(SplashActivity.this, "search_wl_ys", "0");
                }
            }
            // The flag checks are separate ifs, but each reply carries only one of the two flags,
            // so at most one block runs per call.
            if (flag.equals("start") && NetResult.isSuccess3(this, success, object, error))
            {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // Only the first element of the data array is used; an empty array leaves
                // start_img and start_url unchanged.
                if (jsarr.size() != 0) {
                    JSONObject data = jsarr.getJSONObject(0);
                    if (data.getString("img") != null) {
                        // The picture is shown right away, and its address is saved as start_img,
                        // which goHome and goGuide check to decide whether to show the frame.
                        Glide.with(this).load(data.getString("img")).dontAnimate().into(img);
                        SPUtils.setPrefString(this, "start_img", data.getString("img"));

                    }

                    if (data.getString("url") != null) {
                        // start_url is kept only in memory, for this launch, and is read when the
                        // picture frame is tapped.
                        start_url  = data.getString("url");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both cases stop the countdown, block the delayed GO_HOME and open MainActivity through
     * goHomes. The frame tap also opens start_url.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time:
                try {
                // skipSecondsLeft is set to 0 and the timer is cancelled first, so that no later tick
                // rewrites the label after the user skips.
                skipSecondsLeft = 0;
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                if (skipTask != null) {
                    skipTask.cancel();
                    skipTask = null;
                }
                    // This stops the pending GO_HOME message in adHandler from navigating a second
                    // time.
                    autoAdvance = false;
                    goHomes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    break;
            // Same shutdown as the label tap. start_url stays null if no "start" reply with a url
            // has arrived yet.
            case R.id.fm:
                try {
                    skipSecondsLeft = 0;
                    if (skipTimer != null) {
                        skipTimer.cancel();
                        skipTimer = null;
                    }
                    if (skipTask != null) {
                        skipTask.cancel();
                        skipTask = null;
                    }
                    autoAdvance = false;
                    goHomes();
                    // The web page is started after MainActivity, so it opens above it even though
                    // this activity has already called finish.
                    ActivityJump.toWebActivity(this, start_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


                }
    }
}
