/*
 * Promotion hub screen. initData wires the click targets, then initView posts one "get" request
 * whose reply fills in the invite code, referral count, avatar, join time and commission totals.
 * onClick opens the matching feature screen. Withdrawing first requires a stored Alipay account,
 * and returning from the bind screen with result 12 goes straight on to withdrawal.
 */
package com.zenvovia.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.WithdrawalActivity;
import com.zenvovia.www.ui.agent.AgentActivity;
import com.zenvovia.www.ui.agent.ApplicationAgentActivity;
import com.zenvovia.www.ui.partner.PartnerGoodsActivity;
import com.zenvovia.www.ui.person.BindAlipayActivity;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;

public class DistributionActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private LinearLayout ly;
    private MQuery mq;
    private ImageView img;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distribution);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        // The title text differs only when the running package name equals this exact string.
        if (AppUtil.getPackName().equals("com.xyshuo.www")) {
            mq.id(R.id.title).text("推广中心");

        } else {
            mq.id(R.id.title).text("我的推广");
        }
        mq.id(R.id.shouyi).clicked(this);
        mq.id(R.id.team).clicked(this);
        mq.id(R.id.order).clicked(this);
        mq.id(R.id.qr_code).clicked(this);
        mq.id(R.id.detail).clicked(this);
        mq.id(R.id.money).clicked(this);
        mq.id(R.id.withdraw).clicked(this);
        mq.id(R.id.haibao).clicked(this);
        mq.id(R.id.baobiao).clicked(this);
        mq.id(R.id.partner_good).clicked(this);
        // img is kept in a field because onAccessComplete loads the avatar into it directly rather
        // than through mq.
        img = findViewById(R.id.img);
        img.setOnClickListener(this);

    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * The empty map is still passed; the "get" flag identifies this reply in onAccessComplete.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.shop.example/?act=fxapi&ctrl=fxzx", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw:

                if(SPUtils.getPrefString(this,"alipay","").equals("")){//未绑定帐号跳转到绑定支付宝页面
                    Intent intent= new Intent(this,BindAlipayActivity.class);
                    intent.putExtra("title","绑定支付宝");
                    intent.putExtra("bind_type","1");
                    // Request code 11 pairs with onActivityResult, which goes on to withdrawal
                    // only when the bind screen answers 12.
                    startActivityForResult(intent,11);
                }else{//已绑定跳转到提现页面
                    Intent intent2 = new Intent(this, WithdrawalActivity.class);
                    intent2.putExtra("type", "2");
                    startActivity(intent2);
                }

                break;
            case R.id.back:
                finish();
                break;
            // The money view is both a click target and, after the reply, the text view showing
            // the commission field.
            case R.id.money:
                startActivity(new Intent(this, CommissionActivity.class));
                break;
            case R.id.detail:
                startActivity(new Intent(this, MyCommissionActivity.class));
                break;
            case R.id.team:
                startActivity(new Intent(this, TeamActivity.class));
                break;
            case R.id.qr_code:
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
            case R.id.haibao:
                startActivity(new Intent(this, PosterActivity.class));
                break;
            case R.id.partner_good:
                Intent intent1 = new Intent(this, PartnerGoodsActivity.class);
                intent1.putExtra("title", "分销商品库");
                startActivity(intent1);
                break;
            case R.id.order:
                startActivity(new Intent(this, DistrubuteOrderActivity.class));

                break;
            case R.id.baobiao:
                // Only a stored hhr_checks value of "1" opens the agent report; any other value,
                // including none, leads to the application screen.
                if(SPUtils.getPrefString(this,"hhr_checks","").equals("1")){
                    Intent intent= new Intent(this, AgentActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(this, ApplicationAgentActivity.class));
                }

                break;
            case R.id.shouyi:
                startActivity(new Intent(this, IncomeActivity.class));
                break;

        }
    }

    @Override
    public void onAccessComplete(boolean isSucess, String object, IOException e, String flag) {
        // A reply with another flag, or one rejected by isSuccess3, changes nothing.
        if (flag.equals("get") && NetResult.isSuccess3(this, isSucess, object, e)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            // A fixed prefix is joined to the tid field; a missing field shows the text "null",
            // because string concatenation renders a null that way.
            mq.id(R.id.invite_code).text("我的邀请码：" + data.getString("tid"));
            mq.id(R.id.invite_word).text("快点加入一起推广赚钱吧！");
            mq.id(R.id.tj_num).text(data.getString("tjnum"));
            ImageUtils.loadImageViewLoding(this, data.getString("head_img"), img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            mq.id(R.id.time).text("加入时间:" + data.getString("time"));
            mq.id(R.id.yongjin).text(data.getString("lj_commission"));
            mq.id(R.id.money).text(data.getString("commission"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 12 for request 11 is read as a finished binding and opens WithdrawalActivity with
        // type "2", just as a withdraw click does when an account is already bound.
        if (requestCode == 11 && resultCode == 12) {
            Intent intent2 = new Intent(this, WithdrawalActivity.class);
            intent2.putExtra("type", "2");
            startActivity(intent2);
        }
        // super is called after the check, so BaseActivity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
