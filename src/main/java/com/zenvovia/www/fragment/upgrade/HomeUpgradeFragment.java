/*
 * Drives a scrolling home screen in which a header view (banner, quick-entry pager, promo tiles,
 * source radio buttons, sort labels and category tabs) sits above a paged goods RecyclerView.
 * Every server call goes out through mQuery with a flag, and onAccessComplete dispatches each
 * reply on that flag. initData starts the index, source, version-check and daily-deal requests.
 * The source reply chains to the sort-label request, that reply chains to the category request,
 * and selecting the first category tab loads page one of goods. Source, sort and category choices
 * share SkipUIIdentifier, mSortType, mCid and mPage, which every goods request reads.
 */
package com.zenvovia.www.fragment.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvovia.cus.bean.Sort;
import com.zenvovia.www.R;
import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.adapter.HomeGridAdapter;
import com.zenvovia.www.adapter.HomeViewPagerAdapter;
import com.zenvovia.www.adapter.UpdateAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.Goods;
import com.zenvovia.www.enty.GoodsAdapter;
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.enty.HomeUpgradeIndex;
import com.zenvovia.www.enty.MyGrid;
import com.zenvovia.www.enty.Update;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.push.MyApplication;
import com.zenvovia.www.ui.SearchNewActivity;
import com.zenvovia.www.ui.SearchResultNewActivity;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.ui.person.PersonalMsgActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.ui.start.SplashActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.SystemTime;
import com.zenvovia.www.utils.TabLayoutIndicatorWidthUtil;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.GlideImageLoader;
import com.zenvovia.www.widget.HomeDownTimerView;
import com.zenvovia.www.widget.PopupWindowUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home fragment that issues its own network calls and receives their replies as OkhttpListener. It
 * also handles every tap target registered with this, supplies load-more pages to the goods
 * adapter and handles pull-to-refresh.
 */
