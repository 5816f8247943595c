/*
 * Shows the results for one product code taken from the "code" extra, as an expandable list below
 * a summary of that product. initView asks for page 1. The "get" reply fills the summary, builds a
 * new adapter and switches between the list and the empty view. A scroll listener calls addData
 * when the load-more footer comes into view at rest, and the "add" reply appends to the same list.
 * Any reply with fewer than 20 groups removes the footer, which also ends paging.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ComparPriceResultAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.ComparPriceResult;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.widget.MyExpandableListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 比价结果
 */
public class ComparPriceResultActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mainQuery;
    private boolean is_refresh = false;
    private MyExpandableListView expandablelistview;
    private List<ComparPriceResult> list;
    private ComparPriceResultAdapter adapter;
    private View loadMoreView;
    /**
     * Stays an empty string when the "code" extra is absent, so the request always carries a
     * code_num parameter.
     */
    private String code_num = "";
    private int pageNo;
    /**
     * Index of the last visible row, footer included, as reported by the latest onScroll call.
     */
    private int visibleLastIndex = 0;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_compar_price_result);
    }

    @Override
    public void initData() {
        mainQuery = new MQuery(this);
        mainQuery.id(R.id.title).text("比价结果");
        mainQuery.id(R.id.back).clicked(this).clicked(this);
        if (getIntent().getStringExtra("code") != null) {
            code_num = getIntent().getStringExtra("code");
        }
        expandablelistview = findViewById(R.id.expandablelistview);

        loadMoreView = getLayoutInflater().inflate(R.layout.layout_load_more, null);
        // Added before any adapter is set, so the footer is in place from the first data load on.
        expandablelistview.addFooterView(loadMoreView);
        expandablelistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll events can arrive before the first reply has created the adapter.
                if (adapter == null) {
                    return;
                }
                int itemsLastIndex = adapter.getGroupCount() - 1;
                // The footer sits just after the last group, so with 20 groups lastIndex is 20;
                // once the footer is removed the last visible row can be at most 19 and no more
                // pages load.
                int lastIndex = itemsLastIndex + 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // A full load always starts again from page 1 with pages of 20.
        pageNo = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + pageNo);
        map.put("num", "20");
        map.put("code_num", code_num);
        if (!is_refresh) {
            mainQuery.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://api.shop.example/?mod=super&act=appPrice&ctrl=getResult", ComparPriceResultActivity.this);
        } else {
            mainQuery.okRequest().setParams2(map).setFlag("get").byPost("http://api.shop.example/?mod=super&act=appPrice&ctrl=getResult", ComparPriceResultActivity.this);
        }
    }

    private void addData() {
        // Increments the page and tags the reply "add" so it appends instead of replacing the
        // list.
        pageNo += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + pageNo);
        map.put("num", "20");
        map.put("code_num", code_num);
        mainQuery.okRequest().setParams2(map).setFlag("add").byPost("http://api.shop.example/?mod=super&act=appPrice&ctrl=getResult", ComparPriceResultActivity.this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("get")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject jsob = JSONObject.parseObject(object);
                    JSONObject data = jsob.getJSONObject("data");
                    JSONArray jsarr = data.getJSONArray("list");
                    // Fewer than 20 results means this is the only page, so the footer goes and
                    // paging can't start.
                    if (jsarr.size() < 20) {
                        expandablelistview.removeFooterView(loadMoreView);
                    }
                    list = JSON.parseArray(jsarr.toJSONString(), ComparPriceResult.class);
                    mainQuery.id(R.id.tv_code).text(data.getString("code_num"));
                    mainQuery.id(R.id.goods_title).text(data.getString("goods_title"));
                    mainQuery.id(R.id.goods_price).text("￥" + data.getString("goods_price"));
                    // Tapping the summary opens the detail screen, passing this result's code_num
                    // as the "id" extra.
                    mainQuery.id(R.id.ly_compar_price_result).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ComparPriceResultActivity.this, ComparDetailsActivity.class);
                            intent.putExtra("id", data.getString("code_num"));
                            startActivity(intent);
                        }
                    });
                    // Each full load makes a new adapter over a new list; setGroupIndicator(null)
                    // removes the default expand arrow from the groups.
                    adapter = new ComparPriceResultAdapter(this, list);
                    expandablelistview.setGroupIndicator(null);
                    mainQuery.id(R.id.expandablelistview).adapter(adapter);

                    //没有数据设置
                    if (jsarr.size() == 0) {
                        // An empty first page shows the empty view in place of the list.
                        mainQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
                        mainQuery.id(R.id.expandablelistview).visibility(View.GONE);
                    } else {
                        mainQuery.id(R.id.ll_empty).visibility(View.GONE);
                        mainQuery.id(R.id.expandablelistview).visibility(View.VISIBLE);
                    }
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject jsob = JSONObject.parseObject(object);
                    JSONObject data = jsob.getJSONObject("data");
                    JSONArray jsarr = data.getJSONArray("list");

                    // An empty page removes the footer, which stops further loads because the
                    // footer can no longer reach lastIndex.
                    if (jsarr.size() == 0) {
                        expandablelistview.removeFooterView(loadMoreView);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (jsarr.size() < 20) {
                            expandablelistview.removeFooterView(loadMoreView);
                        }
                        // Appends to the list the adapter already holds, so notifyDataSetChanged
                        // shows the new groups.
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), ComparPriceResult.class));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
