/*
 * Shows a partner's income report. On start it posts one request and fills the summary text views
 * from the returned data object. It also caches today's and yesterday's three figures, so the
 * today/yesterday tabs can switch the three shared detail views without another request. The
 * response handler relies on mq and the views looked up in initData, so those must exist before
 * the request is sent. The withdraw button goes through Alipay binding first when no account is
 * stored, and onActivityResult continues to the withdrawal screen once binding returns success.
 */
package com.zenvovia.www.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.WithdrawalActivity;
import com.zenvovia.www.ui.person.BindAlipayActivity;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StringTextPartnerUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

public class StatementIncomeActivity extends BaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener{

    private TextView tv_byyg_price,tv_syyg_price,tv_byjs_price,tv_syjs_price,tv_kyye_price,tv_ljsy_price;
    private TextView today_yesterday_price,tv_zjtg_price,tv_tdtg_price;
    /**
     * Filled from the today_yes array in onAccessComplete and read by the tab clicks. They stay
     * null until a response sets them, and the yesterday trio stays null when the array has a
     * single entry.
     */
    private String today_yg_price,today_zjtg_price,today_tdtg_price,
            yesterday_yg_price,yesterday_zjtg_price,yesterday_tdtg_price;
    private MQuery mq;
    private String tx_url;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_statement_income);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("收益报表");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.withdraw).clicked(this);
        mq.id(R.id.ll_today).clicked(this);
        mq.id(R.id.ll_yesterday).clicked(this);
        tv_byyg_price = findViewById(R.id.tv_byyg_price);
        tv_syyg_price = findViewById(R.id.tv_syyg_price);
        tv_byjs_price = findViewById(R.id.tv_byjs_price);
        tv_syjs_price = findViewById(R.id.tv_syjs_price);
        tv_kyye_price = findViewById(R.id.tv_kyye_price);
        tv_ljsy_price = findViewById(R.id.tv_ljsy_price);
        today_yesterday_price = findViewById(R.id.today_yesterday_price);
        tv_zjtg_price = findViewById(R.id.tv_zjtg_price);
        tv_tdtg_price = findViewById(R.id.tv_tdtg_price);

    }

    @Override
    public void initView() {
        getData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.withdraw:
                // A stored "alipay" value of "" (also the default when the key is absent) opens
                // binding with request code 11, the code onActivityResult checks before moving on
                // to withdrawal.
                if (SPUtils.getPrefString(this,"alipay","").equals("")) {
                    Intent i=new Intent(this,BindAlipayActivity.class);
                    i.putExtra("title", "绑定支付宝");
                    i.putExtra("bind_type", "1");
                    this.startActivityForResult(i,11);
                }else{
                    Intent refsh=new Intent(StatementIncomeActivity.this,WithdrawalActivity.class);
                    // The same type "2" extra is sent when withdrawal is reached after binding, so
                    // both routes open the withdrawal screen the same way.
                    refsh.putExtra("type","2");
                    startActivity(refsh);
                }
                break;
            case R.id.ll_today:
                // Enlarges and reddens the today label, shrinks and grays the yesterday label,
                // then shows the cached today figures; the ll_yesterday case mirrors this with the
                // yesterday trio.
                mq.id(R.id.tv_today).settextsise(16);
                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.tv_yesterday).settextsise(12);
                mq.id(R.id.tv_yesterday).textColor(ContextCompat.getColor(this,R.color.gray1));
                today_yesterday_price.setText(StringTextPartnerUtil.formatTextNumString(today_yg_price));
                tv_zjtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_zjtg_price));
                tv_tdtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_tdtg_price));
                break;
            case R.id.ll_yesterday:
                mq.id(R.id.tv_today).settextsise(12);
                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this,R.color.gray1));
                mq.id(R.id.tv_yesterday).settextsise(16);
                mq.id(R.id.tv_yesterday).textColor(ContextCompat.getColor(this,R.color.red));
                today_yesterday_price.setText(StringTextPartnerUtil.formatTextNumString(yesterday_yg_price));
                tv_zjtg_price.setText(StringTextPartnerUtil.formatTextNumString(yesterday_zjtg_price));
                tv_tdtg_price.setText(StringTextPartnerUtil.formatTextNumString(yesterday_tdtg_price));
                break;
        }
    }
    private void getData() {
        HashMap<String, String> map=new HashMap<>();
        // Posts an empty parameter map; the "get" flag is what onAccessComplete matches to route
        // this response.
        mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.shop.example/?mod=super&act=appHhr&ctrl=dl_list",this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Any exception raised while parsing, such as a missing object or a non-numeric sum, is
        // caught below, and every view after the failing step keeps its previous text.
        try {
            if (flag.equals("get")) {
                // isSuccess3 decides from the success flag, body and error whether to parse; when
                // it returns false nothing on screen changes.
                if (NetResult.isSuccess3(this,success,object, error)) {
                    JSONObject obj=JSONObject.parseObject(object).getJSONObject("data");
                    tx_url = obj.getString("tx_url");
                    tv_byyg_price.setText(StringTextPartnerUtil.formatTextNumString(obj.getString("byyg")));
                    tv_byjs_price.setText(StringTextPartnerUtil.formatTextNumString(obj.getString("byjs")));
                    tv_syyg_price.setText(StringTextPartnerUtil.formatTextNumString(obj.getString("syyg")));
                    tv_syjs_price.setText(StringTextPartnerUtil.formatTextNumString(obj.getString("syjs")));
                    tv_kyye_price.setText(StringTextPartnerUtil.formatTextNumString(obj.getString("dlcommission")));
                    tv_ljsy_price.setText(StringTextPartnerUtil.formatTextNumString(obj.getString("commission_sum")));

                    // The pattern forces two decimals and at least one integer digit: 3.456
                    // becomes "3.46" and 0.5 becomes "0.50", each followed by "元".
                    // Double.parseDouble throws on a missing or non-numeric own_sum or team_sum,
                    // and the catch absorbs that.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    mq.id(R.id.total_me_price).text(df.format(Double.parseDouble(obj.getString("own_sum")))+"元");
                    mq.id(R.id.total_team_price).text(df.format(Double.parseDouble(obj.getString("team_sum")))+"元");

                    JSONArray jsarr=obj.getJSONArray("today_yes");
                    // Index 0 is read as today and index 1 as yesterday. With one entry only the
                    // today fields are set; with zero or more than two entries none of the six
                    // fields change.
                    if (jsarr.size() == 1) {
                        JSONObject j=jsarr.getJSONObject(0);
                        today_yg_price =j.getString("hl_money");
                        today_zjtg_price =j.getString("money");
                        today_tdtg_price =j.getString("teammoney");
                    } else if(jsarr.size() == 2){
                        JSONObject j=jsarr.getJSONObject(0);
                        today_yg_price =j.getString("hl_money");
                        today_zjtg_price =j.getString("money");
                        today_tdtg_price =j.getString("teammoney");

                        JSONObject j2=jsarr.getJSONObject(1);
                        yesterday_yg_price =j2.getString("hl_money");
                        yesterday_zjtg_price =j2.getString("money");
                        yesterday_tdtg_price =j2.getString("teammoney");
                    }
                    // After each load the today label is styled as selected and the today figures
                    // are shown, the same result as clicking ll_today.
                    mq.id(R.id.tv_today).settextsise(16);
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this,R.color.red));
                    today_yesterday_price.setText(StringTextPartnerUtil.formatTextNumString(today_yg_price));
                    tv_zjtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_zjtg_price));
                    tv_tdtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_tdtg_price));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //绑定支付宝成功后进入提现
        if (requestCode==11&&resultCode==12) {
            // Reached only when request 11 comes back with result code 12; any other result,
            // including a cancelled binding, stays on this screen.
            Intent refsh=new Intent(StatementIncomeActivity.this,WithdrawalActivity.class);
            refsh.putExtra("type","2");
            startActivity(refsh);
        }
        // The superclass call runs for every request and result code, after the check above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
