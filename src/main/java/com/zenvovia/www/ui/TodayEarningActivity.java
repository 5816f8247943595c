/*
 * Shows today's earnings as a total, a line chart and a list below, all from one request made when
 * the view is set up. onAccessComplete puts earingsSum into the total label, seveEaring into the
 * chart and thEaring into the list adapter.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.TodayEarningBottomAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.LineChartModel;
import com.zenvovia.www.enty.TodayEarningBottom;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.widget.ClcxLineChart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayEarningActivity extends BaseActivity implements View.OnClickListener ,OkhttpUtils.OkhttpListener{
    private ClcxLineChart lcv;
    private MQuery mq;
    private TextView tv_today_earning;
    private LinearLayout ll_today_earning;
    private TodayEarningBottomAdapter adapter;
    private boolean is_refresh = false;
    private List<LineChartModel> list = new ArrayList<LineChartModel>();
    private List<TodayEarningBottom> list2 = new ArrayList<>();

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_today_earning);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("今日收益");
        mq.id(R.id.back).clicked(this);
        lcv = findViewById(R.id.linecharview);
        tv_today_earning = findViewById(R.id.tv_today_earning);
        ll_today_earning = findViewById(R.id.ll_today_earning);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // With is_refresh false the request uses setParams2 and no loading dialog; the other
        // branch uses setParams without calling showDialog.
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).
                    byPost("http://app.backend.example/?mod=super&act=appEaring&ctrl=todayEaring", this);
        }else {
            mq.okRequest().setParams(map).setFlag("get").
                    byPost("http://app.backend.example/?mod=super&act=appEaring&ctrl=todayEaring", this);
        }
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
    public void onAccessComplete(boolean isAccessSuccess, String responseInfo, IOException e, String flag) {
        // Only the get reply is handled, and only when NetResult.isSuccess3 accepts it; otherwise
        // nothing on screen changes.
        if (flag.equals("get")&&NetResult.isSuccess3(this, isAccessSuccess, responseInfo, e)) {
            JSONObject object= JSONObject.parseObject(responseInfo);
            JSONObject data=object.getJSONObject("data");
            JSONArray jsarr=data.getJSONArray("seveEaring");
            //今日收益
            mq.id(R.id.tv_today_earning).text(data.getString("earingsSum"));
            //七日收益
            list=JSON.parseArray(jsarr.toJSONString(), LineChartModel.class);
            //找到数据的最大值，设置图表纵坐标的最大值
            float[] value=new float[list.size()];
            //从0开始，然后遍历集合
            float maxValue=0;
            // Finds the largest earning value starting from 0, so negative values never become the
            // maximum and an empty list leaves it at 0.
            for (int i=0;i<list.size();i++){
                value[i]=list.get(i).getEaringMoney();
                if (value[i]>maxValue){
                    maxValue=value[i];
                }
            }

            //将集合中的数据实例化到画图控件中
            lcv.initData(list,maxValue+0.3f*maxValue);

            //底部列表数据
            JSONArray jsonArray=data.getJSONArray("thEaring");
            // A new adapter is built on each reply and set on the list, replacing any earlier one.
            list2=JSON.parseArray(jsonArray.toJSONString(),TodayEarningBottom.class);
            adapter=new TodayEarningBottomAdapter(TodayEarningActivity.this,list2);
            mq.id(R.id.listview).adapter(adapter);

        }
    }
}
