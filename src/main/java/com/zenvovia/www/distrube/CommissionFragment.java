/*
 * Hosts a two-tab pager. initData builds the tab titles, and initView attaches a MyAdapter over
 * them to the ViewPager and binds the PagerSlidingTabStrip, which labels tabs from getPageTitle.
 * Page 0 is a CommissionResFragment and page 1 a WithDrawFragment. The title list and the
 * adapter's switch must stay in step, because getCount comes from the list size.
 */
package com.zenvovia.www.distrube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CommissionFragment extends BaseFragment {
    public ViewPager viewPager;
    private ArrayList<String> titles;
    private PagerSlidingTabStrip tab;
    private View view;

    public CommissionFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_taobao_order, container, false);
        return view;
    }

    @Override
    public void initData() {
        // Titles must be filled before initView creates the adapter, since the adapter reads this
        // list for both its count and its labels.
        titles = new ArrayList<>();
            titles.add("佣金来源");

        titles.add("提现记录");

    }

    @Override
    public void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewPager = view.findViewById(R.id.vPager);
        tab = view.findViewById(R.id.tabs);
        // With only two pages, a limit of 2 keeps both page fragments alive rather than destroying
        // the one not shown.
        viewPager.setOffscreenPageLimit(2);

        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));

        tab.setViewPager(viewPager);

        // 15sp is converted to pixels with the device metrics, because setTextSize takes a pixel
        // int; at a scaled density of 2.0 this gives 30.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tab.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);


    }





    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
        }

        public void onPageScrollStateChanged(int state) {


        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {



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
            // A position outside 0 and 1 would return null; getCount keeps positions within the
            // two titles.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CommissionResFragment();
                    break;
                case 1:
                    fragment = new WithDrawFragment();
                    break;
            }
            return fragment;

        }
    }
}
