/*
 * Shows a paged, pull-to-refresh vertical list of goods under a header that holds a title image
 * and two horizontal rows of quick entries. initData wires the views and the refresh handler, then
 * initView sends two requests: the first goods page and the header's index data. Each reply comes
 * back to onAccessComplete, which tells them apart by the flag string set on the request: "get"
 * rebuilds the list, "add" appends a page and "indext" fills the header. The scroll listener
 * records the last visible position and asks for the next page when scrolling stops at the end
 * while the footer is still shown.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ActivityAdapter;
import com.zenvovia.www.adapter.QuickEctryOneAdapter;
import com.zenvovia.www.adapter.QuickEctryTwoAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.enty.QuickEntry;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SearchHomeActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ActivityFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener{
    private MQuery mq;
    private View view,head_view;
    private RecyclerView recyclerView,recyclerViewOne,recyclerViewTwo;
    private ActivityAdapter adapter;
    private QuickEctryOneAdapter adapter_one;
    private QuickEctryTwoAdapter adapter_two;
    private int lastVisibleItem;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * False until the first pull-to-refresh, which sets it true; nothing sets it back. It only
     * decides whether getData passes showDialog(false).
     */
    private boolean is_refresh=false;
    /**
     * Page number of the latest request: getData sets it to 1 and addData increments it before
     * sending, so the first load-more after a fresh load asks for page 2.
     */
    private int p;
    private List<GoodsAc> list;
    private List<QuickEntry> list_one;// 第一栏分类list
    private List<QuickEntry> list_two;// 第二栏分类list
    private LinearLayoutManager linearLayoutManager,linearLayoutManagerOne,linearLayoutManagerTwo;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_activity,container,false);
        // The header is inflated but not placed in the layout here; it is attached to each new
        // ActivityAdapter in onAccessComplete.
        head_view=inflater.inflate(R.layout.header_activity,container,false);
        return view;
    }

    @Override
    public void initData() {
        // Everything below needs view from createView, and the requests in initView need mq, so
        // this must run before initView.
        mq=new MQuery(view);
        mq.id(R.id.right_img).clicked(this);
        recyclerView= view.findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();

        // Both quick-entry lists live in the header, not in the fragment's own layout, so they are
        // looked up through head_view.
        recyclerViewOne= head_view.findViewById(R.id.recycler_one);
        linearLayoutManagerOne=new LinearLayoutManager(getActivity());
        linearLayoutManagerOne.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOne.setLayoutManager(linearLayoutManagerOne);

        recyclerViewTwo= head_view.findViewById(R.id.recycler_two);
        linearLayoutManagerTwo=new LinearLayoutManager(getActivity());
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManagerTwo);
    }

    @Override
    public void initView() {
        // The two requests are independent; each branch of onAccessComplete touches only its own
        // views, so their replies may arrive in either order.
        getData();
        getAcIndext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_img:
                Intent intent=new Intent(getActivity(), SearchHomeActivity.class);
                intent.putExtra("home_type","1");
                startActivity(intent);
                break;
        }
    }

    private void getData(){
        // Always restarts at page 1, so both the first load and a pull-to-refresh replace the
        // whole list rather than append to it.
        p=1;
        HashMap<String, String> map=new HashMap<>();
        map.put("p",""+p);
        map.put("is_act","1");
        map.put("num","20");
        // The first load passes showDialog(false); once a refresh has happened, the call leaves
        // the dialog setting at whatever default MQuery uses.
        if(!is_refresh){
            mq.okRequest().setParams(map).setFlag("get").showDialog(false)
                    .byPost("http://api.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        }else {
            mq.okRequest().setParams(map).setFlag("get")
                    .byPost("http://api.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        }
    }

    private void addData(){
        // p is advanced before the request, so it names the page being fetched; the "add" reply is
        // appended after what is already in list.
        p++;
        HashMap<String, String> map=new HashMap<>();
        map.put("p",""+p);
        map.put("is_act","1");
        map.put("num","20");
        mq.okRequest().setParams(map).setFlag("add")
                .byPost("http://api.example/?mod=super&act=appGoods&ctrl=getGoods", this);
    }

    private void getAcIndext(){
        HashMap<String, String> map=new HashMap<>();
        // Sends no parameters; the reply carries the header's title image and both quick-entry
        // lists.
        mq.okRequest().setParams(map).setFlag("indext")
                .byPost("http://api.example/?mod=super&act=appActivity&ctrl=actIndex", this);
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
                // A refresh can start only when the content cannot scroll further up, so pulling
                // down in the middle of the list scrolls instead.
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
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if(flag.equals("get")){
            // Called before the success check so the refresh header closes even when the request
            // fails.
            mPtrFrame.refreshComplete();
            if(NetResult.isSuccess3(getActivity(),success,object,error)){
                JSONArray jsarr= JSONObject.parseObject(object).getJSONArray("data");
                list= JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                // A new adapter replaces the old one on every load, which also drops any pages
                // appended earlier.
                adapter=new ActivityAdapter(getActivity(),list);
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);
                // A page shorter than the requested num of 20 means nothing follows it, so the
                // footer is hidden, and that also stops the scroll listener from loading. Example:
                // 13 items hide it; exactly 20 keep it, and the next load may then come back
                // empty.
                if(jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps a single listener registered, even though this
                // branch runs again on every refresh.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if(flag.equals("add")){
            if(NetResult.isSuccess3(getActivity(),success,object,error)){
                JSONArray jsarr= JSONObject.parseObject(object).getJSONArray("data");
                // An empty page only hides the footer and redraws; nothing is appended.
                if(jsarr.size()==0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),GoodsAc.class));
                    if(jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if(flag.equals("indext")){
            if(NetResult.isSuccess3(getActivity(),success,object,error)){
                JSONObject data=JSONObject.parseObject(object).getJSONObject("data");
                // Falls back to the bundled header image when the reply has no titleImg.
                if(data.getString("titleImg")!=null){
                    mq.id(R.id.img_title).image(data.getString("titleImg"));
                }else {
                    mq.id(R.id.img_title).image(R.mipmap.activity_head);
                }
                // topList feeds the first horizontal row and bomList the second; each gets a fresh
                // adapter on every reply.
                JSONArray jsarr1=data.getJSONArray("topList");
                list_one=JSONArray.parseArray(jsarr1.toJSONString(),QuickEntry.class);
                adapter_one=new QuickEctryOneAdapter(getActivity(),list_one);
                recyclerViewOne.setAdapter(adapter_one);

                JSONArray jsarr2=data.getJSONArray("bomList");
                list_two=JSONArray.parseArray(jsarr2.toJSONString(),QuickEntry.class);
                adapter_two=new QuickEctryTwoAdapter(getActivity(),list_two);
                recyclerViewTwo.setAdapter(adapter_two);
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
            // Only records the position; loading waits for the scroll to settle, so one fling
            // issues at most one request.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads when the last visible position is the adapter's final item and the footer is
            // still on. Example: with getItemCount() of 22, coming to rest with position 21
            // visible gives 21 + 1 == 22 and calls addData; if a short page has hidden the footer,
            // nothing happens.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };


}
