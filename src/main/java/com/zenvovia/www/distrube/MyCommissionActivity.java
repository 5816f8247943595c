/*
 * Opens the commission details screen: it sets the title, lets the back button finish the
 * activity, and puts a CommissionFragment in the content frame.
 */
package com.zenvovia.www.distrube;

import android.os.Bundle;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.network.MQuery;

/**
 * 佣金明细：承载 CommissionFragment（佣金来源、提现记录两个标签）
 */
public class MyCommissionActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_commission);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("佣金明细");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // When the activity is re-created, the fragment manager brings back the old fragment, so a
        // new one is added only if the frame holds none.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new CommissionFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only click handled here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
