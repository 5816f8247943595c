/*
 * Shows the goods of one "type" in a two-column grid and loads more pages when the user scrolls to
 * the end. initData reads the title and type from the intent and sets up the grid, and initView
 * sends the request for page 1. Replies come back through onAccessComplete: "get" builds the list
 * and the adapter, and "add" appends the next page. The scroll listener starts addData when
 * scrolling stops on the last position, and the isAdd flag blocks overlapping page requests. The
 * back button closes the activity.
 */
package com.zenvovia.www.ui.newhomegrid;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.HomeGoods;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.StatusBarUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewTypeFristActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener{
    private RecyclerView recyclerView;
    private AddGoodsAdapter adapter;
    private List<HomeGoods> list;
    private MQuery mq;
    private String type;
    private int page;
    private int lastVisibleItem;
    private GridLayoutManager layoutManager;
    private View view;
    private ImageView title_img;
    private boolean price_down = true;//按价格升降序标识
    /**
     * Also holds back scroll-triggered loads while a next-page request is pending.
     */
    private boolean isAdd = false;//上拉添加处理标识
    private Dialog mdialog;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_first);
        StatusBarUtils.setStatusBarColor(this,R.color.red);
    }

    @Override
    public void initData() {
       mq = new MQuery(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.red),true);
        // The goods type sent with every page request comes from the "type_two" intent extra.
        type = getIntent().getStringExtra("type_two");
        // A picture replaces the title text; without one (null or empty) the title text shows.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("goodslist_img"))){
            title_img = findViewById(R.id.title_img);
            ImageUtils.setImage(this,getIntent().getStringExtra("goodslist_img"),title_img);
        }else{
            mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        }
        mq.id(R.id.back).clicked(this);
        recyclerView = findViewById(R.id.frist_recycler);
        // Adds space between the grid cells through SpaceItemDecoration, built with the value 5.
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        layoutManager = new GridLayoutManager(this, 2);
        // The footer row sits just after the last good and takes both columns; with 9 goods,
        // position 9 is the footer and gets span size 2 while positions 0 to 8 get 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                return adapter.isShowFooter() && position == list.size() ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initView() {
        getData();
    }
    private void getData(){
        // Starts again from the first page; the reply replaces the list and the adapter.
        page = 1;
        Map<String, String> map  = new HashMap<>();
        map.put("p",""+page);
        map.put("type",type);
        mq.okRequest().setFlag("get").showDialog(true).setParams2(map).byPost("http://api.shop.example/?mod=super&act=getgoods&ctrl=getgoods", this);
    }
    private void addData(){
        // Moves to the next page before sending; on a failed reply onAccessComplete takes the page
        // number back down.
        page++;
        Map<String, String> map  = new HashMap<>();
        map.put("p",""+page);
        map.put("type",type);
        // Unlike the first-page request, this one does not ask for the loading dialog.
        mq.okRequest().setFlag("add").setParams2(map).byPost("http://api.shop.example/?mod=super&act=getgoods&ctrl=getgoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error,String flag) {
        if(flag.equals("get")){
            if(NetResult.isSuccess3(this, success, object, error)) {
                JSONArray products = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(products.toJSONString(), HomeGoods.class);
                adapter = new AddGoodsAdapter(list,this,1);
                // Fewer than 10 goods on the first page means there is nothing more to load, so
                // the footer is hidden.
                if(list.size()<10){
                    adapter.isShowFooter(false);
                }
                recyclerView.setAdapter(adapter);
                // The listener is added once the adapter exists, since its callbacks read the
                // adapter's item count and footer state.
                recyclerView.addOnScrollListener(onScrollListener);
            }
        }else if(flag.equals("add")){
            // Cleared before the reply is checked, so the next scroll stop can start a new
            // request.
            isAdd = false;
            // A failed request or an error reply is skipped here and the same page is requested
            // again on the next load.
            if (!NetResult.isSuccess3(this, success, object, error)) {
                page--;
                return;
            }
            JSONArray products = JSONObject.parseObject(object).getJSONArray("data");
            // An empty page ends loading: the footer is hidden and the list is redrawn.
            if(products.size() == 0){
                adapter.isShowFooter(false);
                adapter.notifyDataSetChanged();
            }else{
                // A short page, for example 6 goods, is treated as the last page, so its goods are
                // appended and the footer is hidden.
                if (products.size()<10){
                    adapter.isShowFooter(false);
                }
                list.addAll(JSON.parseArray(products.toJSONString(), HomeGoods.class));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * recyclerView滚动监听事件
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is the idle state, so loading starts only when a scroll has fully stopped on
            // the last position.
            if(newState==0){
                if(lastVisibleItem+1==adapter.getItemCount()){
                    if(adapter.isShowFooter() && !isAdd){
                        isAdd = true;
                        addData();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Records the last visible position on every scroll event so the idle check can
            // compare it with the item count.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

}
