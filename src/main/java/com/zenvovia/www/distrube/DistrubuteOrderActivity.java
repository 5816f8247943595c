/*
 * Opens the promotion orders screen: it sets the title text, makes the back button close the
 * screen, and places a DistritubeOrderFragment in the content frame.
 */
package com.zenvovia.www.distrube;

import android.os.Bundle;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.network.MQuery;

/**
 * 推广订单：承载 DistritubeOrderFragment（全部、待付款、已付款、已完成四个标签）
 */
public class DistrubuteOrderActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distrubute_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("推广订单");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // one only when the frame is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new DistritubeOrderFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other click falls through.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
