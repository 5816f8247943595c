/*
 * Shows the details of one order. It reads the order id and a status code from the launching
 * intent, posts the id to the order-detail endpoint, and fills the screen from the response's data
 * object. initData must run before initView, because getData uses the MQuery and oid that initData
 * sets. The response handler builds a horizontal timeline from the jdArr array and stores two
 * links for the details row. It then picks the amount text, colour and status badge from the t
 * extra.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.OrderDetailsTopTimeAadapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.OrderDetailsTopTime;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * t holds the status code passed by the caller and is compared with "0" to "4" when the
     * response arrives; jd_url and fnuo_url stay null unless the response carries them.
     */
    private String oid, t, jd_url, fnuo_url;

    private RecyclerView recycler;
    private OrderDetailsTopTimeAadapter adapter;
    private List<OrderDetailsTopTime> list;
    private String fnuo_id;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("订单信息");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ly_details).clicked(this);

        oid = getIntent().getStringExtra("oid");
        t = getIntent().getStringExtra("t");
        recycler = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the timeline entries from jdArr scroll sideways in a single
        // row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", oid);
        // The "get" flag tags this request so onAccessComplete can recognise its reply, which
        // comes back through this activity's OkhttpListener callback.
        mq.okRequest()
                .setParams2(map)
                .setFlag("get")
                .showDialog(false)
                .byPost("http://vip.shop.example/?mod=super&act=appOrder&ctrl=orderDetail", this);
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
    public void onAccessComplete(boolean b, String s, IOException e, String flag) {
        // Only a "get" reply that NetResult.isSuccess3 accepts is handled; any other reply leaves
        // the screen as the layout defines it.
        if (flag.equals("get") && NetResult.isSuccess3(this, b, s, e)) {

            JSONObject object = JSONObject.parseObject(s).getJSONObject("data");
            JSONArray jsarr = object.getJSONArray("jdArr");
            // The jdArr array is serialised back to a JSON string and parsed again to get a typed
            // list of OrderDetailsTopTime for the adapter.
            list = JSON.parseArray(jsarr.toJSONString(), OrderDetailsTopTime.class);
            adapter = new OrderDetailsTopTimeAadapter(this, list);

            recycler.setAdapter(adapter);
            fnuo_id = object.getString("fnuo_id");
            // fastjson's getString returns null for a missing key, so these guards keep any
            // earlier value rather than overwriting it with null.
            if (object.getString("fnuo_url") != null) {
                fnuo_url = object.getString("fnuo_url");
            }
            if (object.getString("jd_url") != null) {
                jd_url = object.getString("jd_url");
            }
            // Replaces the listener set in initData. A non-empty fnuo_url takes precedence over
            // jd_url, and if both are null or empty the tap does nothing.
            mq.id(R.id.ly_details).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fnuo_url != null && !fnuo_url.equals("")) {
                        ActivityJump.toAliBaichuan(OrderDetailsActivity.this, fnuo_url);
                    } else if (jd_url != null && !jd_url.equals("")) {
                        ActivityJump.toAliBaichuan(OrderDetailsActivity.this, jd_url);
                    }
                }
            });
            // The ll_fan_one row is shown only when the stored "yytype" preference equals "0"; a
            // missing preference defaults to empty and hides it.
            if (SPUtils.getPrefString(this, "yytype", "").equals("0")) {
                mq.id(R.id.ll_fan_one).visibility(View.VISIBLE);

            } else {
                mq.id(R.id.ll_fan_one).visibility(View.GONE);
            }
            // t chooses the presentation: "3", "4" and "0" show orderResult in gray, each with its
            // own badge, while "2" and "1" show sendMoney in red with surrounding labels. For
            // example, t = "2" gives the havesave badge. Any other code leaves the amount and
            // badge as laid out.
            if (t.equals("3")) {
                mq.id(R.id.money).text(object.getString("orderResult")).textColor(getResources().getColor(R.color.gray2));
                mq.id(R.id.status).background(R.drawable.bg_order_statuts_savefails);
            } else if (t.equals("2")) {
                mq.id(R.id.tv_str_left).text("已存入");
                mq.id(R.id.money).text(object.getString("sendMoney")).textColor(getResources().getColor(R.color.red));
                mq.id(R.id.tv_str_right).text("元");
                mq.id(R.id.status).background(R.drawable.bg_order_statuts_havesave);
            } else if (t.equals("1")) {
                mq.id(R.id.tv_str_left).text("待存入");
                mq.id(R.id.money).text(object.getString("sendMoney")).textColor(getResources().getColor(R.color.red));
                mq.id(R.id.tv_str_right).text("元");
                mq.id(R.id.status).background(R.drawable.bg_order_statuts_notsave);
            } else if (t.equals("4")) {
                mq.id(R.id.money).text(object.getString("orderResult")).textColor(getResources().getColor(R.color.gray2));
                mq.id(R.id.status).background(R.drawable.bg_order_statuts_notuse);
            } else if (t.equals("0")) {
                mq.id(R.id.money).text(object.getString("orderResult")).textColor(getResources().getColor(R.color.gray2));
                mq.id(R.id.status).background(R.drawable.bg_order_statuts_notpay);
            }
            // The remaining fields are filled from the response whatever the value of t.
            mq.id(R.id.str).text(object.getString("str"));
            mq.id(R.id.status).text(object.getString("status"));
            mq.id(R.id.goods_img).image(object.getString("goods_img"));
            mq.id(R.id.goods_title).text(object.getString("goodsInfo"));
            mq.id(R.id.net_name).text(object.getString("shop_type"));
            mq.id(R.id.order_number).text(object.getString("orderId"));
            mq.id(R.id.tj_time).text(object.getString("createDate"));
            mq.id(R.id.order_money).text(object.getString("payment"));
            mq.id(R.id.fan_money).text(object.getString("fcommission"));
            mq.id(R.id.save_money).text(object.getString("orderResult"));
            mq.id(R.id.save_time).text(object.getString("sendTime"));

        }
    }
}
