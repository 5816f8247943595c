/*
 * Shows one tab of orders as a paged list that loads only once the fragment is both built and
 * visible. SkipUIIdentifier from the arguments picks the endpoint, and "type" is sent as "statu"
 * to choose the order state. getData asks for page 1 and replaces the adapter; the scroll listener
 * calls addData for the next pages. Both replies reach onAccessComplete by flag. isLoading keeps
 * one "add" request at a time, and a failed page is taken back off p so it is asked for again.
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
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class TBOrderAllFragment extends LazyFragment implements OkhttpUtils.OkhttpListener, View.OnClickListener {

    private View view;
    private MQuery mq;
    private RecyclerView recyclerView;
    private List<TBOrder> list;
    private int lastVisibleItem;
    private TBOrderAllAdapter adapter;
    private int p;
    private String url;
    private String type;
    private boolean is_refresh = false;
    /**
     * Chooses the endpoint in initData, and adds "o_type" to getData when it is "pub_ksrktaobao".
     */
    private String SkipUIIdentifier;
    /**
     * Set once the view and data are ready. With isVisible it gates lazyLoad, so no request is
     * sent before both hold.
     */
    private boolean isPrepared;
    /**
     * Blocks a second "add" while one is pending. It is cleared by every "add" reply.
     */
    private boolean isLoading = false;


    PtrClassicFrameLayout mPtrFrame;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The same end-of-list test as a plain paged list, with the extra !isLoading check so
            // idle events during a pending request do nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isLoading){
                addData();
            }

        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tb_order_all,container,false);
        mq = new MQuery(view);
        // initData must run before isPrepared is set. lazyLoad is then called in case the fragment
        // is already visible.
        initData();
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. lazyLoad is called both here and on visibility
        // changes.
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }
    public void initData() {
        // The arguments must carry "SkipUIIdentifier" and "type". TBOrderFragment's pager adapter
        // sets both.
        SkipUIIdentifier = getArguments().getString("SkipUIIdentifier");
        // "pub_ksrktaobao" and "pub_ksrkjingdong" each pick their own endpoint. Any other value
        // falls through to the third.
        url = SkipUIIdentifier.equals("pub_ksrktaobao")?"http://api.example/?mod=super&act=appOrder&ctrl=getOrder"
                :SkipUIIdentifier.equals("pub_ksrkjingdong")?"http://api.example/?mod=super&act=appOrder03&ctrl=getJdFloOrder"
                :"http://api.example/?mod=super&act=appOrder02&ctrl=getpddOrder";

        if (SkipUIIdentifier.equals("pub_ksrktaobao")){
            // Pref "0" hides the button and "1" shows it. Any other value leaves the layout's
            // default.
            if (SPUtils.getPrefString(getActivity(),"is_openOrder","").equals("0")){
                mq.id(R.id.img_taobao_order).visibility(View.GONE);
            }else if (SPUtils.getPrefString(getActivity(),"is_openOrder","").equals("1")){
                mq.id(R.id.img_taobao_order).visibility(View.VISIBLE);
            }
            mq.id(R.id.img_taobao_order).clicked(this);
        }

        type = getArguments().getString("type");
        recyclerView = view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    public void initView() {
        // Only a user with a stored token gets a request; otherwise the list stays empty.
        if(!Token.getToken(getActivity()).equals("")){
            getData();
        }
    }
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        // "statu" is the tab index as a string, "0" to "3".
        map.put("statu", type);
        map.put("p", "" + p);
        //淘宝订单界面请求时加上字段：o_type=1
        if (SkipUIIdentifier.equals("pub_ksrktaobao")){
            map.put("o_type","1");
        }
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost(url, this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost(url, this);
        }
    }
    private void addData(){
        // Set before sending, so scroll events while the request is pending cannot start another
        // page.
        isLoading = true;
        p++;
        HashMap<String,String> map = new HashMap<>();
        map.put("statu", type);
        map.put("o_type","1");
        map.put("p",""+p);
        mq.okRequest().setParams2(map).setFlag("add").byPost(url,this);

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
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        if (flag.equals("get")){
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(getActivity(),success,object,e)){
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), TBOrder.class);
                //没有订单时放入一个空占位项
                if (jsarr.size()==0){
                    // An empty reply gets one placeholder order, so the adapter has exactly one
                    // item to show.
                    list.add(new TBOrder(true));
                }
                adapter = new TBOrderAllAdapter(getActivity(),list);
                recyclerView.setAdapter(adapter);
                // Fewer than 20 items means no further page, so the footer is hidden and the
                // listener stops paging.
                if (jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if (flag.equals("add")){
            // Cleared first, whether or not the request succeeded, so a failure does not stop
            // paging for good.
            isLoading = false;
            if (NetResult.isSuccess3(getActivity(),success,object,e)){
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                if (jsarr.size()== 0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),TBOrder.class));
                    if (jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Takes back the page addData counted. For example, p goes from 2 to 3, the
                // request fails and p returns to 2, so the next addData asks for 3 again.
                p--;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_taobao_order://跳转到第三方
                // Opens the external order page in the app's web activity.
                ActivityJump.toWebActivity(getActivity(),"https://h5.m.taobao.com/mlapp/olist.html?spm=a2141.7756461.2.6");
                break;
        }
    }
}
