/*
 * Shows an invited-members list and an order-detail list in one container and switches between
 * them with two buttons. initData builds both fragments and forwards an optional pos extra to the
 * members fragment. It adds both under the tags vip and order, then shows the members one first.
 * The buttons only hide one and show the other, so each fragment keeps its state.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.fragment.InvitedVipFragment;
import com.zenvovia.www.fragment.MyOrderDetailFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.StatusBarUtils;

import java.io.IOException;

public class SpreadDetailActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    MQuery mq;
    /**
     * Static, so each new instance's initData overwrites them with its own views; other code can
     * reach the title and invited counters through the class.
     */
    public static TextView mTvTitle;
    public static TextView mTvInvitedOne;
    public static TextView mTvInvitedTwo;
    InvitedVipFragment mInvitedVipFragment;
    MyOrderDetailFragment mMyOrderDetailFragment;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_spread_detail);
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rb_vip).clicked(this);
        mq.id(R.id.rb_order).clicked(this);

        mTvTitle = findViewById(R.id.title);
        mTvInvitedOne = findViewById(R.id.tv_invited_one);
        mTvInvitedTwo = findViewById(R.id.tv_invited_two);

        mInvitedVipFragment = new InvitedVipFragment();
        // The pos extra is passed on only when present and non-empty; otherwise the fragment gets
        // no arguments.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("pos"))){
            //使用bundle封装需要携带的数据
            Bundle bundle = new Bundle();
            //把要携带的的数据放进去
            bundle.putString("pos", getIntent().getStringExtra("pos"));
            //把需要携带数据的fragment对象调用setArguments（bundle）对象
            mInvitedVipFragment.setArguments(bundle);

        }
        mMyOrderDetailFragment = new MyOrderDetailFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A recreated activity gets the old pair back; drop it before adding the new one.
        for (String tag : new String[]{"vip", "order"}) {
            if (fm.findFragmentByTag(tag) != null) {
                ft.remove(fm.findFragmentByTag(tag));
            }
        }
        ft.add(R.id.rl_contain, mInvitedVipFragment, "vip");
        ft.add(R.id.rl_contain, mMyOrderDetailFragment, "order");
        ft.commit();
        // A separate transaction committed after the adds, so the order fragment is hidden and the
        // members fragment is visible on first display.
        getSupportFragmentManager().beginTransaction().hide(mMyOrderDetailFragment).show(mInvitedVipFragment).commit();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rb_vip:
                // Only hide and show are used, never replace, so switching keeps both fragments
                // and whatever they have loaded.
                getSupportFragmentManager().beginTransaction().hide(mMyOrderDetailFragment).show(mInvitedVipFragment).commit();
                break;
            case R.id.rb_order:
                getSupportFragmentManager().beginTransaction().hide(mInvitedVipFragment).show(mMyOrderDetailFragment).commit();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isAccessSuccess, String responseInfo, IOException e, String flag) {
        try {
            flag.equals("invited_data");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
