/*
 * Shows one brand's goods in a two-column grid under a header filled from the intent extras, with
 * a countdown to the brand's end time. initData builds the header and grid, and initView asks for
 * page 1. The "get" reply replaces the list and adapter and only then attaches the scroll
 * listener. That listener fades in the title bar, shows or hides the back-to-top button and calls
 * addData for the next page, whose "add" reply appends to the same list. getData and addData share
 * pageNo, and a pull-to-refresh calls getData again.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.BrandDetailsAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.SystemTime;
import com.zenvovia.www.widget.HomeDownTimerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌详情
 */
public class BrandDetailsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private TextView top_btn;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the same list instance the adapter renders; "add" replies append to it in place, and
     * each "get" reply replaces it.
     */
    private List<GoodsAc> list;
    private BrandDetailsAdapter adapter;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the last adapter
     * item is on screen.
     */
    private int lastVisibleItem;
    private MQuery headQuery, mainQuery;
    private LinearLayout returnLayout;
    private LinearLayout layout;
    private View head_view;
    /**
     * Not assigned anywhere in this class, so it keeps its default of 0 in the check that drives
     * the back-to-top button.
     */
    private int layoutTop;
    private RelativeLayout home_title;
    private LinearLayout scrollLinearLayout;
    /**
     * lHeight is the scroll distance, in pixels, over which the title bar goes from transparent to
     * opaque; pageNo is the last page requested.
     */
    private int lHeight = 221, pageNo;
    private String typ_share_content;
    private HomeDownTimerView rob_red_time;
    private ImageView logo, img_bg, goods_img;
    private String time;
    private String is_collect;
    private String dp_id;
    private boolean isCheck = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_details);
    }

    @Override
    public void initData() {
        dp_id = getIntent().getStringExtra("id");
        // Inflated with no parent because the adapter places it as its header view once the first
        // page arrives.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_brand_detail, null);
        mainQuery = new MQuery(this);
        headQuery = new MQuery(head_view);
        mainQuery.id(R.id.back).clicked(this);
        mainQuery.id(R.id.back2).clicked(this);
        rob_red_time = head_view.findViewById(R.id.rob_red_time);
        logo = head_view.findViewById(R.id.logo);
        img_bg = head_view.findViewById(R.id.img_bg);
        goods_img = head_view.findViewById(R.id.goods_img);

        // Both banner images are sized to the full screen width and half that height, e.g. 1080
        // wide gives 1080 by 540.
        ViewGroup.LayoutParams layoutParams = goods_img.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this) / 2;
        goods_img.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = img_bg.getLayoutParams();
        layoutParams2.width = ScreenUtil.getScreenWidth(this);
        layoutParams2.height = ScreenUtil.getScreenWidth(this) / 2;
        img_bg.setLayoutParams(layoutParams2);

        headQuery.id(R.id.name).text(getIntent().getStringExtra("name"));
        headQuery.id(R.id.description).text(getIntent().getStringExtra("description"));

        ImageUtils.loadImageViewLoding(this, getIntent().getStringExtra("goods_img"), goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        ImageUtils.loadImageViewLoding(this, getIntent().getStringExtra("logo"), logo, R.mipmap.app_err_image, R.mipmap.app_err_image);

        // Parsed as an int below together with SystemTime.getTime(), so a missing or non-numeric
        // extra throws NumberFormatException here.
        time = getIntent().getStringExtra("time");

        // Split into hours, minutes and seconds: 3725 seconds left gives h = 1, m = 62 % 60 = 2, s
        // = 5.
        int end_time = Integer.parseInt(time) - Integer.parseInt(SystemTime.getTime());//距结束的剩余秒数
        if (end_time <= 0) {
            // An end time already passed starts the countdown at zero instead of a negative value.
            rob_red_time.setTime(0, 0, 0);
            rob_red_time.start();
        } else {
            int h = end_time / 3600;
            int m = (end_time / 60) % 60;
            int s = end_time % 60;
            rob_red_time.setTime(h, m, s);
            rob_red_time.start();
        }
        top_btn = findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        home_title = findViewById(R.id.pop_main);
        // mutate() gives this view its own drawable state, so changing alpha does not alter other
        // views that share the same background resource; the bar starts fully transparent.
        home_title.getBackground().mutate().setAlpha(0);
        scrollLinearLayout = head_view.findViewById(R.id.scroll_layout);
        returnLayout = findViewById(R.id.return_title);
        recyclerView = findViewById(R.id.recycler);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and list.size() + 1 is the slot after the last goods
                // item, so both span the two columns while each goods item takes one.
                if (position == list.size() + 1 || position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn://返回顶部
                recyclerView.scrollToPosition(0);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.back2:
                finish();
                break;
            default:
                break;
        }
    }

    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set true on the first pull and never cleared, so every later getData uses the request
     * without showDialog(false).
     */
    private boolean is_refresh = false;

    private void initPullToRefresh() {

        // Lets the refresh header keep and show its last-update time keyed to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the grid can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The pull moves 1/1.7 of the finger travel, and release must pass 1.2 times the header
        // height; setPullToRefresh(false) starts refresh on release, and the header stays until
        // refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean isSignificantDelta;
            // Any non-zero vertical movement counts; dy == 0 leaves the back-to-top button as it
            // was.
            if (Math.abs(dy) > 0) {
                isSignificantDelta = true;
            } else {
                isSignificantDelta = false;
            }
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            //设置TitleBar的透明度
            if (getScrollY() < lHeight) {
                // Alpha grows with scroll: a scroll of 110 gives 110 / 221 * 255 = 126.9, cut to
                // 126.
                int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
                mainQuery.id(R.id.back).visibility(View.VISIBLE);
                mainQuery.id(R.id.back2).visibility(View.GONE);
                mainQuery.id(R.id.detail_title).text("品牌详情").visibility(View.GONE);
            } else {
                // From lHeight on the bar is fully opaque and the second back button and the title
                // replace the first back button.
                home_title.getBackground().mutate().setAlpha(255);
                mainQuery.id(R.id.back).visibility(View.GONE);
                mainQuery.id(R.id.back2).visibility(View.VISIBLE);
                mainQuery.id(R.id.detail_title).text("品牌详情").visibility(View.VISIBLE);
            }
            // Past the top, scrolling down hides the back-to-top button and scrolling up shows it;
            // at the very top it is always hidden.
            if (getScrollY() > layoutTop || gridLayoutManager.findFirstVisibleItemPosition() > 0) {
                if (isSignificantDelta) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                top_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Asks for the next page only once scrolling stops with the last adapter item visible
            // and the footer still shown, so a finished list stops paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                addData();
            }
        }
    };

    /**
     * Estimates the offset as if every row were as tall as the first visible child: position 3,
     * height 400 and top -50 give 50 + 1200 = 1250.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    private void getData() {
        // Every full load starts again from page 1; the page size of 20 is also the threshold
        // onAccessComplete uses to detect the last page.
        pageNo = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + pageNo);
        map.put("is_act", "1");
        map.put("num", "20");
        map.put("dp_id", dp_id);
        if (!is_refresh) {
            mainQuery.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("http://api.shop.example/?mod=super&act=appNew&ctrl=brandGoods", BrandDetailsActivity.this);
        } else {
            mainQuery.okRequest().setParams(map).setFlag("get").byPost("http://api.shop.example/?mod=super&act=appNew&ctrl=brandGoods", BrandDetailsActivity.this);
        }
    }

    CountDownTimer timer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long t) {

        }

        @Override
        public void onFinish() {

        }
    };

    private void addData() {
        // pageNo moves forward before the request is sent, and the reply is tagged "add" so it
        // appends rather than replaces.
        pageNo += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + pageNo);
        map.put("is_act", "1");
        map.put("num", "20");
        map.put("dp_id", dp_id);
        mainQuery.okRequest().setParams(map).setFlag("add").byPost("http://api.shop.example/?mod=super&act=appNew&ctrl=brandGoods", BrandDetailsActivity.this);
    }

    /**
     * Replies are routed by the flag set on the request; any exception in parsing or binding is
     * caught and printed, leaving the grid as it was.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("get")) {
                // Called before the success check so the refresh header closes even when the
                // request failed.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject jsob = JSONObject.parseObject(object);
                    JSONArray jsarr = jsob.getJSONArray("data");
                    // A new list and adapter replace the old ones, dropping any pages appended
                    // since the last full load.
                    list = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                    adapter = new BrandDetailsAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // Fewer than 20 items means there is no further page, so the footer is hidden
                    // and paging stops.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // 刷新时避免重复注册同一个监听
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject jsob = JSONObject.parseObject(object);
                    JSONArray jsarr = jsob.getJSONArray("data");
                    // An empty page ends paging by hiding the footer.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // New items go into the list the adapter already holds, so
                        // notifyDataSetChanged is enough to show them.
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), GoodsAc.class));
                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
