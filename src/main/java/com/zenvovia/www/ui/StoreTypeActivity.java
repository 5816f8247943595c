/*
 * Lists goods of one category group chosen by the SkipUIIdentifier extra, with a tab per category,
 * four sort buttons and paged load-more. initData requests the categories, and the reply fills the
 * tabs and mCid. The first page of goods is requested only from a tab selection or a sort click.
 * Every goods request shares mPage, mSortType and mCid: a new tab or sort resets the page to 1 and
 * replaces the list, while load-more raises the page and appends. All replies come back to
 * onAccessComplete and are told apart by the flags sort, goods_list and more_goods_list.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvovia.cus.bean.Sort;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.Goods;
import com.zenvovia.www.enty.GoodsAdapter;
import com.zenvovia.www.enty.MyGrid;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.TabLayoutIndicatorWidthUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreTypeActivity extends BaseActivity implements OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private MQuery mQuery;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvHomeGoods;
    private List<MyGrid> sortList;
    /**
     * Index into mSorts of the highlighted sort button. It starts at 0, the comprehensive button,
     * matching the initial mSortType "1".
     */
    private int mLastSortTextPosition = 0;
    /**
     * Order matters: indexes 0 to 3 are comprehensive, sales, new and price, as used by
     * clickTvSort and by the onClick mapping.
     */
    private int[] mSorts = {R.id.tv_sort_comprehensive,
            R.id.tv_sort_sales,
            R.id.tv_sort_new,
            R.id.tv_sort_price,
    };
    private GoodsAdapter mGoodsAdapter;
    private TabLayout mTlClassify;
    private List<Sort> mGoodsClassifyList;
    private String mCid;
    private SmartRefreshLayout mSrlRefresh;
    //商品列表数据
    private List<Goods> mGoodsList;
    /**
     * Sort code sent to the server: 1 comprehensive, 2 sales, 4 price, 5 new, as set in onClick.
     */
    private String mSortType = "1";
    private int mSelectedSortType;
    private int mPreSelectedSortType = -1;
    /**
     * Page number of the last goods request. It is reset to 1 for a new list, raised before
     * load-more and lowered back if that fails.
     */
    private int mPage = 1;
    /**
     * True until the first goods_list reply creates the adapter; later replies reuse it.
     */
    private boolean isFirst = true;
    private String SkipUIIdentifier;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_type);


    }

    @Override
    public void initData() {
        mQuery = new MQuery(this);

        SkipUIIdentifier=getIntent().getStringExtra("SkipUIIdentifier");
        mQuery.id(R.id.title).text(getIntent().getStringExtra("title"));
        getGoodsSort();
    }

    @Override
    public void initView() {
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.tv_sort_comprehensive).clicked(this);
        mQuery.id(R.id.tv_sort_sales).clicked(this);
        mQuery.id(R.id.tv_sort_price).clicked(this);
        mQuery.id(R.id.tv_sort_new).clicked(this);

        //切换商品分类
        mTlClassify = findViewById(R.id.tl_classify);
        mTlClassify.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                 @Override
                                                 public void onTabSelected(TabLayout.Tab tab) {
                                                     try {
                                                         // Tab positions line up with mGoodsClassifyList
                                                         // because the tabs are built from the same array in
                                                         // order. If a non-default sort is highlighted,
                                                         // clickTvSort(0) both resets to comprehensive and
                                                         // fetches, so the else branch covers only the
                                                         // default sort. For example, with price highlighted
                                                         // at index 3, picking a tab sets sort "1", recolors
                                                         // the buttons and fetches page 1 once.
                                                         mCid = mGoodsClassifyList.get(tab.getPosition()).getId();
                                                         if (mLastSortTextPosition != 0) {
                                                             mSortType = "1";
                                                             clickTvSort(0);
                                                         } else {
                                                             mPage = 1;
                                                             getGoods(mSortType, mCid);
                                                         }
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
                                             }
        );

        mRvHomeGoods = findViewById(R.id.rv_goods);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRvHomeGoods.setLayoutManager(mLinearLayoutManager);

    }

    private void getGoodsSort() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "ksrk");
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        mQuery.okRequest().setParams2(map).setFlag("sort").showDialog(true).
                byPost("http://app.backend.example/?mod=super&act=appGoodsCate02&ctrl=getCate", this);

    }

    private void getGoods(String sortType, String cid) {

        HashMap<String, String> map = new HashMap<>();
        // Callers reset mPage to 1 before calling, and the reply replaces the list.
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "1");
        map.put("sort", sortType);
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("cid", cid);
        mQuery.okRequest().setParams2(map).setFlag("goods_list").showDialog(true).
                byPost("http://app.backend.example/?mod=super&act=appGoods02&ctrl=getgoods", this);
    }

    private void getMoreGoods(String sortType, String cid) {

        // Same parameters as getGoods but a different flag, so the reply is appended instead of
        // replacing the list.
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "1");
        map.put("sort", sortType);
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("cid", cid);
        mQuery.okRequest().setParams2(map).setFlag("more_goods_list").showDialog(true).
                byPost("http://app.backend.example/?mod=super&act=appGoods02&ctrl=getgoods", this);
    }

    /**
     * 点击综合 销量 新品 价格 排序
     *
     * @param position 排序按钮在mSorts中的下标
     */
    private void clickTvSort(int position) {
        // Tapping the button that is already highlighted does nothing, so no duplicate request is
        // sent. Example: from comprehensive (0), tapping sales sets sort "2"; here index 0 turns
        // gray and index 1 red, page 1 is fetched and 1 is stored.
        if (mLastSortTextPosition != position) {
            mPage = 1;
            mQuery.id(mSorts[mLastSortTextPosition]).textColor(getResources().getColor(R.color.gray3));
            mQuery.id(mSorts[position]).textColor(getResources().getColor(R.color.red));
            getGoods(mSortType, mCid);
            mLastSortTextPosition = position;
        }
    }

    @Override
    public void onAccessComplete(boolean isAccessSuccess, String responseInfo, IOException e, String flag) {
        if (flag.equals("sort") && NetResult.isSuccess3(this, isAccessSuccess, responseInfo, e)) {
            JSONObject jsonObj = JSONObject.parseObject(responseInfo);
            JSONArray jsonArrayData = jsonObj.getJSONArray("data");
            // The same data array feeds both the category list and the tab titles taken from
            // category_name, keeping tab position and list index in step. mCid defaults to the
            // first category's id.
            mGoodsClassifyList = JSON.parseArray(jsonArrayData.toJSONString(), Sort.class);
            mTlClassify.removeAllTabs();
            for (int i = 0; i < jsonArrayData.size(); i++) {
                JSONObject data = jsonArrayData.getJSONObject(i);
                mTlClassify.addTab(mTlClassify.newTab().setText(data.getString("category_name")));
            }
            if (mGoodsClassifyList != null && !mGoodsClassifyList.isEmpty()) {
                mCid = mGoodsClassifyList.get(0).getId();
            }
            TabLayoutIndicatorWidthUtil.setTabLayoutIndicatorWidth(this, mTlClassify);
        }
          if (flag.equals("goods_list")&&NetResult.isSuccess3(this, isAccessSuccess, responseInfo, e)) {
            JSONObject jsonObj = JSONObject.parseObject(responseInfo);
            JSONArray jsonArrayData = jsonObj.getJSONArray("data");
            mGoodsList = JSON.parseArray(jsonArrayData.toJSONString(), Goods.class);
              // The first successful page creates the adapter, wiring load-more and an empty view
              // once; later first pages just swap the data.
              if (isFirst) {
                  isFirst = false;
                  mGoodsAdapter = new GoodsAdapter(this, R.layout.item_search_goods_upgrade, mGoodsList);
                  mGoodsAdapter.setOnLoadMoreListener(this, mRvHomeGoods);
                  mGoodsAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, null));
                  mRvHomeGoods.setAdapter(mGoodsAdapter);
              } else {
                  mGoodsAdapter.setNewData(mGoodsList);
              }
        }
        if (flag.equals("more_goods_list")&&NetResult.isSuccess3(this, isAccessSuccess, responseInfo, e)) {
            JSONObject jsonObj = JSONObject.parseObject(responseInfo);
            JSONArray jsonArrayData = jsonObj.getJSONArray("data");
            mGoodsList = JSON.parseArray(jsonArrayData.toJSONString(), Goods.class);

            // A non-empty page completes this load and allows another; an empty page ends
            // load-more so the adapter stops asking.
            mGoodsAdapter.addData(mGoodsList);
            if (mGoodsList.size() > 0) {
                mGoodsAdapter.loadMoreComplete();
            } else {
                mGoodsAdapter.loadMoreEnd();
            }
        } else if (flag.equals("more_goods_list")) {
            mPage--;
            mGoodsAdapter.loadMoreFail();
        }

        }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current sort and category, so the appended page matches the list on screen.
        mPage++;
        getMoreGoods(mSortType, mCid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_sort_comprehensive://综合
                mSortType = "1";
                clickTvSort(0);
                break;
            case R.id.tv_sort_sales://销量
                mSortType = "2";
                clickTvSort(1);
                break;
            case R.id.tv_sort_price://价格
                // The button-to-index mapping follows mSorts order, so price is index 3 and new is
                // index 2, even though their sort codes are 4 and 5.
                mSortType = "4";
                clickTvSort(3);
                break;
            case R.id.tv_sort_new://新品
                mSortType = "5";
                clickTvSort(2);
                break;
        }
    }

}
