/*
 * Shows a pull-to-refresh goods list with an image carousel, a horizontal category strip and sort
 * tabs (overall, sales, price, filter), each fed by a POST request. The list's header view holds
 * the carousel plus a second copy of the sort tabs and category strip. Matching copies in the
 * activity layout appear only once the header has scrolled away, and every tab click updates both
 * copies. Filter fields (cid, sort, keyword, price range, source) are read by getData, which
 * restarts at page 1, and by addData, which fetches the next page when the list is scrolled to its
 * end. Every response returns to onAccessComplete, which branches on the flag string set on each
 * request.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ClassifyAdapter;
import com.zenvovia.www.adapter.ClassifyHeaderAdapter;
import com.zenvovia.www.adapter.HighSuperAdapter;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.Banner;
import com.zenvovia.www.enty.ClassifyOne;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.enty.LocalImageHolderView;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.StatusBarUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click handler for the tabs, as the network callback for every request, and as
 * the carousel's item listener.
 */
public class HighSuperActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener,OnItemClickListener {
    /**
     * mq looks up views in the activity layout and hq in the inflated header; the header's ids
     * carry a head_ prefix.
     */
    private MQuery mq, hq;
    private ConvenientBanner convenientBanner;
    private ArrayList<Banner> banner;
    private LinearLayout returnLayout, scrollLinearLayout,head_returnLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerclassifyhead;
    private boolean is_refresh = false;
    private View head_view;
    /**
     * Request filters sent by getData and addData: sort "1" is overall, "2" is sales, and "3" and
     * "4" are the two price orders, shown with the price_down and price_uo icons. cid stays "0"
     * until a category is tapped.
     */
    private String keyword = "", start_price = "", end_price = "", source = "", sort = "1", cid = "0";
    /**
     * is_price remembers the active price order so the next price tap flips it. isCheck asks the
     * next first-page response to scroll the list so its first goods row sits just below the
     * pinned bar.
     */
    private boolean is_price = false, isCheck = false;
    private String banner_type = "",type="";
    /**
     * lastVisibleItem is refreshed on every scroll for end-of-list detection, offset is the pixel
     * gap used by scrollToPositionWithOffset, and p is the page last requested.
     */
    private int lastVisibleItem, offset, p;
    private PtrClassicFrameLayout mPtrFrame;
    private HighSuperAdapter adapter;
    private List<GoodsAc> list;
    private RecyclerView recycler_classify, head_recycler_classify;
    private LinearLayoutManager linearLayoutManagerclassify;
    private List<ClassifyOne> list_classify, list_classifyhead;
    private ClassifyAdapter classifyAdapter;
    private ClassifyHeaderAdapter classifyHeaderAdapter;
    /**
     * Index of the highlighted category in both strips, static so it is shared across instances;
     * onResume recomputes it from cid.
     */
    public static int lastposition = 0;

    @Override
    public void createActivity(Bundle bundle) {
        setContentView(R.layout.activity_high_super);
        StatusBarUtils.setWhiteStatusBar(this);
        // Inflated without a parent; it is handed to every new list adapter through setHeaderView,
        // so it is reused rather than re-inflated.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_banner_screen, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        hq = new MQuery(head_view);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_comprehensive).clicked(this);
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        mq.id(R.id.ll_screen).clicked(this);

        hq.id(R.id.head_ll_comprehensive).clicked(this);
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
        hq.id(R.id.head_ll_sales).clicked(this);
        hq.id(R.id.head_ll_price).clicked(this);
        hq.id(R.id.head_ll_screen).clicked(this);
        // A missing extra leaves the empty-string default, so the request maps always get a
        // non-null value for these keys.
        if (getIntent().getStringExtra("banner_type") != null)
            banner_type = getIntent().getStringExtra("banner_type");
        if (getIntent().getStringExtra("type") != null)
            type = getIntent().getStringExtra("type");

        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        convenientBanner = head_view.findViewById(R.id.banner);

        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();

        layoutParams.width = ScreenUtil.getScreenWidth(this);
        // The carousel takes the full screen width and 33% of it as height, e.g. 1080 px wide
        // gives (int) 356.4 = 356 px.
        layoutParams.height = (int) (layoutParams.width * 0.33);

        convenientBanner.setLayoutParams(layoutParams);
        convenientBanner.startTurning(5000); //设置多久翻页一次

        scrollLinearLayout = head_view.findViewById(R.id.scroll_layout);
        returnLayout = findViewById(R.id.return_title);
        head_returnLayout = head_view.findViewById(R.id.head_return_title);

        ViewGroup.LayoutParams layoutParams2 = returnLayout.getLayoutParams();
        layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Both copies of the tab and category bar get the same fixed 92dp height, so one can stand
        // in for the other when the header scrolls away.
        layoutParams2.height = DensityUtil.dip2px(92);
        returnLayout.setLayoutParams(layoutParams2);
        offset = layoutParams.height;

        ViewGroup.LayoutParams layoutParams_head_returnLayout = head_returnLayout.getLayoutParams();
        layoutParams_head_returnLayout.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams_head_returnLayout.height = DensityUtil.dip2px(92);
        head_returnLayout.setLayoutParams(layoutParams_head_returnLayout);
        // The second assignment replaces the banner height, so offset ends as this bar's 92dp in
        // pixels. That is the gap left above the first goods row after a tab, category or filter
        // change.
        offset = layoutParams_head_returnLayout.height;

        //PtrFrame下拉刷新头部初始化
        initPullToRefresh();
        // The goods list scrolls vertically; the two category strips set up below scroll
        // horizontally.
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recycler_classify = findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(this);
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);

