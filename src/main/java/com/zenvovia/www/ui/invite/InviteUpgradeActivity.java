/*
 * Shows an invite ranking screen: a paged ranking list with a sort toggle, a grid of invite gains,
 * a banner that animates away every 5 seconds, and a popup that shares an invite link through the
 * Umeng share SDK. initView sends two POST requests, and the responses come back through
 * onAccessComplete, routed by flag ("invitename", "get", "add"). A "get" response rebuilds the
 * list and stores the share fields that later share taps read. The page counter p and sort field
 * are shared by getData, addData and the failure rollback, so each next-page request follows the
 * current order.
 */
package com.zenvovia.www.ui.invite;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.InviteRecodeAdapter;
import com.zenvovia.www.adapter.InviteUpgradeAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.InviteRank;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.L;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is the click listener for the title bar and the popup rows, and the callback for
 * all three network requests.
 */
public class InviteUpgradeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {


    private GridView recodegridview;
    private RecyclerView recyclerView;
    private InviteUpgradeAdapter adapter;
    private InviteRecodeAdapter recodeAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The four share strings are null until a "get" response fills them, and share taps pass them
     * on as they are.
     */
    private String share_word = null;
    private String share_word_two = null;
    private String share_img = null;
    private String share_url = null;
    /**
     * The last ranking page requested: getData sets it to 1, addData raises it, and a failed "add"
     * response lowers it again.
     */
    private int p;
    private MQuery mq;
    private LinearLayout wechat_circle, wechat_friend, sina_ly, qzone_ly,ll_viewgone;
    private PopupWindow popWindow;
    /**
     * Starts false, so the first load passes showDialog(false) to the request.
     */
    private boolean is_refresh=false;
    private Animation shake;
    /**
     * Flips on each sort tap: starting false, the first tap sets it true with sort "0", and the
     * second sets it false with sort "1".
     */
    private boolean is_clicked=false;
    private String sort="0";
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_frends_upgrade);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_share).clicked(this);
        mq.id(R.id.ll_login).clicked(this);
        recodegridview= findViewById(R.id.gridview);
        recyclerView= findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ll_viewgone= findViewById(R.id.invite_name_time);
    }
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there, where
     * the view may be animated and hidden; the message content is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getShake();
        }
    };
    /**
     * Loops until interrupted, waking every 5000 ms to post one message to mHandler. The first
     * banner hide therefore happens about 5 seconds after the thread starts. An interrupt ends
     * the loop.
     */
    private Thread mThread;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(5000);//线程暂停5秒，单位毫秒
                } catch (InterruptedException e) {
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    };
    /**
     * shake is loaded in the "invitename" branch before the timer thread starts, so it is set by
     * the time the first message arrives. Later messages replay the animation on a view that is
     * already gone.
     */
    private void getShake(){
        ll_viewgone.startAnimation(shake);
        ll_viewgone.setVisibility(View.GONE);
    }
    @Override
    public void initView() {
        getInviteName();
        getData();
    }
    /**
     * Sends an empty parameter map; onAccessComplete reads the reply under the "invitename" flag.
     */
    private void getInviteName() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("invitename").byPost("http://vip.mall.example/?mod=super&act=appInvite&ctrl=yqdt", this);
    }
    /**
     * Resetting p to 1 makes a sort change or reload start from the first page, and the "get"
     * reply replaces the list and its adapter.
     */
    private void getData() {
        p=1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", ""+p);
        map.put("sort", sort);
        if (!is_refresh){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://vip.mall.example/?mod=super&act=appFamily&ctrl=invite", this);
        }else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://vip.mall.example/?mod=super&act=appFamily&ctrl=invite", this);
        }
    }

    /**
     * Requests the page after the current one with the same sort, so appended rows keep the
     * current order; after the first page, p goes from 1 to 2.
     */
    private void addData() {
        p=++p;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", ""+p);
        map.put("sort", sort);
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://vip.mall.example/?mod=super&act=appFamily&ctrl=invite", this);
    }

    /**
     * The image is rebuilt on every click and stays null until a "get" response has set share_img.
     */
    @Override
    public void onClick(View v) {
        UMImage image = null;
        if (share_img != null)
            image = new UMImage(InviteUpgradeActivity.this, share_img);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // Dismissing fires the popup's dismiss listener, which restores full window
                // opacity before sharing starts.
                popWindow.dismiss();
                new ShareAction(InviteUpgradeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(share_word).setCallback(umShareListener).withTargetUrl(share_url).withMedia(image).withText(share_word_two).share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(InviteUpgradeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withText(share_word_two).withTargetUrl(share_url).withTitle(share_word).share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(InviteUpgradeActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(share_word_two).withMedia(image).withTitle(share_word).withTargetUrl(share_url).share();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(InviteUpgradeActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withText(share_word_two).withTargetUrl(share_url).withTitle(share_word).withMedia(image).share();
                break;
            case R.id.ll_share:
                showPop();
                break;
            // Both branches reload from page 1 through getData, so paging restarts under the new
            // order.
            case R.id.ll_login:
                if (!is_clicked){
                    is_clicked=true;
                    mq.id(R.id.img_login).image(R.mipmap.invite_up);
                    sort="0";
                }else {
                    is_clicked=false;
                    mq.id(R.id.img_login).image(R.mipmap.invite_down);
                    sort="1";
                }
                getData();
                break;
        }
    }

    /**
     * Only errors and cancels are logged; a finished share does nothing.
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
    /**
     * Set in createActivity; onActivityResult calls UMShareAPI.get(this) itself.
     */
    UMShareAPI mShareAPI;

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("invitename") && NetResult.isSuccess3(this, success, object, error)) {
            JSONObject json = JSONObject.parseObject(object);
            // The banner is shown, its animation loaded and the timer thread started only when
            // success is "1" and str is non-empty.
            if (json.getString("success").equals("1")) {
                JSONObject data = json.getJSONObject("data");
                if (data.getString("str")!=null&&!data.getString("str").equals("")){
                    ll_viewgone.setVisibility(View.VISIBLE);
                    mq.id(R.id.invite_name).text(data.getString("str"));
                    shake = AnimationUtils.loadAnimation(this, R.anim.shake_ludan_order);
                    // Each such reply starts a new thread; onDestroy interrupts only the one
                    // stored last.
                    mThread = new Thread(mRunnable);
                    mThread.start();
                }
            }
        }
        if (flag.equals("get") && NetResult.isSuccess3(this, success, object, error)) {
            // Stores the share fields for later taps, then fills the three header labels from
            // phbArr positions 0, 1 and 2.
            JSONObject data =JSONObject.parseObject(object).getJSONObject("data");
            share_url=data.getString("share_url");
            share_word=data.getString("shareInfo");
            share_word_two=data.getString("subHead");
            share_img=data.getString("shareImg");
            JSONArray jsartitle=data.getJSONArray("phbArr");
            mq.id(R.id.tv_login).text(jsartitle.getString(0));
            mq.id(R.id.tv_total_save).text(jsartitle.getString(1));
            mq.id(R.id.tv_me_save).text(jsartitle.getString(2));
            JSONArray Jsarr=data.getJSONArray("phb");
            list=JSON.parseArray(Jsarr.toJSONString(), InviteRank.class);
            adapter=new InviteUpgradeAdapter(this,list);
            recyclerView.setAdapter(adapter);
            // An empty first page swaps the list for the empty placeholder.
            if (Jsarr.size()==0){
                mq.id(R.id.recycler).visibility(View.GONE);
                mq.id(R.id.tv_img_null).visibility(View.VISIBLE);
            }else {
                mq.id(R.id.recycler).visibility(View.VISIBLE);
                mq.id(R.id.tv_img_null).visibility(View.GONE);
            }
            // Fewer than 20 rows marks the last page: with 13 rows the footer is hidden, so the
            // scroll listener's isShowFooter check stops further loads.
            if (Jsarr.size()<20)
                adapter.isShowFooter(false);
            // avoid registering the same listener again on every reload
            recyclerView.removeOnScrollListener(mOnScrollListener);
            recyclerView.addOnScrollListener(mOnScrollListener);
            // The invite gains grid is parsed into the same InviteRank type as the ranking.
            JSONArray Jsarr1=data.getJSONArray("inviteGains");
            recodelist=JSON.parseArray(Jsarr1.toJSONString(), InviteRank.class);
            recodeAdapter=new InviteRecodeAdapter(this,recodelist);
            recodegridview.setAdapter(recodeAdapter);
        }
        // Appended rows go into list, the same object handed to the adapter in the "get" branch,
        // before notifyDataSetChanged.
        if (flag.equals("add") && NetResult.isSuccess3(this, success, object, error)) {
            JSONObject data =JSONObject.parseObject(object).getJSONObject("data");
            JSONArray Jsarr=data.getJSONArray("phb");
            // An empty next page ends paging, hides the footer and shows the description text.
            if (Jsarr.size()==0){
                adapter.isShowFooter(false);
                adapter.notifyDataSetChanged();
                mq.id(R.id.tv_update_description).visibility(View.VISIBLE);
            }else {
                mq.id(R.id.tv_update_description).visibility(View.GONE);
                list.addAll(JSON.parseArray(Jsarr.toJSONString(), InviteRank.class));
                if (Jsarr.size()<20)
                    adapter.isShowFooter(false);
                adapter.notifyDataSetChanged();
            }
        } else if (flag.equals("add")) {
            p--;
        }
    }


    /**
     * Builds a new popup on each share tap and dims the window to 0.7 alpha until it is dismissed.
     */
    private void showPop() {
        View view = LayoutInflater.from(InviteUpgradeActivity.this).inflate(R.layout.pop_invite, null);
        wechat_circle = view.findViewById(R.id.wechat_circle);
        wechat_friend = view.findViewById(R.id.wechat_friend);
        sina_ly = view.findViewById(R.id.sina);
        qzone_ly = view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // Returning false leaves touches to the popup's default handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        // A background drawable lets the focusable popup close on an outside touch, which fires
        // the dismiss listener.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }
    private List<InviteRank> list;
    private List<InviteRank> recodelist;
    /**
     * Updated on every scroll so that the idle check below compares against the latest position.
     */
    private int lastVisibleItem;
    private RecyclerView.OnScrollListener mOnScrollListener=new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only once scrolling stops on the last adapter position while the footer
            // is shown: with 20 items, last visible position 19 plus 1 equals 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The interrupt wakes the sleeping timer thread, whose catch returns and ends the loop.
        if (mThread != null)
            mThread.interrupt();
        // Drops queued messages so getShake does not run on views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish the share that the platform app
        // returned from.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
