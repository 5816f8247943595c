/*
 * Shows product search results for a keyword passed in the Intent and reruns the search whenever
 * the coupon/all tab, the sort order or the filter screen changes. Every fetch posts the same
 * goods endpoint through mQuery and comes back to onAccessComplete, which routes the reply by its
 * flag: "goods" builds the first adapter, "search_goods" refills the list from page 1, and
 * "search_goods_add" appends the next page. The fields mKeyword, mLowPrice, mHighPrice, mSource,
 * mType, mSortType and page hold the current query and are shared by all of these paths. initData
 * must run before initView, since it creates the mQuery that the first request uses.
 */
package com.zenvovia.www.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.Goods;
import com.zenvovia.www.enty.GoodsAdapter;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.StatusBarUtils;
import com.zenvovia.www.utils.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultUpdateActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Last trimmed clipboard text read by getCmFirst; it is returned unchanged when a later read
     * throws, so it can be stale or still null.
     */
    private String mStr;
    /*** 页数*/
    private int page = 1;
    /** 物品详情状态（1、有券 0、全部）*/
    private int mType = 1;
    /*** 商品信息适配器*/
    private GoodsAdapter mGoodsAdapter;
    /*** 商品数据*/
    private List<Goods> mGoodsList;
    /**
     * Created at the start of initData and used for view binding and for every request, so no
     * request may be sent before initData.
     */
    private MQuery mQuery;
    /*** 控件*/
    private RecyclerView mRvGoods;
    /**综合、销量、价格、上新选中ID*/
    private int[] mSorts = {R.id.tv_sort_comprehensive, R.id.tv_sort_sales, R.id.tv_sort_price, R.id.tv_sort_new};
    /** 被选中的排序方式*/
    private int mSelectedSortType;
    /** 是否向上排序*/
    private boolean mIsPriceUpSort = false;
    /*** 排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1*/
    private int mSortType = 1;
    /*** 排序方式：被选中的排序方式（已保存）*/
    private int mPreSelectedSortType = -1;
    /**
     * Empty means no lower bound: the request builders skip empty or null values, so no
     * start_price key is sent.
     */
    private String mLowPrice = "";// 可选的参数-低价
    /**
     * Same rule as the low price: an empty value sends no end_price key.
     */
    private String mHighPrice = "";// 可选的参数-高价
    /**
     * Sent as the source key; the filter screen result can replace it, and a null from there drops
     * the key from the request.
     */
    private String mSource = "0";// 平台来源，默认0
    /*** 搜索关键字*/
    private String mKeyword;
    /*** TabLayout*/
    private TabLayout mTlClassify;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result_update);
        /**白色状态栏*/
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        try {
            mQuery = new MQuery(this);
            /**控件初始化*/
            mTlClassify = findViewById(R.id.tl_classify);
            mRvGoods = findViewById(R.id.rv_search_goods);
            // Starts empty so that a "search_goods" reply can clear and refill it even before any
            // "goods" reply; a "goods" reply swaps in a new list object instead.
            mGoodsList = new ArrayList<>();
            mQuery.id(R.id.iv_back).clicked(this);// 返回
            mQuery.id(R.id.ll_search).clicked(this);// 重新搜索

            /**获取关键字*/
            if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                // mKeyword stays null when the title extra is empty; the request builders then
                // send no keyword key.
                mKeyword = getIntent().getStringExtra("title");
                /**设置关键字*/
                mQuery.id(R.id.tv_home_search).text(mKeyword);
            }
            /**可选的参数-低价**/
            if (!TextUtils.isEmpty(getIntent().getStringExtra("low_price"))) {
                mLowPrice = getIntent().getStringExtra("low_price");
            }
            /**可选的参数-高价**/
            if (!TextUtils.isEmpty(getIntent().getStringExtra("high_price"))) {
                mHighPrice = getIntent().getStringExtra("high_price");
            }
            /*** 排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1*/
            if (!TextUtils.isEmpty(getIntent().getStringExtra("sort"))) {
                // A non-numeric sort extra throws NumberFormatException here, and the outer catch
                // then skips every setup step below, including the click listeners and the tabs.
                mSortType = Integer.parseInt(getIntent().getStringExtra("sort"));
            }
            /*** 平台来源，默认0*/
            if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
                mSource = getIntent().getStringExtra("source");
            }

            mRvGoods.setLayoutManager(new LinearLayoutManager(this));
            /** 粘贴板内容与关键字相同时清空粘贴板*/
            if (!TextUtils.isEmpty(getCmFirst())) {
                // getCmFirst reads the clipboard a second time here; the match is exact and
                // case-sensitive against mKeyword, which is null when no title extra was given,
                // and then nothing is cleared.
                if (getCmFirst().equals(mKeyword)) {
                    setClipboardText();
                }
            }
            mQuery.id(R.id.btn_home_search).clicked(this);// 按钮搜索
            mQuery.id(R.id.tv_sort_comprehensive).clicked(this);// 排序方式：综合
            mQuery.id(R.id.tv_sort_sales).clicked(this);// 排序方式：销量
            mQuery.id(R.id.ll_sort_price).clicked(this);// 排序方式：价格
            mQuery.id(R.id.ll_sort_sort_new).clicked(this);// 排序方式：上新
            mQuery.id(R.id.ll_search).clicked(this);// 重新搜索

            /**商品类型切换TabLayout*/
            mTlClassify.addTab(mTlClassify.newTab().setText("优惠券"));
            // The first tab added to an empty TabLayout becomes selected at once; the listener is
            // attached only afterwards, so no request fires for it, and initView's "goods" request
            // loads the first list.
            mTlClassify.addTab(mTlClassify.newTab().setText("全部"));
            mTlClassify.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    /**页数置1*/
                    page = 1;

                    // Switching tab restarts the list: mType follows the tab (position 0 gives 1,
                    // position 1 gives 0) and every other query field is kept, so a sales-sorted
                    // search stays sorted by sales.
                    try {
                        if (tab.getPosition() == 0) {
                            /** 物品详情状态（1、有券 0、全部）*/
                            mType = 1;
                            /**全部*/
                        } else if (tab.getPosition() == 1) {
                            /** 物品详情状态（1、有券 0、全部）*/
                            mType = 0;
                        }
                        /**
                         * 首页搜索详情
                         *
                         * @param cid        分类ID
                         * @param keyword    关键词
                         * @param start_price 可选的参数-低价
                         * @param end_price   可选的参数-高价
                         * @param type       物品详情状态（1、有券 0、全部）
                         * @param source     平台来源，默认0
                         * @param sort       排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1
                         */
                        getSearchGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            /**
             * copy_search为1时显示“全部”tab
             */
            if (!TextUtils.isEmpty(getIntent().getStringExtra("copy_search"))) {
                /**显示另一个tab*/
                if (getIntent().getStringExtra("copy_search").equals("1")) {
                    // Selecting tab 1 fires onTabSelected, so with copy_search "1" a
                    // "search_goods" request for mType 0 is sent from here, separate from
                    // initView's "goods" request; each reply installs its own adapter.
                    mTlClassify.getTabAt(1).select();
                }
            }


        } catch (Exception e) {
            // Any exception ends setup here; the steps after the throwing line do not run and only
            // a stack trace is printed.
            e.printStackTrace();
        }

    }

    /**
     * 清空粘贴板数据
     */
    private void setClipboardText() {
        // Replaces the primary clip with an empty plain-text clip; a failure only prints a stack
        // trace.
        try {
            /** 得到 ClipboardManager 对象*/
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            /**ClipData类用于存放剪贴板数据*/
            ClipData cd = ClipData.newPlainText("", "");
            /**为剪切板设置这个对象*/
            cm.setPrimaryClip(cd);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取粘贴板数据----复制搜索关键字
     */
    private String getCmFirst() {

        // Returns the first clip item's text, trimmed. Text equal to an empty string returns ""
        // without touching mStr; with no clip or no text the call throws, and the catch falls
        // through to whatever mStr held before, null on first use.
        try {
            /** 得到 ClipboardManager 对象*/
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            if (item.getText().equals("")) {
                return "";
            }
            mStr = item.getText().toString().trim();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStr;
    }

    /**
     * Sends the first "goods" request with the values initData read from the Intent; getGoodsData
     * does not reset page, so it asks for the current page, 1 at start.
     */
    @Override
    public void initView() {
        /**
         * 获取商品列表
         * @param cid         分类ID
         * @param keyword     关键词
         * @param start_price 可选的参数-低价
         * @param end_price   可选的参数-高价
         * @param type        物品详情状态（1、有券 0、全部）
         * @param source      平台来源，默认0
         * @param sort        排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1
         */
        getGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));
    }

    /**
     * 首页搜索详情
     *
     * @param cid         分类ID
     * @param keyword     关键词
     * @param start_price 可选的参数-低价
     * @param end_price   可选的参数-高价
     * @param type        物品详情状态（1、有券 0、全部）
     * @param source      平台来源，默认0
     * @param sort        排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1
     */
    private void getGoodsData(String cid, String keyword, String start_price, String end_price, int type, String source, String sort) {
        // Builds the map that all three request builders share in form: token only when logged in,
        // type and p always, the optional keys only when non-empty, and sort defaulting to "1".
        // Example: keyword "lamp", mType 1, page 1, source "0", sort "2" and no prices give
        // {type=1, p=1, keyword=lamp, source=0, sort=2}.
        HashMap<String, String> map = new HashMap();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }

        /** 物品详情状态（1、有券 0、全部）*/
        map.put("type", String.valueOf(type));
        /** 页数*/
        map.put("p", String.valueOf(page));

        if (!TextUtils.isEmpty(cid)) {
            map.put("cid", cid);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(start_price)) {
            map.put("start_price", start_price);
        }
        if (!TextUtils.isEmpty(end_price)) {
            map.put("end_price", end_price);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }

        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        } else {
            map.put("sort", "1");
        }

        // The "goods" flag routes the reply to the first-load branch of onAccessComplete, which
        // builds a fresh adapter; a loading dialog is requested, unlike the load-more call.
        mQuery.okRequest().setParams(map)
                .setFlag("goods")
                .showDialog(true)
                .byPost("https://api.shop.example/?mod=super&act=newGetGoods&ctrl=getGoods", this);

    }

    /**
     * 综合排序
     */
    private void clickTvSortComprehensive() {
        /*** 被选中的排序方式：综合*/
        mSelectedSortType = R.id.tv_sort_comprehensive;
        // Leaving price sort resets its arrow to the off icon and its direction flag, so a later
        // price click starts again at high-to-low (4).
        mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
        mIsPriceUpSort = false;
        // Colors the one entry of mSorts equal to mSelectedSortType red and the other three gray.
        for (int i = 0; i < mSorts.length; i++) {
            if (mSelectedSortType == mSorts[i]) {
                /**被选中为红色*/
                mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
            } else {
                mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
            }
        }
        // Clicking the sort that is already active sends nothing; mPreSelectedSortType starts at
        // -1, so the first click of this option always fetches.
        if (mPreSelectedSortType != mSelectedSortType) {
            /*** 排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1*/
            mSortType = 1;
            /*** 获取搜索数据*/
            getSearchGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));
            /** 保存*/
            mPreSelectedSortType = mSelectedSortType;
        }
    }

    /**
     * 获取搜索结果集
     *
     * @param cid         分类ID
     * @param keyword     关键词
     * @param start_price 可选的参数-低价
     * @param end_price   可选的参数-高价
     * @param type        物品详情状态（1、有券 0、全部）
     * @param source      平台来源，默认0
     * @param sort        排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1
     */
    private void getSearchGoodsData(String cid, String keyword, String start_price, String end_price, int type, String source, String sort) {
        /** 新的搜索从第一页开始*/
        page = 1;
        // Same map as getGoodsData, but p is always 1 because page was just reset, which makes
        // this the request for any new query.
        HashMap<String, String> map = new HashMap();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }

        /** 物品详情状态（1、有券 0、全部）*/
        map.put("type", String.valueOf(type));
        /** 页数*/
        map.put("p", String.valueOf(page));

        if (!TextUtils.isEmpty(cid)) {
            map.put("cid", cid);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(start_price)) {
            map.put("start_price", start_price);
        }
        if (!TextUtils.isEmpty(end_price)) {
            map.put("end_price", end_price);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }

        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        } else {
            map.put("sort", "1");
        }

        // Flag "search_goods" makes onAccessComplete clear and refill mGoodsList and re-enable
        // load-more.
        mQuery.okRequest().setParams(map)
                .setFlag("search_goods")
                .showDialog(true)
                .byPost("https://api.shop.example/?mod=super&act=newGetGoods&ctrl=getGoods", this);

    }


    /**
     * 获取搜索结果集(上拉加载)
     *
     * @param cid         分类ID
     * @param keyword     关键词
     * @param start_price 可选的参数-低价
     * @param end_price   可选的参数-高价
     * @param type        物品详情状态（1、有券 0、全部）
     * @param source      平台来源，默认0
     * @param sort        排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1
     */
    private void getAddSearchGoodsData(String cid, String keyword, String start_price, String end_price, int type, String source, String sort) {
        // Sends whatever page onLoadMoreRequested has already incremented; the other values come
        // from the same fields as page 1, so appended rows match the current tab, sort and
        // filters.
        HashMap<String, String> map = new HashMap();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }

        /** 物品详情状态（1、有券 0、全部）*/
        map.put("type", String.valueOf(type));
        /** 页数*/
        map.put("p", String.valueOf(page));

        if (!TextUtils.isEmpty(cid)) {
            map.put("cid", cid);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(start_price)) {
            map.put("start_price", start_price);
        }
        if (!TextUtils.isEmpty(end_price)) {
            map.put("end_price", end_price);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }

        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        } else {
            map.put("sort", "1");
        }

        // No loading dialog here; flag "search_goods_add" sends the reply to the append branch,
        // which undoes the page bump on failure.
        mQuery.okRequest().setParams(map)
                .setFlag("search_goods_add")
                .byPost("https://api.shop.example/?mod=super&act=newGetGoods&ctrl=getGoods", this);

    }

    @Override
    public void onClick(View v) {
        // ll_search and iv_back both just finish the activity; the sort cases update colors and
        // state and then may fetch.
        switch (v.getId()) {
            // 搜索输入框
            case R.id.ll_search:
                /**关闭页面*/
                finish();
                break;
            // 返回
            case R.id.iv_back:
                /**关闭页面*/
                finish();
                break;
            /*** 综合排序*/
            case R.id.tv_sort_comprehensive:
                clickTvSortComprehensive();
                break;
            /*** 销量排序*/
            case R.id.tv_sort_sales:
                /*** 被选中的排序方式：销量*/
                mSelectedSortType = R.id.tv_sort_sales;
                mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
                mIsPriceUpSort = false;
                for (int i = 0; i < mSorts.length; i++) {
                    if (mSelectedSortType == mSorts[i]) {
                        /**被选中为红色*/
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
                    } else {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
                    }
                }
                // Same guard as the comprehensive case: a second sales click sends nothing, while
                // coming from price or comprehensive sends sort 2.
                if (mPreSelectedSortType != mSelectedSortType) {
                    /*** 排序类型 * （1:综合,2:销量高到低，3:价格低到高，4:价格高到低）默认1*/
                    mSortType = 2;
                    /*** 获取搜索数据*/
                    getSearchGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));
                    /** 保存*/
                    mPreSelectedSortType = mSelectedSortType;
                }
                break;
            /*** 价格排序*/
            case R.id.ll_sort_price:
                /*** 被选中的排序方式：价格*/
                mSelectedSortType = R.id.tv_sort_price;
                // The arrow is reset to off first and then set below to the icon for the new
                // direction.
                mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
                for (int i = 0; i < mSorts.length; i++) {
                    if (mSelectedSortType == mSorts[i]) {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
                    } else {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
                    }
                }
                /**false*/
                if (!mIsPriceUpSort) {
                    // The flag flips on every click and this case ignores mPreSelectedSortType:
                    // starting from false, click one sends 4 with price_uo, click two sends 3 with
                    // price_down, click three sends 4 again.
                    mIsPriceUpSort = true;
                    mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_uo);
                    /** 排序类型（4:价格高-低）*/
                    mSortType = 4;
                    /**获取搜索数据*/
                    getSearchGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));

                    /**true*/
                } else if (mIsPriceUpSort) {
                    mIsPriceUpSort = false;
                    mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_down);
                    /** 排序类型（3:价格低-高）*/
                    mSortType = 3;
                    /**获取数据*/
                    getSearchGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));
                }

                /** 保存*/
                mPreSelectedSortType = mSelectedSortType;
                // Saving price as the last sort lets a following comprehensive or sales click
                // fetch again.
                break;
            // This option only recolors and opens the filter screen with the keyword under request
            // code 1001; mPreSelectedSortType and mIsPriceUpSort stay as they were, and the search
            // is rerun only from onActivityResult.
            case R.id.ll_sort_sort_new:
                /*** 被选中的排序方式：上新*/
                mSelectedSortType = R.id.tv_sort_new;
                mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
                for (int i = 0; i < mSorts.length; i++) {
                    if (mSelectedSortType == mSorts[i]) {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
                    } else {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
                    }
                }
                //跳转到筛选页面
                Intent intent = new Intent(SearchResultUpdateActivity.this, ScreenActivity.class);
                /**关键词*/
                intent.putExtra("title", mKeyword);
                startActivityForResult(intent, 1001);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Each reply is matched by its flag; any exception, such as from a reply without a data
        // array, ends handling at the catch with a printed stack trace.
        try {
            /**
             * 获取商品列表
             */
            if (flag.equals("goods")) {
                if (NetResult.isSuccess3(SearchResultUpdateActivity.this, success, object, error)) {
                    // First-load branch: the parsed data array becomes a new mGoodsList, and a new
                    // adapter is built over it with load-more and the empty view.
                    JSONObject jsonObject = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                    /** 商品数据集合*/
                    mGoodsList = JSON.parseArray(jsonArrayData.toJSONString(), Goods.class);
                    /**初始化适配器*/
                    mGoodsAdapter = new GoodsAdapter(SearchResultUpdateActivity.this, R.layout.item_search_goods_upgrade, mGoodsList);
                    /**开启加载更多*/
                    mGoodsAdapter.setOnLoadMoreListener(SearchResultUpdateActivity.this, mRvGoods);
                    /**空视图*/
                    View emptyView = LayoutInflater.from(SearchResultUpdateActivity.this).inflate(R.layout.view_empty, null);

                    mGoodsAdapter.setEmptyView(emptyView);
                    /**加载完成*/
                    mRvGoods.setAdapter(mGoodsAdapter);
                }
            }

            /**
             * 获取搜索结果集
             */
            if (flag.equals("search_goods")) {
                if (NetResult.isSuccess3(SearchResultUpdateActivity.this, success, object, error)) {
                    JSONObject jsonObject = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                    // Clearing and refilling keeps the same mGoodsList object, but a new adapter
                    // is still built over it, so footers and load-more state of the old adapter
                    // are dropped.
                    mGoodsList.clear();
                    /** 商品数据集合*/
                    mGoodsList.addAll(JSON.parseArray(jsonArrayData.toJSONString(), Goods.class));
                    /**初始化适配器*/
                    mGoodsAdapter = new GoodsAdapter(SearchResultUpdateActivity.this, R.layout.item_search_goods_upgrade, mGoodsList);
                    /**空视图*/
                    View emptyView = LayoutInflater.from(SearchResultUpdateActivity.this).inflate(R.layout.view_empty, null);
                    mGoodsAdapter.setEmptyView(emptyView);

                    /**开启加载更多*/
                    mGoodsAdapter.setEnableLoadMore(true);
                    // Load-more is turned back on and the no-more-data footer removed, because an
                    // earlier append may have switched them.
                    mGoodsAdapter.setOnLoadMoreListener(SearchResultUpdateActivity.this, mRvGoods);
                    /** 刷新数据*/
                    mGoodsAdapter.notifyDataSetChanged();
                    /**移除底部*/
                    mGoodsAdapter.removeAllFooterView();
                    /**加载完成*/
                    mRvGoods.setAdapter(mGoodsAdapter);
                }
            }

            /**
             * 获取搜索结果集(上拉加载)
             */
            if (flag.equals("search_goods_add")) {
                if (NetResult.isSuccess3(SearchResultUpdateActivity.this, success, object, error)) {
                    JSONObject jsonObject = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                    // The page's goods are appended before the size check, so an empty page adds
                    // nothing to the list.
                    mGoodsAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), Goods.class));
                    mGoodsAdapter.loadMoreComplete();
                    // Load-more is re-enabled after each page and switched off only when a page
                    // parses to zero goods; for example, if page 4 returns [] the list stops
                    // asking and shows the no-more-data footer until a new search.
                    mGoodsAdapter.setEnableLoadMore(true);
                    /**没有更多数据*/
                    if (JSON.parseArray(jsonArrayData.toJSONString(), Goods.class).size() == 0) {
                        /**关闭上拉加载更多*/
                        mGoodsAdapter.setEnableLoadMore(false);
                        /**添加底部视图*/
                        View footview = LayoutInflater.from(SearchResultUpdateActivity.this).inflate(R.layout.view_no_more_data, null);
                        mGoodsAdapter.setFooterView(footview);
                    }
                } else {
                    // The retry asks for the same page again.
                    page = page - 1;
                    // loadMoreFail offers a retry that goes through onLoadMoreRequested again: if
                    // page 3 fails, page drops to 2 here and the retry raises it back to 3.
                    mGoodsAdapter.loadMoreFail();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the adapter set up in onAccessComplete when the list end is reached while
     * load-more is enabled.
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is bumped before the request is sent; a failed page is rolled back in
        // onAccessComplete, so the retry asks for the same page again.
        page = page + 1;
        /*** 获取下一页搜索数据*/
        getAddSearchGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));

    }

    /**
     * 筛选页面的回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果码2为筛选页面发来的参数
        if (resultCode == 2) {
            // Only resultCode 2 is handled and requestCode is not checked. Each filter value
            // replaces the current one, keyword included; a missing extra becomes null and is then
            // left out of the request, while sort must be a numeric string for Integer.parseInt.
            // The rerun keeps mType from the current tab and starts at page 1.
            mKeyword = data.getStringExtra("keyword");
            /** 低价*/
            mLowPrice = data.getStringExtra("low_price");
            /** 高价*/
            mHighPrice = data.getStringExtra("high_price");

            /** 平台来源*/
            mSource = data.getStringExtra("source");
            /**排序类型*/
            mSortType = Integer.parseInt(data.getStringExtra("sort"));

            /*** 获取搜索数据*/
            getSearchGoodsData("", mKeyword, mLowPrice, mHighPrice, mType, mSource, String.valueOf(mSortType));

        }


    }


}