public class HomeUpgradeFragment extends BaseFragment implements OkhttpUtils.OkhttpListener, View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Message code posted once, 3 s after the daily-deal popup is built; popupCountdownHandler's
     * switch acts only on code 0.
     */
    private static final int POPUP_NOOP_MSG = 1000;
    private static final long POPUP_NOOP_DELAY_MILLIS = 3000;
    private View mView;
    private MQuery mQuery;
    private View mHeaderView;
    private MQuery mHeaderQuery;
    private SmartRefreshLayout mSrlRefresh;
    private RecyclerView mRvHomeGoods;
    private GoodsAdapter mGoodsAdapter;
    private List<Goods> mGoodsList;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout mLlTitleBar;
    /**
     * Also the page size of the quick-entry pager, where the page count is the list size divided
     * by 10, rounded up.
     */
    private int pageSize = 10;//每一页显示的个数
    private int curIndex = 0;//当前显示的是第几页
    private TextView mTvGoToTop;
    private LinearLayout mLlClassify;
    /**
     * Bottom edge of the classify row inside the header, refreshed on every global layout. The
     * scroll listener keeps the go-to-top button hidden while getScrollY is at or above this
     * value.
     */
    private int mLayoutTop;
    private List<Sort> mGoodsClassifyList;
    private TabLayout mTlClassify;
    private String mCid;
    /**
     * Index into mSorts and sortList of the highlighted sort label. clickTvSort compares against
     * it so that a repeated tap does nothing, and the sortText reply resets it to 0.
     */
    private int mLastSortTextPosition = 0;
    /**
     * Sort label view ids in display order; an index in this array is also the index into
     * sortList, which is why onClick maps the price label to 3 and the new label to 2.
     */
    private int mSorts[] = {R.id.tv_sort_comprehensive, R.id.tv_sort_sales, R.id.tv_sort_new, R.id.tv_sort_price};
    private boolean mIsPriceUpSort = false;
    /**
     * Server sort value sent as "sort" with every goods request; it is replaced by a sortList
     * entry when labels load or when a label is tapped.
     */
    private String mSortType = "1";
    private int mPreSelectedSortType = -1;
    private int mSelectedSortType;
    private RelativeLayout mRlTopLayout;
    /**
     * Page number sent as "p". It is reset to 1 for a fresh list, raised by one for each load-more
     * and lowered again when that load fails.
     */
    private int mPage = 1;
    private String mKeyword;
    /**
     * Up to four source radio buttons. The i-th button is bound to the i-th entry of the source
     * reply, and buttons without an entry are hidden.
     */
    private int radioIds[] = {R.id.rb_taobao, R.id.rb_tmall, R.id.rb_jindong, R.id.rb_pingduoduo};
    private List<MyGrid> sortList;
    private String mId;
    private String mFnuoId;
    private String mFnuoUrl;
    private String mYhqUrl;
    private String mYhqPrice;
    private String mYhqType;
    private String mIsWakeUpTaoBao;
    private String mIsSupport;
    /**
     * Identifier of the chosen goods source, sent with the category, sort-label and goods requests
     * and passed on to search; it stays null until the source reply arrives.
     */
    private String SkipUIIdentifier;
    private RadioGroup mGoodSourceRadioGroup;
    /**
     * Set once the new-user popup has been shown, so index replies after a pull-to-refresh do not
     * show it again.
     */
    private boolean is_red = false;
    private CircleImageView mCivHeader;
    private ImageView mIvService;
    private ImageView mIvAdvertisement;
    private WebView mWvGoodsDetail;
    private PopupWindow new_red_popWindow;
    private AnimationDrawable animationDrawable;
    private LinearLayout mLlDot;
    /**
     * Detail URL reported by page script through androidJs; when it is non-empty, timerPop opens
     * it instead of mFnuoUrl.
     */
    private String mDetailUrl = "";
    private Banner mBanner;
    private RelativeLayout mRlHomeQuick;
    private ViewPager mVpQuick;
    private LayoutInflater mLayoutInflater;
    private List<View> mPagerList;
    private int mPageCount;
    private HomeGridAdapter mHomeGridAdapter;
    private HomeDownTimerView mHomeDownTimerView;
    private View red_view;
    private View view;
    View pop_home_goods;
    private PopupWindow popupWindowUtils;//今日特惠
    private String fnuo_id;
    private String pop_goods_title;
    private String pop_goods_price;
    private String pop_goods_cost_price;
    private String pop_good_img;
    private String id;
    private String yhq_price;
    private String fnuo_url;
    private int version;//版本号
    private UpdateAdapter u_adapter;
    private PopupWindow popWindow;//提示更新
    private List<Update> u_list;//更新内容集合
    private Button u_cancel;//更新内容取消
    private Button u_ok;//确定取消
    private TextView u_title;//提示
    private ListView update_list;//展示列表
    private String yhq_url;
    private String type_pop = "0";//标识 是否弹出
    private PopupWindowUtils popupWindowUtilsLogo;
    private String pop_bei = "1";//返利倍数

    /**
     * Views of the current daily-deal popup, replaced each time that popup is built; the progress
     * thread and popupCountdownHandler write to them.
     */
    ProgressBar progressBar;
    TextView time;
    /**
     * Timer and task that tick the daily-deal countdown once per second; popupCountdownHandler
     * cancels and clears them when num_time reaches 0.
     */
    Timer popupCountdownTimer;
    TimerTask popupCountdownTask;
    /**
     * Clipboard popup, built on first use by showCopy and then reused.
     */
    private PopupWindow popCopy;
    /**
     * Seconds left in the daily-deal countdown, lowered by one per tick in popupCountdownHandler.
     */
    private int num_time = 10;
    private TextView tvCopy;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated against container only to get layout params and is not attached
        // here; the goods_list reply later adds it to the adapter as a header row.
        this.mView = inflater.inflate(R.layout.fragment_home_upgrade, container, false);
        this.mHeaderView = inflater.inflate(R.layout.header_home_upgrade, container, false);
        return mView;
    }

    @Override
    public void initData() {
        // Two queries are needed: mQuery finds views in the main layout and issues all requests,
        // while mHeaderQuery reaches views inside the separately inflated header.
        mQuery = new MQuery(mView);
        mHeaderQuery = new MQuery(mHeaderView);
        // These requests run at the same time and each reply returns to onAccessComplete under its
        // own flag. Goods are not requested here; they load through the source, sortText and sort
        // chain.
        getIndex();//获取首页信息
        getGoodsSource();//获取商品来源
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed versionCode is sent for the update check and is reused by ShowUpdate when
        // a skipped version is stored.
        version = packInfo.versionCode;
        version("" + version); //比较版本
        getPopHomeGoods();//今日特惠
        // Shows any text already on the clipboard and then keeps listening for new copies until
        // onDestroyView removes the listener.
        getClipData();
    }

    @Override
    public void initView() {
        mLlClassify = mHeaderView.findViewById(R.id.ll_classify);
        // The listener stays registered, so mLayoutTop follows every relayout of the header, for
        // example when tabs or the banner change height.
        ViewTreeObserver vto = mLlClassify.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayoutTop = mLlClassify.getBottom();
            }
        });
        mCivHeader = mView.findViewById(R.id.civ_header);
        mIvService = mView.findViewById(R.id.home_service);
        mCivHeader.setOnClickListener(this);
        mIvService.setOnClickListener(this);
        mLlTitleBar = mView.findViewById(R.id.view_title_bar);
        mRlTopLayout = mView.findViewById(R.id.rl_top_layout);
        mQuery.id(R.id.rl_search).clicked(this);
        // On KitKat and later the title bar is padded below the status bar and starts fully
        // transparent, and the scroll listener fades it in. mutate() gives this view its own
        // drawable state, so the alpha change does not reach other users of the same background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLlTitleBar.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
            mLlTitleBar.getBackground().mutate().setAlpha(0);
        }
        mBanner = mHeaderView.findViewById(R.id.home_banner);
        mBanner.setImageLoader(new GlideImageLoader());
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        // The banner height is 52% of the screen width; a 1080 px screen gives 561.6, which the
        // cast truncates to 561 px.
        double height = layoutParams.width * 0.52;
        layoutParams.height = (int) (height);
        mBanner.setLayoutParams(layoutParams);
        mHomeDownTimerView = mHeaderView.findViewById(R.id.rob_red_time);
        mIvAdvertisement = mHeaderView.findViewById(R.id.iv_advertisement);

        mTlClassify = mHeaderView.findViewById(R.id.tl_classify);
        mTlClassify.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Takes the category whose index matches the tab. If another sort label is
                    // highlighted, clickTvSort(0) switches back to the first sort and loads page 1
                    // itself; otherwise page 1 is loaded here with the current sort. Any
                    // exception, such as a tab index with no matching entry, is caught and only
                    // printed.
                    mCid = mGoodsClassifyList.get(tab.getPosition()).getId();
                    if(mLastSortTextPosition!=0){
                        clickTvSort(0);
                    }else{
                        mPage = 1;
                        getGoods(mSortType, mCid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mGoodSourceRadioGroup = mHeaderView.findViewById(R.id.choose_search);
        mHeaderQuery.id(R.id.tv_sort_comprehensive).clicked(this);
        mHeaderQuery.id(R.id.tv_sort_sales).clicked(this);
        mHeaderQuery.id(R.id.tv_sort_price).clicked(this);
        mHeaderQuery.id(R.id.tv_sort_new).clicked(this);

        mSrlRefresh = mView.findViewById(R.id.srl_refresh);
        mSrlRefresh.setOnRefreshListener(this);
        // The header and the goods rows share this RecyclerView; once the adapter exists, the
        // header is item position 0.
        mRvHomeGoods = mView.findViewById(R.id.rv_home_goods);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRvHomeGoods.setLayoutManager(mLinearLayoutManager);
        mTvGoToTop = mView.findViewById(R.id.tv_goto_top);
        mTvGoToTop.setOnClickListener(this);
        mRvHomeGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any nonzero dy counts as movement. Below 220 px of scroll both bars fade in
                // linearly, so 110 px gives 110 / 220 * 255 = 127 alpha; from 220 px on they are
                // opaque.
                boolean isSignificantDelta = Math.abs(dy) > 0;
                if (getScrollY() < 220) {
                    int i = (int) (new Float(getScrollY()) / new Float(220) * 255);
                    mLlTitleBar.getBackground().mutate().setAlpha(i);
                    mRlTopLayout.getBackground().mutate().setAlpha(i);
                    mRlTopLayout.setVisibility(View.VISIBLE);
                } else {
                    mLlTitleBar.getBackground().mutate().setAlpha(255);
                    mRlTopLayout.getBackground().mutate().setAlpha(255);
                    mRlTopLayout.setVisibility(View.VISIBLE);
                }
                // Near the top, where the scroll has not passed the classify row and the first
                // visible item is the header, the go-to-top button stays hidden. Further down it
                // hides while scrolling down and shows while scrolling up, and an event with zero
                // dy leaves it unchanged.
                if (getScrollY() <= mLayoutTop && mLinearLayoutManager.findFirstVisibleItemPosition() <= 0) {
                    mTvGoToTop.setVisibility(View.GONE);
                } else {
                    if (isSignificantDelta)
                        if (dy > 0) {
                            mTvGoToTop.setVisibility(View.GONE);
                        } else {
                            mTvGoToTop.setVisibility(View.VISIBLE);
                        }
                }
            }
        });
        mWvGoodsDetail = mView.findViewById(R.id.wv_goods_detail);
        // JavaScript must be enabled for the androidJs bridge, added in the goods_detail reply, to
        // be callable from the loaded page.
        mWvGoodsDetail.getSettings().setJavaScriptEnabled(true);//支持js
        mWvGoodsDetail.getSettings().setDomStorageEnabled(true);
        mWvGoodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    }


    /**
     * 返回一个ScrollY,也就是列表滑出去的头部
     */
    public int getScrollY() {
        // Estimates the scrolled distance from the first laid-out child and treats every row as
        // that child's height. With first visible position 2, row height 300 and child top -50, it
        // returns 50 + 600 = 650. An empty list returns 0.
        View c = mRvHomeGoods.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * 获取首页数据
     */
    private void getIndex() {
        HashMap<String, String> map = new HashMap<>();
        // A token is attached only when the user is logged in. Pull-to-refresh reuses this method,
        // so a refresh reloads only the index section.
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }
        // The reply comes back to onAccessComplete under the flag "index".
        mQuery.okRequest()
                .setParams(map)
                .setFlag("index")
                .byPost("http://vip.mall.example/?mod=super&act=appXLG&ctrl=index", this);
    }

    /**
     * Requests the category tabs for the current source. The "sort" reply rebuilds mTlClassify,
     * and selecting its first tab loads goods. Called after the sort labels arrive and whenever
     * the source radio button changes.
     */
    private void getGoodsSort() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "shouye");
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        mQuery.okRequest().setParams2(map).setFlag("sort")
                .byPost("http://vip.mall.example/?mod=super&act=appGoodsCate02&ctrl=getCate", this);
    }

    /**
     * Requests the sort labels for the current source. The "sortText" reply fills the labels and
     * then calls getGoodsSort, so on this path the labels are set before the category tabs trigger
     * a goods load.
     */
    private void getSortText() {
        Map<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("type", "search");
        mQuery.okRequest().setFlag("sortText").setParams2(map)
                .byPost("http://vip.mall.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);

    }

    /**
     * Loads one page of goods that replaces the list; callers set mPage to 1 first. The
     * "goods_list" reply builds the adapter on first use and swaps the data after that.
     */
    private void getGoods(String sortType, String cid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "1");
        map.put("sort", sortType);
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("cid", cid);
        mQuery.okRequest().setParams2(map).setFlag("goods_list")
                .byPost("http://vip.mall.example/?mod=super&act=appGoods02&ctrl=getgoods", this);
    }

    /**
     * Takes the same parameters as getGoods but uses its own flag, so the reply is appended rather
     * than replacing the list; mPage has already been raised by onLoadMoreRequested.
     */
    private void getMoreGoods(String sortType, String cid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "1");
        map.put("sort", sortType);
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("cid", cid);
        mQuery.okRequest().setParams2(map).setFlag("more_goods_list")
                .byPost("http://vip.mall.example/?mod=super&act=appGoods02&ctrl=getgoods", this);
    }

    /**
     * Requests the list of goods sources; the "source" reply sets SkipUIIdentifier and starts the
     * sort-label and category chain.
     */
    private void getGoodsSource() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        mQuery.okRequest().setParams2(map).setFlag("source")
                .byPost("http://vip.mall.example/?mod=super&act=appJdPdd&ctrl=getType", this);

    }

    /**
     * 弹出新人弹窗
     */
    private void initPopRed() {
        //仅在首次进入应用时弹出
        if (SplashActivity.isFirstIn) {
            // is_red is set only here, so index replies after this one skip the popup.
            shopPopRed();
            is_red = true;
        }

    }

    /**
     * Builds a full-screen, focusable popup with two panels: the closed panel ll_red_open is shown
     * first, and the amount panel ll_red_money is revealed after the open animation. The amount
     * comes from the "xinren_hongbao" preference, with fixed figures when that preference is
     * empty.
     */
    private void shopPopRed() {
        red_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_new_red, null);
        new_red_popWindow = new PopupWindow(red_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        LinearLayout ll_red_open = red_view.findViewById(R.id.ll_red_open);
        LinearLayout ll_red_money = red_view.findViewById(R.id.ll_red_money);

        ImageView img_open = red_view.findViewById(R.id.img_open);
        ImageView open = red_view.findViewById(R.id.open);
        LinearLayout ll_alpha = red_view.findViewById(R.id.ll_alpha);
        TextView tv_open_text = red_view.findViewById(R.id.tv_open_text);
        TextView tv_describe = red_view.findViewById(R.id.tv_describe);
        TextView tv_higt_money = red_view.findViewById(R.id.tv_higt_money);
        TextView tv_money = red_view.findViewById(R.id.tv_money);
        Button btn_login = red_view.findViewById(R.id.btn_login);
        ImageView home_red_colse = red_view.findViewById(R.id.home_red_colse);
        ImageView view1 = red_view.findViewById(R.id.img_logo);
        tv_open_text.setText("点击上方按钮\n" + "随机领取现金红包");
        tv_describe.setText("把红包分享给微信好友，你要他们成功购物，你就可以获得现金奖励哦");
        if (SPUtils.getPrefString(getActivity(), "xinren_hongbao", "").equals("")) {
            //模拟数据
            tv_higt_money.setText("200.00");
            tv_money.setText("0.00");
        } else {
            //获取新人红包返回的金额
            tv_higt_money.setText("恭喜你获得" + SPUtils.getPrefString(getActivity(), "xinren_hongbao", "") + "元现金红包");
            tv_money.setText(SPUtils.getPrefString(getActivity(), "xinren_hongbao", ""));
        }
        ll_red_open.setVisibility(View.VISIBLE);

        ll_red_money.setVisibility(View.GONE);
        // Six frames of 300 ms make one 1.8 s cycle, and setOneShot(false) loops it until the
        // reveal handler stops it.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.setOneShot(false);
        img_open.setImageDrawable(animationDrawable);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.setVisibility(View.GONE);
                img_open.setVisibility(View.VISIBLE);
                if (animationDrawable != null) {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                // The Handler is created inside onClick on the main thread, so handleMessage also
                // runs there. After 2700 ms, which is one and a half animation cycles, it stops
                // the animation and swaps the panels. A null activity means the fragment is
                // detached, and the popup is then left as it is.
                Handler revealHandler = new Handler() {
                    public void handleMessage(Message msg) {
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
                };
                revealHandler.sendEmptyMessageDelayed(0, 2700);
            }

        });
        // Tapping the dimmed backdrop or the close icon only dismisses the popup; the login button
        // also opens the login screen before dismissing.
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_red_popWindow.dismiss();
            }
        });
        home_red_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_red_popWindow.dismiss();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toLogin(getActivity());
                new_red_popWindow.dismiss();
            }
        });
        // 显示PopupWindow
        new_red_popWindow.showAtLocation((View) getActivity().findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }


    /**
     * Sends the installed versionCode as a string; the "update" reply decides whether ShowUpdate
     * runs.
     */
    private void version(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        mQuery.okRequest().setParams(map).setFlag("update")
                .byPost("http://vip.mall.example/?mod=super&act=appset&ctrl=checkVersion", this);
    }

    /**
     * Requests the daily-deal item with no parameters; the "pophome" reply stores its fields and
     * may open showPopHomeGoods.
     */
    private void getPopHomeGoods() {
        HashMap<String, String> map = new HashMap<>();
        mQuery.okRequest().setParams(map).setFlag("pophome")
                .byPost("http://vip.mall.example/?act=api&ctrl=getkuang", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("index")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                // The popup is shown only on the first successful index reply of this fragment,
                // and only if initPopRed's first-launch check passes.
                if (!is_red) {
                    initPopRed();
                }
                // A pull-to-refresh is ended here on success and in the else branch below on
                // failure. In both cases the top layout that onRefresh hid comes back 2 s later
                // through mHandler message 0.
                if (mSrlRefresh.isRefreshing()) {
                    mSrlRefresh.finishRefresh();
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                }
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                // index_topnav_01 holds the hint shown in the search box, the keyword passed to
                // search on tap, and an optional avatar image.
                JSONObject jsonObjectKeyword = jsonObjectData.getJSONObject("index_topnav_01");
                mQuery.id(R.id.tv_keyword).text(jsonObjectKeyword.getString("title"));
                mKeyword = jsonObjectKeyword.getString("keyword");
                if (!TextUtils.isEmpty(jsonObjectKeyword.getString("head_img"))) {
                    ImageUtils.setImage(getActivity(), jsonObjectKeyword.getString("head_img"), mCivHeader);
                }
                // An empty banner array hides the banner. Otherwise the image URLs feed the
                // banner, which rotates every 4 s, and bannerList keeps the full entries, so a
                // click at position n passes entry n's fields to JumpMethod.jump.
                JSONArray jsonArrayBanner = jsonObjectData.getJSONArray("index_huandengpian_01");
                if (0 == jsonArrayBanner.size()) {
                    mBanner.setVisibility(View.GONE);
                } else {
                    final List<HomeUpgradeIndex.IndexHuandengpian01Bean> bannerList = JSON.parseArray(jsonArrayBanner.toJSONString(), HomeUpgradeIndex.IndexHuandengpian01Bean.class);
                    List<String> bannerImgList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayBanner.size(); i++) {
                        JSONObject jsonObjectBanner = jsonArrayBanner.getJSONObject(i);
                        bannerImgList.add(jsonObjectBanner.getString("img"));
                    }
                    mBanner.setImages(bannerImgList).setDelayTime(4000).start();
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            String skipUIIdentifier = bannerList.get(position).getSkipUIIdentifier();
                            String viewType = bannerList.get(position).getView_type();
                            JumpMethod.jump(getActivity(), viewType, bannerList.get(position).getIs_need_login(), skipUIIdentifier,
                                    bannerList.get(position).getName(), bannerList.get(position).getGoodslist_img(), bannerList.get(position).getUrl());
                        }
                    });

                }
                // Quick-entry grid: a non-empty list builds the paged grid, and an empty list
                // hides its frame.
                JSONArray jsonArrayQuick = jsonObjectData.getJSONArray("index_kuaisurukou_01");
                final List<HomeGrid> homeGrids = JSON.parseArray(jsonArrayQuick.toJSONString(), HomeGrid.class);
                if (homeGrids.size() > 0) {
                    initViewPager(homeGrids);
                } else {
                    mHeaderQuery.id(R.id.fl_fast_track).visibility(View.GONE);
                }
                JSONArray jsonArrayAdvertisement = jsonObjectData.getJSONArray("index_tuwenwei_01");//首页图文广告
                final List<HomeUpgradeIndex.IndexTuwenwei01Bean> advertisementList = JSON.parseArray(jsonArrayAdvertisement.toJSONString(), HomeUpgradeIndex.IndexTuwenwei01Bean.class);
                // Only the first image advert is used. When the array is empty, the image and
                // click handler from any earlier reply stay in place.
                JSONArray jsonArrayPicAdv = jsonObjectData.getJSONArray("index_guanggao_01");//首页图片广告
                if (jsonArrayPicAdv.size() > 0) {
                    final List<HomeUpgradeIndex.IndexGuanggao01Bean> picAdvList = JSON.parseArray(jsonArrayPicAdv.toJSONString(), HomeUpgradeIndex.IndexGuanggao01Bean.class);
                    ImageUtils.setImage(getActivity(), picAdvList.get(0).getImg(), mIvAdvertisement);
                    mIvAdvertisement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpMethod.jump(getActivity(), picAdvList.get(0).getView_type(), picAdvList.get(0).getIs_need_login(), picAdvList.get(0).getSkipUIIdentifier(),
                                    picAdvList.get(0).getName(), picAdvList.get(0).getGoodslist_img(), picAdvList.get(0).getUrl());
                        }
                    });
                }
                // Up to four text-and-image tiles are filled by index 0 to 3, and entries past the
                // fourth are ignored. When fewer than four arrive, the remaining tiles keep
                // whatever they showed before.
                if (advertisementList.size() == 0) {
                    mHeaderQuery.id(R.id.fl_advertisement).visibility(View.GONE);
                } else {
                    for (int i = 0; i < jsonArrayAdvertisement.size(); i++) {
                        final JSONObject jsonObjectAdvertisement = jsonArrayAdvertisement.getJSONObject(i);
                        if (i == 0) {
                            mHeaderQuery.id(R.id.today_rob_logo_img).image(jsonObjectAdvertisement.getString("image"));
                            mHeaderQuery.id(R.id.today_rob_title).text(jsonObjectAdvertisement.getString("title"));
                            mHeaderQuery.id(R.id.today_rob_goods_img).image(jsonObjectAdvertisement.getString("image2"));
                            // activity_time and SystemTime.getTime() are parsed as integers and
                            // subtracted, and the split below treats the difference as seconds:
                            // 3725 gives h = 1, m = 2, s = 5. A difference of zero or less shows
                            // 00:00:00.
                            String time = jsonObjectAdvertisement.getString("activity_time");
                            if (!TextUtils.isEmpty(time)) {
                                int end_time = Integer.parseInt(time) - Integer.parseInt(SystemTime.getTime());
                                if (end_time <= 0) {
                                    mHomeDownTimerView.setTime(0, 0, 0);
                                    mHomeDownTimerView.start();
                                } else {
                                    int h = end_time / (60 * 60);
                                    int m = (end_time / 60) % 60;
                                    int s = end_time % 60;
                                    mHomeDownTimerView.setTime(h, m, s);
                                    mHomeDownTimerView.start();
                                }
                            }
                            String viewType = jsonObjectAdvertisement.getString("view_type");
                            final String skipUIIdentifier = jsonObjectAdvertisement.getString("SkipUIIdentifier");
                            mHeaderQuery.id(R.id.ll_today_rob).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpMethod.jump(getActivity(), viewType, jsonObjectAdvertisement.getString("is_need_login"), skipUIIdentifier,
                                            jsonObjectAdvertisement.getString("name"), jsonObjectAdvertisement.getString("goodslist_img"), jsonObjectAdvertisement.getString("url"));
                                }
                            });
                        }
                        if (i == 1) {
                            mHeaderQuery.id(R.id.today_new_logo_img).image(jsonObjectAdvertisement.getString("image"));
                            mHeaderQuery.id(R.id.today_new_title).text(jsonObjectAdvertisement.getString("title"));
                            mHeaderQuery.id(R.id.today_new_goods_img).image(jsonObjectAdvertisement.getString("image2"));
                            // new_num is shown with a leading plus sign.
                            mHeaderQuery.id(R.id.today_new_num).text("+" + jsonObjectAdvertisement.getString("new_num"));
                            final String viewType = jsonObjectAdvertisement.getString("view_type");
                            final String skipUIIdentifier = jsonObjectAdvertisement.getString("SkipUIIdentifier");
                            mHeaderQuery.id(R.id.ll_today_new).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpMethod.jump(getActivity(), viewType, jsonObjectAdvertisement.getString("is_need_login"), skipUIIdentifier, jsonObjectAdvertisement.getString("name"),
                                            jsonObjectAdvertisement.getString("goodslist_img"), jsonObjectAdvertisement.getString("url"));
                                }
                            });
                        }
                        if (i == 2) {
                            mHeaderQuery.id(R.id.foot_logo_img).image(jsonObjectAdvertisement.getString("image"));
                            mHeaderQuery.id(R.id.foot_title).text(jsonObjectAdvertisement.getString("title"));
                            mHeaderQuery.id(R.id.foot_goods_img).image(jsonObjectAdvertisement.getString("image2"));
                            final String viewType = jsonObjectAdvertisement.getString("view_type");
                            final String skipUIIdentifier = jsonObjectAdvertisement.getString("SkipUIIdentifier");
                            mHeaderQuery.id(R.id.ll_foot).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpMethod.jump(getActivity(), viewType, jsonObjectAdvertisement.getString("is_need_login"), skipUIIdentifier, jsonObjectAdvertisement.getString("name"),
                                            jsonObjectAdvertisement.getString("goodslist_img"), jsonObjectAdvertisement.getString("url"));
                                }
                            });
                        }
                        if (i == 3) {
                            mHeaderQuery.id(R.id.brand_logo_img).image(jsonObjectAdvertisement.getString("image"));
                            mHeaderQuery.id(R.id.brand_title).text(jsonObjectAdvertisement.getString("title"));
                            mHeaderQuery.id(R.id.brand_goods_img).image(jsonObjectAdvertisement.getString("image2"));
                            final String viewType = jsonObjectAdvertisement.getString("view_type");
                            final String skipUIIdentifier = jsonObjectAdvertisement.getString("SkipUIIdentifier");
                            mHeaderQuery.id(R.id.ll_brand_to).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpMethod.jump(getActivity(), viewType, jsonObjectAdvertisement.getString("is_need_login"), skipUIIdentifier,
                                            jsonObjectAdvertisement.getString("name"), jsonObjectAdvertisement.getString("goodslist_img"), jsonObjectAdvertisement.getString("url"));
                                }
                            });
                        }
                    }
                }
            } else if (mSrlRefresh.isRefreshing()) {
                mSrlRefresh.finishRefresh();
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }
        if (flag.equals("source")) {
            if (!NetResult.isSuccess3(getActivity(), success, object, error)) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(object);
            JSONArray jsonArraySource = jsonObject.getJSONArray("data");
            if (jsonArraySource == null || jsonArraySource.isEmpty()) {
                return;
            }
            final List<HomeGrid> sourceList = JSON.parseArray(jsonArraySource.toJSONString(), HomeGrid.class);
            // The first source is the default. A later entry with is_check "1" replaces it and
            // checks that entry's radio button, and if several are marked, the last one wins.
            SkipUIIdentifier = sourceList.get(0).getSkipUIIdentifier();
            // The loop is fixed at four because radioIds holds four buttons, so sources past the
            // fourth get no button. Buttons without a source are hidden, so their placeholder text
            // is not seen.
            for (int i = 0; i < 4; i++) {
                mHeaderQuery.id(radioIds[i]).visibility(i < sourceList.size() ? View.VISIBLE : View.GONE);
                mHeaderQuery.id(radioIds[i]).text(i < sourceList.size() ? sourceList.get(i).getName() : "你看不见啦");
                if (i < sourceList.size() && sourceList.get(i).getIs_check().equals("1")) {
                    SkipUIIdentifier = sourceList.get(i).getSkipUIIdentifier();
                    mQuery.id(radioIds[i]).checked(true);
                }
            }

            // The listener is installed after the default button is checked, so setting that
            // default does not fire a reload. A later change maps the checked id back to its index
            // and reloads categories for that source.
            mGoodSourceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    for (int i = 0; i < radioIds.length; i++) {
                        if (checkedId == radioIds[i]) {
                            // sourceList is captured from this reply and is indexed by radio
                            // position, the same way the buttons were filled.
                            SkipUIIdentifier = sourceList.get(i).getSkipUIIdentifier();
                            getGoodsSort();
                            break;
                        }
                    }
                }
            });
            // Sort labels are requested only once SkipUIIdentifier is known, because they are
            // fetched per source.
            getSortText();
        }
        if (flag.equals("sort")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                mGoodsClassifyList = JSON.parseArray(jsonArrayData.toJSONString(), Sort.class);
                // After removeAllTabs, adding the first tab to the empty TabLayout selects it.
                // That runs onTabSelected, which sets mCid and loads page 1 for that category
                // before the line below sets mCid again to the same id.
                mTlClassify.removeAllTabs();
                for (int i = 0; i < jsonArrayData.size(); i++) {
                    JSONObject data = jsonArrayData.getJSONObject(i);
                    mTlClassify.addTab(mTlClassify.newTab().setText(data.getString("category_name")));
                }
                mCid = mGoodsClassifyList.get(0).getId();
                TabLayoutIndicatorWidthUtil.setTabLayoutIndicatorWidth(getContext(), mTlClassify);
            }
        }
        if (flag.equals("sortText")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSON.parseObject(object);
                sortList = JSON.parseArray(json.getJSONArray("data").toJSONString(), MyGrid.class);
                // Highlighting goes back to the first label, matching mSortType taken from entry
                // 0. Labels without a matching entry are hidden.
                mLastSortTextPosition = 0;
                for (int i = 0; i < 4; i++) {
                    mHeaderQuery.id(mSorts[i]).textColor(i == 0 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.gray3));
                    mHeaderQuery.id(mSorts[i]).text(i < sortList.size() ? sortList.get(i).getName() : "你看不见");
                    mHeaderQuery.id(mSorts[i]).visibility(i < sortList.size() ? View.VISIBLE : View.GONE);
                }
                mSortType = sortList.get(0).getType();
                getGoodsSort();
            }
        }
        if (flag.equals("goods_list")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                Logger.wtf(object);
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                mGoodsList = JSON.parseArray(jsonArrayData.toJSONString(), Goods.class);
                // The adapter and header are attached once. Later replies only replace the data,
                // so the header and the load-more listener stay as they are.
                if (isFrist) {
                    isFrist = false;
                    mGoodsAdapter = new GoodsAdapter(getActivity(), R.layout.item_search_goods_upgrade, mGoodsList);
                    if (mHeaderView != null) {
                        //获得父控件，判断该view是否已经attach了parent,如果有，需要移除，不然会出现addView: The specified child already has a parent，即“找不到该view”的报错。
                        ViewGroup parent = (ViewGroup) mHeaderView.getParent();
                        if (parent != null) {
                            parent.removeView(mHeaderView);
                        }
                    }
                    mGoodsAdapter.addHeaderView(mHeaderView);
                    // Binds load-more to this fragment: onLoadMoreRequested raises mPage and calls
                    // getMoreGoods.
                    mGoodsAdapter.setOnLoadMoreListener(this, mRvHomeGoods);
                    mRvHomeGoods.setAdapter(mGoodsAdapter);
                } else {
                    mGoodsAdapter.setNewData(mGoodsList);
                }
            }
        }
        if (flag.equals("more_goods_list")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                mGoodsList = JSON.parseArray(jsonArrayData.toJSONString(), Goods.class);
                mGoodsAdapter.addData(mGoodsList);
                // An empty page ends load-more. A failed request lowers mPage again so that a
                // retry asks for the same page: if page 3 fails, mPage goes back to 2, and the
                // retry raises it to 3.
                if (mGoodsList.size() > 0) {
                    mGoodsAdapter.loadMoreComplete();
                } else {
                    mGoodsAdapter.loadMoreEnd();
                }
            } else {
                mPage -= 1;
                mGoodsAdapter.loadMoreFail();
            }
        }
        if (flag.equals("update")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                if (json.getJSONObject("data") != null) {
                    JSONObject data = json.getJSONObject("data");
                    // is_new must be "1", and the offered version must differ from "my_version",
                    // which ShowUpdate's cancel stores as versionCode + 1. Without "con",
                    // u_adapter keeps whatever an earlier reply set.
                    if (data.getString("is_new").equals("1")) {
                        //表示有更新
                        if (!data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                            //点击取消这个版本不提示
                            if (data.getJSONArray("con") != null) {
                                JSONArray jsarr = data.getJSONArray("con");
                                u_list = (ArrayList<Update>) JSON.parseArray(jsarr.toJSONString(), Update.class);
                                u_adapter = new UpdateAdapter(u_list, getActivity());
                            }
                            ShowUpdate(data.getString("url"));
                        }
                    }
                }
            }
        }
        if (flag.equals("pophome")) { //今日特惠
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                L.v("今日特惠", object.toString());
                if (json.getString("success").equals("1")) {
                    if (json.getJSONArray("data") != null) {
                        JSONArray jsarr = json.getJSONArray("data");
                        if (jsarr.size() != 0) {
                            JSONObject object1 = jsarr.getJSONObject(0);
                            pop_good_img = object1.getString("goods_img");//商品图片
                            id = object1.getString("id");//id
                            yhq_price = object1.getString("yhq_price");//优惠券价格
                            fnuo_url = object1.getString("fnuo_url");//fnuo_url
                            fnuo_id = object1.getString("fnuo_id");//fnuo_id
                            yhq_url = object1.getString("yhq_url");//yhq_url
                            pop_goods_title = object1.getString("goods_title");//商品标题title
                            pop_goods_price = object1.getString("goods_price");//商品价格
                            pop_goods_cost_price = object1.getString("goods_cost_price");//原价

                            // bei keeps its default "1" when absent, which hides the multiplier
                            // text in showPopHomeGoods.
                            if (object1.getString("bei") != null) {
                                pop_bei = object1.getString("bei");//返利倍数
                            }

                            // The popup needs a non-empty image, type_pop "0" and a stored token.
                            // The four preference values are saved whenever the image and type_pop
                            // checks pass, even with no token.
                            if (json.getString("success").equals("1")
                                    && (object1.getString("goods_img") != null)
                                    && (!object1.getString("goods_img").equals(""))
                                    && (type_pop.equals("0"))) {
                                if (!Token.getNewToken().equals("")) {
                                    showPopHomeGoods();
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
        if (flag.equals("goods_detail")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                Logger.wtf(object);
                JSONObject json = JSONObject.parseObject(object);
                // The detail fields are kept in members because timerPop reads them after the
                // redirect notice closes, 2 s later.
                JSONObject jsonObjectData = json.getJSONObject("data");
                mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                mYhqType = jsonObjectData.getString("yhq_type");
                mFnuoUrl = jsonObjectData.getString("fnuo_url");
                mId = jsonObjectData.getString("id");
                mFnuoId = jsonObjectData.getString("fnuo_id");
                mYhqUrl = jsonObjectData.getString("yhq_url");
                mYhqPrice = jsonObjectData.getString("yhq_price");
                mIsSupport = jsonObjectData.getString("is_support");

                // With a fnuo_id, the WebView gets two successive loadUrl calls, and
                // AlibcTrade.show then opens a page in the same WebView in H5 mode; its callback
                // only logs. A missing fnuo_id skips all three.
                if (mFnuoId != null && !mFnuoId.equals("")) {
                    //存储商品fnuoid 规格参数使用
                    SPUtils.setPrefString(getActivity(), "fnuo_id", mFnuoId);
                    //开始加载
                    mWvGoodsDetail.loadUrl("http://vip.mall.example/?act=gototaobao&gid=" + mFnuoId + "&js=on");
                    mWvGoodsDetail.loadUrl("http://vip.mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                    AlibcTrade.show(getActivity(),
                            mWvGoodsDetail,
                            null,
                            null,
                            new AlibcPage("http://vip.mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId),
                            new AlibcShowParams(OpenType.H5, false),
                            null,
                            null,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                                }
                            });
                }
                //跳转淘口令
                if (mIsWakeUpTaoBao.equals("1")) {
                    // When is_not_dqst is "1", the bridge named AndroidWebView is exposed and
                    // fnuo_url is loaded with "&js=on". The page's call to OnClickMethod then
                    // leads to the redirect notice through a broadcast. Otherwise the notice is
                    // shown at once.
                    mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                    Logger.wtf(mFnuoUrl + "&js=on");
                } else {
                    showPopGoTaoBao();
                }
            }
        }
    }

    /**
     * The row height depends on the item count: 1 to 5 items give 80 dp, 6 to 10 give 160 dp, more
     * give 170 dp, and an empty list hides the row.
     */
    private void initViewPager(List<HomeGrid> list) {
        mRlHomeQuick = mHeaderView.findViewById(R.id.rl_quick);
        if (list.size() > 5 && list.size() <= 10) {
            ViewGroup.LayoutParams layoutParams = mRlHomeQuick.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 160);
            mRlHomeQuick.setVisibility(View.VISIBLE);
        } else if (list.size() > 10) {
            ViewGroup.LayoutParams layoutParams = mRlHomeQuick.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 170);
            mRlHomeQuick.setVisibility(View.VISIBLE);
        } else if (list.size() <= 0) {
            mRlHomeQuick.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mRlHomeQuick.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 80);
            mRlHomeQuick.setVisibility(View.VISIBLE);
        }
        mVpQuick = mHeaderView.findViewById(R.id.vp_quick);
        mLlDot = mHeaderView.findViewById(R.id.ll_dot);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // Each page holds pageSize items, so 23 items give ceil(2.3) = 3 GridView pages, and each
        // page's adapter receives the full list, its page index and the page size.
        mPageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < mPageCount; i++) {
            GridView gridView = (GridView) mLayoutInflater.inflate(R.layout.header_home_grid, mVpQuick, false);
            mHomeGridAdapter = new HomeGridAdapter(list, getActivity(), i, pageSize);
            gridView.setAdapter(mHomeGridAdapter);
            mHomeGridAdapter.notifyDataSetChanged();
            mPagerList.add(gridView);
        }
        HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(mPagerList);
        mVpQuick.setAdapter(homeViewPagerAdapter);
        setOvalLayout();
    }

    /**
     * 生成圆点 并设置viewPager 事件
     */
    public void setOvalLayout() {
        // Builds one dot per page on every call, and a single page hides the dot row.
        // onPageSelected swaps the dot images of curIndex and the new page, then stores the new
        // position in curIndex.
        mLlDot.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            mLlDot.addView(mLayoutInflater.inflate(R.layout.layout_dot, null));
        }
        if (mPageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_unfocused);
        mVpQuick.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_focused);
                // 圆点选中
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_unfocused);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 点击综合、销量、新品、价格的排序方法
     */
    private void clickTvSort(int position) {
        // Tapping the label that is already active does nothing. Otherwise the page resets to 1,
        // the colors move, and the sort type at that index in sortList is requested with the
        // current category; mLastSortTextPosition changes only after the request is sent.
        if (mLastSortTextPosition != position) {
            mPage = 1;
            mHeaderQuery.id(mSorts[mLastSortTextPosition]).textColor(getResources().getColor(R.color.gray3));
            mHeaderQuery.id(mSorts[position]).textColor(getResources().getColor(R.color.red));
            mSortType = sortList.get(position).getType();
            getGoods(mSortType, mCid);
            mLastSortTextPosition = position;
        }
    }

    /**
     * Clipboard service taken from the application context; its listener must be removed in
     * onDestroyView, because it would otherwise outlive this view.
     */
    protected ClipboardManager cm;
    private ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener;
    /**
     * True until the first goods_list reply builds the adapter; later replies reuse that adapter.
     */
    private boolean isFrist = true;

    /**
     * Reads the clipboard once now and again on every change, each time through showClipData.
     */
    protected void getClipData() {
        cm = (ClipboardManager) MyApplication.getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);
        showClipData();
        mClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                showClipData();
            }
        };
        cm.addPrimaryClipChangedListener(mClipChangedListener);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the clipboard listener, so copies made after the view is gone do not try to
        // show a popup anchored to it.
        if (cm != null && mClipChangedListener != null) {
            cm.removePrimaryClipChangedListener(mClipChangedListener);
            mClipChangedListener = null;
        }
        super.onDestroyView();
    }

    public void showClipData() {
        try {
            // A missing piece, such as no clip, no item or null text, throws inside the try and is
            // only printed, so no popup appears.
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            if (item != null && !TextUtils.isEmpty(item.getText().toString())) {
                showCopy(item.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup and its four click targets are built once and reused. Each call only replaces the
     * text and shows the popup below rl_top_layout.
     */
    protected void showCopy(String msg) {
        if (popCopy == null) {
            View copyView = LayoutInflater.from(getContext()).inflate(R.layout.pop_search, null, false);
            popCopy = new PopupWindow(copyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            tvCopy = copyView.findViewById(R.id.tv_search_content);
            copyView.findViewById(R.id.img_search_tb).setOnClickListener(this);
            copyView.findViewById(R.id.img_search_jd).setOnClickListener(this);
            copyView.findViewById(R.id.img_search_pdd).setOnClickListener(this);
            copyView.findViewById(R.id.img_search_close).setOnClickListener(this);
        }
        tvCopy.setText(msg);
        popCopy.showAsDropDown(mView.findViewById(R.id.rl_top_layout), 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popCopy != null && popCopy.isShowing()) {
            popCopy.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the title bar, the header sort labels, go-to-top and the clipboard
        // popup buttons. The sort ids map to their index in mSorts, not to their order in this
        // switch. Service and avatar open login when nobody is logged in.
        switch (v.getId()) {
            case R.id.tv_sort_comprehensive:
                clickTvSort(0);
                break;
            case R.id.tv_sort_sales:
                clickTvSort(1);
                break;
            case R.id.tv_sort_price:
                clickTvSort(3);
                break;
            case R.id.tv_sort_new:
                clickTvSort(2);
                break;
            case R.id.home_service: //客服
                if (Token.isLogin()) {
                    startActivity(new Intent(getActivity(), ServiceActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_goto_top:
                mRvHomeGoods.scrollToPosition(0);
                break;
            case R.id.civ_header:
                if (Token.isLogin()) {
                    startActivity(new Intent(getContext(), PersonalMsgActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.rl_search: //搜索框
                Intent intent = new Intent(getActivity(), SearchNewActivity.class);
                // Search receives the current source identifier and the keyword from the index
                // reply; either can still be null if its reply has not arrived.
                intent.putExtra("home_type", SkipUIIdentifier);
                intent.putExtra("key", mKeyword);
                startActivity(intent);
                break;
            // These ids exist only in the clipboard popup's view, so popCopy and tvCopy are set
            // whenever one of them is tapped.
            case R.id.img_search_close: //关闭复制口令弹框
                popCopy.dismiss();
                break;
            case R.id.img_search_tb: //淘宝搜索
                toSearchResultActivity("pub_ksrktaobao");
                break;
            case R.id.img_search_jd://京东搜索
                toSearchResultActivity("pub_ksrkjingdong");
                break;
            case R.id.img_search_pdd://拼多多搜索
                toSearchResultActivity("pub_ksrkpinduoduo");
                break;
        }
    }

    private void toSearchResultActivity(String type) {
        Intent intent = new Intent(getActivity(), SearchResultNewActivity.class);
        // The copied text becomes the search title, and type is passed through unchanged as
        // home_type.
        intent.putExtra("title", tvCopy.getText());
        intent.putExtra("home_type", type);
        popCopy.dismiss();
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; the failure branch of more_goods_list lowers it
        // again.
        mPage += 1;
        getMoreGoods(mSortType, mCid);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Only the index section reloads; sources, categories and goods are not requested again
        // here. The top layout stays hidden until mHandler shows it 2 s after the index reply.
        getIndex();
        mRlTopLayout.setVisibility(View.GONE);
    }

    /**
     * Handler created with the fragment on the main thread; message 0 shows the top layout again
     * after a refresh.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mRlTopLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    //今日特惠
    private void showPopHomeGoods() {
        // Full-screen daily-deal popup with two clocks: popupCountdownTimer ticks
        // popupCountdownHandler to count num_time down and dismiss at 0, while a background thread
        // fills the progress bar. The buy button hands the deal's fnuo_id to the goods-detail
        // flow.
        pop_home_goods = LayoutInflater.from(getActivity()).inflate(R.layout.pop_today_yhgoods, null);
        popupWindowUtils = new PopupWindow(pop_home_goods, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowUtils.setFocusable(true);
        ImageView img_colose = pop_home_goods.findViewById(R.id.img_colose);
        ImageView goods_img = pop_home_goods.findViewById(R.id.goods_img);
        TextView goods_title = pop_home_goods.findViewById(R.id.goods_title);
        TextView goods_price = pop_home_goods.findViewById(R.id.goods_price);
        TextView goods_cost_price = pop_home_goods.findViewById(R.id.goods_cost_price);
        TextView tv_save_money = pop_home_goods.findViewById(R.id.tv_save_money);
        LinearLayout ll_alpha = pop_home_goods.findViewById(R.id.ll_alpha);
        progressBar = pop_home_goods.findViewById(R.id.progressbar);
        time = pop_home_goods.findViewById(R.id.time);
        popupCountdownHandler.sendEmptyMessageDelayed(POPUP_NOOP_MSG, POPUP_NOOP_DELAY_MILLIS);
        //每秒刷新一次倒计时
        popupCountdownTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                popupCountdownHandler.sendMessage(msg);
            }
        };
        popupCountdownTimer = new Timer();
        // The period is 1000 ms with no initial delay, so the first tick comes at once. With
        // num_time at 10, the tenth tick reaches 0 and closes the popup about 9 s after it opens.
        popupCountdownTimer.schedule(popupCountdownTask, 0, 1000);

        Button btn_rob = pop_home_goods.findViewById(R.id.btn_rob);
        ImageUtils.loadImageViewLoding(getActivity(), pop_good_img, goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        goods_title.setText(pop_goods_title);
        goods_price.setText("特惠价：" + pop_goods_price + "元");
        goods_cost_price.setText("原价：" + pop_goods_cost_price + "元");

        //设置中划线
        goods_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //模拟进度条
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Adds max / 100 to the bar every 100 ms until it is full; with a max of 100, that
                // is 1 per step and about 10 s in total.
                int progressBarMax = progressBar.getMax();
                try {
                    while (progressBarMax != progressBar.getProgress()) {
                        int i = progressBarMax / 100;
                        int pro = progressBar.getProgress();
                        progressBar.setProgress(pro + i);
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
        // The multiplier text appears only when bei parses to a value above 1.
        if (Integer.valueOf(pop_bei) > 1) {
            tv_save_money.setVisibility(View.VISIBLE);
            //设置存入倍数及返利信息
            tv_save_money.setText(pop_bei + "倍存入"+ AppUtil.getAppName());
        } else {
            tv_save_money.setVisibility(View.GONE);
        }
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUtils.dismiss();
            }
        });
        img_colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        btn_rob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the deal's fnuo_id into mFnuoId, which getGoodsDetail sends; the
                // goods_detail reply then continues into the redirect flow.
                mFnuoId = fnuo_id;
                getGoodsDetail();
                popupWindowUtils.dismiss();
            }
        });

        popupWindowUtils.showAtLocation((View) getActivity().findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示版本更新
     *
     * @param url 新版本下载地址
     */
    private void ShowUpdate(final String url) {
        // Full-screen update popup that lists the change notes from u_adapter. OK opens url with
        // ACTION_VIEW, and cancel can store a version to skip.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.pop_update, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) view
                .findViewById(R.id.update_ly);
        LinearLayout ll_alpha = (LinearLayout) view
                .findViewById(R.id.ll_alpha);
        CheckBox check = view.findViewById(R.id.update_check);
        update_ly.setVisibility(View.VISIBLE);

        u_cancel = view.findViewById(R.id.cancel);
        u_ok = view.findViewById(R.id.ok);
        u_title = view.findViewById(R.id.pop_title);
        update_list = view.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        tp.setFakeBoldText(true);
        update_list.setAdapter(u_adapter);
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        u_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // With the box ticked, versionCode + 1 is stored under "my_version". With
                // versionCode 12 that stores "13", so a server version "13" no longer prompts, but
                // "14" does.
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", "" + (version + 1));
                }

            }
        });
        u_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = 1;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) getActivity().findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Requests detail for mFnuoId, which the caller sets first; the reply arrives under
     * "goods_detail".
     */
    private void getGoodsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", mFnuoId);
        mQuery.okRequest()
                .setParams2(map)
                .setFlag("goods_detail")
                .byPost("http://vip.mall.example/?mod=super&act=newgoods_detail&ctrl=index", this);
    }


    //显示跳转淘口令
    public void showPopGoTaoBao() {
        // Shows a short notice saying whether the goods supports the deposit feature (is_support
        // "1"), then starts timerPop, whose finish dismisses it and opens the goods. It relies on
        // the fields cached by the goods_detail reply.
        view = LayoutInflater.from(getContext()).inflate(
                R.layout.pop_go_taobao_upgrade, null);
        final MQuery pq = new MQuery(view);
        popupWindowUtilsLogo = new PopupWindowUtils(getActivity(), view);
        ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);

        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        if (mIsSupport.equals("1")) {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_yes);
            pq.id(R.id.tv_jump_taobao).text("支持存入享利购生利息");
            pq.id(R.id.tv_jump_taobao).textColor(getActivity().getResources().getColor(R.color.red));
        } else {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_close);
            pq.id(R.id.tv_jump_taobao).text("本商品不支持存入享利购");
            pq.id(R.id.tv_jump_taobao).textColor(getActivity().getResources().getColor(R.color.gray));
        }
        popupWindowUtilsLogo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowUtilsLogo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowUtilsLogo.showAtLocation((View) getActivity().findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
        timerPop.start();
    }

    /**
     * One shared countdown of 2000 ms; ticks are ignored, and only onFinish acts.
     */
    CountDownTimer timerPop = new CountDownTimer(2000,
            10) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // With is_not_dqst "1", the URL from page script is preferred, falling back to
            // fnuo_url. Otherwise two preferences and yhq_type decide what RequestUtils gets.
            // Onoff "0" with open type "0" passes both URLs, and onoff "0" otherwise passes
            // neither. Onoff "1" with open type "0" passes fnuo_url, plus the coupon URL only when
            // yhq_type is "1", and onoff "1" otherwise passes neither. Any other onoff value opens
            // nothing.
            if (mIsWakeUpTaoBao.equals("1")) {
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(getActivity(), mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(getActivity(), mFnuoUrl);
                }
            } else {

                if (SPUtils.getPrefString(getActivity(), "appopentaobao_onoff", "").equals("0")){
                    if (SPUtils.getPrefString(getActivity(), "dg_goods_open_type", "").equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(getActivity(), mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl(mFnuoUrl)
                                .setYhqUrl(mYhqUrl)
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(getActivity(), mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl("")
                                .setYhqUrl("")
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    }

                }else if (SPUtils.getPrefString(getActivity(), "appopentaobao_onoff", "").equals("1")){

                    if (SPUtils.getPrefString(getActivity(), "dg_goods_open_type", "").equals("0")) {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(getActivity(), mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl(mYhqUrl)
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(getActivity(), mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }
                    } else {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(getActivity(), mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl("")
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(getActivity(), mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl("")
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }

                    }
                }
            }
        }
    };

    public class androidJs {

        @JavascriptInterface
        public void OnClickMethod(String type, String detailUrl) {
            if (type.equals("open_web")) {
                mDetailUrl = detailUrl;
                Intent intent = new Intent("com.example.showpop.receiver");
                getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * Shows the redirect notice for each broadcast it receives, using the detail fields already
     * cached in this fragment.
     */
    public class ShowPopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            showPopGoTaoBao();

        }
    }

    /**
     * Handler for the daily-deal countdown. Each message 0 lowers num_time and updates the label,
     * and at 0 it cancels the timer, clears both references and dismisses the popup.
     */
    private Handler popupCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    num_time--;
                    // Both the timer and the task are cleared at 0, so later ticks already queued
                    // only lower num_time further and update the label.
                    if (num_time == 0) {
                        if (popupCountdownTimer != null) {
                            popupCountdownTimer.cancel();
                            popupCountdownTimer = null;
                            popupWindowUtils.dismiss();
                        }
                        if (popupCountdownTask != null) {
                            popupCountdownTask = null;
                            popupWindowUtils.dismiss();
                        }
                    }
                    time.setText(num_time + "");
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
