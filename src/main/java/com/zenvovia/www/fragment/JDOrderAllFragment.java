/*
 * Lists orders for one status, taken from the "type" argument, with pull-to-refresh and
 * scroll-triggered paging of 20 rows. The view is built and wired in onCreateView, but the first
 * request waits until the fragment is both prepared and visible, and it is skipped when the stored
 * token is empty. The first load and each refresh go through getData with flag "get", which resets
 * to page 1 and replaces the adapter. Scrolling to the footer calls addData with flag "add", which
 * appends. Both flags land in onAccessComplete, which also adjusts the page counter and the
 * loading flag.
 */
package com.zenvovia.www.fragment;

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
import com.zenvovia.www.adapter.TBOrderAllAdapter;
import com.zenvovia.www.enty.TBOrder;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class JDOrderAllFragment extends LazyFragment implements OkhttpUtils.OkhttpListener {
    /**
     * Set once the view is inflated and initialised; lazyLoad returns early before then.
     */
    private boolean isPrepared;
    private View view;
    private MQuery mq;
    private String type;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private List<TBOrder> list;
    private int lastVisibleItem;
    private TBOrderAllAdapter adapter;
    /**
     * Current page number: getData resets it to 1 and addData raises it before sending.
     */
    private int p;
    private boolean is_refresh = false;
    /**
     * True while an "add" request is outstanding, so the scroll listener does not send a second
     * one.
     */
    private boolean isLoading = false;
    PtrClassicFrameLayout mPtrFrame;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tb_order_all, container, false);
        mq = new MQuery(view);
        initData();
        isPrepared = true;
        // lazyLoad is called here as well, because it returns early until isPrepared is true and
        // the fragment may already be visible.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

    public void initData() {
        type = getArguments().getString("type");
        recyclerView = view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    public void initView() {
        // With no stored token no request is sent, and the list stays empty.
        if (!Token.getToken(getActivity()).equals("")){
            getData();
        }
    }

    private void getData(){
        p=1;
        HashMap<String, String> map=new HashMap<>();
        map.put("statu",type);
        map.put("o_type", "2");
        map.put("p", "" + p);
        // A first load passes showDialog(false). Once a pull-to-refresh has begun, is_refresh
        // stays true and later requests omit the showDialog call.
        if (!is_refresh){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("https://api.shop.example/?mod=super&act=appOrder&ctrl=getOrder",this);
        }else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("https://api.shop.example/?mod=super&act=appOrder&ctrl=getOrder",this);
        }
    }

    private void addData(){
        isLoading = true;
        p++;
        HashMap<String, String> map=new HashMap<>();
        map.put("statu",type);
        map.put("o_type", "2");
        map.put("p", "" + p);
        mq.okRequest().setParams2(map).setFlag("add").byPost("https://api.shop.example/?mod=super&act=appOrder&ctrl=getOrder", this);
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

            // Pages only when scrolling stops with the final adapter position visible, the footer
            // still shown and no request pending. For example, with 21 items, lastVisibleItem 20
            // gives 20 + 1 == 21 and triggers addData.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isLoading) {
                addData();
            }
        }
    };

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
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Sets pull resistance to 1.7, triggers refresh past 1.2 header heights and uses close
        // animations of 200 ms and 1000 ms. With setPullToRefresh(false), the refresh starts on
        // release rather than while pulling.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag){


        if (flag.equals("get")){
            // Ends the refresh animation whatever the outcome, so a failed request does not leave
            // the header showing.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), TBOrder.class);
                adapter = new TBOrderAllAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                // A page shorter than 20 rows is the last one, so the footer that triggers paging
                // is hidden.
                if (jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                //空状态
                if (jsarr.size() == 0) {
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }

                // Re-registered on every successful "get" (each refresh too); removed first so it
                // is never held twice.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }

        if (flag.equals("add")){
            // Cleared on every "add" response, whether it succeeds or fails.
            isLoading = false;
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // An empty page hides the footer, which stops further paging.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TBOrder.class));
                    if (jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Undoes the increment from addData, so p goes from 3 to 2 and the next scroll
                // asks for page 3 again.
                p--;
            }
        }



    }
}
