/*
 * Shows the distributor's earnings summary. initData reads the stored "djtg_lv" level to decide
 * how many level rows are visible, and initView posts one request. Its "get" reply fills the total
 * and all three per-level amounts, whether or not their rows are shown.
 */
package com.zenvovia.www.distrube;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 分销商收益统计
 */
public class IncomeActivity extends BaseActivity implements View.OnClickListener,
	OkhttpUtils.OkhttpListener {
    /**
     * Built in initData against this activity and reused for every view lookup and request, so
     * initData must run before initView.
     */
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
	setContentView(R.layout.acitiviy_income);
    }

    @Override
    public void initData() {
	mq = new MQuery(IncomeActivity.this);
	mq.id(R.id.back).clicked(this);
	mq.id(R.id.title).text("收益统计");
	// Level "1" shows only the first row, "2" the first two, and "3" all three; a missing or other
	// value matches no branch and leaves the visibility set in the layout.
	String djtg_lv = SPUtils.getPrefString(IncomeActivity.this, "djtg_lv", "");
	if (djtg_lv.equals("1")) {
	    mq.id(R.id.rl_one).visibility(View.VISIBLE);
	    mq.id(R.id.rl_two).visibility(View.GONE);
	    mq.id(R.id.rl_three).visibility(View.GONE);
	} else if (djtg_lv.equals("2")) {
	    mq.id(R.id.rl_one).visibility(View.VISIBLE);
	    mq.id(R.id.rl_two).visibility(View.VISIBLE);
	    mq.id(R.id.rl_three).visibility(View.GONE);
	} else if (djtg_lv.equals("3")) {
	    mq.id(R.id.rl_one).visibility(View.VISIBLE);
	    mq.id(R.id.rl_two).visibility(View.VISIBLE);
	    mq.id(R.id.rl_three).visibility(View.VISIBLE);
	}
    }

    @Override
    public void initView() {
	getData();
    }

    private void getData() {

	HashMap<String, String> map = new HashMap<String, String>();

	// Sent with an empty parameter map; the "get" flag is what routes the reply in
	// onAccessComplete.
	mq.okRequest().setParams2(map).setFlag("get")
		.byPost("https://vip.shop.example/?act=fxapi&ctrl=sytj", this);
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
	// Expects a "data" object holding money0 as the total and money1 to money3 for the three
	// levels; each level amount gets a "¥" prefix, the total does not.
	if (flag.equals("get")
		&& NetResult.isSuccess3(IncomeActivity.this, success, object,
			error)) {
	    JSONObject json = JSONObject.parseObject(object);
	    JSONObject res = json.getJSONObject("data");
	    mq.id(R.id.money).text(res.getString("money0"));
	    mq.id(R.id.leve_one).text("¥" + res.getString("money1"));
	    mq.id(R.id.leve_two).text("¥" + res.getString("money2"));
	    mq.id(R.id.leve_three).text("¥" + res.getString("money3"));
	}
    }
}
