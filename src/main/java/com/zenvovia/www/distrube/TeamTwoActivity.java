/*
 * Loads and pages a team-member list for the id in the launching intent, the same flow as the
 * three-level screen but rendered through TeamTwoAdapter. getData asks for page 1 tagged "get",
 * and onAccessComplete sets the title, builds the list and attaches a new adapter. An idle scroll
 * that leaves the footer row as the last one visible triggers addData, which requests the next
 * page tagged "add" and appends the rows. page, list and adapter are shared between the scroll
 * listener and the response callback, and initData has to create mq before initView sends the
 * first request.
 */
package com.zenvovia.www.distrube;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class TeamTwoActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private TeamTwoAdapter adapter;
    private ListView team_list;
    private List<Team> list;
    /**
     * Current page: set to 1 on the first load, raised before each "add" request and lowered when
     * that request fails.
     */
    private int page;
    private View loadMoreView;
    //主要是用来标识ListView的最后一个Item的位置
    private int visibleLastIndex = 0;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        team_list = findViewById(R.id.team_list);
        // The footer is inflated with no parent and attached below the rows, so its ListView
        // position equals the number of adapter items.
        loadMoreView = getLayoutInflater().inflate(R.layout.layout_load_more, null);
        team_list.addFooterView(loadMoreView);
        team_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // adapter exists only after the first "get" response; a scroll stop earlier is
                // ignored.
                if (adapter == null) {
                    return;
                }
                int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
                // Worked case: 20 loaded rows give itemsLastIndex 19 and lastIndex 20, the
                // footer's slot. Removing the footer caps visibleLastIndex at 19, which stops
                // further loads.
                int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
                if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    //如果是自动加载,可以在这里放置异步加载数据的代码
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 10 with 11 rows visible makes visibleLastIndex 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        map.put("id", getIntent().getStringExtra("id"));
        // The "get" tag routes the reply to the branch that replaces the list and adapter.
        mq.okRequest().setParams2(map).setFlag("get").byPost("https://vip.shop.example/?act=fxapi&ctrl=qdcy", this);
    }

    private void addData() {
        // Incremented before sending; a failed "add" steps it back in onAccessComplete.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        map.put("id", getIntent().getStringExtra("id"));
        mq.okRequest().setParams2(map).setFlag("add").byPost("https://vip.shop.example/?act=fxapi&ctrl=qdcy", this);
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
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        try {
            // A reply that can't be parsed throws here into the empty catch, so no branch runs and
            // the page is not stepped back.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("get") && NetResult.isSuccess3(this, isSuccess, object, e)) {
                // Uses the server-supplied title when present, else the fixed default label.
                if (json.getString("title") != null) {
                    mq.id(R.id.title).text(json.getString("title"));
                } else {
                    mq.id(R.id.title).text("团队成员");
                }
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                // Fewer than 20 entries is treated as the final page, so the footer is removed and
                // no more loads start.
                if (jsarr.size() < 20) {
                    team_list.removeFooterView(loadMoreView);
                }
                // list is replaced, and the new adapter wraps this very list, so later appends to
                // list show up through the adapter.
                list = JSON.parseArray(jsarr.toJSONString(), Team.class);
                adapter = new TeamTwoAdapter(list, this);
                team_list.setAdapter(adapter);
            }
            if (flag.equals("add") && NetResult.isSuccess3(this, isSuccess, object, e)) {
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                if (jsarr.size() < 20) {
                    team_list.removeFooterView(loadMoreView);
                }

                // Works only after an earlier "get" has set list and adapter; the new rows are
                // added to the end, and notifyDataSetChanged redraws the list.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), Team.class));
                adapter.notifyDataSetChanged();
            } else if (flag.equals("add")) {
                page--;
            }
        } catch (Exception ee) {
        }
    }
}
