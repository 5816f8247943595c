/*
 * Shows paged search results for a keyword and lets the user switch platform, sort order, coupon
 * filter and list or grid layout. getSource, getSortText and getHighReturn each post a request
 * tagged with a flag, and every reply comes back to onAccessComplete, which branches on that flag
 * to fill the platform radio buttons, the sort row or the goods list. The filter fields (keyword,
 * sort, prices, source, yhq, platform identifier) are shared state that getHighReturn reads on
 * every query. A platform switch, sort click, coupon toggle, filter-screen result or new intent
 * changes them and reloads from page 1, while scrolling to the end appends the next page.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.NewSearchAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.enty.MyGrid;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.SortLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 搜索结果
 */

public class SearchResultNewActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;

    /**
     * While false, the next goods request goes through the showDialog(false) branch, and
     * getHighReturn then sets it true; a platform switch sets it false again.
     */
    private boolean is_refresh = false;
    private String keyword = ""; //关键词
    private String start_price = "";            //搜索最低价格
    private String end_price = "";              //搜索最高价格
    private String source = "";                 //搜索来源
    private String skipUIIdentifierType = "";    //来源对应标识符
    /**
     * Sent as the "sort" parameter; replaced by the first sort entry when the sort list arrives,
     * by a tapped sort entry, or by the filter screen's result.
     */
    private String sort = "zonghe";
    private String home_module_type = "";
    private String act_quick_type = "";
    private boolean is_price = false;

    private String yhq = "0";  //优惠券开关
    private String onlyText = "仅看天猫";
    private String isJustTmall = "0";  //指定平台
    private String jsutJDself = "0";   //是否只看京东自营
    private String layoutType = "1";    //列表展示方式：1 列表，2 网格
    private RadioGroup goodSortGround;

    private NewSearchAdapter searchAdapter;
    private List<GoodsAc> goodList;
    private List<HomeGrid> radioList;
    private List<MyGrid> sortList; //排序内容
    /**
     * Current goods page; 1 for a fresh query, raised by load-more and lowered again if that load
     * fails.
     */
    private int page;
    /**
     * Index i of this array pairs with entry i of radioList, so at most four platforms can be
     * shown.
     */
    private int[] radioIds = {R.id.rb_taobao, R.id.rb_tmall, R.id.rb_jindong, R.id.rb_pingduoduo};
    private RecyclerView recyclerView;


    private LinearLayout sortLayout;                //排序的地方
    private SortLayoutManager sortLayoutManager;
    // 排序文本的点击事件
    private SortLayoutManager.OnSortCheckLister onSortCheckLister = new SortLayoutManager.OnSortCheckLister() {
        @Override
        public void check(int sort, int isUp) { //第几个，排序状态
            if (sort == 3) { //进入筛选
                Intent intent = new Intent(SearchResultNewActivity.this, ScreenActivity.class);
                intent.putExtra("title", keyword);
                intent.putExtra("SkipUIIdentifier",skipUIIdentifierType);
                startActivityForResult(intent, 1);
                //排列展示方式
            } else if (sort == 4) {
                // For example "1" becomes "2" and the grid item layout is chosen; the new adapter
                // wraps the same goodList so loaded items stay, and the load-more listener must be
                // attached again because it belongs to the adapter.
                layoutType = layoutType.equals("1") ? "2" : "1";
                int layoutResoid = layoutType.equals("1") ? R.layout.item_search_list : R.layout.item_search_grid;
                searchAdapter = new NewSearchAdapter(layoutResoid, goodList, SearchResultNewActivity.this);
                searchAdapter.setOnLoadMoreListener(requestLoadMoreListener);
                recyclerView.setAdapter(searchAdapter);
            } else {
                // Relies on the sort reply having filled sortList before the row can be tapped.
                SearchResultNewActivity.this.sort = sortList.get(sort).getType();
                getHighReturn(false);
            }
        }
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_search_result);
    }


    @Override
    public void initData() {
        // Every request and view lookup goes through mq, so it must exist before initView sends
        // its requests.
        mq = new MQuery(this);

        mq.id(R.id.back).clicked(this);
        mq.id(R.id.serach_tv_keyword).clicked(this);
        // The coupon checkbox starts checked unless the stored switch is exactly "1".
        mq.id(R.id.search_cb_yhq).clicked(this).checked(!SPUtils.getPrefString(this, "dgapp_yhq_onoff", "").equals("1"));
        goodSortGround = findViewById(R.id.choose_search);

        recyclerView = findViewById(R.id.recycler);
        sortLayout = findViewById(R.id.ll_sort);
        sortLayoutManager = new SortLayoutManager(sortLayout, 0xFFFF6600);
        sortLayoutManager.setSortCheckLiustener(onSortCheckLister);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        //优惠券开关的初始状态
        yhq = SPUtils.getPrefString(this, "dgapp_yhq_onoff", "").equals("1") ? "0" : "1";

        // The home_type extra is the platform identifier sent as SkipUIIdentifier and matched
        // against the radio entries.
        skipUIIdentifierType = getIntent().getStringExtra("home_type");
        keyword = getIntent().getStringExtra("title");
        mq.id(R.id.serach_tv_keyword).text(keyword);

    }

    @Override
    public void initView() {
        // Sends three separate requests; the goods request carries whatever sort value is current
        // when it is sent, and the sort reply only affects later queries.
        getSource();
        getSortText();
        getHighReturn(false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Setting the flag keeps this reload out of the showDialog(false) branch; platforms and
        // sort labels are fetched again only when the platform identifier changed.
        is_refresh = true;
        setIntent(intent);
        if (!skipUIIdentifierType.equals(getIntent().getStringExtra("home_type"))) {
            skipUIIdentifierType = getIntent().getStringExtra("home_type");
            getSource();
            getSortText();
        }
        keyword = getIntent().getStringExtra("title");
        getHighReturn(false);
        mq.id(R.id.serach_tv_keyword).text(keyword);
    }

    /**
     * Function:加载商品列表的数据
     * is_add 是否加载下一页
     */
    private void getHighReturn(boolean is_add) {
        // The page number only advances for load-more. A fresh query starts again from page 1,
        // the same page a platform switch uses.
        page = is_add ? page + 1 : 1;
        // num is the page size of 10 that the replies are compared against to detect the last
        // page.
        Map<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("is_index", "0");
        map.put("p", page + "");
        map.put("num", "10");
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("is_tm", isJustTmall);
        map.put("isJdSale", jsutJDself);
        map.put("keyword", keyword);
        map.put("SkipUIIdentifier", skipUIIdentifierType);
        map.put("yhq", yhq);
        map.put("source", source);
        // The first request after start or after a platform switch is the one that calls
        // showDialog(false).
        if (!is_refresh) {
            is_refresh = true;
            mq.okRequest().setParams2(map).setFlag(is_add ? "add" : "get").showDialog(false).byPost("http://api.example/?mod=super&act=appGoods02&ctrl=getgoods", this);
        } else {
            mq.okRequest().setParams2(map).setFlag(is_add ? "add" : "get").byPost("http://api.example/?mod=super&act=appGoods02&ctrl=getgoods", this);
        }
    }

    /**
     * Function:   获取搜索分类
     */
    private void getSortText() {
        Map<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier", skipUIIdentifierType);
        map.put("type", "search");

        mq.okRequest().setFlag("sort").setParams2(map).byPost("http://api.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);
    }

    /**
     * Function:   获取平台来源
     */
    private void getSource() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        // The reply comes back with the "radioground" flag and fills the platform buttons.
        mq.okRequest().setFlag("radioground").showDialog(true).setParams2(map).byPost("http://api.example/?mod=super&act=appJdPdd&ctrl=getType", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.serach_tv_keyword:
                // Returns to the search input screen with the current platform and keyword, then
                // closes this screen.
                Intent intent = new Intent(this, SearchNewActivity.class);
                intent.putExtra("home_type", skipUIIdentifierType);
                intent.putExtra("title", keyword);
                startActivity(intent);
                finish();
                break;
            case R.id.search_cb_yhq:
                // yhq becomes "1" when the box is checked, otherwise "0", and the list restarts at
                // page 1.
                yhq = mq.id(R.id.search_cb_yhq).isChecked() ? "1" : "0";
                getHighReturn(false);
                break;

            case R.id.ll_search:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isOK, String Result, IOException e, String Flag) {
        // Parsed once here for the platform branch; the other branches parse Result again
        // themselves.
        JSONObject response = JSON.parseObject(Result);

        if (Flag.equals("radioground")) {
            if (NetResult.isSuccess3(this, isOK, Result, e)) {
                radioList = JSON.parseArray(response.getJSONArray("data").toJSONString(), HomeGrid.class);

                // Always walks all four buttons: with three entries the fourth gets empty text and
                // is hidden, and the button whose identifier matches the current platform is
                // checked.
                for (int i = 0; i < 4; i++) {
                    mq.id(radioIds[i]).text(i < radioList.size() ? radioList.get(i).getName() : "").visibility(i < radioList.size() ? View.VISIBLE : View.GONE);
                    if (skipUIIdentifierType != null && i < radioList.size()) {
                        if (skipUIIdentifierType.equals(radioList.get(i).getSkipUIIdentifier())) {
                            mq.id(radioIds[i]).checked(true);
                        }
                    }
                }

            }

            // Attached on every platform reply, even a failed one; the radioList null check below
            // keeps a click from reading a list that never arrived.
            goodSortGround.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    for (int i = 0; i < radioIds.length; i++) {
                        // A switch clears is_refresh, takes the new platform's identifier, reloads
                        // page 1 and fetches that platform's sort labels.
                        if (radioIds[i] == checkedId && radioList != null) {
                            is_refresh = false;
                            page = 1;
                            skipUIIdentifierType = radioList.get(i).getSkipUIIdentifier();
                            onlyText = skipUIIdentifierType.equals("pub_ksrktaobao") ? "只看天猫" : skipUIIdentifierType.equals("buy_jingdong") ? "只看自营" : "";
                            getHighReturn(false);
                            getSortText();
                        }
                    }

                    // After any checked change the sort row is reset so the first entry is
                    // highlighted again.
                    sortLayoutManager.initSort();
                    sortLayoutManager.initSortColor(0);

                }
            });
        }

        if (Flag.equals("get")) {
            if (NetResult.isSuccess3(this, isOK, Result, e)) {
                JSONArray jsonArray = JSON.parseObject(Result).getJSONArray("data");
                // The first successful reply creates the adapter with the list layout; later
                // replies only swap in the new data.
                if (searchAdapter == null) {
                    goodList = JSON.parseArray(jsonArray.toJSONString(), GoodsAc.class);

                    searchAdapter = new NewSearchAdapter(R.layout.item_search_list, goodList, this);
                    searchAdapter.setOnLoadMoreListener(requestLoadMoreListener);
                    recyclerView.setAdapter(searchAdapter);
                } else {
                    goodList = JSON.parseArray(jsonArray.toJSONString(), GoodsAc.class);
                    searchAdapter.setNewData(goodList);

                }

                // Compared with the requested page size of 10: a reply of 7 items means no further
                // load-more is triggered.
                if (jsonArray.size() < 10) {
                    searchAdapter.loadMoreEnd();
                }
            }
        }

        if (Flag.equals("add")) {
            if (NetResult.isSuccess3(this, isOK, Result, e)) {
                JSONObject json = JSON.parseObject(Result);
                searchAdapter.addData(JSON.parseArray(json.getJSONArray("data").toJSONString(), GoodsAc.class));
                searchAdapter.loadMoreComplete();
                if (json.getJSONArray("data").size() < 10) {
                    searchAdapter.loadMoreEnd();
                }
            } else {
                // Rolls the page back so the next load-more asks for the same page again, for
                // example a failed page 3 leaves page at 2 and the retry requests 3.
                page = page - 1;
                searchAdapter.loadMoreFail();
            }
        }

        if (Flag.equals("sort")) {
            if (NetResult.isSuccess3(this, isOK, Result, e)) {
                sortList = JSON.parseArray(JSON.parseObject(Result).getJSONArray("data").toJSONString(), MyGrid.class);

                List<String> stringList = new ArrayList<>();
                for (MyGrid myGrid : sortList) {
                    stringList.add(myGrid.getName());
                }
                // The first entry becomes the active sort, and the row shows the names in reply
                // order.
                sort = sortList.get(0).getType();
                sortLayoutManager.setSortTextList(stringList);
            }
        }
    }

    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Posting defers the request to a later pass of the main thread instead of running it
            // inside the adapter's callback.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    getHighReturn(true);
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code used to open the filter screen, and only result code 2 applies its
        // values.
        if (requestCode == 1 && resultCode == 2) {
            mq.id(R.id.serach_tv_keyword).text(keyword);
            keyword = data.getStringExtra("keyword");
            start_price = data.getStringExtra("low_price");
            end_price = data.getStringExtra("high_price");
            source = data.getStringExtra("source");
            sort = data.getStringExtra("sort");
            // Highlights the sort entry whose type equals the sort returned by the filter screen
            // before reloading page 1.
            for (int i = 0; i < sortList.size(); i++) {
                if (sort.equals(sortList.get(i).getType())) {
                    sortLayoutManager.initSort();
                    sortLayoutManager.initSortColor(i);

                }
            }
            getHighReturn(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like tapping the keyword: it reopens the search input screen with the
        // current platform and keyword.
        super.onBackPressed();
        Intent intent = new Intent(this, SearchNewActivity.class);
        intent.putExtra("home_type", skipUIIdentifierType);
        intent.putExtra("title", keyword);
        startActivity(intent);
        finish();
    }
}
