/*
 * Shows poster images in a horizontal RecyclerView. initData binds the title, the click targets
 * and the layout manager, and initView posts the user token through the Volley-based request path.
 * The "get" reply replaces the list and the adapter. Activity results are passed on to the share
 * SDK.
 */
package com.zenvovia.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PosterAdapter;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.Poster;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetAccess;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.utils.Token;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;

public class PosterActivity extends BaseFramActivity implements View.OnClickListener , NetAccess.NetAccessListener {
	private MQuery mq;
	private List<Poster> list;
	private PosterAdapter adapter;
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_poster);
	}
	
	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("海报");
	    mq.id(R.id.back).clicked(this);
	    mq.id(R.id.wechat_friend).clicked(this);
	    mq.id(R.id.qq).clicked(this);
	    mq.id(R.id.save).clicked(this);
	    // Several share views are registered here, but onClick has a case only for back; clicks on
	    // the others reach default and do nothing.
	    mq.id(R.id.btn_share).clicked(this);
	    recyclerView = findViewById(R.id.recycler);
	    linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void initView() {
		getData();
	}
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The token from Token.getToken is the only parameter. The reply reaches the NetAccess
		// listener with a VolleyError, not an IOException as on the OkHttp screens.
		map.put("token", Token.getToken(this));
		mq.request().setParams2(map).setFlag("get").showDialog(false).byPost("https://vip.shop.example/?mod=super&act=cjms_dlsj&ctrl=ssAnnual", this);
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
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		// Expects "data" to be an array of Poster objects; each successful reply builds a new
		// adapter instead of updating the old one.
		if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
			JSONObject json= JSONObject.parseObject(object);
			JSONArray jsarr = json.getJSONArray("data");
			list = JSON.parseArray(jsarr.toJSONString(), Poster.class);
			adapter = new PosterAdapter(this, list);
			recyclerView.setAdapter(adapter);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to UMShareAPI, so a share that opened another app can deliver its
		// outcome to the SDK's callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
