/*
 * Lists the user's team members, loading more as the user scrolls. initData adds the load-more
 * footer and a scroll listener, and initView requests page 1. onAccessComplete handles the "get"
 * reply by setting the title and a new adapter, and "add" replies by appending to the same list.
 * The shared page counter advances on each "add" request and steps back if that request fails.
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

/**
 * 我的团队
 */
public class TeamActivity extends BaseActivity implements View.OnClickListener,
	OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private ListView team_list;
    private int page;
    private View loadMoreView;
    /**
     * Position of the last row on screen, compared with the footer's position when scrolling
     * stops.
     */
    private int visibleLastIndex = 0;
    private List<Team> list;
    private TeamAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
	setContentView(R.layout.activity_team);
    }

    @Override
    public void initData() {
	mq = new MQuery(this);
	mq.id(R.id.back).clicked(this);
	team_list = findViewById(R.id.team_list);
	loadMoreView = getLayoutInflater().inflate(R.layout.layout_load_more,
		null);
	team_list.addFooterView(loadMoreView);
	team_list.setOnScrollListener(new AbsListView.OnScrollListener() {

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter == null) {
		    return;
		}
		// For 20 members the rows are 0 to 19 and the footer is row 20. If the first visible row
		// is 14 and 7 rows are visible, visibleLastIndex is 20, and an idle scroll there triggers
		// addData.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
			&& visibleLastIndex == lastIndex) {
		    addData();
		}
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem,
		    int visibleItemCount, int totalItemCount) {
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	    }
	});
    }

    @Override
    public void initView() {
	getData();
    }

    private void getData() {
	// The first request sends "p"=1 explicitly, and each addData sends the next number.
	page = 1;
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("p", page + "");
	mq.okRequest().setParams2(map).setFlag("get")
		.byPost("https://vip.shop.example/?act=fxapi&ctrl=qdcy", this);
    }

    private void addData() {
	page = page + 1;
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("p", page + "");
	mq.okRequest().setParams2(map).setFlag("add")
		.byPost("https://vip.shop.example/?act=fxapi&ctrl=qdcy", this);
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

    @Override
    public void onAccessComplete(boolean success, String object,
	    IOException error, String flag) {
	try {
	    // Parsed once before the flag checks and shared by both branches.
	    JSONObject json = JSONObject.parseObject(object);
	    if (flag.equals("get")
		    && NetResult.isSuccess3(TeamActivity.this, success, object,
			    error)) {
		// Uses the reply's top-level "title" when it is present, otherwise "团队成员".
		if (null != json.getString("title")) {
		    mq.id(R.id.title).text(json.getString("title"));
		} else {
		    mq.id(R.id.title).text("团队成员");
		}
		// Members are under data.list. Fewer than 20 means this is the last page, so the footer is
		// removed and no further load can start.
		JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
		if (jsarr.size() < 20) {
		    team_list.removeFooterView(loadMoreView);
		}
		list = JSON.parseArray(jsarr.toJSONString(), Team.class);
		adapter = new TeamAdapter(list, this);
		team_list.setAdapter(adapter);
	    }
	    if (flag.equals("add")
		    && NetResult.isSuccess3(TeamActivity.this, success, object,
			    error)) {
		JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
		if (jsarr.size() < 20) {
		    team_list.removeFooterView(loadMoreView);
		}
		list.addAll(JSON.parseArray(jsarr.toJSONString(), Team.class));
		adapter.notifyDataSetChanged();
	    } else if (flag.equals("add")) {
		page--;
	    }
	} catch (Exception e) {

	}

    }
}
