/*
 * Hosts four order tabs in a ViewPager with a sliding tab strip. initData must fill the titles
 * before initView builds the pager. Each page is a JDOrderAllFragment whose "type" argument is its
 * tab position, "0" to "3", in the order of the titles list.
 */
package com.zenvovia.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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

public class JDOrderFragment extends BaseFragment {
    Bundle bundle;
    private ArrayList<String> titles;
    private PagerSlidingTabStrip tab;
    public ViewPager viewPager;
    private View view;
    private List<Fragment> fragment_list;
    Fragment fragment = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jd_order, container, false);
        return view;
    }

    @Override
    public void initData() {
        titles = new ArrayList<>();
        titles.add("全部订单");
        titles.add("进行中");
        titles.add("已存入");
        titles.add("无效");
    }

    @Override
    public void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewPager = view.findViewById(R.id.vPager);
        tab = view.findViewById(R.id.tabs);
        // Keeps two pages on each side of the current one alive, so at most one of the four pages
        // is outside that range at a time.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
        tab.setViewPager(viewPager);
        // Converts 15 sp to pixels with the device's display metrics before passing it to the tab
        // strip.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));

        tab.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        List<String> _titles;
        FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.fm = fm;
            this._titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels come straight from the list passed in, so the tabs follow the order set in
            // initData.
            return _titles.get(position);
        }

        @Override
        public int getCount() {
            return _titles.size();
        }

        /**
         * Each call builds a new fragment for every title, all sharing one Bundle whose "type" is
         * the requested position, and returns the one at that position. For position 2, the
         * returned fragment gets type "2".
         */
        @Override
        public Fragment getItem(int position) {
            fragment_list = new ArrayList<>();
            bundle = new Bundle();
            for (int i = 0; i < _titles.size(); i++) {
                fragment = new JDOrderAllFragment();
                bundle.putString("type", "" + position);
                fragment.setArguments(bundle);
                fragment_list.add(fragment);
            }
            return fragment_list.get(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
