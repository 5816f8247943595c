/*
 * Shows a paged, filterable goods list. At startup it requests the category list and page 1; it
 * reloads page 1 whenever the keyword, category, sort, source or price filter changes, and appends
 * the next page when the list comes to rest with its footer in view. Every request goes through
 * MQuery and returns to onAccessComplete, which dispatches on the flag "cate", "get" or "add". The
 * filter fields are shared state that getData and addData copy into each request, so later pages
 * keep the same query as page 1. The three popups share popWindow, pop_view and pop_grid, which
 * are rebuilt on every open, and recolor their tab headers from the is_classify, is_today and
 * is_screen flags.
 */
package com.zenvovia.www.ui.partner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PartnerGoodsAdapter;
import com.zenvovia.www.adapter.PopPartnerClassifyAdapter;
import com.zenvovia.www.adapter.PopPartnerScreenAdapter;
import com.zenvovia.www.adapter.PopPartnerTodayAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.ClassifyOne;
import com.zenvovia.www.enty.ClassifyToday;
import com.zenvovia.www.enty.PartnerGoods;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.InputPriceUtis;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.EditTextWithDel;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合伙人商品库
 */

public class PartnerGoodsActivity extends BaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener {


    /**
     * Rows behind the adapter: replaced by each "get" response and extended by each non-empty
     * "add" response.
     */
    private List<PartnerGoods> list;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Written by onScrolled and read when scrolling stops, to decide whether the last row is on
     * screen.
     */
    private int lastVisibleItem;
    private PartnerGoodsAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set to true only by the pull-to-refresh handler; getData reads it to choose between its two
     * request forms.
     */
    private boolean is_refresh=false;
    private EditTextWithDel search_tv;
    /**
     * Kept equal to the search box text by the watcher in initData; sent with every request, as an
     * empty string when the box is empty.
     */
    private String keyword = "";
    /**
     * Page counter: getData resets it to 1 and addData increments it before each load-more
     * request.
     */
    private int p;//页数
    private MQuery mq;
    /**
     * Shared by all three popups; each show method overwrites these, so only the most recently
     * opened popup is referenced.
     */
    private PopupWindow popWindow;
    private View pop_view;
    public GridView pop_grid;
    /**
     * Sort options; the id of the picked entry becomes sort.
     */
    private List<ClassifyToday> list_today;
    /**
     * Source options; the id of the picked entry becomes source.
     */
    private List<ClassifyToday> list_screen;
    private ClassifyToday classifytoday;
    private ClassifyToday classifyscreen;
    private PopPartnerTodayAdapter todayAdapter;
    private PopPartnerScreenAdapter screenAdapter;
    private PopPartnerClassifyAdapter classifyAdapter;
    /**
     * Category id sent with every goods request; "0" until a category is picked in the classify
     * popup.
     */
    private String cid="0";
    /**
     * Each flag becomes true once its popup has applied a choice, and never turns false again
     * here. The popups read it to decide whether their header stays red with the up arrow after
     * closing.
     */
    private boolean is_classify=false;
    private boolean is_today=false;
    private boolean is_screen=false;
    /**
     * Price bounds copied from the screen popup's boxes only when its OK button is pressed.
     */
    private String start_price="";
    private String end_price="";
    private String source="";
    private String sort="";
    private List<ClassifyOne> list_classify;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_partner_goods);
    }

    @Override
    public void initData() {
        // MQuery bound to this activity handles both view lookups and network requests, so getCate
        // and getData depend on this line having run first.
        mq=new MQuery(this);
        mq.id(R.id.title).text("合伙人商品库");//titlebar 中间控件
        mq.id(R.id.back).clicked(this);    //返回按钮
        mq.id(R.id.search).clicked(this);
        mq.id(R.id.ll_classify).clicked(this);
        mq.id(R.id.ll_today).clicked(this);
        mq.id(R.id.ll_screen).clicked(this);
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        // A vertical layout manager; the scroll listener later reads its last visible position.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //下拉刷新布局
        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);

        //下拉刷新
        initPullToRefresh();
        // The watcher and the key listener both work on this box; the key listener tests keyword,
        // which the watcher keeps current.
        search_tv= findViewById(R.id.search_tv);
        search_tv.setOnKeyListener(onKey);
        search_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box clears keyword. Otherwise keyword copies the whole box, so typing
                // "ab" leaves keyword as "ab" even before any search is sent.
                if(s.toString().equals("")){
                    keyword="";
                }else{
                    keyword=search_tv.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initView() {
        // The sort and source adapters are built synchronously. classifyAdapter is only created
        // when the "cate" response succeeds, so the classify popup gets a null adapter if it is
        // opened before then.
        initToday();
        initScreen();
        getCate();
        getData();
    }

    //监听事件
    public void onClick(View v) {
        // Each tab click turns its own header red with the up arrow, turns the other two gray with
        // the down arrow, then opens that tab's popup.
        switch (v.getId()) {
            case R.id.back:    //返回按钮
                finish();
                break;
            case R.id.ll_classify:   //更换状态
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.img_classify).image(R.mipmap.partner_up);
                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_today).image(R.mipmap.partner_down);
                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_screen).image(R.mipmap.partner_down);
                showPopClassify();
                break;
            case R.id.ll_today:   //更换状态
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_classify).image(R.mipmap.partner_down);
                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.img_today).image(R.mipmap.partner_up);
                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_screen).image(R.mipmap.partner_down);
                showPopToday();
                break;
            case R.id.ll_screen:   //更换状态
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_classify).image(R.mipmap.partner_down);
                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.img_today).image(R.mipmap.partner_down);
                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.img_screen).image(R.mipmap.partner_up);
                showPopScreen();
                break;
            case R.id.search:   //搜索
                // Checks the box text directly; an empty box shows a prompt and sends no request.
                if (search_tv.getText().toString().equals("")) {
                    T.showMessage(this, "请输入您要查询的商品标题");
                } else {
                    keyword = search_tv.getText().toString();
                    getData();
                }
                break;
        }
    }

    //排序数据
    private void initToday(){
        // Four fixed sort entries with ids "1" to "4", shown in the sort popup.
        list_today=new ArrayList<>();
        classifytoday=new ClassifyToday("1","人气");
        list_today.add(classifytoday);
        classifytoday=new ClassifyToday("2","价格低到高");
        list_today.add(classifytoday);
        classifytoday=new ClassifyToday("3","最新");
        list_today.add(classifytoday);
        classifytoday=new ClassifyToday("4","销量");
        list_today.add(classifytoday);
        todayAdapter=new PopPartnerTodayAdapter(this, list_today);
    }
    //筛选数据
    private void initScreen(){
        // Three fixed source entries with ids "1" to "3", shown in the screen popup.
        list_screen=new ArrayList<>();
        classifyscreen=new ClassifyToday("1","淘宝");
        list_screen.add(classifyscreen);
        classifyscreen=new ClassifyToday("2","天猫");
        list_screen.add(classifyscreen);
        classifyscreen=new ClassifyToday("3","京东");
        list_screen.add(classifyscreen);
        screenAdapter=new PopPartnerScreenAdapter(this, list_screen);
    }

    //获取分类
    public void getCate(){
        // An empty parameter map; the "cate" flag routes the reply to the branch that builds
        // classifyAdapter.
        HashMap<String, String> map = new HashMap<String, String>();
        mq.okRequest().setParams(map).setFlag("cate").byPost("http://api.example/?mod=super&act=appHhr&ctrl=getCate",PartnerGoodsActivity.this);
    }

    //获取首次数据
    private void getData() {
        // Resetting to 1 makes the next addData ask for page 2 of the new query.
        p = 1;
        final HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        // Page size 20. The footer logic in onAccessComplete compares response sizes against 5,
        // not 20.
        map.put("num", "20");
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price",end_price);
        map.put("source",source);
        map.put("sort",sort);
        map.put("cid",cid);
        // The first load and filter changes pass showDialog(false); a pull-to-refresh, which has
        // set is_refresh, sends the request without that call.
        if (!is_refresh) {//不是下拉刷新
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://api.example/?mod=super&act=appHhr&ctrl=getGoods", PartnerGoodsActivity.this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.example/?mod=super&act=appHhr&ctrl=getGoods", PartnerGoodsActivity.this);
        }
    }

    //获取更多数据
    private void addData() {
        // The counter advances before the request is sent, so a failed "add" still leaves p one
        // higher. After page 3 fails, the next scroll asks for page 4.
        p = p + 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        map.put("num", "20");
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price",end_price);
        map.put("source",source);
        map.put("sort",sort);
        map.put("cid",cid);
        // The "add" flag makes the reply append to list instead of replacing the adapter.
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://api.example/?mod=super&act=appHhr&ctrl=getGoods", PartnerGoodsActivity.this);
    }

    //下拉刷新
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling down reloads page 1 with the current filters; the "get" branch closes
                // the header again.
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the content view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        //设置下拉刷新阻力
        mPtrFrame.setResistance(1.7f);
        //设置下拉刷新比
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        //设置下拉刷新时间
        mPtrFrame.setDurationToClose(200);
        //设置下拉刷新 头部视图
        mPtrFrame.setDurationToCloseHeader(1000);
        //设置是否需要下拉刷新视图
        mPtrFrame.setPullToRefresh(false);
        //设置是否需要下拉头部视图
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    //滑动监听
    private RecyclerView.OnScrollListener mOnScrollListener=new RecyclerView.OnScrollListener() {

        // Records the last visible position on every scroll step, so the value is current when the
        // scroll state becomes idle.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见的ItemPosition
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        //设置滑动的监听
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Loads more only after scrolling stops. The last visible position plus 1 must equal
            // the item count, so with a count of 21, position 20 triggers it, and the footer must
            // still be shown. The footer check stops loading once a short or empty page has
            // arrived.
            super.onScrollStateChanged(recyclerView, newState);
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //判断是否滚动到底部
                if (lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                    //加载更多功能的代码
                    addData();
                }
            }
        }

    };

    @Override
    public void onAccessComplete(boolean success, String json, IOException error,
                                 String flag) {
        // The flags are tested in separate ifs, and each response carries exactly one of them.
        if (flag.equals("cate")) {
            // When the category request fails, list_classify and classifyAdapter keep their
            // earlier values.
            if (NetResult.isSuccess3(this, success, json, error)) {
                JSONObject jobj = JSONObject.parseObject(json);
                JSONArray jsarr = jobj.getJSONArray("data");
                list_classify = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                classifyAdapter=new PopPartnerClassifyAdapter(this, list_classify);
            }
        }
        //获取并显示商品条目信息
        if (flag.equals("get")) {
            // Called before the success check, so the refresh header closes even when the request
            // fails.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(this, success, json, error)) {
                JSONObject jobj = JSONObject.parseObject(json);
                JSONArray jsarr = jobj.getJSONArray("data");
                // Page 1 replaces the old list completely.
                list = JSON.parseArray(jsarr.toJSONString(), PartnerGoods.class);
                // A non-null "type" extra in the launching intent selects the adapter constructor
                // that takes the extra argument 3.
                if (getIntent().getStringExtra("type")!=null){
                    adapter = new PartnerGoodsAdapter(this,list,3);
                }else {
                    adapter = new PartnerGoodsAdapter(this, list);
                }
                // A new adapter per "get" shows page 1 from the top after any filter change or
                // refresh.
                recyclerView.setAdapter(adapter);
                // A page of fewer than 5 rows hides the footer, which also stops load-more. A page
                // of 3 rows hides it; a full page of 20 keeps it.
                if (jsarr.size() < 5) {//如果当前返回的list条目小于5条，隐藏footerview
                    adapter.isShowFooter(false);
                }
                //监听
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, json, error)) {
                JSONObject jobj = JSONObject.parseObject(json);
                JSONArray jsarr = jobj.getJSONArray("data");
                // An empty page hides the footer and redraws, so the scroll listener makes no more
                // requests.
                if (jsarr.size() == 0) {//当前返回的list条数为0
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Appends the new rows to list, then redraws. A short page of 1 to 4 rows also
                    // hides the footer.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerGoods.class));
                    if (jsarr.size() < 5) {//当前返回的list条数小于5，隐藏footerview
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    //分类弹框
    private void showPopClassify() {
        //显示
        pop_view = LayoutInflater.from(PartnerGoodsActivity.this).inflate(R.layout.pop_partner_grid, null);
        //第一个参数mView,第二个参数必须是：宽，第三个参数必须是：高，第四个默认
        popWindow = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);//设置可以获取焦点
        popWindow.setTouchable(true);//设置popupwindow可点击
        pop_grid = pop_view.findViewById(R.id.gridview);
        // ly is the popup's outer layout; a click on its blank area closes the popup.
        LinearLayout ly= pop_view.findViewById(R.id.ly);
        //越小越透明
        getWindow().getAttributes().alpha = 1.0f;
        //绑定数据
        pop_grid.setAdapter(classifyAdapter);
        //空白区点击事件
        ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing from the blank area keeps the header red only if a category was applied
                // earlier, and otherwise returns it to gray.
                if (is_classify){
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_classify).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_classify).image(R.mipmap.partner_down);
                }
                popWindow.dismiss();
            }
        });
        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Marks the tapped cell as checked. The loop below unchecks keys 0 to size−1 other
                // than position, so with entries 0 to 3 and position 2, entries 0, 1 and 3 become
                // false.
                classifyAdapter.isCheckMap.put(position, true);
                is_classify=true;
                // The category id replaces cid, and getData reloads page 1 with the other filters
                // unchanged; the header then shows the category name.
                cid=list_classify.get(position).getId();
                getData();
                mq.id(R.id.tv_classify).text(list_classify.get(position).getCatename());
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                mq.id(R.id.img_classify).image(R.mipmap.partner_up);
                for (int i = 0; i < classifyAdapter.isCheckMap.size(); i++) {
                    if (i != position) {
                        classifyAdapter.isCheckMap.put(i, false);
                    }
                }
                classifyAdapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        });

        //触摸时更新标题状态
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so the touch is still handled as usual; the interceptor only
                // recolors the header.
                if (is_classify){
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_classify).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_classify).image(R.mipmap.partner_down);
                }
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including back and outside taps, so the header always
                // ends up matching is_classify.
                if (is_classify){
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_classify).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_classify).image(R.mipmap.partner_down);
                }
            }
        });
        // A non-null background lets the popup close on outside touches and on back on older
        // platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //相对于view的位置
        popWindow.showAsDropDown(findViewById(R.id.line));
    }


    //today 排序筛选弹框
    private void showPopToday() {
        //显示
        pop_view = LayoutInflater.from(PartnerGoodsActivity.this).inflate(R.layout.pop_partner_grid, null);
        //第一个参数mView,第二个参数必须是：宽，第三个参数必须是：高，第四个默认
        popWindow = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);//设置可以获取焦点
        popWindow.setTouchable(true);//设置popupwindow可点击
        pop_grid = pop_view.findViewById(R.id.gridview);
        LinearLayout ly= pop_view.findViewById(R.id.ly);
        //越小越透明
        getWindow().getAttributes().alpha = 1.0f;
        //绑定数据
        pop_grid.setAdapter(todayAdapter);
        //空白区点击事件
        ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same header restore as the classify popup, driven by is_today.
                if (is_today){
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_today).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_today).image(R.mipmap.partner_down);
                }
                popWindow.dismiss();
            }
        });
        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Checks the tapped sort entry, sets sort to its id ("2" for the second entry),
                // reloads page 1, and puts the entry's label on the header.
                todayAdapter.isCheckMap.put(position, true);
                is_today=true;
                sort=list_today.get(position).getId();
                getData();
                mq.id(R.id.tv_today).text(list_today.get(position).getCatename());
                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                mq.id(R.id.img_today).image(R.mipmap.partner_up);
                // Unchecks every other key from 0 to size−1, so only one sort entry stays checked.
                for (int i = 0; i < todayAdapter.isCheckMap.size(); i++) {
                    if (i != position) {
                        todayAdapter.isCheckMap.put(i, false);
                    }
                }
                todayAdapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        });

        //触摸时更新标题状态
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recolors only; returning false leaves the touch to normal handling.
                if (is_today){
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_today).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_today).image(R.mipmap.partner_down);
                }
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the sort header from is_today whenever the popup closes.
                if (is_today){
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_today).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_today).image(R.mipmap.partner_down);
                }
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //相对于view的位置
        popWindow.showAsDropDown(findViewById(R.id.line));
    }

    //筛选弹框
    private void showPopScreen() {
        //显示
        pop_view = LayoutInflater.from(PartnerGoodsActivity.this).inflate(R.layout.pop_partner_screen, null);
        //第一个参数mView,第二个参数必须是：宽，第三个参数必须是：高，第四个默认
        popWindow = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);//设置可以获取焦点
        popWindow.setTouchable(true);//设置popupwindow可点击
        pop_grid= pop_view.findViewById(R.id.gridview);
        EditText ed_start_price= pop_view.findViewById(R.id.start_price);
        EditText ed_end_price= pop_view.findViewById(R.id.end_price);
        // The same price input filter is applied to both boxes.
        ed_start_price.setFilters(new InputFilter[]{new InputPriceUtis()});
        ed_end_price.setFilters(new InputFilter[]{new InputPriceUtis()});
        Button reset= pop_view.findViewById(R.id.reset);
        Button ok= pop_view.findViewById(R.id.ok);
        LinearLayout ly= pop_view.findViewById(R.id.ly);
        //越小越透明
        getWindow().getAttributes().alpha = 1.0f;
        //绑定数据
        pop_grid.setAdapter(screenAdapter);
        //空白区点击事件
        ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank-area click closes the popup without reading the price boxes. A source
                // tapped before closing stays set and is sent with later requests.
                if (is_screen){
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_screen).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_screen).image(R.mipmap.partner_down);
                }
                popWindow.dismiss();
            }
        });
        //重置
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset clears the boxes and source and rebuilds the adapter so no cell stays
                // checked. It sends no request and leaves start_price, end_price and is_screen as
                // they were until OK is pressed.
                ed_start_price.setText("");
                ed_end_price.setText("");
                source="";
                screenAdapter=new PopPartnerScreenAdapter(PartnerGoodsActivity.this, list_screen);
                pop_grid.setAdapter(screenAdapter);
                screenAdapter.notifyDataSetChanged();
            }
        });
        //确定
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK copies both boxes into start_price and end_price, empty strings included, and
                // reloads page 1 with the source chosen earlier.
                is_screen=true;
                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                mq.id(R.id.img_screen).image(R.mipmap.partner_up);
                start_price=ed_start_price.getText().toString();
                end_price=ed_end_price.getText().toString();
                getData();
                popWindow.dismiss();
            }
        });

        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap only records source and updates the checks; nothing is requested until OK
                // is pressed.
                screenAdapter.isCheckMap.put(position, true);
                source=list_screen.get(position).getId();
                // Clears every other key from 0 to size−1, leaving a single source checked.
                for (int i = 0; i < screenAdapter.isCheckMap.size(); i++) {
                    if (i != position) {
                        screenAdapter.isCheckMap.put(i, false);
                    }
                }
                screenAdapter.notifyDataSetChanged();
            }
        });

        //触摸时更新标题状态
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recolors only, driven by is_screen; the touch still goes through.
                if (is_screen){
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_screen).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_screen).image(R.mipmap.partner_down);
                }
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the screen header from is_screen on every dismissal.
                if (is_screen){
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.red));
                    mq.id(R.id.img_screen).image(R.mipmap.partner_up);
                }else{
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsActivity.this,R.color.gray1));
                    mq.id(R.id.img_screen).image(R.mipmap.partner_down);
                }
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //相对于view的位置
        popWindow.showAsDropDown(findViewById(R.id.line));
    }

    //软键盘监听（确定）
    View.OnKeyListener onKey = new View.OnKeyListener() {
        // Acts only on the key-down half of Enter, so one key press sends one search.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // When the input method is not active the event is not consumed, and Enter falls
                // through to default handling.
                if (imm.isActive()) {
                    //获取到输入框内容，发送请求
                    if (TextUtils.isEmpty(keyword)) {
                        T.showMessage(PartnerGoodsActivity.this, "请输入您要查询的商品标题!");
                    } else {
                        keyword = search_tv.getText().toString();
                        getData();
                    }
                    // Hides the keyboard whether or not a search was sent, then consumes the key.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//隐藏消失键盘
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //回调，使用shareapi库
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library, which needs them to finish the share
        // flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
