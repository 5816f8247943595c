/*
 * Switches between four order lists inside R.id.fl_order by hiding and showing fragments rather
 * than replacing them, so each list keeps its state. Fragments are created on first selection,
 * tagged "order" plus the tab index, and cached in fragments under that index. select is the only
 * path that changes the visible tab and the tab colors.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.fragment.JDOrderFragment;
import com.zenvovia.www.fragment.SmallSticketOrderFragment;
import com.zenvovia.www.fragment.TBOrderFragment;
import com.zenvovia.www.network.MQuery;

/**
 * 我的订单：淘宝、京东、拼多多、小票四个标签，各是一个订单 Fragment；
 * extra "item_view" 选择打开的标签（"3" 为小票订单），缺省为 0。
 */
public class OrderActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;
    private int[] tabIds = {R.id.tv_taobao, R.id.tv_jd, R.id.tv_pdd, R.id.tv_ticket};
    /**
     * Indexed like tabIds. A null entry means that tab has not been shown yet.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 until the first select, which is also when restored fragments are looked up by tag.
     */
    private int current = -1;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的订单");
        mq.id(R.id.back).clicked(this);
        for (int id : tabIds) {
            mq.id(id).clicked(this);
        }
    }

    @Override
    public void initView() {
        String item = getIntent().getStringExtra("item_view");
        // A non-numeric item_view throws NumberFormatException. "3" opens the receipt tab.
        select(item == null ? 0 : Integer.parseInt(item));
    }

    private Fragment create(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new TBOrderFragment();
                // Tabs 0 and 2 both use TBOrderFragment and differ only in this SkipUIIdentifier
                // argument.
                bundle.putString("SkipUIIdentifier", "pub_ksrktaobao");
                break;
            case 1:
                fragment = new JDOrderFragment();
                break;
            case 2:
                fragment = new TBOrderFragment();
                bundle.putString("SkipUIIdentifier", "pub_ksrkpinduoduo");
                break;
            // Any position other than 0 to 2 gets the receipt list.
            default:
                fragment = new SmallSticketOrderFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void select(int position) {
        // Reselecting the current tab does nothing.
        if (position == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After the first selection, only the previously visible fragment needs hiding.
        if (current >= 0) {
            ft.hide(fragments[current]);
        } else {
            // After recreation the tabs' fragments are restored under their tags; hide them.
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("order" + i);
                if (fragments[i] != null) {
                    ft.hide(fragments[i]);
                }
            }
        }
        // Example: moving from tab 0 to tab 2 for the first time hides fragment 0 and adds a new
        // fragment tagged order2. Returning to tab 0 later just shows the cached one.
        if (fragments[position] == null) {
            fragments[position] = create(position);
            ft.add(R.id.fl_order, fragments[position], "order" + position);
        } else {
            ft.show(fragments[position]);
        }
        // commit schedules the transaction to run later on the main thread, so the tab colors
        // below change before the fragments do.
        ft.commit();
        for (int i = 0; i < tabIds.length; i++) {
            // The selected tab's text is drawn in red, the others in grey.
            mq.id(tabIds[i]).textColor(i == position ? 0xFFFF4040 : 0xFF666666);
        }
        current = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_taobao:
                select(0);
                break;
            case R.id.tv_jd:
                select(1);
                break;
            case R.id.tv_pdd:
                select(2);
                break;
            case R.id.tv_ticket:
                select(3);
                break;
        }
    }
}
