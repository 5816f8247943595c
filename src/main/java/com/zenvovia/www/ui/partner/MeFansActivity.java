/*
 * Shows a paged list of fan records from the myFan endpoint, 20 per page, in a RecyclerView whose
 * header view holds a total count, a sum and a copy of the time and commis sort controls. Every
 * request goes through mq with a flag ("get", "gettwo" or "add"), and onAccessComplete branches on
 * that flag to either rebuild the adapter or append a page. Sort clicks and pull-to-refresh both
 * set the shared sort field and reload from page 1. A scroll listener shows the activity's own
 * sort bar once the header's top block has scrolled away, and it triggers the next page when the
 * footer row comes into view.
 */
package com.zenvovia.www.ui.partner;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PartnerMeTeamListAdapter;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.PartnerMeTeamList;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 *
 *我的粉丝
 */
public class MeFansActivity extends BaseFramActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener{
    private RecyclerView recyclerView;
    private List<PartnerMeTeamList> list;
    private PartnerMeTeamListAdapter adapter;
    /**
     * Header row given to each new adapter; it is inflated once and reused, so its text and sort
     * icons survive reloads.
     */
    private View head_view;
    private LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem;//最后一个可见条目的位置
    /**
     * mq works on views in the activity layout, and hq on views inside head_view, which are not in
     * the activity hierarchy until the adapter attaches the header.
     */
    private MQuery mq,hq;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * is_time and is_commis remember the current direction of each sort column separately, so
     * switching columns does not reset the other one's direction.
     */
    private boolean is_refresh = false,is_time = false,is_commis = false;
    /**
     * Sent as the "sort" parameter: "1"/"2" for the two time directions and "3"/"4" for the two
     * commis directions, as set by the init_* methods.
     */
    private String sort = "1";
    private LinearLayout layout_top,head_returnLayout,returnLayout;
    /**
     * Bottom edge of layout_top inside the header, refreshed on every global layout; the scroll
     * listener compares the estimated scroll distance against it.
     */
    private int layoutTop;
    /**
     * Page number of the last request: reset to 1 by full loads and raised by addData.
     */
    private int p;
    /**
     * Set only by clicks on the activity's own sort bar, so the next full load scrolls the list
     * past the header instead of leaving it at the top.
     */
    private boolean isCheck = false;
    /**
     * Bar height in pixels (48dp), used as the top offset when scrolling to the first data row.
     */
    private int offset;
    private LinearLayout scrollLinearLayout;
    /**
     * Handles both the visibility of the activity's sort bar and the load-more trigger; it is
     * attached only after a successful full load, so adapter is never null when it runs.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Saved here because onScrollStateChanged has no position of its own to compare with
            // the item count.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // The bar stays hidden only while both hold: scroll distance no greater than layoutTop
            // and the header still first. For example, with layoutTop 300 and a scroll of 250 at
            // position 0 it is hidden; at 320 it appears.
            if(getScrollY()<=layoutTop && linearLayoutManager.findFirstVisibleItemPosition()<=0){
                returnLayout.setVisibility(View.GONE);
            }else{
                returnLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //新的状态
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Loads more only when scrolling stops with the last adapter position visible
                    // and the adapter still shows its footer; once a short or empty page hides the
                    // footer, no further pages are requested.
                    if (lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()==true) {
                        addData();//加载更多
                    }
                    break;
            }
        }
    };
    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_me_fans);
        // Inflated with a null root, so layout_ attributes on the header's root element are not
        // turned into LayoutParams here.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_me_fans, null);

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        hq=new MQuery(head_view);
        mq.id(R.id.title).text("我的粉丝");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_time).clicked(this);
        mq.id(R.id.ll_commis).clicked(this);
        hq.id(R.id.head_ll_time).clicked(this);
        hq.id(R.id.head_ll_commis).clicked(this);
        mPtrFrame= findViewById(R.id.rotate_header_grid_view_frame);

        layout_top= head_view.findViewById(R.id.layout_top);
        returnLayout= findViewById(R.id.return_title);
        head_returnLayout= head_view.findViewById(R.id.head_return_title);
        //设置主体栏高度
        ViewGroup.LayoutParams lp1 = (ViewGroup.LayoutParams) returnLayout
                .getLayoutParams();
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Both bars get a fixed 48dp height in pixels so the scroll offset below matches the bar
        // that covers the list.
        lp1.height = DensityUtil.dip2px(48);
        returnLayout.setLayoutParams(lp1);
        offset=lp1.height;

        ViewGroup.LayoutParams lp2 = (ViewGroup.LayoutParams) head_returnLayout
                .getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = DensityUtil.dip2px(48);
        head_returnLayout.setLayoutParams(lp2);
        // Both bars have the same height, so this second assignment leaves offset at the same 48dp
        // value.
        offset=lp2.height;

        initPullToRefresh();

        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        getData();

        // initView depends on layout_top and mq from initData, so initData must have run first;
        // the listener stays registered and updates layoutTop after each layout pass.
        ViewTreeObserver vto = layout_top.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                layoutTop=layout_top.getBottom();
            }
        });
    }
    private void initPullToRefresh() {
        // Makes the library store the last-refresh time under this class, so the header shows it
        // across visits.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                is_refresh = true;
                getDataTwo();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Pulling only starts when the content cannot scroll further up, so a downward
                // drag inside the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released past the threshold (1.2 ×
        // header height), not as soon as the threshold is crossed.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Clicks on the activity's bar come only after the header has scrolled away, so
            // isCheck asks the reload to keep the list scrolled to the first data row.
            case R.id.ll_time:
                init_ll_time();
                init_head_ll_time();
                isCheck = true;
                getDataTwo();
                break;
            case R.id.ll_commis:
                init_ll_commis();
                init_head_ll_commis();
                isCheck = true;
                getDataTwo();
                break;
            // Header clicks happen with the header visible, so the reload is allowed to show the
            // list from the top.
            case R.id.head_ll_time:
                init_ll_time();
                init_head_ll_time();
                getDataTwo();
                break;
            case R.id.head_ll_commis:
                init_ll_commis();
                init_head_ll_commis();
                getDataTwo();
                break;
            default:
                break;
        }
    }
    /**
     * Toggles the time direction and repaints the activity's bar. First click: is_time false → up
     * icon, is_time true, sort "1"; next click: down icon, is_time false, sort "2". The commis
     * column is reset to its off icon.
     */
    private void init_ll_time(){
        mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.img_commis).image(R.mipmap.screen_off);

