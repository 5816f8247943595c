/*
 * Shows the payment account stored in preferences in masked form, along with the real name, and
 * lets the user start changing them by verifying the bound phone in CheckPhoneActivity with
 * bind_type "2".
 */
package com.zenvovia.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.SetTextStarUtis;

public class AlipayDetailsActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alipay_details);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("我的支付宝");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        // The account goes through SetTextStarUtis before display; a missing preference falls back
        // to the default given here.
        mq.id(R.id.alipay).text(SetTextStarUtis.setTexStarPhoneandQq(SPUtils.getPrefString(this, "alipay", "")));
        mq.id(R.id.name).text(SPUtils.getPrefString(this, "realname", ""));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                Intent intent = new Intent(this, CheckPhoneActivity.class);//验证密保手机
                intent.putExtra("bind_type", "2");
                // Request code 11 is the one matched in onActivityResult.
                startActivityForResult(intent, 11);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 11/14 pair re-reads the preferences; any other result keeps the values shown in
        // initData.
        if (requestCode == 11 && resultCode == 14) {
            String pNumber = SPUtils.getPrefString(this, "alipay", "");
            mq.id(R.id.alipay).text(SetTextStarUtis.setTexStarPhoneandQq(pNumber));
            mq.id(R.id.name).text(SPUtils.getPrefString(this, "realname", ""));
        }
    }
}