        head_recycler_classify = head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(this);
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);
    }

    @Override
    public void initView() {
        //获取轮播
        getSlides();
        //分类接口
        getClassify();
        //获取数据
        getData();

        // After every layout pass, layoutTop takes the carousel's bottom edge inside the header.
        // The scroll listener compares the list's scroll distance against it.
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                layoutTop = convenientBanner.getBottom();

            }
        });
    }
    /**
     * Carousel bottom in pixels, 0 until the first layout pass has run.
     */
    private int layoutTop;

    /**
     * 初始PtrFrame下拉刷新头部
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                // On pull-to-refresh, the carousel and categories are fetched again only if an
                // earlier load left them empty; goods are always reloaded from page 1.
                if (banner == null || banner.size() == 0)//获取轮播
                    getSlides();
                if (list_classify == null || list_classify.size()==0 || list_classifyhead == null || list_classifyhead.size()==0)//分类
                    getClassify();
                //获取数据
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // With pull-to-refresh false, the refresh starts on release and not as soon as the
        // threshold is passed. The pull must reach 1.2 times the header height. The header stays
        // shown until the "get" response calls refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The pinned-bar cases set isCheck so the reloaded list lands just under the bar; the
            // header-copy cases below do the same work but leave isCheck as it is.
            case R.id.ll_comprehensive:
                //综合
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck = true;
                sort = "1";
                getData();
                break;
            case R.id.ll_sales:
                //销量
                init_ll_sales();
                init_head_ll_sales();
                isCheck = true;
                sort = "2";
                getData();
                break;
            // Unlike the other tabs, sort is chosen inside init_ll_price and init_head_ll_price,
            // because it depends on the previous price order.
            case R.id.ll_price:
                //价格
                init_ll_price();
                init_head_ll_price();
                isCheck = true;
                getData();
                break;
            case R.id.ll_screen:
                //筛选
                isCheck = true;
                // Both filter buttons use request code 1; onActivityResult applies the result only
                // when its result code is 2.
                Intent intent = new Intent(this, ScreenActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.head_ll_comprehensive:
                //综合
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                sort = "1";
                getData();
                break;
            case R.id.head_ll_sales:
                //销量
                init_ll_sales();
                init_head_ll_sales();
                sort = "2";
                getData();
                break;
            case R.id.head_ll_price:
                //价格
                init_ll_price();
                init_head_ll_price();
                getData();
                break;
            case R.id.head_ll_screen:
                //筛选
                Intent intent2 = new Intent(this, ScreenActivity.class);
                startActivityForResult(intent2, 1);
                break;
        }
    }

    /***********
     * 决定综合
     ************/
    private void init_ll_comprehensive() {
        // Only recolors the pinned bar and resets the price icon; the caller sets sort.
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.img_price).image(R.mipmap.price_off);
    }

    private void init_head_ll_comprehensive() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(this, R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(this, R.color.gray1));
        hq.id(R.id.head_img_price).image(R.mipmap.price_off);
    }

    /***********
     * 决定销量
     ************/
    private void init_ll_sales() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this, R.color.red));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.img_price).image(R.mipmap.price_off);
    }

    private void init_head_ll_sales() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(this, R.color.red));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(this, R.color.gray1));
        hq.id(R.id.head_img_price).image(R.mipmap.price_off);
    }

    /***********
     * 决定价格
     ************/
    private void init_ll_price() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this, R.color.red));
        // Each tap flips the order. From is_price false, the first tap gives sort "3" with
        // price_down, the next gives sort "4" with price_uo, and so on.
        if (!is_price) {
            is_price = true;
            mq.id(R.id.img_price).image(R.mipmap.price_down);
            sort = "3";
        } else {
            is_price = false;
            mq.id(R.id.img_price).image(R.mipmap.price_uo);
            sort = "4";
        }
    }

    /**
     * Runs right after init_ll_price, so it reads the flag that call already flipped. If is_price
     * is now true, it stays true and shows price_down with sort "3"; if false, it shows price_uo
     * with sort "4". Either way the header matches the pinned bar, and the flag is not changed
     * here.
     */
    private void init_head_ll_price() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(this, R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(this, R.color.red));
        if (!is_price) {
            is_price = false;
            hq.id(R.id.head_img_price).image(R.mipmap.price_uo);
            sort = "4";
        } else {
            is_price = true;
            hq.id(R.id.head_img_price).image(R.mipmap.price_down);
            sort = "3";
        }
    }

    /***********
     * 获取轮播
     ************/
    private void getSlides() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", banner_type);
        // Before any pull-to-refresh the request is sent with showDialog(false). Once a refresh
        // has set is_refresh, it stays true, so this and later requests use the builder's default
        // dialog setting.
        if (!is_refresh)
            mq.okRequest().setParams(map).setFlag("banner").showDialog(false).byPost("http://mall.example/?mod=super&act=appIndex&ctrl=getSlides", this);
        else
            mq.okRequest().setParams(map).setFlag("banner").byPost("http://mall.example/?mod=super&act=appIndex&ctrl=getSlides", this);
    }

    /***********
     * 分类
     ************/
    private void getClassify() {
        HashMap<String, String> map = new HashMap<>();
        if (!is_refresh)
            mq.okRequest().setParams2(map).setFlag("classify").showDialog(false).byPost("http://mall.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        else
            mq.okRequest().setParams2(map).setFlag("classify").byPost("http://mall.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
    }

    /***********
     * 获取数据
     ************/
    private void getData() {
        // Every call restarts at page 1 with 10 items per page; a response with fewer than 10
        // hides the load-more footer.
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("p", p + "");
        map.put("type", type);
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        if (!is_refresh)
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://mall.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        else
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://mall.example/?mod=super&act=appGoods&ctrl=getGoods", this);
    }

    /***********
     * 加载
     ************/
    private void addData() {
        // Sends the page after the last one requested with the same filters; its response goes to
        // the "add" branch and extends the existing list.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("p", p + "");
        map.put("type", type);
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://mall.example/?mod=super&act=appGoods&ctrl=getGoods", this);
    }

    /**
     * Flags map to requests: "banner" is the carousel, "classify" the categories, "get" the first
     * page and "add" a later page. Each branch acts only when NetResult.isSuccess3 accepts the
     * response.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException ex, String flag) {
        try {
            if (flag.equals("banner")) {
                if (NetResult.isSuccess3(this, success, object, ex)) {
                    // The image list and the banner list are both built from this array in the
                    // same order, so a carousel position picks the matching banner in onItemClick.
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                    final ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        img_list.add(jsarr.getJSONObject(i).getString("img"));
                    }
                    convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, img_list).setOnItemClickListener(this);
                    // With no slides, the carousel and its divider line in the header are hidden;
                    // otherwise both are shown again.
                    if (jsarr.size()==0) {
                        convenientBanner.setVisibility(View.GONE);
                        hq.id(R.id.banner_line_head).visibility(View.GONE);
                    } else {
                        convenientBanner.setVisibility(View.VISIBLE);
                        hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                    }
                }
            }
            if (flag.equals("classify")) {
                if (NetResult.isSuccess3(this, success, object, ex)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    // With no categories, both bars are hidden. Otherwise only the header copy is
                    // made visible, since the scroll listener shows and hides the pinned copy.
                    if (jsarr.size()==0){
                        mq.id(R.id.return_title).visibility(View.GONE);
                        hq.id(R.id.head_return_title).visibility(View.GONE);
                    }else {
                        hq.id(R.id.head_return_title).visibility(View.VISIBLE);
                    }
                    // The array is parsed twice so each strip's adapter holds its own list.
                    list_classify = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                    classifyAdapter = new ClassifyAdapter(this, list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The click stores lastposition and the new cid, then reloads from
                            // page 1. The highlight is re-applied from lastposition when the
                            // first-page response rebuilds both strips.
                            lastposition = position;
                            classifyAdapter.notifyDataSetChanged();
                            recycler_classify.scrollToPosition(position);
                            classifyAdapter.isCheckMap.put(position,true);
                            Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                            while (i.hasNext()) {
                                Map.Entry<Integer, Boolean> entry = i.next();
                                entry.setValue(false);
                            }
                            isCheck = true;
                            cid = list_classify.get(position).getId();
                            getData();
                        }
                    });

                    list_classifyhead = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                    classifyHeaderAdapter = new ClassifyHeaderAdapter(this, list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.setOnItemClickListener(new ClassifyHeaderAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastposition = position;
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(position);

                            Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                            while (i.hasNext()) {
                                Map.Entry<Integer, Boolean> entry = i.next();
                                entry.setValue(false);
                            }
                            cid = list_classifyhead.get(position).getId();
                            classifyHeaderAdapter.isCheckMap.put(position,true);
                            getData();
                        }
                    });
                }
            }
            if (flag.equals("get")) {
                // Called before the success check, so the refresh header closes even when the
                // request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, ex)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                    // Each first page gets a new adapter with the same header view attached, which
                    // replaces any rows loaded by earlier pages.
                    adapter = new HighSuperAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // A page shorter than 10 is taken as the last, so the footer and further
                    // loading are switched off.
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    if (jsarr.size() == 0) {
                        mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                        mq.id(R.id.ll_fill).visibility(View.GONE);
                    } else {
                        mq.id(R.id.ll_empty).visibility(View.GONE);
                        mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                    }
                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }
                    // The scroll listener is registered once, whatever the number of first-page responses.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    // On every successful first page, both strips are rebuilt with the entry at
                    // lastposition highlighted and scrolled into view.
                    if (list_classify!=null&&list_classify.size()!=0){
                        classifyAdapter = new ClassifyAdapter(this, list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastposition);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastposition,true);
                    }
                    if (list_classifyhead!=null&&list_classifyhead.size()!=0){
                        classifyHeaderAdapter = new ClassifyHeaderAdapter(this, list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastposition);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastposition,true);
                    }
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess3(this, success, object, ex)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    // An empty later page means there is nothing more: the footer is removed and
                    // the list redrawn.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        List<GoodsAc> cp = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                        // The +1 skips the header at adapter position 0. With 10 goods loaded, the
                        // new rows start at adapter position 11.
                        int start = list.size() + 1;
                        list.addAll(cp);
                        // A short page is the last: the footer is dropped and the whole list
                        // redrawn. A full page only inserts its new range.
                        if (jsarr.size() < 10) {
                            adapter.isShowFooter(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeInserted(start, cp.size());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or view updates is printed, and the rest of that response
            // is skipped.
            e.printStackTrace();
        }
    }

    /***********
     * 隐藏
     ************/
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Stored so onScrollStateChanged can tell whether the last adapter item is on screen.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // The pinned bar stays hidden only while the header is the first visible row and the
            // scroll distance is at most layoutTop. With layoutTop 356, a scroll of 200 keeps it
            // hidden and 400 shows it.
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
                returnLayout.setVisibility(View.GONE);
            } else {
                returnLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page once scrolling stops with the adapter's last item visible and
            // the footer still enabled. With 12 items, lastVisibleItem 11 triggers addData.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };

    /**
     * 获取RecyclerView滚动高度
     */
    public int getScrollY() {
        // Estimates scroll distance by treating every row above as tall as the first visible
        // child. With first visible position 2, child height 300 and top -50, the result is 50 +
        // 600 = 650; with no children it is 0.
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, WebActivity.class);
        // position indexes the banner list parsed from the same array as the carousel images.
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lastposition is static (shared with other instances): point it back at this screen's
        // chosen category (cid), or at the first one when none is loaded yet.
        lastposition=0;
        if (list_classify != null) {
            for (int i = 0; i < list_classify.size(); i++) {
                // The first category whose id equals cid wins; with no match, lastposition stays
                // 0.
                if (cid.equals(list_classify.get(i).getId())) {
                    lastposition = i;
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Values from the filter screen replace keyword, price range, source and sort, and the
        // list reloads from page 1. The selected category cid is kept.
        if (requestCode == 1 && resultCode == 2) {
            keyword = data.getStringExtra("keyword");
            start_price = data.getStringExtra("low_price");
            end_price = data.getStringExtra("high_price");
            source = data.getStringExtra("source");
            sort = data.getStringExtra("sort");
            getData();
        }
    }
}
