/*
 * Shows one product's detail screen: a square image carousel, price and coupon header, related
 * goods, detail images and a paged recommendation grid, and routes buy and share taps to the flow
 * chosen by the isPdd, isJD and isTb flags. initView sends the "detail" request, and its success
 * fills the header, stores the buy-related fields and then fires the "high" (first recommendation
 * page) and "get" requests. Every response arrives in onAccessComplete and is dispatched by its
 * flag string, so buy and share actions depend on a successful "detail" response having run first.
 * A hidden WebView with the androidJs bridge carries some buy and share steps, and scrolling
 * drives the title fade, the back-to-top button, the highlighted tab and loading of further pages.
 */
package com.zenvovia.www.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.orhanobut.logger.Logger;
import com.zenvovia.www.R;
import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.adapter.DetailsImgAdapter;
import com.zenvovia.www.adapter.DetailsXSTJAdapter;
import com.zenvovia.www.adapter.GoodsDetailJPTJAdapter;
import com.zenvovia.www.dao.BaseSpecialActivity;
import com.zenvovia.www.enty.Banner;
import com.zenvovia.www.enty.DetailsImg;
import com.zenvovia.www.enty.DetailsXSTJ;
import com.zenvovia.www.enty.HomeGoods;
import com.zenvovia.www.enty.LocalImageHolderView;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetAccess;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.CheckHasInstalledApp;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.ShareGoodsUtils;
import com.zenvovia.www.utils.Token;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Handles clicks on its own views, receives every network response as NetAccessListener, and
 * receives carousel taps as OnItemClickListener, whose handler does nothing.
 */
