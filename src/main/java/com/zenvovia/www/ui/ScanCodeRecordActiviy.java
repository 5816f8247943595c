/*
 * Paged scan-record list that loads page 1 from initView and on pull-to-refresh under the "get"
 * flag. The "get" reply builds a new adapter and turns the empty view or the list view on.
 * Scrolling to the last item sends the next page under "add", and that reply is appended to the
 * same list. A page with fewer than 20 records hides the footer, and load-more only runs while the
 * footer is shown. p is the page counter that both requests share.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ScanCodeRecordAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.ScanCodeRecord;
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
 * 扫码记录
 */

public class ScanCodeRecordActiviy extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether to load more.
     */
    private int lastVisibleItem;
    private ScanCodeRecordAdapter adapter;
    private List<ScanCodeRecord> list;
    PtrClassicFrameLayout mPtrFrame;


    /**
     * Starts false, so the first load sets showDialog(false); after any pull it stays true, since
     * nothing sets it back.
     */
    private boolean is_refresh = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_code_record);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("扫码记录");
        mq.id(R.id.back).clicked(this);
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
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
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 当前页码
     */
    private int p;

    private void getData() {
        // Resetting to 1 makes a refresh drop the pages already loaded; later addData calls
        // continue from page 2.
        p = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("p", "" + p);
        if (!is_refresh) {
            mq.okRequest().setParams2(params)
                    .setFlag("get")
                    .showDialog(false)
                    .byPost("http://app.shop.example/?mod=super&act=appPrice&ctrl=getRecord", this);
        } else {
            mq.okRequest().setParams2(params)
                    .setFlag("get")
                    .byPost("http://app.shop.example/?mod=super&act=appPrice&ctrl=getRecord", this);
        }
    }

    private void addData() {
        // p moves forward before the request and does not move back if the "add" reply fails, so
        // the next load asks for the page after.
        p++;
        HashMap<String, String> params = new HashMap<>();
        params.put("p", "" + p);
        mq.okRequest().setParams2(params)
                .setFlag("add")
                .byPost("http://app.shop.example/?mod=super&act=appPrice&ctrl=getRecord", this);
    }

    private void initPullToRefresh() {

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content can be pulled down, which the
                // library's default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the header is released past 1.2 times
        // its height, not when that height is reached.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("get")) {
            // Called before the success check, so the refresh header closes even when the request
            // fails.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(this, success, object, error)) {

                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), ScanCodeRecord.class);
                // A new adapter on every "get" means a refresh replaces the list shown.
                adapter = new ScanCodeRecordAdapter(this, list);
                recyclerView.setAdapter(adapter);
                // A page under 20 records is taken as the last one: 15 records hide the footer,
                // while exactly 20 keep it and allow load-more.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                if (jsarr.size() == 0) {
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }
                // 刷新时避免重复注册同一个监听
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }

        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                if (jsarr.size() == 0) {
                    // An empty page hides the footer, which also stops onScrollStateChanged from
                    // calling addData again.
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // New records go into the same list passed to the adapter in the "get" branch,
                    // then the adapter is told to redraw.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), ScanCodeRecord.class));
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //加载更多数据
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                // Loads more only when scrolling has stopped on the last adapter position and the
                // footer is on; e.g. with getItemCount 21, position 20 must be visible.
                addData();
            }
        }
    };
}
