/*
 * Shows the settings screen. On start it posts the installed versionCode to the server under flag
 * "check" and sets the version label from the reply. The update row sends the same request under
 * flag "update", which instead opens a popup listing the changes, with a button that hands the
 * download URL to a view intent. The clear-cache row opens a confirmation popup whose OK starts a
 * background thread that clears the Glide disk cache and several app directories, then posts to a
 * main-thread handler that shows a toast. Both popups share the popWindow, cancel and ok fields
 * and dim the window to 0.7 alpha until dismissed.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.UpdateAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.Update;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.DataCleanManager;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both listeners so every view click and every network reply comes back to this
 * activity; replies are told apart only by the flag string set on the request.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private ImageView close;
    /**
     * Holds whichever popup was shown last; the anonymous listeners read this field rather than a
     * local, so they dismiss the current popup.
     */
    private PopupWindow popWindow;
    private Button cancel,ok;
    private TextView title;
    private ListView update_list;
    /**
     * Built in onAccessComplete from the "update" reply before ShowUpdate runs, because ShowUpdate
     * binds this adapter to the popup's list.
     */
    private UpdateAdapter adapter;
    private List<Update> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("设置");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rl_clear).clicked(this);
        mq.id(R.id.rl_update).clicked(this);
        mq.id(R.id.login_out).clicked(this);
        // An empty token means nobody is signed in (logout writes an empty token), so the logout
        // row is hidden.
        if (Token.getNewToken().equals("")){
            mq.id(R.id.login_out).visibility(View.GONE);
        }
        // Runs during data setup so the version label is filled in without a tap.
        Check();
    }
    @Override
    public void initView() {
    }

    /**
     * Reads this package's versionCode and sends it as a decimal string, e.g. 42 becomes "42".
     */
    private void Check() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version  = packInfo.versionCode;
        checkversion(version+"");
    }
    //检查更新
    private void checkversion(String version) {
        HashMap<String,String> map=new HashMap<>();
        map.put("version",version);
        mq.okRequest().setParams(map).setFlag("check").byPost("http://api.mall.example/?mod=super&act=appset&ctrl=checkVersion",this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Re-reads the versionCode on each tap, then asks the server under flag "update".
            case R.id.rl_update:
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo = null;
                try {
                    packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                int version  = packInfo.versionCode;
                version(version+"");
                break;
            case R.id.rl_clear:
                ShowPop();
                break;
            case R.id.login_out:
                // The Alibc logout reports through a callback whose methods are empty, so the
                // following steps run without waiting for it.
                logout();
                // The token is cleared before the URL below is built, so the URL carries whatever
                // Token.getNewToken() returns after this write.
                SPUtils.setPrefString(this, "token","");
                WebView webView = findViewById(R.id.webView);
                webView.loadUrl("http://api.mall.example/?mod=super&act=appset&ctrl=is_app"+"&token="+Token.getNewToken());
                finish();
                break;
        }
    }

    //检查更新
    private void version(String version) {
        HashMap<String,String> map=new HashMap<>();
        map.put("version",version);
        mq.okRequest().setParams(map).setFlag("update").byPost("http://api.mall.example/?mod=super&act=appset&ctrl=checkVersion",this);

    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            // Each branch needs both a matching flag and NetResult.isSuccess3 to accept the reply;
            // otherwise nothing changes.
            if (flag.equals("update")&& NetResult.isSuccess3(this,success,object,error)){
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                // is_new "1" means the server has a newer version; any other value shows the
                // up-to-date toast.
                if (data.getString("is_new").equals("1")){
                    JSONArray jsarr = data.getJSONArray("con");
                    // The "con" array becomes the Update rows listed in the popup.
                    list  = (ArrayList<Update>) JSON.parseArray(jsarr.toJSONString(), Update.class);
                    adapter = new UpdateAdapter(list, this);
                    ShowUpdate(data.getString("url"));
                }else{
                    Toast.makeText(this,"已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
            // The startup check only changes the label text and, for a new version, reveals
            // update_tv2; it never opens a popup.
            if (flag.equals("check")&& NetResult.isSuccess3(this,success,object,error)){
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                if (data.getString("is_new").equals("1")){
                    mq.id(R.id.update_tv).text("有新版本可用");
                    mq.id(R.id.update_tv2).visibility(View.VISIBLE);
                }else {
                    mq.id(R.id.update_tv).text("已是最新版本");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowUpdate( String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_update, null);
        // The final true makes the popup focusable, so it takes key and touch input ahead of the
        // activity.
        popWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);
        title = view.findViewById(R.id.pop_title);
        update_list = view.findViewById(R.id.update_list);
        // The title text is made bold through the paint's fake-bold flag instead of a typeface.
        title.setText("发现新版本，是否立即更新？");
        TextPaint tp = title.getPaint();
        tp.setFakeBoldText(true);
        update_list.setAdapter(adapter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the server-supplied download URL with whichever app handles a view intent
                // for it.
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open; the dismiss listener below
        // restores alpha 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // A non-null background lets the focusable popup close on an outside touch.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centred over the pop_main view of the activity layout.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

    }

    private void ShowPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        cancel = view.findViewById(R.id.cancel);
        close = view.findViewById(R.id.close);
        ok = view.findViewById(R.id.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                clean();
            }
        });

        // bgAlpha is fixed at 0.7, so the branch below always adds FLAG_DIM_BEHIND; only a value
        // of 1 would clear it.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closes: close, cancel, ok or an outside
                // touch.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

    /**
     * Clearing runs on a new thread because Glide's clearDiskCache must not run on the main thread
     * and deleting files can be slow.
     */
    private void clean() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SettingActivity.this).clearDiskCache();
                DataCleanManager.cleanInternalCache(SettingActivity.this);
                DataCleanManager.cleanFiles(SettingActivity.this);
                DataCleanManager.cleanExternalCache(SettingActivity.this);
                // The toast cannot be shown from this worker thread, so a message with what=2 is
                // sent to the handler.
                Message message=new Message();
                message.what=2;//随便给一个值
                cleancachehandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread, where handleMessage runs.
     */
    Handler cleancachehandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what=2, the value clean() sends, shows the "cache cleared" message.
            if (msg.what==2){
                T.showMessage(SettingActivity.this, "缓存已清空");
            }
        };
    };

    /**
     * Public so it can be called from outside the click handler; both callback outcomes are
     * ignored.
     */
    public void logout() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }



}
