/*
 * Shows four earnings tabs in a ViewPager with a PagerSlidingTabStrip. The titles are built in
 * initData, and the adapter turns each position into a fresh EarningRecordFragment whose "type"
 * argument is that position as a string. initView wires up the pager, tab strip and text size,
 * then opens the tab named by the "p" extra.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.fragment.EarningRecordFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细：每个标签页是一个 EarningRecordFragment，其 "type" 为标签序号
 * （0 可用余额，1 累计收益，2 消费存款，3 提现记录）；extra "p" 选择打开的标签，缺省为 0。
 */
public class EarningRecordActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tab;
    private ArrayList<String> titles;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_earning_record);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("收益明细");
        mq.id(R.id.back).clicked(this);
        titles = new ArrayList<>();
        titles.add("可用余额");
        titles.add("累计收益");
        titles.add("消费存款");
        titles.add("提现记录");
    }

    @Override
    public void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.vPager);
        tab = findViewById(R.id.tabs);
        // A limit of 3 keeps all four pages alive, so switching tabs does not rebuild their
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));
        tab.setViewPager(viewPager);
        // 15 sp is converted to pixels for the tab strip; at a scaled density of 3 this gives 45
        // px.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        String p = getIntent().getStringExtra("p");
        // A non-numeric "p" throws NumberFormatException. MeEarningActivity sends "0" or "1".
        viewPager.setCurrentItem(p == null ? 0 : Integer.parseInt(p));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {
        List<String> _titles;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            _titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position);
        }

        @Override
        public int getCount() {
            return _titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // Position 2 yields type "2".
            Fragment fragment = new EarningRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "" + position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
