/*
 * Lists the agent's orders in a vertical RecyclerView, fetched page by page from Urls.AGENTORDER.
 * getData asks for page 1 under flag "get", and that reply replaces the list and the adapter.
 * addData asks for the next page under flag "add", and that reply appends to the same list. A page
 * with fewer than 20 rows turns off the adapter footer, which the scroll listener checks before
 * loading more. The listener is attached only after the first page arrives, so addData does not
 * run before list and adapter exist.
 */
package com.zenvovia.www.ui.agent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.AgentOrderDetails;
import com.zenvovia.www.enty.AgentOrderDetailsAdapter;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.network.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 用途：代理报表，代理的订单列表（Urls.AGENTORDER），每页 20 条，滚动到底部加载下一页
 */
public class AgentActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AgentOrderDetailsAdapter adapter;
    private List<AgentOrderDetails> list;
    /**
     * The page number last requested: getData resets it to 1, addData raises it, and a failed add
     * lowers it again.
     */
    private int p;
    /**
     * The last visible position, updated on every scroll and read when scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agent);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("代理报表");
        mq.id(R.id.back).clicked(this);
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        // Flag "get" sends the reply to the branch that rebuilds the list, and showDialog(false)
        // is set only for this first load.
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost(Urls.AGENTORDER, this);
    }

    private void addData() {
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        mq.okRequest().setParams2(map).setFlag("add").byPost(Urls.AGENTORDER, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        if (flag.equals("get") && NetResult.isSuccess3(this, success, object, e)) {
            // The data array feeds both the parsed list and the size checks below.
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), AgentOrderDetails.class);
            adapter = new AgentOrderDetailsAdapter(this, list);
            // Fewer than 20 rows marks the last page: 13 rows turns the footer off, and that stops
            // further loading.
            if (jsarr.size() < 20) {
                adapter.isShowFooter(false);
            }
            recyclerView.setAdapter(adapter);
            // The empty view is shown only when the first page has zero rows.
            mq.id(R.id.ll_empty).visibility(jsarr.size() == 0 ? View.VISIBLE : View.GONE);
            // Removing before adding keeps a single listener even when a "get" reply arrives
            // again.
            recyclerView.removeOnScrollListener(mOnScrollListener);
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list.addAll(JSON.parseArray(jsarr.toJSONString(), AgentOrderDetails.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Undoing the increment makes the next scroll ask for the same page again.
                p--;
            }
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // More rows load only when scrolling has stopped, the last adapter item is in view
            // (lastVisibleItem + 1 equals getItemCount), and the footer is still on.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };
}
