/*
 * Shows one product's detail page and a paged list of recommended goods beneath it. initData wires
 * the views and pull-to-refresh, and initView sends the "url" extra to the detail endpoint.
 * onAccessComplete then routes each reply by its flag: a successful "detail" reply fills the
 * header view and the product fields, then fires the "get" request; "get" builds the adapter with
 * the header attached and registers the scroll listener, whose idle callback sends "add" requests
 * for later pages. The share button, the timed jump pop-up and the tip-panel toggles read the
 * fields that the detail reply sets. Two CountDownTimers defer work: one closes the jump pop-up
 * and opens the product, and the other swaps the tip panels.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.zenvovia.www.R;
import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.adapter.GoodsDetailsJPTJAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.MyImageDialog;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.StringTextUtil;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.PopupWindowUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Every request here is started with mq.okRequest()...byPost(url, this), so all replies come back
 * to onAccessComplete and are told apart only by their flag string ("detail", "get" or "add").
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * The title bar whose background alpha the scroll listener drives from fully transparent to
     * opaque.
     */
    private RelativeLayout home_title;
    private LinearLayout returnLayout, scrollLinearLayout, ly;
    private PopupWindowUtils popupWindowUtilsLogo;
    private View view, head_view;
    /**
     * mq looks up ids in the activity layout, while aq looks them up inside head_view, which is
     * inflated without a parent and later handed to the adapter as its header; header ids must go
     * through aq.
     */
    private MQuery mq;
    private MQuery aq;
    /**
     * Product values copied from the detail reply; they stay null until that reply is parsed, and
     * the share action and the timed pop-up pass them on as they are.
     */
    private String id, fnuo_id, yhq_price, yhq_url,
            highcommission_url, shop_id, goods_title, goods_price,
            goods_cost_price, yhq_type, fnuo_url, fcommission, is_collect;
    private List<GoodsAc> list;
    private ImageView goods_img;
    PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GoodsDetailsJPTJAdapter adapter;
    /**
     * p is the page number of the recommended list: getData resets it to 1 and addData increments
     * it before each request. lastVisibleItem is updated on every scroll event and read when
     * scrolling stops.
     */
    private int lastVisibleItem, p;
    private LinearLayout ll_right_animation, ll_right_animation_left;
    private TextView top_btn, tv_describe_bottom;
    /**
     * is_support ("1" or "0") selects which texts and backgrounds the tip panels use; the str_
     * fields hold the panel texts from the detail reply.
     */
    private String is_support, str_top, str_mid, str_btm, str_hid, str_forbid, details_jd_url, details_jd_id;
    private String share_img_url_type = "0";

    /**
     * One-shot 1.5 second timer with no per-tick work, started by showPopGoTaobao each time the go
     * button is pressed.
     */
    CountDownTimer timer_pop = new CountDownTimer(1500, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // popupWindowUtilsLogo is assigned by showPopGoTaobao just before it starts this
            // timer, so it is set when onFinish runs.
            popupWindowUtilsLogo.dismiss();

            // Two stored preferences choose which links RequestUtils receives. Both are compared
            // as strings with an empty default, so if appopentaobao_onoff is missing or is neither
            // "0" nor "1", nothing is opened. Example: "0" and then "0" passes id, fnuo_id,
            // fnuo_url, yhq_url and yhq_price.
            if (SPUtils.getPrefString(GoodsDetailsActivity.this, "appopentaobao_onoff", "").equals("0")) {

                if (SPUtils.getPrefString(GoodsDetailsActivity.this, "dg_goods_open_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                    requestUtils.setId(id)
                            .setFnuoId(fnuo_id)
                            .setUrl(fnuo_url)
                            .setYhqUrl(yhq_url)
                            .setYhqPrice(yhq_price)
                            .showDetail();

                } else {
                    // When dg_goods_open_type is not "0", the product and coupon URLs are passed
                    // as empty strings, leaving only the ids and the coupon price.
                    RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                    requestUtils.setId(id)
                            .setFnuoId(fnuo_id)
                            .setUrl("")
                            .setYhqUrl("")
                            .setYhqPrice(yhq_price)
                            .showDetail();
                }

            } else if (SPUtils.getPrefString(GoodsDetailsActivity.this, "appopentaobao_onoff", "").equals("1")) {

                if (SPUtils.getPrefString(GoodsDetailsActivity.this, "dg_goods_open_type", "").equals("0")) {

                    // Under appopentaobao_onoff "1" with dg_goods_open_type "0", the coupon URL is
                    // passed only when yhq_type is "1". The null check sends a missing yhq_type to
                    // the else branch instead of throwing.
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                        requestUtils.setId(id)
                                .setFnuoId(fnuo_id)
                                .setUrl(fnuo_url)
                                .setYhqUrl(yhq_url)
                                .setYhqPrice(yhq_price)
                                .showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                        requestUtils.setId(id)
                                .setFnuoId(fnuo_id)
                                .setUrl(fnuo_url)
                                .setYhqUrl("")
                                .setYhqPrice(yhq_price)
                                .showDetail();
                    }

                } else {

                    // Both branches here pass empty URLs, so yhq_type makes no difference to the
                    // call in this case.
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                        requestUtils.setId(id)
                                .setFnuoId(fnuo_id)
                                .setUrl("")
                                .setYhqUrl("")
                                .setYhqPrice(yhq_price)
                                .showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                        requestUtils.setId(id)
                                .setFnuoId(fnuo_id)
                                .setUrl("")
                                .setYhqUrl("")
                                .setYhqPrice(yhq_price)
                                .showDetail();
                    }

                }

            }
        }
    };

    /**
     * Threshold compared with getScrollY() in the scroll listener. At its default of 0, the first
     * branch there covers only the unscrolled top of the list.
     */
    private int layoutTop;
    /**
     * The "url" intent extra. It is the only parameter of every detail request, refreshes
     * included.
     */
    private String urlVal;

    /**
     * Fades the title bar in, shows or hides the back-to-top button, and requests the next page.
     * Each "get" reply removes and re-adds this listener, so only one copy is ever registered.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any nonzero vertical movement counts. A dy of 0 leaves top_btn as it was.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Alpha grows in proportion to the scroll up to lHeight. Example: getScrollY() of 110
            // with lHeight 221 gives 110 / 221 * 255 ≈ 126.9, cast to 126. mutate() gives this
            // view its own drawable state, so the alpha does not spread to other users of the same
            // background resource.
            if (getScrollY() < lHeight) {
                int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
                mq.id(R.id.back).visibility(View.VISIBLE);
                mq.id(R.id.back2).visibility(View.GONE);
                mq.id(R.id.detail_title).text("商品详情").visibility(View.GONE);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                mq.id(R.id.back).visibility(View.GONE);
                mq.id(R.id.back2).visibility(View.VISIBLE);
                mq.id(R.id.detail_title).text("商品详情").visibility(View.VISIBLE);
            }

            // top_btn stays hidden while position 0 (the header row) is the first visible item.
            // Otherwise scrolling down (dy > 0) hides it and scrolling up shows it; the same
            // direction rule applies beyond layoutTop.
            if (getScrollY() <= layoutTop) {
                if (linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
                    top_btn.setVisibility(View.GONE);
                } else {
                    if (isSignificantDelta) {
                        if (dy > 0) {
                            top_btn.setVisibility(View.GONE);
                        } else {
                            top_btn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (isSignificantDelta) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging fires only when scrolling has stopped, the last adapter position is visible
            // and the footer is still shown. Example: 22 items and last visible position 21 gives
            // 21 + 1 == 22, so addData runs. Turning the footer off stops further pages.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if ((lastVisibleItem + 1) == adapter.getItemCount() && adapter.isShowFooter()) {
                    addData();
                }
            }
        }
    };

    /**
     * Scroll distance, in pixels, over which the title bar goes from transparent to opaque.
     */
    private int lHeight = 221;
    /**
     * Set to true by pull-to-refresh and not reset afterwards. After the first pull, detail and
     * list requests no longer pass showDialog(false).
     */
    private boolean is_refresh = false;
    private boolean isCheck = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_details);
    }

    @Override
    public void initData() {

        // Must be read before getDetail runs, because it is the detail request's only parameter.
        urlVal = getIntent().getStringExtra("url");

        // The header belongs to no parent until the adapter takes it. Its views are found through
        // head_view or aq, not through findViewById on the activity.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_goods_detail, null);

        mq = new MQuery(this);
        aq = new MQuery(head_view);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.back2).clicked(this);
        mq.id(R.id.share).clicked(this);
        mq.id(R.id.go).clicked(this);

        goods_img = head_view.findViewById(R.id.goods_img);
        head_price = head_view.findViewById(R.id.goods_price);
        head_cost_price = head_view.findViewById(R.id.goods_cost_price);
        aq.id(R.id.img_tip_left).clicked(this);
        aq.id(R.id.img_tip).clicked(this);
        aq.id(R.id.tv_describe_bottom).clicked(this);
        tv_describe_bottom = head_view.findViewById(R.id.tv_describe_bottom);

        ll_right_animation = head_view.findViewById(R.id.ll_right_animation);
        ll_right_animation_left = head_view.findViewById(R.id.ll_right_animation_left);
        ll_right_animation.setOnClickListener(this);
        ll_right_animation_left.setOnClickListener(this);

        // Loads mShowAction and mHiddenAction. The click handlers, the detail reply and the panel
        // timer all start these animations.
        initAnimations_One();

        top_btn = findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);

        home_title = findViewById(R.id.pop_main);
        // The title bar starts fully transparent; only the scroll listener raises its alpha.
        home_title.getBackground().mutate().setAlpha(0);

        scrollLinearLayout = head_view.findViewById(R.id.scroll_layout);
        returnLayout = findViewById(R.id.return_title);

        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        // Needs mPtrFrame, which is assigned on the line above.
        initPullToRefresh();

        // The detail reply loads a page into this WebView and passes it to AlibcTrade.show.
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initView() {
        // Starts the first detail request, using urlVal and the views set up in initData.
        getDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                // Jumps to the header row without animating.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.back:
                // Clears the same four preference keys that onBackPressed clears, then closes the
                // page; back2 does the same.
                SPUtils.setPrefString(GoodsDetailsActivity.this, "goods_title", "");
                SPUtils.setPrefString(GoodsDetailsActivity.this, "goods_img", "");
                SPUtils.setPrefString(GoodsDetailsActivity.this, "fnuo_url", "");
                SPUtils.setPrefString(GoodsDetailsActivity.this, "fnuo_id", "");
                finish();
                break;
            case R.id.back2:
                SPUtils.setPrefString(GoodsDetailsActivity.this, "goods_title", "");
                SPUtils.setPrefString(GoodsDetailsActivity.this, "goods_img", "");
                SPUtils.setPrefString(GoodsDetailsActivity.this, "fnuo_url", "");
                SPUtils.setPrefString(GoodsDetailsActivity.this, "fnuo_id", "");
                finish();
                break;
            case R.id.go:
                showPopGoTaobao();
                break;
            case R.id.share:
                // Sharing requires a login token; an empty token opens the login screen.
                // app_goods_fenxiang_type "0" and "2" behave the same way (composite image plus
                // share content), "1" opens CreateShareActivity, and any other value does nothing.
                // fnuo_id comes from the detail reply.
                if (Token.getToken(GoodsDetailsActivity.this).equals("")) {
                    ActivityJump.toLogin(GoodsDetailsActivity.this);
                } else {
                    if (SPUtils.getPrefString(GoodsDetailsActivity.this, "app_goods_fenxiang_type", "").equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                        requestUtils.getHeChengImage(fnuo_id);
                        requestUtils.getShareContent(fnuo_id, "0");
                    } else if (SPUtils.getPrefString(GoodsDetailsActivity.this, "app_goods_fenxiang_type", "").equals("2")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsDetailsActivity.this);
                        requestUtils.getHeChengImage(fnuo_id);
                        requestUtils.getShareContent(fnuo_id, "0");
                    } else if (SPUtils.getPrefString(GoodsDetailsActivity.this, "app_goods_fenxiang_type", "").equals("1")) {
                        Intent intent = new Intent(GoodsDetailsActivity.this, CreateShareActivity.class);
                        intent.putExtra("fnuo_id", fnuo_id);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.img_tip:
                // Swaps the tip panels: the right one animates out and is hidden, and the left one
                // animates in and is shown.
                ll_right_animation.startAnimation(mHiddenAction);
                ll_right_animation_left.startAnimation(mShowAction);
                aq.id(R.id.ll_right_animation).visibility(View.GONE);
                aq.id(R.id.ll_right_animation_left).visibility(View.VISIBLE);
                break;
            case R.id.img_tip_left:
                ll_right_animation_left.startAnimation(mHiddenAction);
                ll_right_animation.startAnimation(mShowAction);
                aq.id(R.id.ll_right_animation).visibility(View.VISIBLE);
                aq.id(R.id.ll_right_animation_left).visibility(View.GONE);
                // is_support is null until the detail reply has been parsed, so equals throws
                // then; the catch prints the error and the click continues, leaving the left text
                // unchanged.
                try {
                    if (is_support.equals("1")) {
                        aq.id(R.id.tv_describe_center_left).text(str_hid);
                    } else if (is_support.equals("0")) {
                        aq.id(R.id.tv_describe_center_left).text(str_forbid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each call inflates a new pop-up view and replaces popupWindowUtilsLogo, which timer_pop's
     * onFinish later dismisses.
     */
    private void showPopGoTaobao() {
        view = LayoutInflater.from(this).inflate(R.layout.pop_go_taobao, null);

        popupWindowUtilsLogo = new PopupWindowUtils(this, view);

        ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);

        // Uses the goods_detail_icon preference as an image URL when it is non-empty; otherwise it
        // shows the launcher icon.
        if (!SPUtils.getPrefString(this, "goods_detail_icon", "").equals("")) {
            ImageUtils.loadImageViewLoding(this, SPUtils.getPrefString(this, "goods_detail_icon", ""), jump_mylogo, R.mipmap.app_err_image, R.mipmap.app_err_image);
        } else {
            jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        }


        popupWindowUtilsLogo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置宽度
        popupWindowUtilsLogo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置高度

        // Centred on screen, anchored to the pop_like view of the activity layout.
        popupWindowUtilsLogo.showAtLocation((View) findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

        // Restarting the timer restarts its countdown; after 1.5 seconds it closes this pop-up and
        // opens the product.
        timer_pop.start();


    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A pull re-runs the whole chain: the detail request first, then the list request from the
        // detail reply.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the library's default test, which allows a refresh only when the content
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Tuning for the pull header: drag resistance, how far the pull must reach relative to the
        // header height, and close durations. setPullToRefresh(false) refreshes on release instead
        // of as soon as the threshold is crossed, and the header stays visible while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    /**
     * Estimates the list's vertical scroll by treating every earlier row as the same height as the
     * current first child. Example: first visible position 2, child height 300 and top -50 give 50
     * + 2 * 300 = 650. With no children it returns 0.
     */
    public int getScrollY() {
        int height = 0;
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = c.getTop();
            height = -top + firstVisiblePosition * c.getHeight();
        }
        return height;
    }

    /**
     * Posts the url through setParams2 with flag "detail". Only the first load passes
     * showDialog(false); refreshes leave the request's default.
     */
    private void getDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", urlVal);
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("detail").showDialog(false).byPost("http://mall.example/?mod=super&act=appGoodsDetail&ctrl=index", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("detail").byPost("http://mall.example/?mod=super&act=appGoodsDetail&ctrl=index", this);
        }
    }

    /**
     * Requests page 1 of 20 items with flag "get". It is called from each successful detail reply,
     * so a refresh also reloads the list.
     */
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        map.put("is_act", "1");
        map.put("num", "20");
        if (!is_refresh) {
            mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("http://mall.example/?mod=super&act=tj_goods", this);
        } else {
            mq.okRequest().setParams(map).setFlag("get").byPost("http://mall.example/?mod=super&act=tj_goods", this);
        }
    }

    /**
     * Increments p before posting, so successive calls ask for pages 2, 3 and so on, 20 items
     * each, with flag "add".
     */
    private void addData() {
        p += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        map.put("is_act", "1");
        map.put("num", "20");
        mq.okRequest().setParams(map).setFlag("add").byPost("http://mall.example/?mod=super&act=tj_goods", this);
    }

    private WebView webView;
    private TextView head_cost_price, head_price;

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("detail")) {
                // On failure only refreshComplete runs, which closes the pull header.
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject j = JSONObject.parseObject(object).getJSONObject("data");
                    // The list request goes out as soon as the detail data is parsed, before the
                    // header is filled.
                    getData();
                    aq.id(R.id.scroll_layout).visibility(View.VISIBLE);
                    mq.id(R.id.bottom_ly).visibility(View.VISIBLE);


                    id = j.getString("id");
                    fnuo_id = j.getString("fnuo_id");
                    yhq_price = j.getString("yhq_price");
                    yhq_url = j.getString("yhq_url");
                    fnuo_url = j.getString("fnuo_url");
                    highcommission_url = j.getString("highcommission_url");
                    fcommission = j.getString("fcommission");
                    shop_id = j.getString("shop_id");
                    goods_cost_price = j.getString("goods_cost_price");
                    goods_price = j.getString("goods_price");
                    is_collect = j.getString("is_collect");
                    yhq_type = j.getString("yhq_type");
                    // Only with a non-empty fnuo_id: the same share page URL is loaded into
                    // webView and also opened through AlibcTrade.show in H5 mode on that WebView.
                    // The callback only logs.
                    if (fnuo_id == null || fnuo_id.equals("")) {

                    } else {
                        webView.loadUrl("http://mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                        L.v("hideloadurl=", String.valueOf(webView.getUrl()));
                        AlibcTrade.show(GoodsDetailsActivity.this, webView, null, null, new AlibcPage("http://mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                //交易成功回调对象
                                if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                    // For a payment result it logs the successful and failed order
                                    // lists; a cart result is ignored.
                                    L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                            }
                        });
                    }

                    ImageUtils.setImage(this, j.getString("goods_img"), goods_img);
                    ImageUtils.loadImageViewLoding(this, j.getString("goods_img"), goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);

                    // Makes the image square with a side equal to the screen width, e.g. 1080 ×
                    // 1080 on a 1080-pixel-wide screen.
                    ViewGroup.LayoutParams layoutParams = goods_img.getLayoutParams();
                    layoutParams.width = ScreenUtil.getScreenWidth(GoodsDetailsActivity.this);
                    layoutParams.height = ScreenUtil.getScreenWidth(GoodsDetailsActivity.this);
                    goods_img.setLayoutParams(layoutParams);

                    goods_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Enabling the drawing cache lets getDrawingCache return the bitmap
                            // currently drawn, which the dialog then shows.
                            goods_img.setDrawingCacheEnabled(true);
                            MyImageDialog myImageDialog = new MyImageDialog(GoodsDetailsActivity.this, R.style.pop_style, 0, -300, goods_img.getDrawingCache());
                            myImageDialog.show();
                        }
                    });

                    head_price.setText(StringTextUtil.formatTextNumString(j.getString("goods_price")));
                    aq.id(R.id.goods_cost_price).text("原价：" + j.getString("goods_cost_price"));
                    // Strikes through the original-price text that is set on the line above.
                    head_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    aq.id(R.id.lq_fan_price).text(j.getString("yhq_span"));

                    try {
                        // shop_id "1", "2" and "3" each show their own badge image before the
                        // title; the two ideographic spaces (U+3000) leave room for it. Other
                        // values keep the indent but show no badge. The catch covers a missing
                        // shop_id.
                        if (j.getString("shop_id").equals("1")) {
                            aq.id(R.id.shop_type).visibility(View.VISIBLE);
                            aq.id(R.id.shop_type).image(R.mipmap.small_taobao);
                            aq.id(R.id.goods_title).text("\u3000\u3000" + j.getString("goods_title"));
                        } else if (j.getString("shop_id").equals("2")) {
                            aq.id(R.id.shop_type).visibility(View.VISIBLE);
                            aq.id(R.id.shop_type).image(R.mipmap.small_tmall);
                            aq.id(R.id.goods_title).text("\u3000\u3000" + j.getString("goods_title"));
                        } else if (j.getString("shop_id").equals("3")) {
                            aq.id(R.id.shop_type).visibility(View.VISIBLE);
                            aq.id(R.id.shop_type).image(R.mipmap.small_jd);
                            aq.id(R.id.goods_title).text("\u3000\u3000" + j.getString("goods_title"));
                        } else {
                            aq.id(R.id.goods_title).text("\u3000\u3000" + j.getString("goods_title"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // yytype "0" hides the wallet tag; yytype "1" shows it with text and
                    // background chosen by is_support. In both branches, yhq "0" hides the coupon
                    // row and the price prefix, and "1" shows them with the prefix in red.
                    if (SPUtils.getPrefString(GoodsDetailsActivity.this, "yytype", "").equals("0")) {

                        aq.id(R.id.high_save_wallet_type).visibility(View.GONE);
                        if (j.getString("yhq").equals("0")) {
                            aq.id(R.id.ll_lq).visibility(View.GONE);
                            aq.id(R.id.tv_type_price).visibility(View.GONE);
                            aq.id(R.id.tv_type_price).text("");
                        } else if (j.getString("yhq").equals("1")) {
                            aq.id(R.id.ll_lq).visibility(View.VISIBLE);
                            aq.id(R.id.tv_type_price).visibility(View.VISIBLE);
                            aq.id(R.id.tv_type_price).text("券后价 ");
                            aq.id(R.id.tv_type_price).textColor(ContextCompat.getColor(this, R.color.bg_three_red));
                        }

                    } else if (SPUtils.getPrefString(GoodsDetailsActivity.this, "yytype", "").equals("1")) {
                        aq.id(R.id.high_save_wallet_type).visibility(View.VISIBLE);
                        if (j.getString("is_support").equals("1")) {
                            aq.id(R.id.high_save_wallet_type).text("支持存入钱包");
                            aq.id(R.id.high_save_wallet_type).background(R.drawable.bg_detail_save_wallet_on);
                        } else {
                            aq.id(R.id.high_save_wallet_type).text("不支持存入钱包");
                            aq.id(R.id.high_save_wallet_type).background(R.drawable.bg_detail_save_wallet_off);
                        }

                        if (j.getString("yhq") == null) {

                        } else {
                            if (j.getString("yhq").equals("0")) {
                                aq.id(R.id.ll_lq).visibility(View.GONE);
                                aq.id(R.id.tv_type_price).visibility(View.GONE);
                                aq.id(R.id.tv_type_price).text("");
                            } else if (j.getString("yhq").equals("1")) {
                                aq.id(R.id.ll_lq).visibility(View.VISIBLE);
                                aq.id(R.id.tv_type_price).visibility(View.VISIBLE);
                                aq.id(R.id.tv_type_price).text("券后价 ");
                                aq.id(R.id.tv_type_price).textColor(ContextCompat.getColor(this, R.color.bg_three_red));
                            }
                        }

                    }

                    // Stores the tip texts for the later panel toggles. str_forbid and goods_title
                    // are overwritten only when the reply has them, so a refresh that lacks them
                    // keeps the previous values.
                    is_support = j.getString("is_support");
                    str_top = j.getString("str_top");
                    str_mid = j.getString("str_mid");
                    str_btm = j.getString("str_btm");
                    str_hid = j.getString("str_hid");
                    if (j.getString("str_forbid") != null) {
                        str_forbid = j.getString("str_forbid");
                    }
                    if (j.getString("goods_title") != null) {
                        goods_title = j.getString("goods_title");
                    }
                    aq.id(R.id.tv_describe_top).text(str_top);
                    aq.id(R.id.tv_describe_center).text(str_mid);

                    // With is_support "1" the bottom and left texts come straight from the reply.
                    // With "0" the bottom line becomes a button that opens SearchHomeActivity with
                    // goods_title, adding home_type "1" for shop_id "1" and "2" for shop_id "3";
                    // if str_btm is empty, a default text is shown instead.
                    if (is_support.equals("1")) {
                        aq.id(R.id.tv_describe_bottom).text(str_btm);
                        aq.id(R.id.tv_describe_center_left).text(str_hid);
                        ll_right_animation.setBackgroundResource(R.drawable.bg_goods_detail_tip_on_off);
                        ll_right_animation_left.setBackgroundResource(R.drawable.bg_goods_detail_tip_on_off);
                    } else if (is_support.equals("0")) {
                        if (!j.getString("str_btm").equals("")) {
                            aq.id(R.id.tv_describe_bottom).text(j.getString("str_btm"));
                        } else {
                            aq.id(R.id.tv_describe_bottom).text("试试搜索同款商品");
                        }
                        aq.id(R.id.tv_describe_bottom).background(R.drawable.new_btn);
                        tv_describe_bottom.setPadding(5, 5, 5, 5);
                        tv_describe_bottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GoodsDetailsActivity.this, SearchHomeActivity.class);
                                intent.putExtra("title", goods_title);
                                if (shop_id.equals("1")) {
                                    intent.putExtra("home_type", "1");
                                } else if (shop_id.equals("3")) {
                                    intent.putExtra("home_type", "2");
                                }
                                startActivity(intent);
                            }
                        });
                        aq.id(R.id.tv_describe_center_left).text(str_forbid);
                        ll_right_animation.setBackgroundResource(R.drawable.bg_goods_detail_tip_on_off_two);
                        ll_right_animation_left.setBackgroundResource(R.drawable.bg_goods_detail_tip_on_off_two);
                    }

                    // After 3 seconds timer hides the right panel and shows the left one. The
                    // lines below first reset the panels to right-visible.
                    timer.start();

                    aq.id(R.id.ll_right_animation).visibility(View.VISIBLE);
                    aq.id(R.id.ll_right_animation_left).visibility(View.GONE);
                    ll_right_animation.startAnimation(mHiddenAction);
                    ll_right_animation_left.startAnimation(mShowAction);


                } else {
                    mPtrFrame.refreshComplete();
                }
            }
            if (flag.equals("get")) {
                // Closes the pull header whether or not the list request succeeded.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                    // A new adapter is built for each "get" reply, with the header reattached.
                    // Fewer than 20 items means there is no next page, so the footer is turned off
                    // and paging never starts.
                    adapter = new GoodsDetailsJPTJAdapter(GoodsDetailsActivity.this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // avoid registering the listener again on every refresh
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    // An empty page turns off the footer and stops paging. Example: a page of 7
                    // items is appended and then the footer is hidden, so no further "add" is
                    // sent.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), GoodsAc.class));
                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                        }
                        // The whole list is redrawn so every appended item, the header view and
                        // the footer state are shown consistently.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both are loaded by initAnimations_One and are null before initData calls it.
     */
    Animation mShowAction, mHiddenAction;

    @Override
    public void onBackPressed() {
        // Clears the same four preference keys as the back buttons after the default back
        // handling.
        super.onBackPressed();
        SPUtils.setPrefString(GoodsDetailsActivity.this, "goods_title", "");
        SPUtils.setPrefString(GoodsDetailsActivity.this, "goods_img", "");
        SPUtils.setPrefString(GoodsDetailsActivity.this, "fnuo_url", "");
        SPUtils.setPrefString(GoodsDetailsActivity.this, "fnuo_id", "");
        finish();
    }

    private void initAnimations_One() {
        // push_up_in is used to show a panel and push_up_out to hide one.
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
    }

    /**
     * One-shot 3 second timer with no per-tick work, started by each successful detail reply. Its
     * onFinish leaves the left tip panel visible and the right one hidden.
     */
    CountDownTimer timer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            ll_right_animation.setVisibility(View.GONE);
            ll_right_animation_left.setVisibility(View.VISIBLE);
            ll_right_animation.startAnimation(mHiddenAction);
            ll_right_animation_left.startAnimation(mShowAction);
        }
    };

}