        if (is_time == false) {
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_time).image(R.mipmap.screen_up);
            is_time = true;
            sort = "1";
        } else {
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_time).image(R.mipmap.screen_down);
            is_time = false;
            sort = "2";
        }
        }
    /**
     * Does not toggle: it runs right after init_ll_time and copies the state just set. With
     * is_time true it shows the up icon and keeps sort "1"; with false it shows down and "2", so
     * both bars match.
     */
    private void init_head_ll_time(){
        hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this, R.color.black));
        hq.id(R.id.head_img_commis).image(R.mipmap.screen_off);

        if (is_time == false) {
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_time).image(R.mipmap.screen_down);
            is_time = false;
            sort = "2";
        } else {
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_time).image(R.mipmap.screen_up);
            is_time = true;
            sort = "1";
        }
    }
    /**
     * Same toggle as init_ll_time for the commis column: false → up, true, sort "3"; true → down,
     * false, sort "4".
     */
    private void init_ll_commis(){
        mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.img_time).image(R.mipmap.screen_off);

        if (is_commis == false) {
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_commis).image(R.mipmap.screen_up);
            is_commis = true;
            sort = "3";
        } else {
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_commis).image(R.mipmap.screen_down);
            is_commis = false;
            sort = "4";
        }
    }
    /**
     * Mirrors the state just set by init_ll_commis onto the header: true → up and "3", false →
     * down and "4".
     */
    private void init_head_ll_commis(){
        hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this, R.color.black));
        hq.id(R.id.head_img_time).image(R.mipmap.screen_off);

        if (is_commis == false) {
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_commis).image(R.mipmap.screen_down);
            is_commis = false;
            sort = "4";
        } else {
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_commis).image(R.mipmap.screen_up);
            is_commis = true;
            sort = "3";
        }
    }
    /**
     * Initial load, always of page 1; its "get" flag sends the result down the same rebuild path
     * as getDataTwo.
     */
    private void getData(){
        p=1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort",sort);
        map.put("p",""+p);
        map.put("num","20");
        // Until a pull-to-refresh has begun, the request passes showDialog(false); afterwards the
        // builder's default dialog setting is used.
        if (is_refresh==false){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
        }else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://vip.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
        }

    }
 /**
  * Full reload used by pull-to-refresh and all sort clicks; it resets p to 1, so load-more starts
  * again from page 2.
  */
 private void getDataTwo(){
     p=1;
     HashMap<String, String> map = new HashMap<>();
     map.put("sort",sort);
     map.put("p",""+p);
     map.put("num","20");
        if (is_refresh==false){
            mq.okRequest().setParams2(map).setFlag("gettwo").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
        }else {
            mq.okRequest().setParams2(map).setFlag("gettwo").byPost("http://vip.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
        }

    }

    /**
     * The page number is advanced before the request, so p is the page being fetched. A failed
     * request steps it back, so the next scroll asks for the same page again.
     */
    private void addData(){
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort",sort);
        map.put("p",""+p);
        map.put("num","20");
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://vip.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
    }

    @Override
    public void onAccessComplete(boolean is, String data, IOException error, String flag) {
        try {
            if (flag.equals("get")){//首次加载

                // Called before the success check so the pull header closes even when the request
                // fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, is, data, error)) {
                    JSONObject jsonAll=JSONObject.parseObject(data);

                    JSONObject json=jsonAll.getJSONObject("data");
                    // Expects data.count, data.sum and data.fan in the response; a missing field
                    // throws and is caught below, leaving the previous list shown.
                    hq.id(R.id.total_sum).text("累计"+json.getString("count")+"人");
                    hq.id(R.id.price).text(json.getString("sum"));
                    JSONArray jsarr=json.getJSONArray("fan");
                    list = JSON.parseArray(jsarr.toJSONString(),PartnerMeTeamList.class);
                    // A new adapter is made on each full load, which discards any pages appended
                    // before.
                    adapter=new PartnerMeTeamListAdapter(this,list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // A page shorter than 20 means there are no more pages, so the footer and with
                    // it load-more are turned off.
                    if (jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }

                    if(isCheck == true){
                        isCheck = false;
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Position 1 is the first data row after the header; the 48dp offset
                        // places it just below the activity's sort bar.
                        mLayoutManager.scrollToPositionWithOffset(1 , offset);
                    }

                    // The listener is removed before being added on each successful load, so the
                    // same instance is registered only once.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                }
            }
            // Handled exactly like "get": rebuild the adapter, restore the scroll position if
            // needed, and re-register the listener.
            if (flag.equals("gettwo")){//刷新或排序

                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, is, data, error)) {
                    JSONObject jsonAll=JSONObject.parseObject(data);
                    JSONObject json=jsonAll.getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计"+json.getString("count")+"人");
                    hq.id(R.id.price).text(json.getString("sum"));
                    JSONArray jsarr=json.getJSONArray("fan");
                    list = JSON.parseArray(jsarr.toJSONString(),PartnerMeTeamList.class);
                    adapter=new PartnerMeTeamListAdapter(this,list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    if(isCheck == true){
                        isCheck = false;
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) recyclerView.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(1 , offset);
                    }
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }
            // Appends one page to the existing list; this branch does not call refreshComplete,
            // since load-more never opens the pull header.
            if (flag.equals("add")) {//加载更多
                if (NetResult.isSuccess3(this, is, data, error)) {

                    JSONObject jsonAll=JSONObject.parseObject(data);
                    JSONObject json=jsonAll.getJSONObject("data");
                    JSONArray jsarr=json.getJSONArray("fan");
                    // An empty page ends paging: the footer is hidden, so the idle-scroll check
                    // stops calling addData.
                    if (jsarr.size()==0){

                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    }else {
                        list.addAll(JSON.parseArray(jsarr.toJSONString(),PartnerMeTeamList.class));
                        if (jsarr.size()<20){
                            adapter.isShowFooter(false);
                        }
                        // Redraws all rows, since new rows were added and the footer may be hidden.
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    p--;
                }
            }
        }catch (Exception e){
            // Any parse or view error from any branch ends here; the screen keeps its previous
            // state, and for "add" p is not stepped back.
            e.printStackTrace();
        }

    }
    /**
     * 获取RecyclerView滚动Y轴的距离
     */
    public int getScrollY() {
        // Estimates the scroll distance from the first attached child, assuming every row above
        // has that child's height. For example, position 2, height 100 and top -10 give 10 + 200 =
        // 210; with no children it returns 0.
        View c = recyclerView.getChildAt(0); //this is the first visable row
        if(c != null){
            int scrollY = -c.getTop();
            scrollY += linearLayoutManager.findFirstVisibleItemPosition()*c.getHeight();
            return scrollY;
        }
        return 0;
    }

}
