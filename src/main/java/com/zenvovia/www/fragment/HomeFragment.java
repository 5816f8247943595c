/*
 * Builds the home screen: it sizes the header blocks to the screen width, then sends POST requests
 * through MQuery for slides, the earnings summary, a promoted-goods pop-up and a version check.
 * Every reply comes back through onAccessComplete, which picks a branch by the flag string set on
 * the request. The earnings reply yields the tab list that feeds both the ViewPager (via
 * MyAdapter) and a horizontal RecyclerView title strip, which MyOnPageChangeListener keeps in
 * step. Pull-to-refresh sets is_refresh, is_sound and type_pop before it reloads slides and
 * earnings, so later replies behave differently from the first load. A copy of the tab bar,
 * top_tab, is moved by onScroll so it sticks at the top of the scroll view.
 */
package com.zenvovia.www.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.HomeTitleAdapter;
import com.zenvovia.www.adapter.UpdateAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.Banner;
import com.zenvovia.www.enty.HomeTitle;
import com.zenvovia.www.enty.LineChartModel;
import com.zenvovia.www.enty.LocalImageHolderView;
import com.zenvovia.www.enty.Update;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils.OkhttpListener;
import com.zenvovia.www.ui.EarningRecordActivity;
import com.zenvovia.www.ui.TodayEarningActivity;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.ui.start.SplashActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.NumAnim;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.ClcxLineChart;
import com.zenvovia.www.widget.CustomViewPager;
import com.zenvovia.www.widget.ScrollLevitateTabView;
import com.zenvovia.www.widget.ScrollLevitateTabView.OnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener, network callback, banner item listener and scroll listener, so
 * each of those callbacks below is reached from a different source.
 */
public class HomeFragment extends BaseFragment implements OnClickListener, OkhttpListener, OnItemClickListener, OnScrollListener {

    private View view;
    private MQuery mq;
    private PtrClassicFrameLayout mPtrFrame;
    private ArrayList<Banner> banner;
    private ConvenientBanner convenientBanner;
    /**
     * Stays false for the first load, when requests pass showDialog(false); the refresh handler
     * sets it true and nothing in this class sets it back.
     */
    private boolean is_refresh = false;
    private TextView total_earning_price;
    /**
     * Holds the daily points parsed from the earnings reply's "seveEaring" array, which are handed
     * to the line chart.
     */
    private List<LineChartModel> list1 = new ArrayList<LineChartModel>();
    /**
     * tab is the bar inside the scroll content; top_tab is the copy that onScroll repositions so
     * it stays visible once tab scrolls past.
     */
    private RelativeLayout top_tab, tab;
    /**
     * Shared with MyAdapter.getItem, which overwrites it each time it builds a page.
     */
    Fragment fragment = null;
    private ScrollLevitateTabView scrollView;
    public CustomViewPager viewPager;
    RecyclerView recycler;
    private HomeTitleAdapter adapter;
    private AnimationDrawable animationDrawable;
    /**
     * new_red_popWindow is the new-user red packet, popWindow the update dialog, popupWindowUtils
     * the promoted-goods pop-up that the countdown handler dismisses.
     */
    private PopupWindow new_red_popWindow, popWindow, popupWindowUtils;
    private View red_view;
    Bundle bundle;
    /**
     * When true, each earnings reply plays R.raw.pulse; only the refresh handler sets it.
     */
    private boolean is_sound = false;
    /**
     * The installed versionCode; ShowUpdate stores version + 1 when the user opts out of this
     * update.
     */
    private int version;
    private UpdateAdapter u_adapter;
    private ListView update_list;
    private List<Update> u_list;
    private TextView u_title;
    private Button u_cancel, u_ok;
    /**
     * pop_bei defaults to "1" so the multiplier line in the goods pop-up stays hidden unless the
     * server sends a larger value.
     */
    private String pop_good_img, pop_goods_title, pop_goods_price, pop_goods_cost_price, id, pop_bei = "1", yhq_price, fnuo_url, fnuo_id, yhq_url;
    ProgressBar progressBar;
    /**
     * "0" lets a pophome reply show the goods pop-up; the refresh handler switches it to "1",
     * which blocks that.
     */
    private String type_pop = "0";
    TextView time;
    private String substring;
    /**
     * Seconds left on the goods pop-up; each timer tick lowers it by one and nothing here sets it
     * back to 10.
     */
    private int num_time = 10;
    Timer popupCountdownTimer;
    TimerTask popupCountdownTask;

