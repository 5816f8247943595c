/*
 * Shows one kind of earnings record, chosen by the "type" argument, as a paged pull-to-refresh
 * list under a header with a summary text and a commission amount. onCreateView inflates both
 * views, builds one MQuery for each and wires them in initData, then marks the fragment prepared
 * and tries lazyLoad, which fetches the first page only when the fragment is both prepared and
 * visible. Replies return to onAccessComplete, where flag "get" rebuilds the list and header and
 * "add" appends a page that the scroll listener requested at the end of the list. Type "0" also
 * shows a withdraw button that opens WithdrawalActivity.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.EarningRecordAdapter;
import com.zenvovia.www.enty.EarningRecord;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.WithdrawalActivity;
import com.zenvovia.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class EarningRecordFragment extends LazyFragment implements OkhttpUtils.OkhttpListener,View.OnClickListener {
    private View view,head_view;
    private EarningRecordAdapter adapter;
    private List<EarningRecord> list;
    /**
     * mq works on the fragment's own layout, hq on the header that is attached to the adapter.
     */
    private MQuery mq,hq;
    PtrClassicFrameLayout mPtrFrame;
    private boolean is_refresh=false;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int p;
    private int lastVisibleItem;
    private String type;
    /**
     * Set only after initData has run, so a lazyLoad that arrives earlier, before the views are
     * ready, does nothing.
     */
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_earning_record,container,false);
        head_view=inflater.inflate(R.layout.header_earning_record,container,false);
        mq=new MQuery(view);
        hq=new MQuery(head_view);
        initData();
        // lazyLoad is tried here as well because the fragment may already be visible when its view
        // is created.
        isPrepared=true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. Every call that passes both checks fetches page 1
        // again and rebuilds the list.
        if(!isPrepared||!isVisible){
            return;
        }
        initView();
    }

    public void initData() {
        // The arguments must carry "type": it is sent with every request and decides whether the
        // withdraw block appears.
        type=getArguments().getString("type");
        recyclerView= view.findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        // Only type "0" shows the withdraw block and wires its button; for other types the button
        // gets no listener.
        if(type.equals("0")){
            hq.id(R.id.ll_withdraw).visibility(View.VISIBLE);
            hq.id(R.id.btn_withdraw).clicked(this);
        }else {
            hq.id(R.id.ll_withdraw).visibility(View.GONE);
        }
    }

    public void initView() {
        getData();
    }

    private void getData(){
        p=1;
        HashMap<String, String> map=new HashMap<>();
        // No page size is sent, so the checks against 20 in onAccessComplete treat 20 as the
        // server's page length.
        map.put("type",type);
        map.put("p",""+p);
        // Only the first load suppresses the loading dialog; after a pull, is_refresh stays true.
        if(!is_refresh){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false)
                    .byPost("http://api.example/?mod=super&act=appMember&ctrl=earingRecord", this);
        }else {
            mq.okRequest().setParams2(map).setFlag("get")
                    .byPost("http://api.example/?mod=super&act=appMember&ctrl=earingRecord", this);
        }
    }

    private void addData(){
        // Increments before sending, so p is the page being fetched; page 1 always comes from
        // getData.
        p++;
        HashMap<String, String> map=new HashMap<>();
        map.put("type",type);
        map.put("p",""+p);
        mq.okRequest().setParams2(map).setFlag("add")
                .byPost("http://api.example/?mod=super&act=appMember&ctrl=earingRecord", this);
    }

    /**
     * 下拉刷新
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh=true;
                getData();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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

    @Override
    public void onAccessComplete(boolean success, String object, IOException error,String flag) {
        if(flag.equals("get")){
            // Closed first so the refresh header goes away whether or not the request succeeded.
            mPtrFrame.refreshComplete();
            if(NetResult.isSuccess3(getActivity(),success,object,error)){
                JSONObject data=JSONObject.parseObject(object).getJSONObject("data");
                // The summary text and commission come in the same reply as the first page, so a
                // refresh updates both.
                hq.id(R.id.tv_str).text(data.getString("str"));
                hq.id(R.id.tv_money).text(data.getString("commission"));
                JSONArray jsarr=data.getJSONArray("list");
                list= JSON.parseArray(jsarr.toJSONString(), EarningRecord.class);
                adapter=new EarningRecordAdapter(getActivity(),list);
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);
                // Fewer than 20 records means there is no further page; the hidden footer also
                // stops the scroll listener from loading.
                if(jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                // An empty first page swaps the list area for the empty view; this is decided only
                // here, not when a later page comes back empty.
                if(jsarr.size()==0){
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                }else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }
                // Remove, then add, so repeated refreshes leave just one listener on the list.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if(flag.equals("add")){
            if(NetResult.isSuccess3(getActivity(),success,object,error)){
                // Later pages sit under data.list, the same shape as the first reply.
                JSONArray jsarr=JSONObject.parseObject(object).getJSONObject("data").getJSONArray("list");
                if(jsarr.size()==0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),EarningRecord.class));
                    if(jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 滚动到列表底部时加载更多
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with getItemCount() of 15 and last visible position 14 at rest, 14 + 1 ==
            // 15, so the next page is requested if the footer is still showing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_withdraw:
                Intent intent = new Intent(getActivity(), WithdrawalActivity.class);
                startActivity(intent);
                break;
        }
    }
}
