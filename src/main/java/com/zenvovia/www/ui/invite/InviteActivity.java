/*
 * Runs the invite-friends screen. Two POST requests answer through onAccessComplete, told apart by
 * flag. The "get" reply fills the images, the rules text, a ranking list and a record grid, and
 * stores the texts, image and URL that the share popup reads later. The "invitename" reply shows a
 * banner and starts a thread that, every five seconds, has the main-thread handler shake and hide
 * it. onDestroy stops that thread and drops queued messages.
 */
package com.zenvovia.www.ui.invite;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.InviteRankAdapter;
import com.zenvovia.www.adapter.InviteRecodeAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.InviteRank;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.T;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class InviteActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    UMShareAPI mShareAPI;
    private List<InviteRank> rankList;
    private InviteRankAdapter rankAdapter;
    private ListView ranklistview;
    /**
     * Rules page URL from "jlrule"; while it is null the rules button shows a toast instead of
     * opening a web page.
     */
    private String rules;

    private List<InviteRank> recodelist;
    private GridView recodegridview;
    private InviteRecodeAdapter recodeAdapter;

    /**
     * The popup and its four share entries are rebuilt on each showPop call. The share cases in
     * onClick use popWindow, and those ids only exist inside the popup, so it has been created by
     * then.
     */
    private PopupWindow popWindow;
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;
    /**
     * Filled by the "get" reply and null until it arrives, so a share started earlier carries no
     * title, text, link or image.
     */
    private String share_word = null;
    private String share_word_two = null;
    private String share_img = null;
    private String share_url = null;

    private ImageView imageView;
    /**
     * Banner that the invite-name reply makes visible and getShake hides again.
     */
    private LinearLayout ll_viewgone;
    /**
     * Loaded only when the invite-name reply has text, and the shake thread starts only after
     * that, so getShake never sees it unset.
     */
    private Animation shake;
    private Thread shakeThread;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_frends);
        mShareAPI = UMShareAPI.get(InviteActivity.this);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("邀请好友");
        // The rules button is wired in both branches but visible only when the app runs under that
        // package id.
        if (getPackageName().equals("com.qutaoba.www")) {
            mq.id(R.id.right).text("规则").clicked(this).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.right).text("规则").clicked(this).visibility(View.GONE);
        }
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.imageView).clicked(this);
        ranklistview = findViewById(R.id.rank_listview);
        recodegridview = findViewById(R.id.gridview);
        ranklistview.setFocusable(false);
        imageView = findViewById(R.id.imageView);
        ll_viewgone = findViewById(R.id.invite_name_time);
    }

    /**
     * Runs on the main thread through mHandler; it starts the shake and sets the banner GONE in
     * the same step, so every later tick acts on a view that is already hidden.
     */
    private void getShake() {
        ll_viewgone.startAnimation(shake);
        ll_viewgone.setVisibility(View.GONE);
    }

    /**
     * Both requests go out together; the replies can come back in either order because each is
     * handled by its own flag.
     */
    @Override
    public void initView() {
        getInviteName();
        getData();
    }

    /**
     * Built during activity construction with no Looper argument, so it binds to the main thread's
     * looper; any message, whatever its content, triggers getShake.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getShake();
        }
    };
    // 每隔5秒通知主线程播放动画并隐藏邀请提示
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop posts every 5 seconds until the thread is interrupted, which happens when
            // the activity is destroyed.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // Interrupting a sleeping thread throws and clears the flag, so this return is
                    // what usually ends the loop; the while test catches interrupts that arrive
                    // between sleeps.
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }

    };

    /**
     * Hides the Weibo entry when Umeng's Sina config has an empty app key. It must run after
     * showPop has assigned sina_ly.
     */
    private void hideShare() {
        PlatformConfig.SinaWeibo weibo = (PlatformConfig.SinaWeibo) PlatformConfig.configs.get(SHARE_MEDIA.SINA);
        Log.i("zzz", "6666");
        Log.i("zzz", TextUtils.isEmpty(weibo.appKey) + "");
        if (TextUtils.isEmpty(weibo.appKey)) {
            sina_ly.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an empty parameter map; the reply comes back to onAccessComplete under the flag
     * "invitename".
     */
    private void getInviteName() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("invitename").byPost("http://app.example/?mod=super&act=appInvite&ctrl=yqdt", this);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("get").byPost("http://app.example/?mod=super&act=appInvite&ctrl=index", this);
    }

    @Override
    public void onClick(View v) {
        // The image is rebuilt on every click from the current share_img, so it follows the latest
        // "get" reply and stays null before one arrives.
        UMImage image = null;
        if (share_img != null) {
            image = new UMImage(this, share_img);
        }
        switch (v.getId()) {
            // Opens the rules URL in the in-app web page when a reply has supplied one; otherwise
            // only a toast is shown.
            case R.id.right:
                if (rules != null) {
                    ActivityJump.toWebActivity(this, rules);
                } else {
                    T.showMessage(this, "链接无效！");
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // Dismissing first fires the dismiss listener, which restores full window alpha
                // before the share UI opens.
                popWindow.dismiss();
                new ShareAction(InviteActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(share_word)
                        .setCallback(umShareListener).withTargetUrl(share_url)
                        .withMedia(image)
                        .withText(share_word_two)
                        .share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(InviteActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(image)
                        .withText(share_word_two).withTargetUrl(share_url).withTitle(share_word).share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(InviteActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_word_two)
                        .withMedia(image)
                        .withTitle(share_word)
                        .withTargetUrl(share_url)
                        .share();
                break;
            // The entry bound to the qzone id shares with SHARE_MEDIA.QQ, using the same title,
            // text, link and image as the other targets.
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(InviteActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withText(share_word_two)
                        .withTargetUrl(share_url)
                        .withTitle(share_word)
                        .withMedia(image)
                        .share();
                break;
            case R.id.imageView:
                showPop();
                break;
        }
    }

    /**
     * A successful share does nothing; errors and cancellations are only logged with the platform
     * name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };

    @Override
    public void onAccessComplete(boolean isSuccess, String jsonObject, IOException error, String flag) {
        // NetResult.isSuccess3 gates each branch, so the JSON is parsed only after it reports a
        // usable reply.
        if (flag.equals("invitename")) {
            if (NetResult.isSuccess3(this, isSuccess, jsonObject, error)) {
                JSONObject json = JSONObject.parseObject(jsonObject);
                if (json.getString("success").equals("1")) {
                    JSONObject data = json.getJSONObject("data");
                    // A missing or empty "str" leaves the banner as the layout set it, and no
                    // shake thread starts.
                    if (data.getString("str") != null && !data.getString("str").equals("")) {
                        ll_viewgone.setVisibility(View.VISIBLE);
                        mq.id(R.id.invite_name).text(data.getString("str"));
                        shake = AnimationUtils.loadAnimation(this, R.anim.shake_ludan_order);
                        // A new thread starts on each qualifying response, and the one before it
                        // is interrupted.
                        if (shakeThread != null) {
                            shakeThread.interrupt();
                        }
                        shakeThread = new Thread(mRunnable);
                        shakeThread.start();
                    }
                }
            }
        }
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, isSuccess, jsonObject, error)) {

                JSONObject json = JSONObject.parseObject(jsonObject);
                JSONObject data = json.getJSONObject("data");

                // The three images are loaded by URL from the reply's data object.
                mq.id(R.id.imageView).image(data.getString("invite_bj"));
                mq.id(R.id.img_new_user).image(data.getString("newUserImg"));
                mq.id(R.id.img_old_user).image(data.getString("oldUserImg"));
                // Stretches the banner image to the full screen width and fixes its height at
                // 374dp converted to pixels.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(this);
                layoutParams.height = DensityUtil.dip2px(this, 374);
                imageView.setLayoutParams(layoutParams);
                // Only a non-null "jlrule" overwrites rules, so an earlier link survives a reply
                // that lacks one.
                if (data.getString("jlrule") != null) {
                    rules = data.getString("jlrule");
                }
                // Unlike rules, these overwrite unconditionally, so a reply without a key sets
                // that share field back to null.
                share_url = data.getString("share_url");
                share_word = data.getString("shareInfo");
                share_word_two = data.getString("subHead");
                share_img = data.getString("shareImg");


                // The array is turned back into text so fastjson can map each element to
                // InviteRank; each reply installs a fresh adapter.
                JSONArray jsarr = data.getJSONArray("phb");
                rankList = JSON.parseArray(jsarr.toJSONString(), InviteRank.class);
                rankAdapter = new InviteRankAdapter(this, rankList);
                ranklistview.setAdapter(rankAdapter);


                // Gain records reuse the InviteRank type and fill the grid the same way the
                // ranking fills the list.
                JSONArray jsarr1 = data.getJSONArray("inviteGains");
                recodelist = JSON.parseArray(jsarr1.toJSONString(), InviteRank.class);
                recodeAdapter = new InviteRecodeAdapter(this, recodelist);
                recodegridview.setAdapter(recodeAdapter);

                mq.id(R.id.rule).text(data.getString("yqrule"));
                mq.id(R.id.tv_update_description).text(data.getString("phbStr"));

            }
        }
    }

    /**
     * Inflates a new popup on each tap. hideShare is called right after sina_ly is bound, because
     * it needs that view.
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_invite, null);
        wechat_circle = view.findViewById(R.id.wechat_circle);
        wechat_friend = view.findViewById(R.id.wechat_friend);
        sina_ly = view.findViewById(R.id.sina);
        hideShare();
        qzone_ly = view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);


        // The last constructor argument already makes the popup focusable; the setFocusable call
        // below repeats it.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //使其聚集
        popWindow.setFocusable(true);
        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70% while the popup is open; the dismiss listener sets alpha
        // back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        //当弹出框消失时，屏幕恢复正常
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //设置弹出窗体的背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        //显示窗体在底部
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // The thread is interrupted before queued messages are removed, so no new getShake message
        // is posted after the queue is cleared.
        if (shakeThread != null) {
            shakeThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to Umeng, which needs them to deliver share outcomes to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