    /**
     * Message code that handleMessage accepts and ignores.
     */
    private static final int POPUP_NOOP_MSG = 1000;
    // 延迟3秒
    private static final long POPUP_NOOP_DELAY_MILLIS = 3000;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment; the Timer thread sends its ticks here so the TextView is changed
     * from that looper.
     */
    private Handler popupCountdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // The Timer fires at 0 ms and then every 1000 ms, so from 10 the ticks show 9,
                    // 8 … and the tenth tick, about 9 s after the pop-up opens, reaches 0, stops
                    // the Timer and closes the pop-up.
                    num_time--;
                    if (num_time == 0) {
                        if (popupCountdownTimer != null) {
                            popupCountdownTimer.cancel();
                            popupCountdownTimer = null;
                            popupWindowUtils.dismiss();
                        }
                        // Cancelling the Timer already stops its task; this branch only drops the
                        // reference.
                        if (popupCountdownTask != null) {
                            popupCountdownTask = null;
                            popupWindowUtils.dismiss();
                        }
                    }
                    // Runs on every tick, including the last, so the pop-up's label ends on "0".
                    time.setText(num_time + "");
                    break;

                // The message sent three seconds after the pop-up opens lands here and changes
                // nothing.
                case POPUP_NOOP_MSG:

                    break;
            }
            super.handleMessage(msg);
        }
    };
    View pop_home_goods;
    private String str;
    private List<HomeTitle> list = new ArrayList<>();
    private boolean is_red = false;
    private List<HomeTitle> list_ref;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void initData() {

        // MQuery is bound to the fragment root, so each mq.id(...) call here and in
        // onAccessComplete finds views inside this layout.
        mq = new MQuery(view);
        ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.home_toppar).getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams.height = DensityUtil.dip2px(getActivity(), 90);
        view.findViewById(R.id.home_toppar).setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = view.findViewById(R.id.banner).getLayoutParams();
        layoutParams1.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams1.height = DensityUtil.dip2px(getActivity(), 110);
        view.findViewById(R.id.banner).setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = view.findViewById(R.id.earning).getLayoutParams();
        layoutParams2.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams2.height = DensityUtil.dip2px(getActivity(), 134);
        view.findViewById(R.id.earning).setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = view.findViewById(R.id.tab).getLayoutParams();
        layoutParams3.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams3.height = DensityUtil.dip2px(getActivity(), 50);
        view.findViewById(R.id.tab).setLayoutParams(layoutParams3);
        ViewGroup.LayoutParams layoutParams4 = view.findViewById(R.id.top_tab).getLayoutParams();
        layoutParams4.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams4.height = DensityUtil.dip2px(getActivity(), 50);
        view.findViewById(R.id.top_tab).setLayoutParams(layoutParams4);
        mq.id(R.id.ll_all_earning).clicked(this);
        mq.id(R.id.ll_home_service).clicked(this);
        // Logo and title come from stored preferences; when they are absent the empty default is
        // passed through.
        mq.id(R.id.home_top_logo).image(SPUtils.getPrefString(getActivity(), "AppTopLogo", ""));
        mq.id(R.id.home_top_title).text(SPUtils.getPrefString(getActivity(), "AppTopTitle", ""));
        mq.id(R.id.ll_earning_sevent).clicked(this);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);

        // Must come after mPtrFrame is assigned, because initPullToRefresh configures that view.
        initPullToRefresh();
        convenientBanner = view.findViewById(R.id.banner);
        // The banner rotates pages every 5000 ms; its pages are only set later, when the banner
        // reply arrives.
        convenientBanner.startTurning(5000);
        total_earning_price = view.findViewById(R.id.total_earning_price);
        scrollView = view.findViewById(R.id.scrollView);
        tab = view.findViewById(R.id.tab);
        top_tab = view.findViewById(R.id.top_tab);
        viewPager = view.findViewById(R.id.vPager);
        recycler = view.findViewById(R.id.recycler_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearLayoutManager);
        // lcv must be bound here, before any earnings reply calls lcv.initData.
        lcv = view.findViewById(R.id.linecharview);

        scrollView.setOnScrollListener(this);
        // Fires after every layout pass and is never removed; a new layout can put top_tab back in
        // its XML position, so this re-applies the scroll offset and shows top_tab.
        view.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onScroll(scrollView.getScrollY());
                top_tab.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void initView() {
        getSlides();
        getTotalEarning();
        getPopHomeGoods();
        //获取版本号
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks only for basic package data, enough to read versionCode.
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = packInfo.versionCode;
        // The version code is sent as a decimal string, for example 12 becomes "12".
        version(version + "");
    }


    /**
     * Only shows the red packet when SplashActivity.isFirstIn is set; is_red then stops later
     * banner replies, including refreshes, from showing it again.
     */
    private void initPopRed() {
        if (SplashActivity.isFirstIn) {
            shopPopRed();
            is_red = true;
        }
    }

    /**
     * Builds a full-screen focusable pop-up with two panels: ll_red_open, visible first with the
     * open button, and ll_red_money, shown once the open animation has run.
     */
    private void shopPopRed() {
        red_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_new_red, null);
        new_red_popWindow = new PopupWindow(red_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final LinearLayout ll_red_open = red_view.findViewById(R.id.ll_red_open);
        final LinearLayout ll_red_money = red_view.findViewById(R.id.ll_red_money);
        final ImageView img_open = red_view.findViewById(R.id.img_open);
        final ImageView open = red_view.findViewById(R.id.open);
        LinearLayout ll_alpha = red_view.findViewById(R.id.ll_alpha);
        TextView tv_open_text = red_view.findViewById(R.id.tv_open_text);
        TextView tv_describe = red_view.findViewById(R.id.tv_describe);
        TextView tv_higt_money = red_view.findViewById(R.id.tv_higt_money);
        TextView tv_money = red_view.findViewById(R.id.tv_money);
        Button btn_login = red_view.findViewById(R.id.btn_login);
        ImageView home_red_colse = red_view.findViewById(R.id.home_red_colse);
        ImageView view1 = red_view.findViewById(R.id.img_logo);

        tv_open_text.setText("点击上方按钮\n随机领取现金红包");
        tv_describe.setText("把红包分享给微信好友，你要他们成功购物，你就可以获得现金奖励哦");
        // With no stored "xinren_hongbao" amount, fixed placeholder figures are shown; otherwise
        // the stored amount fills both text views.
        if (SPUtils.getPrefString(getActivity(), "xinren_hongbao", "").equals("")) {
            tv_higt_money.setText("200.00");
            tv_money.setText("0.00");
        } else {
            tv_higt_money.setText("恭喜你获得" + SPUtils.getPrefString(getActivity(), "xinren_hongbao", "") + "元" + "现金红包");
            tv_money.setText(SPUtils.getPrefString(getActivity(), "xinren_hongbao", ""));
        }

        ll_red_open.setVisibility(View.VISIBLE);
        ll_red_money.setVisibility(View.GONE);
        //帧动画(拆红包)
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.setOneShot(false);
        img_open.setImageDrawable(animationDrawable);
        open.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                open.setVisibility(View.GONE);
                img_open.setVisibility(View.VISIBLE);
                if (animationDrawable != null) {
                    if (!animationDrawable.isRunning()) {
                        //执行帧动画
                        animationDrawable.start();
                    }
                }
                // After 2700 ms, which is one and a half animation cycles, the animation stops and
                // the money panel replaces the open panel.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Returns when the fragment is no longer attached, so the panels are not
                        // touched after it leaves its activity.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        while (activity.getParent() != null) {
                            activity = activity.getParent();
                        }
                        try {
                            animationDrawable.stop();
                            ll_red_open.setVisibility(View.GONE);
                            ll_red_money.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2700);

            }
        });

        // ll_alpha is the backdrop around the card; tapping it closes the pop-up, like the close
        // icon below.
        ll_alpha.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new_red_popWindow.dismiss();

            }
        });
        home_red_colse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new_red_popWindow.dismiss();

            }
        });

        // Starts login first, then closes the pop-up.
        btn_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityJump.toLogin(getActivity());
                new_red_popWindow.dismiss();
            }
        });

        // parent_layout is part of the fragment layout, so this works only while the fragment view
        // sits in the activity's view tree.
        new_red_popWindow.showAtLocation((View) getActivity().findViewById(R.id.parent_layout), Gravity.CENTER, 0, 0);

    }

    /**
     * Sends the version code flagged "update"; the reply may open ShowUpdate.
     */
    private void version(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        mq.okRequest().setParams(map).setFlag("update").byPost("http://api.example/?mod=super&act=appset&ctrl=checkVersion", this);
    }

    /**
     * Configures the pull-to-refresh frame: the finger travel is divided by 1.7, the header must
     * be pulled to 1.2 times its height, and with setPullToRefresh(false) the refresh fires on
     * release rather than while pulling.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // These three flags stay set after the first pull, so later replies show the
                // request dialog, play the sound and no longer open the goods pop-up; only slides
                // and earnings are reloaded.
                is_refresh = true;
                is_sound = true;
                type_pop = "1";
                getSlides();
                getTotalEarning();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Routes the three header tiles to their screens; only EarningRecordActivity gets an extra,
     * "p" set to "1".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_service:
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_all_earning:
                intent = new Intent(getActivity(), EarningRecordActivity.class);
                intent.putExtra("p", "1");
                startActivity(intent);

                break;
            case R.id.ll_earning_sevent:
                intent = new Intent(getActivity(), TodayEarningActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for slide place "100"; the two branches differ only in that the first load passes
     * showDialog(false).
     */
    private void getSlides() {
        HashMap<String, String> map = new HashMap<>();
        map.put("place", "100");
        if (!is_refresh) {
            mq.okRequest().setParams(map).setFlag("banner").showDialog(false).byPost("http://api.example/?mod=super&act=appIndex&ctrl=getSlides", this);
        } else {
            mq.okRequest().setParams(map).setFlag("banner").byPost("http://api.example/?mod=super&act=appIndex&ctrl=getSlides", this);
        }
    }

    /**
     * Uses setParams2 where the other requests use setParams, and the same showDialog switch on
     * is_refresh.
     */
    private void getTotalEarning() {
        HashMap<String, String> map = new HashMap<>();
        map.put("show_receipt", "1");
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("earning").showDialog(false).byPost("http://api.example/?mod=super&act=appIndex&ctrl=getIndex", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("earning").byPost("http://api.example/?mod=super&act=appIndex&ctrl=getIndex", this);
        }
    }

    /**
     * Sends an empty parameter map; the reply is handled in the "pophome" branch.
     */
    private void getPopHomeGoods() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams(map).setFlag("pophome").byPost("http://api.example/?act=api&ctrl=getkuang", this);
    }

    /**
     * Seven-day chart, filled by the earnings reply with a scaled maximum.
     */
    private ClcxLineChart lcv;

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {


            if (flag.equals("banner")) {
                // Ends the refresh header on every banner reply, success or not; the earnings
                // reply does not do this.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(getActivity(), success,
                        object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");

                    // banner keeps the parsed slides for onItemClick; img_list is built from the
                    // same array in the same order, so a page index matches a banner index.
                    banner = (ArrayList<Banner>) JSON.parseArray(
                            jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        JSONObject data = jsarr.getJSONObject(i);
                        img_list.add(data.getString("img"));
                    }
                    convenientBanner
                            .setPages(
                                    new CBViewHolderCreator<LocalImageHolderView>() {
                                        @Override
                                        public LocalImageHolderView createHolder() {
                                            return new LocalImageHolderView();
                                        }
                                    }, img_list).setOnItemClickListener(this);

                }
                // Tried after the first banner reply whether or not it succeeded.
                if (!is_red) {
                    initPopRed();
                }

            }
            if (flag.equals("earning")) {
                if (NetResult.isSuccess3(getActivity(), success,
                        object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data = json.getJSONObject("data");

                    if (is_sound) {
                        MediaPlayer.create(getActivity(), R.raw.pulse).start();
                    }
                    mq.id(R.id.total_earning_text).text(data.getString("leftStr"));
                    // The placeholder text or an empty string is shown as is; anything else is
                    // parsed and animated only above 0.05, so "0.03" leaves the old text, and a
                    // non-numeric value throws and skips the rest of this branch.
                    if (data.getString("earingsSum").equals("暂无收益") || data.getString("earingsSum").equals("")) {
                        mq.id(R.id.total_earning_price).text(data.getString("earingsSum"));
                    } else {
                        float num = Float.valueOf(data.getString("earingsSum"));
                        if (num > 0.05) {
                            NumAnim.startAnim(total_earning_price, num, 500);
                        }
                    }
                    mq.id(R.id.tv_seven_earning).text(data.getString("rightStr"));
                    // Finds the largest daily amount and pads the chart ceiling by 40%, for
                    // example values 2.0, 5.0 and 3.5 give a maximum of 5.0 and a ceiling of 7.0;
                    // an empty list gives 0.
                    list1 = JSON.parseArray(data.getJSONArray("seveEaring").toJSONString(), LineChartModel.class);
                    float[] value = new float[list1.size()];
                    float maxValue = 0;
                    for (int i = 0; i < list1.size(); i++) {
                        value[i] = list1.get(i).getEaringMoney();
                        if (value[i] > maxValue) {
                            maxValue = value[i];
                        }
                    }
                    lcv.initData(list1, maxValue + 0.4f * maxValue);
                    // Keeps only tabs of type "1" to "4", the types MyAdapter.getItem can build;
                    // when the server sends no tabs, list keeps its earlier contents.
                    list_ref = JSON.parseArray(data.getJSONArray("tab").toJSONString(), HomeTitle.class);
                    if (list_ref.size() != 0) {
                        list = new ArrayList<>();
                        for (int j = 0; j < list_ref.size(); j++) {
                            if (list_ref.get(j).getType().equals("1") || list_ref.get(j).getType().equals("2")
                                    || list_ref.get(j).getType().equals("3") || list_ref.get(j).getType().equals("4")) {
                                list.add(list_ref.get(j));
                            }
                        }
                    }
                    // Each earnings reply replaces the pager adapter and the title adapter, so the
                    // pager and the title strip are rebuilt from the same list.
                    viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), list));
                    viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                    adapter = new HomeTitleAdapter(getActivity(), list);
                    recycler.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                    viewPager.resetHeight(0);

                }
            }
            // Shows the update dialog only when is_new is "1" and the server version differs from
            // the "my_version" string saved when the user skipped an update.
            if (flag.equals("update")) {
                if (NetResult.isSuccess3(getActivity(), success,
                        object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    if (json.getJSONObject("data") != null) {
                        JSONObject data = json.getJSONObject("data");
                        if (data.getString("is_new").equals("1") && !data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                            // u_adapter is only rebuilt when "con" is present; otherwise
                            // ShowUpdate uses whatever adapter it already holds.
                            if (data.getJSONArray("con") != null) {
                                u_list = (ArrayList<Update>) JSON.parseArray(data.getJSONArray("con").toJSONString(), Update.class);
                                u_adapter = new UpdateAdapter(u_list, getActivity());
                            }
                            ShowUpdate(data.getString("url"));
                        }
                    }
                }
            }
            // Reads only the first element of "data" into the pop_* and link fields that
            // shouPopHomeGoods and its buy button use.
            if (flag.equals("pophome")) {
                if (NetResult.isSuccess3(getActivity(), success,
                        object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    L.v("今日特惠", object.toString());
                    if (json.getString("success").equals("1") && json.getJSONArray("data") != null) {
                        JSONArray jsarr = json.getJSONArray("data");
                        if (jsarr.size() != 0) {
                            JSONObject object1 = jsarr.getJSONObject(0);
                            pop_good_img = object1.getString("goods_img");
                            id = object1.getString("id");
                            yhq_price = object1.getString("yhq_price");
                            fnuo_url = object1.getString("fnuo_url");
                            fnuo_id = object1.getString("fnuo_id");
                            yhq_url = object1.getString("yhq_url");
                            pop_goods_title = object1.getString("goods_title");
                            pop_goods_price = object1.getString("goods_price");
                            pop_goods_cost_price = object1.getString("goods_cost_price");
                            // pop_bei changes only when the server sends "bei"; otherwise it keeps
                            // its earlier value.
                            if (object1.getString("bei") != null) {
                                pop_bei = object1.getString("bei");
                            }

                            // The pop-up needs a non-empty image and type_pop "0"; it opens only
                            // when Token.getNewToken() is non-empty, while the four preferences
                            // are saved whether or not it opens.
                            if (json.getString("success").equals("1") && object1.getString("goods_img") != null && !object1.getString("goods_img").equals("")) {
                                if (type_pop.equals("0")) {
                                    if (!Token.getNewToken().equals("")) {
                                        shouPopHomeGoods();
                                    }
                                    SPUtils.setPrefString(getActivity(), "fnuo_id", object1.getString("fnuo_id"));
                                    SPUtils.setPrefString(getActivity(), "goods_title", object1.getString("goods_title"));
                                    SPUtils.setPrefString(getActivity(), "goods_img", object1.getString("goods_img"));
                                    SPUtils.setPrefString(getActivity(), "fnuo_url", object1.getString("fnuo_url"));
                                }
                            }

                        }
                    }

                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the promoted-goods pop-up, starts a Timer that ticks every 1000 ms into
     * popupCountdownHandler beginning at once, and queues the no-op message three seconds later;
     * the countdown closes the pop-up on its own after ten ticks.
     */
    private void shouPopHomeGoods() {
        pop_home_goods = LayoutInflater.from(getActivity()).inflate(R.layout.pop_today_yhgoods, null);
        popupWindowUtils = new PopupWindow(pop_home_goods,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowUtils.setFocusable(true);
        final ImageView img_colose = pop_home_goods.findViewById(R.id.img_colose);
        final ImageView goods_img = pop_home_goods.findViewById(R.id.goods_img);
        final TextView goods_title = pop_home_goods.findViewById(R.id.goods_title);
        final TextView goods_price = pop_home_goods.findViewById(R.id.goods_price);
        final TextView goods_cost_price = pop_home_goods.findViewById(R.id.goods_cost_price);
        final TextView tv_save_money = pop_home_goods.findViewById(R.id.tv_save_money);
        final LinearLayout ll_alpha = pop_home_goods.findViewById(R.id.ll_alpha);
        progressBar = pop_home_goods.findViewById(R.id.progressbar);
        time = pop_home_goods.findViewById(R.id.time);
        popupCountdownHandler.sendEmptyMessageDelayed(POPUP_NOOP_MSG, POPUP_NOOP_DELAY_MILLIS);
        popupCountdownTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                popupCountdownHandler.sendMessage(msg);
            }
        };
        popupCountdownTimer = new Timer();
        popupCountdownTimer.schedule(popupCountdownTask, 0, 1000);

        final Button btn_rob = pop_home_goods.findViewById(R.id.btn_rob);
        //加载封面图片
        ImageUtils.loadImageViewLoding(getActivity(), pop_good_img, goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        goods_title.setText(pop_goods_title);
        goods_price.setText("特惠价：" + pop_goods_price + "元");
        goods_cost_price.setText("原价：" + pop_goods_cost_price + "元");
        goods_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Raises the progress bar by one hundredth of its maximum every 100 ms until it is full;
        // with a maximum of 100 that is 100 steps over about 10 s, close to the countdown.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int progressBarMax = progressBar.getMax();
                try {
                    while (progressBarMax != progressBar.getProgress()) {//未到达峰值,每次增加1/100的最大值
                        int stepProgress = progressBarMax / 100;
                        int currentProgress = progressBar.getProgress();
                        progressBar.setProgress(currentProgress + stepProgress);
                        Thread.sleep(100);//每隔100ms增加一次
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        // A multiplier above 1 shows the savings line; a non-numeric "bei" throws before
        // showAtLocation, so the pop-up is never shown while the timer already runs.
        if (Integer.valueOf(pop_bei) > 1) {
            tv_save_money.setVisibility(View.VISIBLE);
            tv_save_money.setText(pop_bei + "倍存入" + AppUtil.getAppName());
        } else {
            tv_save_money.setVisibility(View.GONE);
        }

        ll_alpha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUtils.dismiss();
            }
        });

        img_colose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindowUtils.dismiss();
            }
        });
        btn_rob.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // "0" and "1" both open the goods detail for fnuo_id; any other value just closes
                // the pop-up.
                if (SPUtils.getPrefString(getActivity(), "appopentaobao_onoff", "").equals("0")) {
                    //传商品id
                    ActivityJump.toGoodsDetail(getActivity(), fnuo_id);
                } else if (SPUtils.getPrefString(getActivity(), "appopentaobao_onoff", "").equals("1")) {
                    ActivityJump.toGoodsDetail(getActivity(), fnuo_id);
                }
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation((View) getActivity().findViewById(R.id.parent_layout), Gravity.CENTER, 0, 0);

    }


    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }

    @Override
    public void onScroll(int scrollY) {
        int mBuyLayout2ParentTop = Math.max(scrollY, tab.getTop());
        top_tab.layout(0, mBuyLayout2ParentTop, top_tab.getWidth(), mBuyLayout2ParentTop + top_tab.getHeight());


    }

    /**
     * Builds the full-screen update dialog for the download url from the reply; the change list
     * comes from u_adapter.
     */
    private void ShowUpdate(final String url) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_update, null);
        popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) view
                .findViewById(R.id.update_ly);

        LinearLayout ll_alpha = (LinearLayout) view
                .findViewById(R.id.ll_alpha);
        final CheckBox check = view.findViewById(R.id.update_check);
        update_ly.setVisibility(View.VISIBLE);
        u_cancel = view.findViewById(R.id.cancel);
        u_ok = view.findViewById(R.id.ok);
        u_title = view.findViewById(R.id.pop_title);
        update_list = view.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        tp.setFakeBoldText(true);
        update_list.setAdapter(u_adapter);
        ll_alpha.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        u_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Ticking the box stores version + 1 as "my_version"; with versionCode 12 it saves
                // "13", which hides later prompts only while the server reports version "13".
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", (version + 1) + "");
                }
            }
        });
        u_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Hands the url to any app that handles ACTION_VIEW, usually a browser.
                Intent i = new Intent(
                        "android.intent.action.VIEW");
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // Resets the window alpha to fully opaque before the dialog is shown.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) getActivity().findViewById(R.id.parent_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * Keeps the title strip in step with the pager: on each page change it clears every flag in
     * adapter.isCheckMap, marks the new position, redraws and scrolls the strip to it.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            // Passes the selected index to CustomViewPager.resetHeight before the strip is
            // updated.
            viewPager.resetHeight(position);

            Iterator<Map.Entry<Integer, Boolean>> i = adapter.isCheckMap.entrySet().iterator();

            while (i.hasNext()) {
                Map.Entry<Integer, Boolean> entry = i.next();
                entry.setValue(false);
            }
            adapter.isCheckMap.put(position, true);
            adapter.notifyDataSetChanged();
            recycler.scrollToPosition(position);
        }

    }


    /**
     * Builds one page fragment per tab; pages can be destroyed and rebuilt with their state saved,
     * so getItem may run more than once for the same position.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        FragmentManager fm;
        List<HomeTitle> list;

        public MyAdapter(FragmentManager fm, List<HomeTitle> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {

            // list holds only types "1" to "4", so one branch always runs; types 1 to 3 also save
            // a non-empty search URL under their own preference key, and type 4 has none.
            bundle = new Bundle();
            if (list.get(position).getType().equals("1")) {
                fragment = new HomeTaoBaoFragment();
                bundle.putString("type", "1");
                if (list.get(position).getSearchUrl() != null && !list.get(position).getSearchUrl().equals("")) {
                    SPUtils
                            .setPrefString(getActivity(), "searchurl_tb", list.get(position).getSearchUrl());
                }
                fragment.setArguments(bundle);
            } else if (list.get(position).getType().equals("2")) {
                fragment = new HomeJDFragment();
                bundle.putString("type", "2");
                if (list.get(position).getSearchUrl() != null && !list.get(position).getSearchUrl().equals("")) {
                    SPUtils
                            .setPrefString(getActivity(), "searchurl_jd", list.get(position).getSearchUrl());
                }
                fragment.setArguments(bundle);
            } else if (list.get(position).getType().equals("3")) {
                fragment = new HomeComparePriceFragment();
                bundle.putString("type", "3");
                if (list.get(position).getSearchUrl() != null && !list.get(position).getSearchUrl().equals("")) {
                    SPUtils
                            .setPrefString(getActivity(), "searchurl_xp", list.get(position).getSearchUrl());
                }
                fragment.setArguments(bundle);
            } else if (list.get(position).getType().equals("4")) {
                fragment = new HomeSmallTicketFragment();
                bundle.putString("type", "4");
                fragment.setArguments(bundle);
            }
            // Hands each new page to CustomViewPager with its position, and the selected position
            // is later passed to resetHeight.
            viewPager.setObjectForPosition(fragment, position);
            L.v("listtype2", String.valueOf(list.size()));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title shown for a page comes from the same HomeTitle that chose its fragment.
            return list.get(position).getTitle();
        }

    }

}
