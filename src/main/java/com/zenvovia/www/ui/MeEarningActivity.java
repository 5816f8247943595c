/*
 * Shows the user's balance, total earnings and today's earnings from one request made in initView,
 * and routes each card to its detail screen. The balance and total cards open
 * EarningRecordActivity on tabs 0 and 1 through the "p" extra. The today and statement cards open
 * their own activities.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.network.Urls;
import com.zenvovia.www.ui.partner.StatementIncomeActivity;

import java.io.IOException;
import java.util.HashMap;

/**
 * 我的收益：可用余额、累计收益、今日收益（Urls.MEEARNING），点击进入收益明细、今日收益和收益报表
 */
public class MeEarningActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_earning);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的收益");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_balance).clicked(this);
        mq.id(R.id.ll_total).clicked(this);
        mq.id(R.id.ll_today).clicked(this);
        mq.id(R.id.ll_statement).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        // Posts with an empty parameter map and showDialog(false). The "get" flag identifies the
        // reply.
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost(Urls.MEEARNING, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_balance:
                intent = new Intent(this, EarningRecordActivity.class);
                // "p" is a string that EarningRecordActivity parses into the tab index, and "0" is
                // the balance tab.
                intent.putExtra("p", "0");
                startActivity(intent);
                break;
            case R.id.ll_total:
                intent = new Intent(this, EarningRecordActivity.class);
                intent.putExtra("p", "1");
                startActivity(intent);
                break;
            case R.id.ll_today:
                startActivity(new Intent(this, TodayEarningActivity.class));
                break;
            case R.id.ll_statement:
                startActivity(new Intent(this, StatementIncomeActivity.class));
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        // The keys commission, earingsSum and todayEaring fill the balance, total and today views,
        // in that order.
        if (flag.equals("get") && NetResult.isSuccess3(this, success, object, e)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            mq.id(R.id.tv_balance).text(data.getString("commission"));
            mq.id(R.id.tv_total).text(data.getString("earingsSum"));
            mq.id(R.id.tv_today).text(data.getString("todayEaring"));
        }
    }
}
