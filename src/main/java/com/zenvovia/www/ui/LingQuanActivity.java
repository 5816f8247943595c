/*
 * Shows a pull-to-refresh, paged list of goods below a header view that holds a rotating banner, a
 * horizontal category strip and a row of sort tabs. A second copy of the strip and tabs sits in
 * the activity layout and is shown once the list scrolls past the banner. Three POST requests
 * (slides, categories, goods) are each tagged with a flag, and every answer comes back through
 * onAccessComplete, which branches on that flag. The filter fields (cid, type, sort, keyword,
 * price range, source) are shared by getData, which restarts at page 1 and rebuilds the list
 * adapter, and by addData, which appends the next page. Tab clicks, category clicks, the filter
 * screen's result and pull-to-refresh all change those fields and then call getData.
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
import com.zenvovia.www.adapter.LingQuanAdapter;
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
 * Serves as the click listener for both tab rows, the callback for every network request, and the
 * banner's item click listener.
 */
public class LingQuanActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, OnItemClickListener {
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Stays false until the first pull-to-refresh sets it, and nothing shown resets it; after
     * that, getSlides, getClassify and getData send their requests without the showDialog(false)
     * call.
     */
    private boolean is_refresh = false;
    private RecyclerView recyclerView;
    private LingQuanAdapter adapter;
    private RecyclerView recycler_classify;
    private ClassifyAdapter classifyAdapter;
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerclassify, linearLayoutManagerclassifyhead;
    private List<GoodsAc> list;
    private List<ClassifyOne> list_classify,list_classifyhead;
    /**
     * Set on every scroll event, then read when scrolling stops to decide whether the end of the
     * list was reached.
     */
    private int lastVisibleItem;
    /**
     * returnLayout is the copy of the tab block in the activity layout, shown only while scrolled;
     * head_returnLayout is the copy inside the list header.
     */
    private LinearLayout scrollLinearLayout,returnLayout,head_returnLayout;
    //轮播图的数据
    private ConvenientBanner convenientBanner;
    private ArrayList<Banner> banner;
    /**
     * cid starts at "0" until a category is picked; type comes from the launching intent and stays
     * "" if that extra is absent.
     */
    private String cid="0",type = "";
    /**
     * sort codes used in this class: "1" comprehensive, "2" sales, "3" and "4" the two price
     * directions; a filter-screen result can also overwrite it.
     */
    private String keyword = "", start_price = "", end_price = "", source = "", sort = "1";
    /**
     * is_price flips on each price-tab click to alternate the direction; isCheck asks the next
     * successful goods load to scroll the list back to the tabs.
     */
    private boolean is_price = false,isCheck = false;
    //页码
    private int p;
    private  View head_view;
    /**
     * Pixel offset passed to scrollToPositionWithOffset; initData assigns it twice and keeps the
     * later value, the 92dp height of the header's tab block.
     */
    private int offset;
    private MQuery mq,hq;
    private String banner_type = "";

