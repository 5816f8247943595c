/*
 * Shows the user's commission totals. On start it posts one request tagged "get" to the commission
 * endpoint. When the reply arrives through onAccessComplete, four fields of its data object are
 * written into the amount views. Clicks open the Alipay binding or details screen, a help web page
 * or the withdrawal screen, or close the activity.
 */
package com.zenvovia.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.WithdrawalActivity;
import com.zenvovia.www.ui.person.AlipayDetailsActivity;
import com.zenvovia.www.ui.person.BindAlipayActivity;
import com.zenvovia.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;

public class CommissionActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private LinearLayout ly;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commission);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.alipay).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.title).text("我的佣金");
        mq.id(R.id.rule).clicked(this);
    }

    @Override
    public void initView() {
        // getData uses mq, which only initData creates, so initView must run after initData.
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The empty parameter map is still passed through setParams2; the "get" flag is what
        // onAccessComplete matches to recognise this reply.
        mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.shop.example/?act=fxapi&ctrl=wdyj", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay:

                // An absent preference and a stored empty string both count as unbound, because
                // the default passed is the empty string.
                if(SPUtils.getPrefString(this,"alipay","").equals("")){//未绑定帐号跳转到绑定支付宝页面
                    Intent intent= new Intent(this,BindAlipayActivity.class);
                    intent.putExtra("title","绑定支付宝");
                    intent.putExtra("bind_type","1");
                    startActivityForResult(intent,11);
                }else{//以绑定跳转到详情页面
                    startActivity(new Intent(this, AlipayDetailsActivity.class));
                }

                break;
            case R.id.rule:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://api.shop.example/?mod=wap&act=help&ctrl=fenxiao");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.go:
                Intent intent2 = new Intent(this, WithdrawalActivity.class);
                // type "2" is the same value DistributionActivity passes when it opens withdrawal
                // for a bound account.
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSucess, String object, IOException e, String flag) {
        // Parsing errors or a missing data object are caught and only printed, so a malformed body
        // leaves the previously shown amounts in place.
        try {
            // A reply with any other flag, or one that isSuccess3 rejects, leaves the views
            // untouched.
            if (flag.equals("get") && NetResult.isSuccess3(this, isSucess, object, e)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                mq.id(R.id.wait_money).text(data.getString("ddz_commission"));
                mq.id(R.id.success_money).text(data.getString("success_commission"));
                mq.id(R.id.freedom_money).text(data.getString("ky_commission"));
                mq.id(R.id.balance_money).text(data.getString("wjs_commission"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }
}
