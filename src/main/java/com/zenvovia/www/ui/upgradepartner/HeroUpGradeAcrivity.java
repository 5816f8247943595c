/*
 * Shows a ranking list fetched 20 rows per page, with two tabs selected by type that post to
 * different endpoints: "0" uses ctrl teamUserCount and "1" uses ctrl teamUser, and the same value
 * is also sent as the type parameter. initData creates mq, the layout manager and the
 * pull-to-refresh handler before initView issues the first getData. Replies arrive in
 * onAccessComplete, where the "get" tag replaces list and adapter. The "add" tag, sent by addData
 * when the scroll listener reaches the list end, appends to them. p and type are shared by both
 * request paths, and the tab styling is kept in step with type by initFimilyCommission.
 */
package com.zenvovia.www.ui.upgradepartner;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.HeroUpGradeAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.Hero;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 英雄榜
 */
public class HeroUpGradeAcrivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {


    /**
     * Pull-to-refresh container: its handler reloads page 1, and each "get" reply closes it
     * whether or not the request succeeded.
     */
    PtrClassicFrameLayout mPtrFrame;
    private boolean is_refresh = false;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private MQuery mq;
    private HeroUpGradeAdapter adapter;
    private List<Hero> list;
    /**
     * Last visible row position, refreshed on each scroll and checked against the item count when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page number: getData sets it to 1 and addData increments it before requesting.
     */
    private int p;
    /**
     * Selected tab, "0" or "1", which picks both the endpoint and the type parameter; getData and
     * addData send nothing for any other value.
     */
    private String type = "0";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hero_upgrade);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("英雄榜");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_family).clicked(this);
        mq.id(R.id.ll_commission).clicked(this);

        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(linearLayoutManager);

        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    @Override
    public void initView() {
        // Loads page 1 for type "0" and then styles the tabs to match; both steps rely on mq being
        // set up in initData.
        getData();
        initFimilyCommission(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ll_family:
                initFimilyCommission(0);
                // type changes before getData so the reload goes to the new tab's endpoint.
                type = "0";
                getData();
                break;
            case R.id.ll_commission:
                initFimilyCommission(1);
                type = "1";
                getData();
                break;
        }
    }

    /**
     * Swaps which tab gets the white background and red label, and relabels the value column for
     * the chosen ranking; values other than 0 and 1 change nothing.
     */
    public void initFimilyCommission(int postion) {
        if (postion == 0) {
            mq.id(R.id.ll_family).backgroundColor(ContextCompat.getColor(this, R.color.white));
            mq.id(R.id.tv_family_rank).textColor(ContextCompat.getColor(this, R.color.bg_hero_choose_red));
            mq.id(R.id.tv_famili_commission).text("家族成员(个)");
            mq.id(R.id.ll_commission).backgroundColor(ContextCompat.getColor(this, R.color.bg_hero_choose_red));
            mq.id(R.id.tv_commission_rank).textColor(ContextCompat.getColor(this, R.color.white));
        } else if (postion == 1) {
            mq.id(R.id.ll_family).backgroundColor(ContextCompat.getColor(this, R.color.bg_hero_choose_red));
            mq.id(R.id.tv_family_rank).textColor(ContextCompat.getColor(this, R.color.white));
            mq.id(R.id.tv_famili_commission).text("获得佣金");
            mq.id(R.id.ll_commission).backgroundColor(ContextCompat.getColor(this, R.color.white));
            mq.id(R.id.tv_commission_rank).textColor(ContextCompat.getColor(this, R.color.bg_hero_choose_red));
        }
    }

    /**
     * Builds page 1 with num 20 and tag "get". The four calls differ only in endpoint and in
     * whether showDialog(false) is added, which happens while is_refresh is still false.
     */
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        map.put("num", "20");
        map.put("type", type);
        if (!is_refresh) {
            if (type.equals("0")) {
                mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://app.example/?mod=super&act=appFamily&ctrl=teamUserCount", this);
            } else if (type.equals("1")) {
                mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://app.example/?mod=super&act=appFamily&ctrl=teamUser", this);
            }
        } else {
            if (type.equals("0")) {
                mq.okRequest().setParams2(map).setFlag("get").byPost("http://app.example/?mod=super&act=appFamily&ctrl=teamUserCount", this);
            } else if (type.equals("1")) {
                mq.okRequest().setParams2(map).setFlag("get").byPost("http://app.example/?mod=super&act=appFamily&ctrl=teamUser", this);
            }
        }
    }

    private void addData() {
        // Incremented first, so the request after page 1 asks for page 2; is_refresh plays no part
        // in append requests.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        map.put("num", "20");
        map.put("type", type);
        if (type.equals("0")) {
            mq.okRequest().setParams2(map).setFlag("add").byPost("http://app.example/?mod=super&act=appFamily&ctrl=teamUserCount", this);
        } else if (type.equals("1")) {
            mq.okRequest().setParams2(map).setFlag("add").byPost("http://app.example/?mod=super&act=appFamily&ctrl=teamUser", this);
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks that a pull has begun, then reloads page 1 of the current tab.
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull begin only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release after a pull of 1.2 header
        // heights, and the header stays shown until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    //刷新
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        //滑动时调用
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //当前RecyclerView显示出来的最后一个的item的position
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        //当状态改变时
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //当前状态为停止滑动
            //当前RecyclerView显示出来的最后一个的item的position加1
            //SCROLL_STATE_IDLE是当屏幕停止滚动时
            //SCROLL_STATE_DRAGGING是当屏幕滚动且用户使用的触碰或手指还在屏幕上时
            //SCROLL_STATE_SETTLING是由于用户的操作屏幕产生惯性滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem + 1) == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                // For example, with 41 items, stopping while position 40 is visible and the footer
                // is shown requests the next page.
                addData();
            }
        }

    };


    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        if (flag.equals("get")) {
            // Closed before the result check so a failed request does not leave the header
            // spinning.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject jo = JSONObject.parseObject(object);
                // The rows sit directly in the data array, with no wrapping object.
                JSONArray jsarr = jo.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), Hero.class);
                // A fresh adapter on each "get" discards rows and footer state from the previous
                // tab or page set.
                adapter = new HeroUpGradeAdapter(this, list);
                recyclerView.setAdapter(adapter);
                // A page shorter than 20, such as 12 rows, is the last one, so the footer is
                // hidden and the scroll listener stops loading.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // Shows the empty layout in place of the list when the first page has no rows.
                if (jsarr.size() == 0) {
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }

                // 避免每次重新加载都重复注册同一个监听
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject jo = JSONObject.parseObject(object);
                JSONArray jsarr = jo.getJSONArray("data");
                // There is no separate empty case: an empty page appends nothing and, having fewer
                // than 20 rows, hides the footer below.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), Hero.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // Refreshes the whole list, since the footer may have been hidden as well.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
