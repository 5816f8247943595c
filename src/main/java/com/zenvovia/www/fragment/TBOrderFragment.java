/*
 * Shows four order tabs in a ViewPager linked to a tab strip. initData builds the titles. initView
 * sets up the pager with MyAdapter and links the strip. MyAdapter's getItem builds a
 * TBOrderAllFragment for each page. Each page gets its position as "type" and the SkipUIIdentifier
 * taken from this fragment's own arguments.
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

public class TBOrderFragment extends BaseFragment {


    private ArrayList<String> titles;
    private View view;
    private List<Fragment> fragment_list;
    private PagerSlidingTabStrip tab;
    public ViewPager viewPager;
    Bundle bundle;

    Fragment fragment = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tb_order,container,false);
        return view;
    }

    @Override
    public void initData() {
        // The title order sets each tab's position, and so the "type" its page sends, "0" to "3".
        titles = new ArrayList<>();
        titles.add("全部订单");
        titles.add("进行中");
        titles.add("已存入");
        titles.add("无效");

    }

    @Override
    public void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();//获取屏幕信息
        viewPager = view.findViewById(R.id.vPager);
        tab = view.findViewById(R.id.tabs);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);//设置离屏保留页数

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(),titles));

        tab.setViewPager(viewPager);
        // 15 sp is turned into pixels with the screen's display metrics.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tab.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);

    }
    //页面切换监听
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {

        }
    }
    /**
     * The state pager adapter creates one page per title.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        FragmentManager fm;

        List<String> _titles;
        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.fm = fm;
            this._titles = titles;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the list given to the constructor, so the count and titles stay in
            // step.
            return _titles.get(position);
        }
        @Override
        public int getCount() {
            return _titles.size();
        }
        @Override
        public Fragment getItem(int position) {
            fragment_list = new ArrayList<>();
            bundle = new Bundle();
            for (int i=0;i<_titles.size();i++){
                fragment = new TBOrderAllFragment();
                bundle.putString("type",""+position);
                // Forwarded from this fragment's arguments, so whoever creates TBOrderFragment
                // must set "SkipUIIdentifier".
                bundle.putString("SkipUIIdentifier",getArguments().getString("SkipUIIdentifier"));//向四个fragment传递的
                fragment.setArguments(bundle);
                fragment_list.add(fragment);
            }
            return fragment_list.get(position);
        }
    }
}
