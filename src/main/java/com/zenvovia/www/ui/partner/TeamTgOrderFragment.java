/*
 * Shows a paged list of team orders in a RecyclerView, fetched from one of three endpoints chosen
 * by the SkipUIIdentifier argument. onCreateView inflates the layout and wires up the list and
 * pull-to-refresh, then lazyLoad fetches page 1 once the view is prepared and visible. Every
 * network reply comes back through onAccessComplete, keyed by flag: "get" replaces the list and
 * adapter, and "add" appends the next page. The scroll listener asks for the next page when
 * scrolling stops on the last item; the shared fields p and is_loading and the adapter's footer
 * flag decide whether another page is requested.
 */
package com.zenvovia.www.ui.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PartnerMeTgOrderAdapter;
import com.zenvovia.www.enty.PartnerMeTgOrder;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetAccess;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/*邀请订单*/
public class TeamTgOrderFragment extends LazyFragment implements NetAccess.NetAccessListener {
    private View view;
    private MQuery mq;
    private String type;
    /**
     * Page number of the last request: getData resets it to 1, addData raises it, and it is
     * lowered again if that page fails.
     */
    private int p;
    //下拉刷新
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Becomes true on the first pull-to-refresh; from then on getData leaves out the
     * showDialog(false) call.
     */
    private boolean is_refresh = false;

    //RecyclerView
    private RecyclerView recyclerView;
    private List<PartnerMeTgOrder> list;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll, then read when scrolling stops to tell whether the end of the list
     * is on screen.
     */
    private int lastVisibleItem;
    private PartnerMeTgOrderAdapter adapter;
    /**
     * Set by addData and cleared by any "get" or "add" reply, so a second page request is not sent
     * while one is pending.
     */
    private boolean is_loading = false;

    //标示
    private String url;
    private String SkipUIIdentifier;
    /**
     * Set only after the view is inflated and initData has run, so lazyLoad never touches views
     * before they exist.
     */
    private boolean isPrepared;
    private View head_view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_metgorder, container, false);
        mq=new MQuery(view);
        initData();
        // Must be set before lazyLoad is called; if the fragment is already visible the first page
        // is fetched now, otherwise lazyLoad returns early.
        isPrepared=true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared||!isVisible){
            return;
        }
        initView();
    }

    public void initData(){
        // Both arguments come from getArguments(), so the fragment must be created with a Bundle,
        // and SkipUIIdentifier must be non-null because equals is called on it below.
        type = getArguments().getString("type");
        SkipUIIdentifier=getArguments().getString("SkipUIIdentifier");
        recyclerView = view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();

        // Two known identifiers each select their own share-order endpoint; any other value falls
        // back to the general team-order endpoint.
        if(SkipUIIdentifier.equals("pub_ksrkpinduoduo")){
            url = "http://api.mall.example/?mod=super&act=appPddShareOrder&ctrl=hhrTeamOrder";
        }else if(SkipUIIdentifier.equals("pub_ksrkjingdong")){
            url = "http://api.mall.example/?mod=super&act=appJdShareOrder&ctrl=hhrTeamOrder";
        }else{
            url = "http://api.mall.example/?mod=super&act=appHhr&ctrl=myteamOrder";
        }
        Log.i("zzzzzzz", SkipUIIdentifier + "        " + url);

    }

    public void initView(){
        if(!is_loading){
            getData();
        }

    }

    private void getData() {
        // Always restarts at page 1, so a refresh discards any pages that were loaded by
        // scrolling.
        p = 1;
        //执行此行代码说明没有加载第二页
        Log.i("zzzzz", "he has load url");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("p", p + "");
        if(!is_refresh){
            mq.request().setParams2(map).setFlag("get").showDialog(false)
                    .byPost(url,this);
        }else{
            mq.request().setParams2(map).setFlag("get")
                    .byPost(url,this);
        }

    }

    private void addData(){
        is_loading = true;
        // The page counter is raised before the request is sent; onAccessComplete lowers it again
        // if this page fails, so the same page is asked for next time.
        p++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("p", p + "");
        mq.request().setParams2(map).setFlag("add")
                .byPost(url,this);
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
                // A refresh may only start while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pull resistance is 1.7, and a refresh triggers once the pull reaches 1.2 times the
        // header height. Close durations are in milliseconds. setPullToRefresh(false) starts the
        // refresh on release rather than mid-pull, and the header stays visible while the request
        // runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            Log.i("zzzzzz", "but he return ");
            is_loading = false;
            // Ends the refresh animation whether or not the request succeeded.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(TeamTgOrderFragment.this.getActivity(), success, object, error)) {
                JSONArray jsarr=JSONObject.parseObject(object).getJSONObject("data").getJSONArray("order");
                list= JSON.parseArray(jsarr.toJSONString(),PartnerMeTgOrder.class);
                // A new adapter is built for each first-page reply, holding the same list that the
                // "add" branch later appends to.
                adapter = new PartnerMeTgOrderAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                // A page holds at most 20 orders, so a shorter page means there are no more pages.
                // Example: a page of 13 orders hides the footer, and the scroll listener never
                // requests page 2. A page of exactly 20 keeps the footer, so page 2 is fetched at
                // the end of the list.
                if(jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                //是否有数据
                if(jsarr.size()==0){
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                }else{
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }
                // Removing the listener before adding it keeps only one, even though this branch
                // runs on every refresh.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }

        if (flag.equals("add")) {
            is_loading = false;
            if (NetResult.isSuccess(TeamTgOrderFragment.this.getActivity(), success, object, error)) {
                JSONArray jsarr=JSONObject.parseObject(object).getJSONObject("data").getJSONArray("order");
                // An empty next page ends paging by hiding the footer.
                if(jsarr.size()==0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else{
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),PartnerMeTgOrder.class));
                    if(jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Undoes the increment made in addData. Example: page 3 fails, p drops back to 2,
                // and the next scroll requests page 3 again.
                p--;
            }
        }

    }

    //上拉加载
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //找到屏幕所在区最后一个item

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //当屏幕停止滑动，加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {

                // Reached only when scrolling stops with the last adapter position visible; for
                // example, with an adapter count of 21, position 20 must be showing. A page is
                // then requested only while the footer is shown and no other page load is running.
                if (adapter.isShowFooter() && !is_loading) {
                    addData();
                }
            }
        }

    };

}