    /**
     * Attached again after every goods load; onScrolled toggles the pinned bar and
     * onScrollStateChanged triggers paging.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // The bar appears once the estimated scroll distance passes the banner's bottom, or as
            // soon as any item after the first is at the top, which covers cases where the
            // estimate is off.
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                returnLayout.setVisibility(View.VISIBLE);
            } else {
                returnLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging fires only when scrolling has stopped and the last adapter position is
            // visible; for example, with a count of 12 it needs lastVisibleItem 11.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // The footer is hidden after a short or empty page, which ends paging until
                // getData builds a new adapter.
                if (adapter.isShowFooter()) {
                    addData();
                }
            }
        }
    };
    private ClassifyHeaderAdapter classifyHeaderAdapter;
    private RecyclerView head_recycler_classify;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // head_view is inflated without a parent and later attached to each new goods adapter as
        // its header; it must exist before initData, which reads views from it.
        setContentView(R.layout.activity_ling_quan);
        head_view = LayoutInflater.from(this).inflate(R.layout.header_banner_screen, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        hq = new MQuery(head_view);
        // The screen title is taken from the launching intent's "title" extra.
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_comprehensive).clicked(this);
        // The comprehensive tab starts highlighted because sort starts at "1".
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        mq.id(R.id.ll_screen).clicked(this);

        // The header's tab row gets the same handler, so both rows drive one shared set of filter
        // fields.
        hq.id(R.id.head_ll_comprehensive).clicked(this);
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
        hq.id(R.id.head_ll_sales).clicked(this);
        hq.id(R.id.head_ll_price).clicked(this);
        hq.id(R.id.head_ll_screen).clicked(this);

        // banner_type and type keep their "" defaults unless the intent carries them.
        if (getIntent().getStringExtra("banner_type") != null) {
            banner_type = getIntent().getStringExtra("banner_type");
        }
        if (getIntent().getStringExtra("type") != null) {
            type =  getIntent().getStringExtra("type");
        }
        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        convenientBanner = head_view.findViewById(R.id.banner);
        // The banner is sized to the full screen width and a third of it in height; on a 1080 px
        // screen, (int)(1080 * 0.33) gives 356 px.
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = (int) (layoutParams.width * 0.33);
        convenientBanner.setLayoutParams(layoutParams);
        // Pages rotate every 5000 ms.
        convenientBanner.startTurning(5000);
        scrollLinearLayout = head_view.findViewById(R.id.scroll_layout);
        returnLayout = findViewById(R.id.return_title);
        head_returnLayout = head_view.findViewById(R.id.head_return_title);
        // Both tab blocks are forced to 92dp tall so the pinned copy covers the same space as the
        // one in the header.
        ViewGroup.LayoutParams returnLayoutParams = returnLayout.getLayoutParams();
        returnLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        returnLayoutParams.height = DensityUtil.dip2px(92);
        returnLayout.setLayoutParams(returnLayoutParams);

        offset = layoutParams.height;

        ViewGroup.LayoutParams returnLayoutParams1 = head_returnLayout.getLayoutParams();
        returnLayoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        returnLayoutParams1.height = DensityUtil.dip2px(92);
        head_returnLayout.setLayoutParams(returnLayoutParams1);

        offset = returnLayoutParams1.height;
        
        // Must run after mPtrFrame is looked up above, because it configures that view.
        initPullToRefresh();
        recyclerView = findViewById(R.id.recycler);
        // Goods scroll vertically; the two category strips below scroll horizontally, each with
        // its own layout manager.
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
        // All three requests go out together and their answers can come back in any order; the
        // goods handler reapplies the category selection only if categories have already loaded.
        getSlides();
        getClassify();
        getData();
        // Runs on every layout pass, keeping layoutTop equal to the banner's bottom edge, so the
        // scroll listener compares against the current banner height.
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                layoutTop = convenientBanner.getBottom();
            }
        });
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A refresh re-requests slides and categories only if they are still missing, but always
        // reloads page 1 of goods.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                if (banner == null || banner.size() == 0) {
                    getSlides();
                }
                if (list_classify == null || list_classify.size() == 0 || list_classifyhead == null || list_classifyhead.size() == 0) {
                    getClassify();
                }

                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the content is already scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pulling meets 1.7× resistance and must reach 1.2× the header height; with
        // pull-to-refresh off, the library starts refreshing on release rather than mid-pull, and
        // the header stays visible until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onClick(View v) {
        // Each case updates both tab rows so they stay in sync. The body-row cases also set
        // isCheck so the reload scrolls back to the tabs; the header-row cases do not.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_comprehensive://综合
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck = true;
                sort = "1";
                getData();
                break;
            case R.id.ll_sales://销量
                init_ll_sales();
                init_head_ll_sales();
                isCheck = true;
                sort = "2";
                getData();
                break;
            // sort is set inside the two price helpers rather than here.
            case R.id.ll_price://价格
                init_ll_price();
                init_head_ll_price();
                isCheck = true;
                getData();
                break;
            case R.id.ll_screen://筛选
                    isCheck = true;
                // Request code 1 is what onActivityResult checks for; both filter buttons use it.
                Intent intent = new Intent(this, ScreenActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.head_ll_comprehensive:
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                sort = "1";
                getData();
                break;
            case R.id.head_ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                sort = "2";
                getData();
                break;
            case R.id.head_ll_price:
                init_ll_price();
                init_head_ll_price();
                getData();
                break;
            case R.id.head_ll_screen:
                Intent intent1 = new Intent(this,ScreenActivity.class);
                startActivityForResult(intent1,1);
                break;
        }
    }

    /**
     * Highlights comprehensive, greys the other two tabs and resets the price arrow.
     */
    private void init_ll_comprehensive() {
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

    /**
     * Flips is_price and picks the direction: false to true gives the down arrow and sort "3",
     * true to false gives the up arrow and sort "4".
     */
    private void init_ll_price() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this, R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this, R.color.red));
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
     * Always called right after init_ll_price, so it sees the flag that method just flipped. On a
     * first click the flag is now true and this sets sort "3" with the down arrow; on the next
     * click it is false and gives "4" with the up arrow, so both rows match.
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

    /**
     * The answer returns under flag "banner"; banner_type selects which slides are requested.
     */
    private void getSlides() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", banner_type);
        if (!is_refresh) {
            mq.okRequest().setParams(map).setFlag("banner").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appIndex&ctrl=getSlides", this);
        } else {
            mq.okRequest().setParams(map).setFlag("banner").byPost("http://vip.shop.example/?mod=super&act=appIndex&ctrl=getSlides", this);
        }
    }

    /**
     * Sends an empty parameter map; the answer returns under flag "classify".
     */
    private void getClassify() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("classify").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("classify").byPost("http://vip.shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        }
    }

    /**
     * Always restarts at page 1 with the current filter fields; a success replaces the whole list.
     */
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("p", p + "");
        map.put("type", type);
        // Page size 10 must match the "< 10" checks in onAccessComplete, which use a short page to
        // detect the last one.
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        }
    }

    /**
     * Sends the same filters as getData with the page advanced first, so the first scroll load
     * after getData asks for page 2; its answer returns under flag "add".
     */
    private void addData() {
        p++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("p", p + "");
        map.put("type", type);
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
    }

    /**
     * Index of the selected category, used by both strips; it is static, so every instance shares
     * it.
     */
    public static int lastposition = 0;
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("banner")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    // The parsed Banner list is kept for onItemClick; img_list is built from the
                    // same array in the same order, so page positions match list indexes.
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        img_list.add(jsarr.getJSONObject(i).getString("img"));
                    }
                    convenientBanner.setPages(
                            new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }

                            }, img_list)
                            //设置点击监听事件
                            .setOnItemClickListener(this);
                    // With no slides, the banner and its divider are hidden rather than left
                    // empty.
                    if (jsarr.size() == 0) {
                        convenientBanner.setVisibility(View.GONE);
                        hq.id(R.id.banner_line_head).visibility(View.GONE);
                    } else {
                        convenientBanner.setVisibility(View.VISIBLE);
                        hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                    }
                }
            }
            if (flag.equals("classify")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    if(jsarr.size() == 0) {
                        mq.id(R.id.return_title).visibility(View.GONE);
                        mq.id(R.id.head_return_title).visibility(View.GONE);
                    }else{
                        mq.id(R.id.return_title).visibility(View.VISIBLE);
                        mq.id(R.id.head_return_title).visibility(View.VISIBLE);
                    }
                    // Both strips get their own list parsed from the same array, so each adapter
                    // holds separate objects.
                    list_classify = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                    classifyAdapter = new ClassifyAdapter(this, list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    // Picking a category stores its index, makes its id the new cid and reloads
                    // page 1, with isCheck set to scroll back to the tabs.
                    classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastposition = position;
                            classifyAdapter.notifyDataSetChanged();
                            recycler_classify.scrollToPosition(position);
                            classifyAdapter.isCheckMap.put(position,true);
                            for (Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator(); i.hasNext(); ) {
                                Map.Entry<Integer, Boolean> entry = i.next();
                                entry.setValue(false);
                            }
                            isCheck = true;
                            cid = list_classify.get(position).getId();
                            getData();
                        }
                    });
                    list_classifyhead = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                    classifyHeaderAdapter = new ClassifyHeaderAdapter(this,list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    // Same as the body strip, but isCheck is not set, so the list keeps its scroll
                    // position.
                    classifyHeaderAdapter.setOnItemClickListener(new ClassifyHeaderAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastposition = position;
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(position);
                            for (Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator(); i.hasNext(); ) {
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
                // Called before the success check so the refresh header closes even when the
                // request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                    // A new adapter is built on every page-1 load and the header is attached
                    // again; for example, a 7-item reply hides the footer at once, so addData
                    // never fires.
                    adapter = new LingQuanAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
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

                    // Removing first keeps the listener from being added twice, since this runs on
                    // every page-1 load.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    // The new goods adapter comes with fresh category adapters: all marks are
                    // cleared, only lastposition is marked, and each strip scrolls to that
                    // category.
                    if (list_classify != null && list_classify.size() != 0) {
                        classifyAdapter = new ClassifyAdapter(this, list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastposition);
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastposition,true);
                    }

                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyHeaderAdapter(this, list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastposition);
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastposition,true);
                    }
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    // An empty page hides the footer, which stops further paging; the redraw makes
                    // the change show.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // New items are appended to the same list the adapter was built with, so
                        // notifyDataSetChanged is enough; for example, a 4-item page is added and
                        // then hides the footer.
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), GoodsAc.class));
                        if (jsarr.size() < 10) {
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom of the banner in pixels, refreshed by the layout listener in initView.
     */
    private int layoutTop;

    /**
     * Estimates the distance scrolled by assuming every row is as tall as the first visible child.
     * For example, top -30, height 200 and first position 2 give 30 + 400 = 430 px. It returns 0
     * when no child is laid out.
     */
    public int getScrollY() {
        int scrollY = 0;
        View child = recyclerView.getChildAt(0);
        if (null != child) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = child.getTop();
            int itemHeight = child.getHeight();
            int headerDistance = -top + itemHeight * firstVisiblePosition;
            scrollY = headerDistance;
        }
        return scrollY;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lastposition is static (shared with other instances): point it back at this screen's
        // chosen category (cid), or at the first one when none is loaded yet.
        lastposition = 0;
        // If cid matches no loaded category, such as the starting "0" when no id equals it, the
        // index stays 0.
        if (list_classify != null) {
            for (int i = 0; i < list_classify.size(); i++) {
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
        // Only result code 2 from the filter screen is applied; all five fields are replaced from
        // its extras, including sort, and page 1 is reloaded.
        if (requestCode == 1) {
            if (resultCode == 2) {
                keyword = data.getStringExtra("keyword");
                start_price = data.getStringExtra("low_price");
                end_price = data.getStringExtra("high_price");
                source = data.getStringExtra("source");
                sort = data.getStringExtra("sort");
                getData();
            }
        }
    }
}