public class GoodsNewDetailActivity extends BaseSpecialActivity implements
        View.OnClickListener, NetAccess.NetAccessListener,
        OnItemClickListener {
    /**
     * Looks up views in the activity layout; aq below does the same for the inflated head_view, so
     * ids that live inside the header must be reached through aq, not mq.
     */
    private MQuery mq;
    private RecyclerView recyclerView;
    /**
     * Recommendation goods behind adapter: replaced whole on a "high" response and appended to on
     * each "add" response; the span lookup reads its size.
     */
    private List<HomeGoods> list;
    private GoodsDetailJPTJAdapter adapter;
    private boolean isCheck = false;
    /**
     * Set to true when a pull-to-refresh starts and stays true afterwards; while true, the
     * requests are sent without showDialog(false).
     */
    private boolean is_refresh = false;
    private GridLayoutManager gridLayoutManager;
    PtrClassicFrameLayout mPtrFrame;
    private TextView top_btn, head_price, head_cost_price;
    /**
     * Recorded in onScrolled and read in onScrollStateChanged to tell whether the last adapter
     * item, the footer, has come into view.
     */
    private int lastVisibleItem;
    private int firstVisible;
    private View head_view;
    private ImageView fan_img;
    /**
     * Filled from the "detail" response, except fnuo_id, which starts from the intent and is then
     * overwritten; goToBuy, share and the bridge read these, so they hold null before that
     * response.
     */
    private String id, yhq_price, yhq_type, yhq_url, fnuo_id, highcommission_url, fcommission;
    /**
     * Copied from the detail field is_not_dqst; "1" makes goToBuy open fnuo_url in the hidden
     * WebView, while any other value sends it to toTaoBaoIsQuan.
     */
    private String mIsWakeUpTaoBao;
    private String shop_id, title = "", goods_price, goods_cost_price;
    private LinearLayoutManager linearLayoutManager_xstj;
    private String fnuo_url;
    private RecyclerView recyclerView_xstj;
    private DetailsXSTJAdapter adapter_xstj;
    public List<DetailsImg> list_baby;
    private LinearLayout scrollLinearLayout, ll_baby_detail;
    private LinearLayout ly;
    private MQuery aq;
    private ArrayList<Banner> banner;
    private ConvenientBanner convenientBanner;
    /**
     * Bottom of the header's scroll_layout_details, refreshed on every layout pass; onScrolled
     * shows the back-to-top button only once the estimated scroll offset passes it or the header
     * has left the screen.
     */
    private int layoutTop;
    private List<DetailsXSTJ> list_xstj;
    public static DetailsImgAdapter adapter_baby;
    private DetailsImg detailsImg_baby;
    private WebView webView;
    private String urlVal;
    private String store_type;
    private LinearLayout ll_viewgone;
    /**
     * Set in initData from intent extras: any non-null isPdd or isJD extra sets its flag whatever
     * its value, and isTb is true only when neither extra is present.
     */
    private boolean isPdd, isJD;
    /**
     * Shown before the WebView-based buy and share steps; the bridge dismisses it when the page
     * reports share_tdj_success.
     */
    private Dialog mProgressDialog;
    /**
     * Set by moveToPosition when the target lies below the visible range; the next onScrolled call
     * then scrolls the mIndex item to the top once and clears it.
     */
    private boolean move = false;
    private int mIndex = 0;
    private String pt_url, dp_id = "";
    private RelativeLayout home_title;
    private int statusBarHeight = 0;
    private PtrFrameLayout.LayoutParams params;
    private boolean isTb;
    /**
     * Loaded in the "get" handler just before the shake thread starts, so getShake always finds it
     * loaded.
     */
    private Animation shake;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_new_detail);
    }

    @Override
    public void initData() {
        // Start time for the elapsed-milliseconds log written when the "detail" response fills the
        // carousel.
        frist = System.currentTimeMillis();
        // Pads the title container by the status bar height so its content sits below the bar on
        // API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly = findViewById(R.id.title_ly);
            int statusBarHeight = ScreenUtil.getStateHeight(this);
            ly.setPadding(0, statusBarHeight, 0, 0);
        }
        //状态栏使用深色图标
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // ORing keeps the visibility flags already set and only adds the light-status-bar flag.
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        // Without the extra, title stays "" and the requests send an empty goods_title until the
        // detail response replaces it.
        if (getIntent().getStringExtra("goods_title") != null) {
            title = getIntent().getStringExtra("goods_title");
        }
        fnuo_id = getIntent().getStringExtra("fnuo_id");
        Log.i("zzz", fnuo_id);
        // Inflated without a parent; the "high" handler attaches it as the header of each new
        // recommendation adapter.
        head_view = LayoutInflater.from(this).inflate(
                R.layout.header_goods_new_detail, null);
        home_title = findViewById(R.id.pop_main);
        // mutate() gives these views their own drawable state, so setting alpha does not change
        // other views sharing the same background; both start fully transparent and onScrolled
        // raises the alpha as the list scrolls.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
        mq = new MQuery(this);
        aq = new MQuery(head_view);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.back2).clicked(this);
        mq.id(R.id.ll_share).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.go_old).clicked(this);
        mq.id(R.id.go_not_quan).clicked(this);
        mq.id(R.id.ll_details).clicked(this);
        mq.id(R.id.ll_baby).clicked(this);
        mq.id(R.id.ll_recommend).clicked(this);
        // These three ids belong to head_view, so their click listeners are set through aq.
        aq.id(R.id.ll_share_is_quan).clicked(this);
        aq.id(R.id.ll_share_no_quan).clicked(this);
        aq.id(R.id.ll_lq).clicked(this);
        isPdd = getIntent().getStringExtra("isPdd") != null;
        isJD = getIntent().getStringExtra("isJD") != null;
        isTb = !isPdd && !isJD;
        fan_img = head_view.findViewById(R.id.fan_img);
        convenientBanner = head_view.findViewById(R.id.banner);
        // Makes the carousel square at the full screen width; on a 1080-pixel-wide screen it
        // becomes 1080 by 1080 pixels.
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this);
        convenientBanner.setLayoutParams(layoutParams);
        // Turns the carousel page every 5000 ms.
        convenientBanner.startTurning(5000);
        recyclerView_xstj = (RecyclerView) head_view
                .findViewById(R.id.recycler_xstj);
        // Horizontal row for the xggoodsArr goods the detail response supplies.
        linearLayoutManager_xstj = new LinearLayoutManager(this);
        linearLayoutManager_xstj.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_xstj.setLayoutManager(linearLayoutManager_xstj);
        top_btn = findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        scrollLinearLayout = (LinearLayout) head_view
                .findViewById(R.id.scroll_layout_details);
        list = new ArrayList<HomeGoods>();
        recyclerView = findViewById(R.id.recycler);
        // Two columns; the lookup below lets chosen rows span both.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0, 1 and list.size() + 2 take both columns and all others take one;
                // with 20 goods, positions 0, 1 and 22 are full width and 2 to 21 sit two per row.
                return (position == list.size() + 2
                        || position == 0 || position == 1) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        // Must run after mPtrFrame is found; its UI handler also toggles home_title, assigned
        // above.
        initPullToRefresh();
        webView = findViewById(R.id.webView);
        ll_viewgone = findViewById(R.id.invite_name_time);
        // Loading dialog shared by goToBuy and share; cancelable, so the back key can close it if
        // the page never answers.
        mProgressDialog = new Dialog(this, R.style.LoadingProgressBar);
        mProgressDialog.setContentView(R.layout.loading);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Timestamps for the load-time log; second is set when the carousel gets its pages.
     */
    Long frist, second;
    /**
     * Ticker thread started by the "get" handler; interrupted before a new one starts and in
     * onDestroy.
     */
    private Thread mShakeThread;
    /**
     * Created on the UI thread, so its messages run there; each empty message from the ticker
     * calls getShake, while runnables posted to it, as in mOpenAppAction, run on their own and do
     * not call getShake.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getShake();
        }
    };
    /**
     * Sends one message every 5 seconds until interrupted; an interrupt during sleep returns at
     * once, and one arriving between sleeps leaves the flag set so the next sleep throws and the
     * loop ends.
     */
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

    private void getShake() {
        // Plays the shake and hides the notice row in the same step; only a later "get" response
        // with a non-empty str makes it visible again.
        ll_viewgone.startAnimation(shake);
        ll_viewgone.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Starts with the details tab highlighted, the same state the ll_details click and a
        // first-visible position of 0 produce.
        mq.id(R.id.tv_title_details).textColor(
                ContextCompat.getColor(this, R.color.red));
        mq.id(R.id.iv_title_details).background(R.color.red);
        mq.id(R.id.tv_title_baby).textColor(
                ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.iv_title_baby).background(R.color.transparent);
        mq.id(R.id.tv_title_recommend).textColor(
                ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.iv_title_recommend).background(R.color.transparent);
        // Only the detail request is sent here; the recommendation and notice requests follow from
        // its success.
        getNewDetailData();
        // The listener is never removed, so layoutTop follows the header's bottom after every
        // layout, including after the detail data fills it.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                // Also clears the top margin that onScrolled adds past lHeight; otherwise the list
                // would stay offset below the title bar at position 0.
                recyclerView.scrollToPosition(0);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
                break;
            case R.id.back:
                // Clears the four stored goods preferences before leaving, matching back2 and
                // onBackPressed.
                SPUtils.setPrefString(this, "goods_title", "");
                SPUtils.setPrefString(this, "goods_img", "");
                SPUtils.setPrefString(this, "fnuo_url", "");
                SPUtils.setPrefString(this, "fnuo_id", "");
                finish();
                break;
            case R.id.back2:
                SPUtils.setPrefString(this, "goods_title", "");
                SPUtils.setPrefString(this, "goods_img", "");
                SPUtils.setPrefString(this, "fnuo_url", "");
                SPUtils.setPrefString(this, "fnuo_id", "");
                finish();
                break;
            case R.id.go:
                goToBuy();
                break;
            case R.id.ll_share:
                share();
                break;
            case R.id.go_not_quan:
                // Loads pt_url with the bridge attached, so the page can call OnClickMethod, for
                // example with open_web.
                webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                webView.loadUrl(pt_url);
                break;
            case R.id.go_old:
                goToBuy();
                break;
            case R.id.ll_details:
                // The tab index equals the adapter position it jumps to: details 0, baby 1,
                // recommend 2.
                moveToPosition(0);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
                mq.id(R.id.tv_title_details).textColor(
                        ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.iv_title_details).background(R.color.red);
                mq.id(R.id.tv_title_baby).textColor(
                        ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(
                        ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_recommend).background(R.color.transparent);
                break;
            case R.id.ll_baby:
                // Unlike the details tab, this and the recommend tab leave the list's top margin
                // as onScrolled set it.
                moveToPosition(1);
                mq.id(R.id.tv_title_details).textColor(
                        ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(
                        ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.iv_title_baby).background(R.color.red);
                mq.id(R.id.tv_title_recommend).textColor(
                        ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_recommend).background(R.color.transparent);
                break;
            case R.id.ll_recommend:
                moveToPosition(2);
                mq.id(R.id.tv_title_details).textColor(
                        ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(
                        ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(
                        ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.iv_title_recommend).background(R.color.red);
                break;
            case R.id.ll_lq:
                goToBuy();
                break;
            case R.id.ll_share_is_quan:
                share();
                break;
            case R.id.ll_share_no_quan:
                share();
                break;
        }
    }

    /**
     * Picks the buy flow by platform flag, testing isTb, then isPdd, then isJD; the isTb branch
     * reads mIsWakeUpTaoBao, which only a successful detail response sets.
     */
    private void goToBuy() {
        if (isTb) {
            mProgressDialog.show();
            if (mIsWakeUpTaoBao.equals("1")) {
                webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                // Appends &js=on to fnuo_url exactly as given and lets the page answer through the
                // bridge, whose open_web call stores mDetailUrl and opens it.
                webView.loadUrl(fnuo_url+"&js=on");
            } else {
                toTaoBaoIsQuan();
            }
        } else if (isPdd) {
            // The target URL is not built here: the "pdd_url" handler in onAccessComplete receives
            // it and decides between app and web.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("fnuo_id", fnuo_id);
            mq.request().setParams2(map).setFlag("pdd_url").showDialog(false)
                    .byPost("http://api.goodsmall.example/?mod=super&act=appPddGoodsDetail&ctrl=pddUrl", GoodsNewDetailActivity.this);
        } else if (isJD) {
            toJingDong();
        }
    }

    /**
     * Task returned by the Kepler call; mOpenAppAction clears it for any status other than 1.
     */
    private KelperTask mKelperTask;

    /**
     * Opens through the Kepler SDK only when the jd_open_app preference is "1" and the checked
     * package is installed; otherwise fnuo_url opens in the in-app web activity.
     */
    private void toJingDong() {
        if (SPUtils.getPrefString(this, "jd_open_app", "").equals("1")
                && AppUtil.checkHasInstalledApp(this, "com.jingdong.app.mall")) {
            try {
                // The back tag id comes from the JDKeplerID preference, "" when unset.
                KeplerGlobalParameter.getSingleton().setJDappBackTagID(SPUtils.getPrefString(this, "JDKeplerID", ""));
                        mKelperTask = KeplerApiManager.getWebViewService().openItemDetailsPage(
                        fnuo_id,
                        mKeplerAttachParameter,
                        this,
                        mOpenAppAction,
                        8000);
            } catch (KeplerBufferOverflowException e) {
                // A buffer overflow from the SDK falls back to the same web page as the
                // not-installed case.
                ActivityJump.toWebActivity(GoodsNewDetailActivity.this, fnuo_url);
                e.printStackTrace();
            } catch (JSONException e) {
                // A JSON failure is only printed, so nothing opens for that tap.
                e.printStackTrace();
            }
        } else {
            ActivityJump.toWebActivity(GoodsNewDetailActivity.this, fnuo_url);
        }
    }

    /**
     * When mIsWakeUpTaoBao is "1", opens mDetailUrl from the bridge if set, else fnuo_url;
     * otherwise records the coupon click and opens a RequestUtils detail whose URLs depend on the
     * preferences below.
     */
    private void toTaoBaoIsQuan() {
        if (mIsWakeUpTaoBao.equals("1")) {
            if (!TextUtils.isEmpty(mDetailUrl)) {
                ActivityJump.toAliBaichuan(this, mDetailUrl);
            } else {
                ActivityJump.toAliBaichuan(this, fnuo_url);
            }
        } else {
            // 记录爆款商品商家领券
            getDataAdd();
            // With appopentaobao_onoff "0", dg_goods_open_type "0" passes yhq_url and
            // highcommission_url, and any other type passes fnuo_url with empty coupon links; with
            // "1", only type "0" plus yhq_type "1" passes fnuo_url and yhq_url, and every other
            // case passes empty URLs; any other onoff value opens nothing.
            if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                    "appopentaobao_onoff", "").equals("0")) {
                if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                        "dg_goods_open_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(
                            GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id)
                            .setUrl(fnuo_url).setYhqUrl(yhq_url)
                            .setReturn_price(fcommission)
                            .setYhqPrice(yhq_price)
                            .setHighcommission_url(highcommission_url)
                            .showDetail();

                } else {
                    RequestUtils requestUtils = new RequestUtils(
                            GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl("")
                            .setReturn_price(fcommission)
                            .setYhqPrice(yhq_price)
                            .setHighcommission_url("")
                            .showDetail();

                }
            } else if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                    "appopentaobao_onoff", "").equals("1")) {
                if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                        "dg_goods_open_type", "").equals("0")) {
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(
                                GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id)
                                .setUrl(fnuo_url).setYhqUrl(yhq_url)
                                .setReturn_price(fcommission)
                                .setYhqPrice(yhq_price)
                                .setHighcommission_url("")
                                .showDetail();

                    } else {
                        RequestUtils requestUtils = new RequestUtils(
                                GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("")
                                .setReturn_price(fcommission)
                                .setYhqPrice(yhq_price)
                                .setHighcommission_url("")
                                .showDetail();

                    }
                } else {
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(
                                GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("")
                                .setReturn_price(fcommission)
                                .setYhqPrice(yhq_price)
                                .setHighcommission_url("")
                                .showDetail();

                    } else {
                        RequestUtils requestUtils = new RequestUtils(
                                GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("")
                                .setReturn_price(fcommission)
                                .setYhqPrice(yhq_price)
                                .setHighcommission_url("")
                                .showDetail();

                    }
                }
            }
        }
    }

    private void toTaoBaoNoQuan() {
        if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                "appopentaobao_onoff", "").equals("0")) {
            if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                    "dg_goods_open_type", "").equals("0")) {
                RequestUtils requestUtils = new RequestUtils(
                        GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(pt_url).setYhqUrl(pt_url)
                        .setReturn_price(fcommission)
                        .setYhqPrice(yhq_price)
                        .showDetail();

            } else {
                RequestUtils requestUtils = new RequestUtils(
                        GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(pt_url).setYhqUrl(pt_url)
                        .setReturn_price(fcommission)
                        .setYhqPrice(yhq_price)
                        .showDetail();

            }
        } else if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                "appopentaobao_onoff", "").equals("1")) {
            if (SPUtils.getPrefString(GoodsNewDetailActivity.this,
                    "dg_goods_open_type", "").equals("0")) {
                if (yhq_type != null && yhq_type.equals("1")) {
                    RequestUtils requestUtils = new RequestUtils(
                            GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id)
                            .setUrl(pt_url).setYhqUrl(pt_url)
                            .setReturn_price(fcommission)
                            .setYhqPrice(yhq_price)
                            .showDetail();

                } else {
                    RequestUtils requestUtils = new RequestUtils(
                            GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(pt_url).setYhqUrl(pt_url)
                            .setReturn_price(fcommission)
                            .setYhqPrice(yhq_price)
                            .showDetail();

                }
            } else {
                if (yhq_type != null && yhq_type.equals("1")) {
                    RequestUtils requestUtils = new RequestUtils(
                            GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(pt_url).setYhqUrl(pt_url)
                            .setReturn_price(fcommission)
                            .setYhqPrice(yhq_price)
                            .showDetail();

                } else {
                    RequestUtils requestUtils = new RequestUtils(
                            GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(pt_url).setYhqUrl(pt_url)
                            .setReturn_price(fcommission)
                            .setYhqPrice(yhq_price)
                            .showDetail();

                }
            }
        }
    }

    /**
     * Requires a login: an empty token opens the login screen and nothing is shared.
     */
    private void share() {
        if (Token.getNewToken().equals("")) {
            ActivityJump.toLogin(this);
        } else {
            if (isTb) {
                // JavaScript and DOM storage are needed for the share page to run and call the
                // bridge; share_tdj_success then builds the share and dismisses the dialog shown
                // below.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                //设置缓存
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                Logger.wtf("http://api.goodsmall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                webView
                        .loadUrl("http://api.goodsmall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                mProgressDialog.show();
            } else {
                // Non-isTb goods share through ShareGoodsUtils with type "2" for isPdd and "1"
                // otherwise, which here means isJD.
                new ShareGoodsUtils(this).getPinDuoDuoImage(fnuo_id, isPdd ? "2" : "1");
            }
        }
    }

    /**
     * 滑动到指定位置
     */
    private void moveToPosition(int n) {
        
        // Three cases by where n lies: at or above the first visible item it scrolls there
        // directly; inside the visible range it scrolls by that child's top; below the range it
        // scrolls into view and leaves the final alignment to onScrolled.
        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        mIndex = n;
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Child indexes count from the first visible item; with first 2, last 5 and n 4, child
            // 2's top is the distance that brings item 4 to the top.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
            // scrollToPosition only brings n into view, often at the bottom, so move asks the next
            // onScrolled to finish by scrolling it to the top.
            move = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Umeng share API so its share flows receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Runs its status handling on the UI thread through mHandler; status 1 keeps the task and any
     * other status drops it.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status != 1) {
                        mKelperTask = null;
                    }
                }
            });
        }
    };

    @Override
    public void onBackPressed() {
        // Clears the same four stored goods preferences as the back buttons.
        super.onBackPressed();
        SPUtils.setPrefString(this, "goods_title", "");
        SPUtils.setPrefString(this, "goods_img", "");
        SPUtils.setPrefString(this, "fnuo_url", "");
        SPUtils.setPrefString(this, "fnuo_id", "");
        finish();
    }

    private void initPullToRefresh() {
        // Ties the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-requests the detail and the notice; a successful detail response then
                // requests the first recommendation page and the notice once more.
                is_refresh = true;
                getNewDetailData();
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Allows a pull only while the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The title bar hides while a pull is being prepared and shows again when the
                // header resets; onScrolled also makes it visible.
                home_title.setVisibility(View.VISIBLE);
            }


            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                home_title.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    /**
     * Estimates the offset from the first visible position times the first child's height minus
     * its top; position 3 with height 200 and top -50 gives 50 + 600 = 650 pixels.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0); // 获得 RecyclerView 中第一个子项
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = gridLayoutManager
                .findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Attached by the "high" handler; drives the title fade, the back-to-top button, the pending
     * moveToPosition alignment, tab highlighting and loading of the next page.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            home_title.setVisibility(View.VISIBLE);
            // Any non-zero dy counts, so the button changes on every scrolled frame.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

            // Below lHeight the title fades in linearly and the list has no top margin; at or past
            // it the title is opaque and the list is pushed below it.
            if (getScrollY() < lHeight) {
                // Alpha is the share of lHeight scrolled times 255; an offset of 110 gives 110 /
                // 221 × 255 ≈ 126.9, truncated to 126.
                int progress = (int) (new Float(getScrollY())
                        / new Float(lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
                ly.getBackground().mutate().setAlpha(progress);
                mq.id(R.id.back).visibility(View.VISIBLE);
                mq.id(R.id.back2).visibility(View.GONE);
                mq.id(R.id.ll_title_layout).visibility(View.GONE);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
                statusBarHeight = ScreenUtil.getStateHeight(GoodsNewDetailActivity.this);
                int dp_statusBarHeight = DensityUtil.px2dip(GoodsNewDetailActivity.this, statusBarHeight);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                // Converts the status bar height to dp, adds 50 dp and converts back, so the list
                // starts under the opaque status and title area.
                params.setMargins(0, DensityUtil.dip2px(GoodsNewDetailActivity.this, dp_statusBarHeight + 50), 0, 0);
                recyclerView.setLayoutParams(params);
                mq.id(R.id.back).visibility(View.GONE);
                mq.id(R.id.back2).visibility(View.VISIBLE);
                mq.id(R.id.ll_title_layout).visibility(View.VISIBLE);
            }
            // Outside the header region the button hides on positive dy and shows on negative dy;
            // inside it the button stays hidden.
            if (getScrollY() > layoutTop
                    || gridLayoutManager.findFirstVisibleItemPosition() > 0) {
                if (isSignificantDelta) {
                    if (dy > 0) {// 向上滚动
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                top_btn.setVisibility(View.GONE);
            }

            if (move) {
                move = false;
                // mIndex relative to the first visible item; with mIndex 2 and first visible 1 the
                // scroll uses child 1, and an index outside the children is skipped.
                int n = mIndex - gridLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
            // Highlights one tab from the first visible position: 0 details, 1 baby, anything
            // larger recommend.
            firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
            if (firstVisible == 0) {
                mq.id(R.id.tv_title_details).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.red));

                mq.id(R.id.iv_title_details).background(R.color.red);
                mq.id(R.id.tv_title_baby).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.black));

                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.black));
                mq.id(R.id.iv_title_recommend).background(
                        R.color.transparent);
            } else if (firstVisible == 1) {
                mq.id(R.id.tv_title_details).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.black));

                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.red));

                mq.id(R.id.iv_title_baby).background(R.color.red);
                mq.id(R.id.tv_title_recommend).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.black));
                mq.id(R.id.iv_title_recommend).background(
                        R.color.transparent);
            } else {
                mq.id(R.id.tv_title_details).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.black));

                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.black));

                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(
                        ContextCompat.getColor(GoodsNewDetailActivity.this,
                                R.color.red));
                mq.id(R.id.iv_title_recommend).background(R.color.red);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is idle; when the last visible item is the adapter's last one and the footer
            // still shows, the next page is requested.
            if (newState == 0 && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addHighReturn();
            }
        }

    };
    /**
     * Scroll distance in pixels over which the title bar fades in; it is also the threshold for
     * the list's top margin.
     */
    private int lHeight = 221;
    /**
     * Page number for the recommendation list; reset to 1 by getHighReturn, raised by
     * addHighReturn and lowered again when an "add" request fails.
     */
    private int page;

    /**
     * Sends the "get" request whose data shows the notice row and starts the shake ticker.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);
        map.put("goods_title", title);

        mq.request().setParams2(map).setFlag("get")
                .byPost("http://api.goodsmall.example/?mod=super&act=newgoods_detail&ctrl=lqss", this);
    }

    /**
     * Records a coupon click; the token is added only when logged in, and onAccessComplete has no
     * branch for "getadd", so its response is not read.
     */
    private void getDataAdd() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!Token.getNewToken().equals("")) {
            map.put("token", Token.getNewToken());
        }
        map.put("fnuo_id", fnuo_id);
        map.put("goods_title", title);

        mq.request().setParams2(map).setFlag("getadd")
                .byPost("http://api.goodsmall.example/?mod=super&act=newgoods_detail&ctrl=click_yhq", this);
    }

    /**
     * Requests page 1 of 20 goods with the token; the "high" handler replaces the list with it.
     */
    private void getHighReturn() {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("is_index", "0");
        map.put("p", page + "");
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        // isJD is tested before isPdd here, while goToBuy tests isPdd first, so an intent carrying
        // both extras mixes the two flows.
        map.put("SkipUIIdentifier", isJD ? "pub_ksrkjingdong" : isPdd ? "pub_ksrkpinduoduo" : "pub_ksrktaobao");
        map.put("goods_title", title);

        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("high").showDialog(false)
                    .byPost("http://api.goodsmall.example/?mod=super&act=tj_goods", this);
        } else {
            mq.request().setParams2(map).setFlag("high")
                    .byPost("http://api.goodsmall.example/?mod=super&act=tj_goods", this);
        }

    }

    /**
     * Requests the next 20 goods; unlike getHighReturn it sends no token, and the "add" handler
     * appends the result.
     */
    private void addHighReturn() {
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("is_index", "0");
        map.put("p", page + "");
        map.put("num", "20");
        map.put("SkipUIIdentifier", isJD ? "pub_ksrkjingdong" : isPdd ? "pub_ksrkpinduoduo" : "pub_ksrktaobao");
        map.put("goods_title", title);

        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("add").showDialog(false)
                    .byPost("http://api.goodsmall.example/?mod=super&act=tj_goods", this);
        } else {
            mq.request().setParams2(map).setFlag("add")
                    .byPost("http://api.goodsmall.example/?mod=super&act=tj_goods", this);
        }
    }

    /**
     * The endpoint is chosen by the same flag order as goToBuy: isPdd, then isJD, else the default
     * detail endpoint.
     */
    private void getNewDetailData() {
        String url;
        if (isPdd) {
            url = "http://api.goodsmall.example/?mod=super&act=appPddGoodsDetail&ctrl=pddIndex";
        } else if (isJD) {
            url = "http://api.goodsmall.example/?mod=super&act=appJdGoodsDetail&ctrl=jdIndex";
        } else {
            url = "http://api.goodsmall.example/?mod=super&act=newgoods_detail&ctrl=index";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);

        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("detail").showDialog(false)
                    .byPost(url, this);
        } else {
            mq.request().setParams2(map).setFlag("detail")
                    .byPost(url, this);
        }
    }

    /**
     * URL handed over by the bridge's open_web call; toTaoBaoIsQuan prefers it over fnuo_url when
     * non-empty.
     */
    private String mDetailUrl = "";

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        // Any exception, such as a missing data field, is only printed, and the rest of that
        // response's handling is skipped, so the screen may be left partly filled.
        try {
            if (flag.equals("high")) {
                Log.i("zzzzzzz", object);
                // Ends the refresh animation whether or not the request succeeded.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // Replaces the list object; the span lookup reads list.size() from this field,
                    // so it follows the new data.
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new GoodsDetailJPTJAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() == 0) {
                        mq.id(R.id.ll_high_jx_title).visibility(View.GONE);
                    } else {
                        mq.id(R.id.ll_high_jx_title).visibility(View.VISIBLE);

                    }
                    // A page of fewer than 20 goods is taken as the last one; 13 items hide the
                    // footer, so no further page is requested.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps a single copy of the listener when refreshes
                    // repeat this handler.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);

                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // An empty page ends paging without changing the list.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),
                            HomeGoods.class));
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Restores the page number so the next reach of the footer asks for the same
                    // page again; page 2 failing goes back to 1, and the retry requests 2.
                    page--;
                }
            }
            if (flag.equals("detail")) {

                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);

                    JSONObject j = json.getJSONObject("data");

                    // Stored before anything else, since goToBuy branches on it.
                    mIsWakeUpTaoBao = j.getString("is_not_dqst");
                    aq.id(R.id.scroll_layout).visibility(View.VISIBLE);
                    mq.id(R.id.bottom_ly).visibility(View.VISIBLE);
                    // "0" shows both coupon and no-coupon buy buttons, "1" shows only go_old; any
                    // other value leaves their visibility as it was.
                    if (SPUtils.getPrefString(this, "goods_detail_yhq_onoff", "").equals("0")) {
                        mq.id(R.id.go_not_quan).visibility(View.VISIBLE);
                        mq.id(R.id.go).visibility(View.VISIBLE);
                        mq.id(R.id.go_old).visibility(View.GONE);
                    } else if (SPUtils.getPrefString(this, "goods_detail_yhq_onoff", "").equals("1")) {
                        mq.id(R.id.go_not_quan).visibility(View.GONE);
                        mq.id(R.id.go).visibility(View.GONE);
                        mq.id(R.id.go_old).visibility(View.VISIBLE);
                    }
                    // These replace the intent values, so later requests and buy flows use the
                    // server's fnuo_id and goods_title.
                    id = j.getString("id");
                    fnuo_id = j.getString("fnuo_id");
                    yhq_price = j.getString("yhq_price");
                    yhq_url = j.getString("yhq_url");
                    fnuo_url = j.getString("fnuo_url");
                    title = j.getString("goods_title");
                    highcommission_url = j.getString("highcommission_url");
                    fcommission = j.getString("fcommission");
                    shop_id = j.getString("shop_id");
                    goods_cost_price = j.getString("goods_cost_price");
                    goods_price = j.getString("goods_price");
                    yhq_type = j.getString("yhq_type");
                    pt_url = j.getString("pt_url");
                    // Sent only after the fields above are set, so their goods_title matches the
                    // detail.
                    getHighReturn();
                    getData();
                    // Preloads the share page in the hidden WebView and opens the same page
                    // through the trade SDK as H5; the callbacks only log.
                    if (fnuo_id != null && !fnuo_id.equals("")) {
                        webView
                                .loadUrl("http://api.goodsmall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                        L.v("hideloadurl=", String.valueOf(webView.getUrl()));
                        AlibcTrade.show(this, webView, null, null,
                                new AlibcPage("http://api.goodsmall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id),
                                new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                            // 加购成功
                                        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                            //支付成功
                                            L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                        }

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                    }
                                });
                    }

                    // Each imgArr entry becomes one carousel page, using its string form as the
                    // image source.
                    JSONArray jsarr_banner = j.getJSONArray("imgArr");
                    Log.i("zzz轮播图", jsarr_banner.toJSONString());
                    ArrayList<String> img_list = new ArrayList<>();
                    for (Object o : jsarr_banner) {
                        img_list.add(o.toString());
                    }


                    second = System.currentTimeMillis();
                    Log.i("zzz时间", "" + (second - frist));
                    // Replaces the carousel pages, sets the off and on dot images and routes taps
                    // to onItemClick, which ignores them.
                    convenientBanner.setPages(
                            new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }

                            }, img_list)
                            .setPageIndicator(new int[]{R.mipmap.goos_detail_spot_off, R.mipmap.goos_detail_spot_on})
                            .setOnItemClickListener(this);
                    // yhq "1" shows the coupon texts and the coupon and share-with-coupon rows;
                    // any other value shows the no-discount texts and the plain share row.
                    if (j.getString("yhq").equals("1")) {
                        mq.id(R.id.quan_rmb).text("￥");
                        mq.id(R.id.quan_price).text(goods_price);
                        mq.id(R.id.quan_str).text("领券购买");
                        mq.id(R.id.no_quan_rmb).text("￥");
                        mq.id(R.id.no_quan_price).text(goods_cost_price);
                        mq.id(R.id.no_quan_str).text("不领券");
                        aq.id(R.id.ll_lq).visibility(View.VISIBLE);
                        aq.id(R.id.ll_share_is_quan).visibility(View.VISIBLE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.GONE);
                        aq.id(R.id.tv_share_word).text(j.getString("fxz"));
                        aq.id(R.id.detail_buy_word).text(j.getString("str")).visibility(View.VISIBLE);
                        // An empty or null goods_ico_one hides the icon view instead of showing a
                        // blank one.
                        if (j.getString("goods_ico_one") != null && !j.getString("goods_ico_one").equals("")) {
                            aq.id(R.id.fan_img).image(
                                    j.getString("goods_ico_one"))
                                    .visibility(View.VISIBLE);
                        } else {
                            aq.id(R.id.fan_img).image(
                                    j.getString("goods_ico_one"))
                                    .visibility(View.GONE);
                        }
                        aq.id(R.id.goods_price).text("￥" + j.getString("goods_price"));
                        aq.id(R.id.lq_fan_price).text(j.getString("yhq_span"));
                        aq.id(R.id.tv_quan_use_time).text(j.getString("yhq_use_time"));
                    } else {
                        mq.id(R.id.quan_rmb).text("￥");
                        mq.id(R.id.quan_price).text(goods_price);
                        mq.id(R.id.quan_str).text("折扣价购买");
                        mq.id(R.id.no_quan_rmb).text("￥");
                        mq.id(R.id.no_quan_price).text(goods_cost_price);
                        mq.id(R.id.no_quan_str).text("无折扣");
                        aq.id(R.id.ll_lq).visibility(View.GONE);
                        aq.id(R.id.ll_share_is_quan).visibility(View.GONE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.VISIBLE);
                        aq.id(R.id.tv_share_word).text(j.getString("fxz"));
                        aq.id(R.id.detail_buy_word).text(j.getString("str"));
                        if (j.getString("goods_ico_one") != null && !j.getString("goods_ico_one").equals("")) {
                            aq.id(R.id.fan_img).image(
                                    j.getString("goods_ico_one"))
                                    .visibility(View.VISIBLE);
                        } else {
                            aq.id(R.id.fan_img).image(
                                    j.getString("goods_ico_one"))
                                    .visibility(View.GONE);
                        }
                        aq.id(R.id.goods_price).text("￥" + j.getString("goods_price"));
                        aq.id(R.id.lq_fan_price).text(j.getString("yhq_span"));
                        aq.id(R.id.tv_quan_use_time).text(j.getString("yhq_use_time"));
                    }

                    aq.id(R.id.goods_sale).text("月销 " + j.getString("goods_sales"));
                    // shop_id 1, 2 and 3 show the tmall view with a label and prefix the title
                    // with two full-width spaces; any other id shows neither.
                    if (j.getString("shop_id").equals("1")) {
                        aq.id(R.id.tv_title).text("　　" + j.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE)
                                .text("淘宝");
                        aq.id(R.id.goods_cost_price).text("淘宝价 ￥" + j.getString("goods_cost_price"));
                    } else if (j.getString("shop_id").equals("2")) {
                        aq.id(R.id.tv_title).text("　　" + j.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE)
                                .text("天猫");
                        aq.id(R.id.goods_cost_price).text("天猫价 ￥" + j.getString("goods_cost_price"));
                    } else if (j.getString("shop_id").equals("3")) {
                        aq.id(R.id.tv_title).text("　　" + j.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE)
                                .text("京东");
                        aq.id(R.id.goods_cost_price).text("京东价 ￥" + j.getString("goods_cost_price"));
                    } else {
                        aq.id(R.id.tv_title).text(j.getString("goods_title"));
                        aq.id(R.id.goods_cost_price).text("￥" + j.getString("goods_cost_price"));
                    }

                    // Hides the related-goods section when xggoodsArr is empty but still sets an
                    // adapter for it.
                    JSONArray jsarr_xstj = j.getJSONArray("xggoodsArr");
                    if (jsarr_xstj.size() == 0) {
                        aq.id(R.id.ll_xstj)
                                .visibility(View.GONE);
                    } else {
                        aq.id(R.id.ll_xstj)
                                .visibility(View.VISIBLE);
                    }
                    list_xstj = JSON.parseArray(jsarr_xstj.toJSONString(), DetailsXSTJ.class);
                    adapter_xstj = new DetailsXSTJAdapter(this, list_xstj);
                    recyclerView_xstj.setAdapter(adapter_xstj);

                    // Each detailArr entry becomes one DetailsImg holding its string as the image.
                    JSONArray jsarr_baby = j.getJSONArray("detailArr");
                    Log.i("zzz宝贝详情", jsarr_baby.toJSONString());
                    list_baby = new ArrayList<>();
                    if (jsarr_baby.size() > 0) {
                        for (int i = 0; i < jsarr_baby.size(); i++) {
                            detailsImg_baby = new DetailsImg();
                            detailsImg_baby.setGoods_img(jsarr_baby.get(i)
                                    .toString());
                            list_baby.add(detailsImg_baby);
                        }
                    }
                    adapter_baby = new DetailsImgAdapter(this, list_baby);
                    // Sets adapter_baby as the main list's adapter, replacing whichever adapter it
                    // had.
                    recyclerView.setAdapter(adapter_baby);
                    // Runs after the yhq branch and overrides its share-row choice: an empty fxz
                    // shows the plain share row, otherwise the coupon one.
                    if (TextUtils.isEmpty(j.getString("fxz"))) {
                        aq.id(R.id.ll_share_is_quan).visibility(View.GONE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.VISIBLE);
                    } else {
                        aq.id(R.id.ll_share_is_quan).visibility(View.VISIBLE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.GONE);
                    }
                    // An empty str hides the buy-word row; otherwise its text is set again.
                    if (TextUtils.isEmpty(j.getString("str"))) {
                        aq.id(R.id.ll_buy_is_quan).visibility(View.GONE);
                    } else {
                        aq.id(R.id.ll_buy_is_quan).visibility(View.VISIBLE);
                        aq.id(R.id.detail_buy_word).text(j.getString("str"));
                    }
                } else {
                    // Ends the refresh animation here only on failure; on success it ends in the
                    // "high" handler.
                    mPtrFrame.refreshComplete();
                }
            }
            if (flag.equals("get")) {
                // 请求成功
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    // Besides the transport check, the body's success field must be "1".
                    if (json.getString("success").equals("1")) {
                        Log.i("zzzJSon", json.toJSONString());

                        JSONObject data = json.getJSONObject("data");
                        // Only a non-empty str shows the notice row and starts the shake ticker.
                        if (data.getString("str") != null && !data.getString("str").equals("")) {
                            ll_viewgone.setVisibility(View.VISIBLE);
                            mq.id(R.id.invite_name).text(data.getString("str"));
                            mq.id(R.id.head_image).image(data.getString("head_img"));

                            shake = AnimationUtils.loadAnimation(this, R.anim.shake_ludan_order);//加载动画资源文件
                            // Interrupting the previous ticker keeps a single thread sending
                            // messages when this response repeats after a refresh.
                            if (mShakeThread != null) {
                                mShakeThread.interrupt();
                            }
                            mShakeThread = new Thread(mRunnable);
                            mShakeThread.start();
                        }
                    }
                }
            }

            if (flag.equals("pdd_url")) {
                // Ends any refresh animation, though this flag is sent only from goToBuy.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    String url = jsonObjectData.getString("url");
                    String no_app_url = jsonObjectData.getString("no_open_url");
                    // The default is the key name itself, so an unset pdd_open_app preference
                    // never equals "1" and the web URL opens.
                    if (SPUtils.getPrefString(this, "pdd_open_app", "pdd_open_app").equals("1")) {
                        // With the checked package installed the app URL opens through
                        // toPinDuoDuo; otherwise no_open_url opens in the web activity.
                        if (CheckHasInstalledApp.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                            ActivityJump.toPinDuoDuo(this, url);
                        } else {
                            Logger.wtf(no_app_url);
                            ActivityJump.toWebActivity(this, no_app_url);
                        }
                    } else {
                        ActivityJump.toWebActivity(this, url);
                        Logger.wtf(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker and drops queued messages and posted runnables, so getShake does not
        // run after the activity is gone.
        if (mShakeThread != null) {
            mShakeThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true after finishing, so the key goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            onDestroy();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposed to page scripts as AndroidWebView; each page reports through OnClickMethod with an
     * identifier and a string.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String identifier, String str) {
            // share_tdj_success with app_goods_fenxiang_type "0" or "2" fetches the composite
            // image and share content, "1" opens CreateShareActivity with fnuo_id, and any other
            // value builds nothing.
            if (identifier.equals("share_tdj_success")) {
                if (SPUtils.getPrefString(GoodsNewDetailActivity.this, "app_goods_fenxiang_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0");
                } else if (SPUtils.getPrefString(GoodsNewDetailActivity.this, "app_goods_fenxiang_type", "").equals("1")) {
                    Intent intent = new Intent(GoodsNewDetailActivity.this, CreateShareActivity.class);
                    intent.putExtra("fnuo_id", fnuo_id);
                    startActivity(intent);
                } else if (SPUtils.getPrefString(GoodsNewDetailActivity.this, "app_goods_fenxiang_type", "").equals("2")) {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0");
                }
                // Dismissed for every share_tdj_success call, whichever branch ran.
                mProgressDialog.dismiss();
            }
            // open_web stores the URL for toTaoBaoIsQuan and opens it in the web activity at once.
            if (identifier.equals("open_web")) {
                Logger.wtf(str);
                mDetailUrl = str;
                ActivityJump.toWebActivity(GoodsNewDetailActivity.this, mDetailUrl);
            }
        }
    }
}
