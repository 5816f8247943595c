/*
 * Shows a product search result list with sorting, coupon filtering, pull-to-refresh and load-more
 * paging. Each query goes through getData, which resets to page 1 and posts the shared filter
 * fields (keyword, price range, source, sort, coupon flag, module type) with flag "get". addData
 * posts the same fields for the next page with flag "add". onAccessComplete then either replaces
 * the list and adapter or appends to them. The scroll listener is attached only after a first
 * successful "get" and calls addData when the last row settles on screen while the adapter still
 * shows its footer.
 */
package com.zenvovia.www.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.SearchResultAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StatusBarUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Both click handler for the sort bar, filter and coupon checkbox, and network callback; every
 * request passes this as the listener, so responses come back through onAccessComplete.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener{


    private  RecyclerView recyclerView;
    private  SearchResultAdapter adapter;
    private  List<GoodsAc> list;
    private      LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll by mOnScrollListener and read when scrolling stops to detect that
     * the bottom was reached.
     */
    private  int lastVisibleItem;
    /**
     * Current result page; getData sets it to 1, addData increments it and a failed "add"
     * decrements it again.
     */
    private  int page;
    private    MQuery mq;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * 是否刷新
     */
    private  boolean  is_refresh=false;
    /**
     * Request parameters shared by getData and addData, so a load-more page always uses the same
     * filters and sort as the first page.
     */
    private  String  keyword="";
    private  String  start_price="";
    private  String  end_price="";
    private  String  source="";
    private  String  sort="1";
    private   String   home_module_type="";
    private   String   act_quick_type="";


    private boolean is_price=false;//升序还是降序

    private  String yhq="0";//是否有优惠券   0 全部   1 有优惠券
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result);
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {

        mq=new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_search).clicked(this);
        mq.id(R.id.search).clicked(this);


        mq.id(R.id.ll_comprehensive).clicked(this);
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this,R.color.red));
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        mq.id(R.id.ll_screen).clicked(this);
        mq.id(R.id.cb).clicked(this);

        // A stored value of "1" starts with the coupon checkbox unchecked and yhq "0"; any other
        // value, including a missing one, starts checked with yhq "1".
        if(SPUtils.getPrefString(this,"dgapp_yhq_onoff","").equals("1")){
            yhq="0";
            mq.id(R.id.cb).checked(false);
        }else{
            yhq="1";
            mq.id(R.id.cb).checked(true);
        }

        mq.id(R.id.search_tv).text(getIntent().getStringExtra("title"));
        // The same "title" extra is both displayed and used as the search keyword.
        keyword=getIntent().getStringExtra("title");


        // home_type is optional; without it gnType is sent as an empty string.
        if(getIntent().getStringExtra("home_type")!=null){
            home_module_type=getIntent().getStringExtra("home_type");
        }

        recyclerView= findViewById(R.id.recycler);
         linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = this.findViewById(R.id.rotate_header_grid_view_frame);

        initPullToRefresh();

        // Replaces the clipboard content with an empty plain-text clip; any exception is printed
        // and ignored so start-up continues.
        setClipboardText();
   }

    private void setClipboardText(){
        try{
            ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("", "");
            cm.setPrimaryClip(cd);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void initView() {
        // The first query runs here, using the fields initData has already set from the intent and
        // preferences.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Each sort tab highlights its own label in red, greys the others and reloads from page 1
        // through getData.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            //综合
            case R.id.ll_comprehensive:
                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_price).image(R.mipmap.price_off);
                sort="1";
                getData();
                break;
                //销量
            case R.id.ll_sales:
                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_price).image(R.mipmap.price_off);
                sort="2";
                getData();
                break;
                //价格
            case R.id.ll_price:

                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this,R.color.red));
                // The price tab alternates between two states: the first tap sends sort "3" with
                // the down icon, the next tap sends "4", and so on.
                if (!is_price){
                    is_price=true;
                    mq.id(R.id.img_price).image(R.mipmap.price_down);
                    //降序
                    sort="3";
                }else{
                    is_price=false;
                    mq.id(R.id.img_price).image(R.mipmap.price_uo);
                    sort="4";
                }

                getData();
                break;

            //筛选
            case R.id.ll_screen:
                 // Request code 1 is matched in onActivityResult, which only applies the returned
                 // filters when the result code is 2.
                 Intent intent=new Intent(this,ScreenActivity.class);
                 intent.putExtra("title",keyword);
                 startActivityForResult(intent,1);
                break;
                //搜索
            case R.id.search:
                finish();
                break;

           //返回当前页
            case R.id.ll_search:
                finish();
                break;
           //复选框改变
            case R.id.cb:

                  // The checkbox state has already changed when the click arrives, so checked
                  // means coupon items only (yhq "1") and the list reloads.
                  if(mq.id(R.id.cb).isChecked()){
                      yhq="1";
                      getData();
                  }else{
                      yhq="0";
                      getData();
                  }
                break;
        }


    }

    /**
     * Starts a fresh query; the response replaces the whole list rather than appending.
     */
    private void getData() {
        page=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("p", page + "");
        map.put("is_index", "0");
        map.put("is_act", "0");
        map.put("num", "10");
        map.put("type", act_quick_type);
        map.put("gnType", home_module_type);
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        map.put("yhq", yhq);

        // Before the first pull-to-refresh the request passes showDialog(false); after is_refresh
        // is set, requests are made without that call.
        if(!is_refresh)
            mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        else
            mq.okRequest().setParams(map).setFlag("get").byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);

    }

    /**
     * Loads the next page with identical parameters; flag "add" makes the callback append instead
     * of replace.
     */
    private void addData() {
        page++;
        HashMap<String,String> map=new HashMap<>();
        map.put("p", page + "");
        map.put("is_index", "0");
        map.put("is_act", "0");
        map.put("num", "10");
        map.put("type", act_quick_type);
        map.put("gnType", home_module_type);
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        map.put("yhq", yhq);
        mq.okRequest().setParams(map).setFlag("add").byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
    }


    /**
     * 设置下拉刷新
     */
    private void initPullToRefresh() {
        // Pull-to-refresh is configured so that pulling the content down re-runs getData from page
        // 1.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Once set, this flag is not cleared here, so every later getData call takes the
                // second request branch.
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
        // With pull-to-refresh off, refreshing starts when the finger is released past the
        // threshold (1.2 times the header height) rather than while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }


    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // The "get" response always closes the refresh header first, even when the request failed.
        if(flag.equals("get")){
            mPtrFrame.refreshComplete();
            if(NetResult.isSuccess3(this, success, object, error)){
                JSONObject json=JSONObject.parseObject(object);
                // A non-empty jd_searchurl together with the stored "jd_issearchs8" value "1"
                // hands the search over to WebJDActivity and closes this screen instead of listing
                // results.
                if((json.getString("jd_searchurl")!=null)&&(!json.getString("jd_searchurl").equals(""))&&(SPUtils.getPrefString(this,"jd_issearchs8","").equals("1"))){
                    Intent intent=new Intent(this,WebJDActivity.class);
                    intent.putExtra("url",json.getString("jd_searchurl"));
                    startActivity(intent);
                    finish();
                }else{

                    JSONArray jsarr=json.getJSONArray("data");
                    // A new adapter is created for every first-page load, so an earlier list and
                    // footer state are discarded.
                    list= JSON.parseArray(jsarr.toJSONString(),GoodsAc.class);
                    adapter=new SearchResultAdapter(this,list);
                    recyclerView.setAdapter(adapter);

                    // Fewer than 10 items, the requested page size, means there is no further
                    // page; for example 7 results hide the footer and so disable load-more.
                    if(jsarr.size()<10){
                        adapter.isShowFooter(false);
                    }

                    // Zero results hide the refresh frame and show the empty view; any results
                    // reverse that.
                    if(jsarr.size()==0){
                        mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                        mq.id(R.id.rotate_header_grid_view_frame).visibility(View.GONE);
                    }else{
                        mq.id(R.id.ll_empty).visibility(View.GONE);
                        mq.id(R.id.rotate_header_grid_view_frame).visibility(View.VISIBLE);
                    }

                    // Removing before adding keeps a single listener instance attached even after
                    // repeated reloads.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }


            }

        }
        if(flag.equals("add")){
            if(NetResult.isSuccess3(this, success, object, error)){

                    // Appends to the same list object the adapter holds, then notifies it; an
                    // empty page only hides the footer.
                    JSONArray jsarr=JSONObject.parseObject(object).getJSONArray("data");
                    if(jsarr.size()==0){
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    }else{
                        list.addAll(JSON.parseArray(jsarr.toJSONString(),GoodsAc.class));
                        if(jsarr.size()<10){
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }

            }else{
                // Rolling back the page number lets the next scroll to the bottom retry the same
                // page, for example page 3 fails and page stays 2, so the retry asks for 3 again.
                page--;
            }
        }
    }
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Recorded continuously because the idle callback below needs the last position from
            // the final scroll movement.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Triggers when scrolling stops and the last visible position is the final adapter
            // item; with 11 items, position 10 matches.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // The footer flag doubles as the has-more marker: it is cleared when a page
                // returns fewer than 10 items.
                if (adapter.isShowFooter()){
                    addData();
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter screen returns keyword, price bounds, source and sort; all of these replace
        // the current values, including any sort chosen on the tabs, before reloading from page 1.
        if(requestCode==1&&resultCode==2){
                 keyword=data.getStringExtra("keyword");
            start_price=data.getStringExtra("low_price");
            end_price=data.getStringExtra("high_price");
            source=data.getStringExtra("source");
            sort=data.getStringExtra("sort");
            getData();
        }
    }
}
