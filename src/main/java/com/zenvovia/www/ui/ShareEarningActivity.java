/*
 * Shows a poster-sharing screen. initView sends two POST requests: flag "get" for poster data and
 * flag "s" for the share link, both answered in onAccessComplete. The "get" reply sets two
 * captions, parses modelMax into big-image items and modelMin into small-image items. When
 * modelMin is non-empty it fills a ViewPager of ShareEarningFragment pages and a horizontal
 * thumbnail RecyclerView, which the page listener keeps in step. The share button opens a bottom
 * popup whose four entries share ShareEarningFragment.share_img through the Umeng ShareAction to
 * WeChat moments, WeChat, Sina or QQ; the last two also carry the share URL.
 */
package com.zenvovia.www.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ShareEarningAdapter;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.ShareEarningBigImg;
import com.zenvovia.www.enty.ShareEarningSmallImg;
import com.zenvovia.www.fragment.ShareEarningFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.StatusBarUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All view clicks, including the four popup entries, are routed to the single onClick, and all
 * network replies to onAccessComplete by flag.
 */
public class ShareEarningActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    public ViewPager viewPager;
    private LinearLayout viewPagerContainer;
    /**
     * Small-image items from modelMin; their count sets both the page count and the thumbnail row.
     */
    private List<ShareEarningSmallImg> list1;
    /**
     * Big-image items from modelMax; MyAdapter takes each page's image from this list by position.
     */
    private List<ShareEarningBigImg> list;
    private RecyclerView recyclerView;
    private ShareEarningAdapter adapter1;

    FragmentManager fragmentManager;
    private MQuery mq;
    private PopupWindow popWindow;
    /**
     * Rebound from a fresh popup layout on every showPop.
     */
    private LinearLayout wechat_circle,wechat_friend,sina_ly,qzone_ly;
    Bundle bundle;
    /**
     * Starts false and decides in getData whether the request is made with showDialog(false).
     */
    private boolean is_refresh = false;
    /**
     * Overwritten on every getItem call; the pager holds the returned fragment, not this field.
     */
    Fragment fragment = null;
    private String share_word = null;
    private String share_img = null;
    /**
     * Filled by the "s" reply and stays null until it arrives; only the Sina and QQ shares use it.
     */
    private String share_url = null;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_earning);
        StatusBarUtils.setWhiteStatusBar(this);
        mShareAPI = UMShareAPI.get(this);
        fragmentManager = getSupportFragmentManager();
        viewPager =  findViewById(R.id.vPager);
        // Leaves a 50-pixel gap between adjacent poster pages.
        viewPager.setPageMargin(50);
        viewPagerContainer =  findViewById(R.id.pager_layout);
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the thumbnails scroll in the same direction as the pager.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("分享海报");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_share).clicked(this);
    }

    @Override
    public void initView() {
        // Both requests go out together, and their replies may arrive in either order.
        getData();
        getShear();
    }




    @Override
    public void onClick(View v) {
        // The image comes from a static field set by ShareEarningFragment; image stays null when
        // that field is null.
        UMImage image = null;
        if (ShareEarningFragment.share_img!=null){
             image = new UMImage(this, ShareEarningFragment.share_img);
        }
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // Each share entry dismisses the popup first, which also restores the window alpha
                // through the dismiss listener.
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)//回调监听器
                        .withMedia(image)
                        .share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                // Sina and QQ also get the share_url link and the fixed title "img"; the WeChat
                // entries send the image alone.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(share_url)
                        .withTitle("img")
                        .withText("img")
                        .share();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(share_url)
                        .withTitle("img")
                        .share();
                break;
            case R.id.btn_share:
                showPop();
                break;
        }
    }

    /**
     * A new popup is built on every tap of the share button, and the previous one is replaced in
     * popWindow.
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_invite, null);
        wechat_circle = view.findViewById(R.id.wechat_circle);
        wechat_friend = view.findViewById(R.id.wechat_friend);
        sina_ly = view.findViewById(R.id.sina);
        qzone_ly = view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // Dims the activity to 0.7 alpha; the dismiss listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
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
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the bottom of the screen relative to the pop_like view.
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }


    //海报
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // With is_refresh false the request is sent with showDialog(false); otherwise the MQuery
        // default applies.
        if (!is_refresh){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://api.mall.example/?mod=super&act=appInvite&ctrl=ssAnnual", this);
        }else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.mall.example/?mod=super&act=appInvite&ctrl=ssAnnual", this);
        }
    }
    //分享接口 qrcode
    private void getShear() {
        HashMap<String, String> map = new HashMap<>();
        // Empty parameters; the reply's data.tg_url becomes share_url.
        mq.okRequest().setParams2(map).setFlag("s").byPost("http://api.mall.example/?act=fxapi&ctrl=qrcode", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("get") && NetResult.isSuccess3(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("modelMax");
                JSONArray jsarr1 = data.getJSONArray("modelMin");
                // topStr and btmStr fill the caption above and the description below the posters.
                mq.id(R.id.tv_like_title).text(data.getString("topStr"));
                mq.id(R.id.tv_share_describe).text(data.getString("btmStr"));
                list = JSON.parseArray(jsarr.toJSONString(), ShareEarningBigImg.class);
                list1 = JSON.parseArray(jsarr1.toJSONString(), ShareEarningSmallImg.class);
                // With an empty modelMin the pager and thumbnail row keep no adapter, so nothing
                // is shown.
                if (jsarr1.size()!=0){
                    viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),list1));
                    // Keeps up to five pages on each side of the current one alive instead of
                    // recreating them during swipes.
                    viewPager.setOffscreenPageLimit(5);
                    // Opens on the second page; with a single item ViewPager clamps this to page
                    // 0.
                    viewPager.setCurrentItem(1);
                    viewPager.addOnPageChangeListener(new ShareEarningActivity.MyOnPageChangeListener());
                    adapter1 = new ShareEarningAdapter(this, list1);
                    recyclerView.setAdapter(adapter1);
                    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    // Touches on the wider container, including the margins beside the visible
                    // page, are forwarded to the pager, so a swipe there also turns pages.
                    viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return viewPager.dispatchTouchEvent(event);
                        }
                    });
                }
            }
            if (flag.equals("s") && NetResult.isSuccess3(this, success, object, error)) {
                // Only the tg_url value from the data object is kept.
                share_url = JSONObject.parseObject(object).getJSONObject("data").getString("tg_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A FragmentStatePagerAdapter removes off-limit fragments and saves their state, recreating
     * them through getItem when needed.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        List<ShareEarningSmallImg> list1;
        FragmentManager fm;
        public MyAdapter(FragmentManager fm,List<ShareEarningSmallImg> list1) {
            super(fm);
            this.list1 = list1;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Page count comes from list1, but the image comes from the outer big-image list at
            // the same index, so that list needs at least as many entries as list1.
            bundle = new Bundle();
            fragment = new ShareEarningFragment();
            bundle.putString("img",list.get(position).getImage());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return list1.size();
        }


    }
    //pageadapter监听
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Resets every thumbnail flag and then marks only the selected one; e.g. selecting
            // page 2 leaves {0:false, 1:false, 2:true}.
            for (Iterator iter = adapter1.isCheckMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry element = (Map.Entry) iter.next();
                element.setValue(new Boolean(false));
            }
            adapter1.isCheckMap.put(position, true);
            adapter1.notifyDataSetChanged();
            // Scrolls the thumbnail row so the highlighted thumbnail is visible.
            recyclerView.scrollToPosition(position);
            viewPager.setCurrentItem(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Redraws the container on every scroll frame so the neighbouring pages visible in it
            // repaint during the swipe.
            if (viewPagerContainer != null) {
                viewPagerContainer.invalidate();
            }
        }
    }
    
    //分享
    UMShareAPI mShareAPI;
    /**
     * Every outcome is only logged; success, failure and cancel make no change on screen.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            L.v("platform" + platform);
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
}
