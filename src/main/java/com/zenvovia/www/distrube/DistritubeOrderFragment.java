/*
 * Shows distributor orders in four tabs, each a MyDistributeOrderFragment whose "type" argument is
 * its tab index. BaseFragment is expected to call createView first, then initData to fill the
 * titles, then initView, which needs both the inflated view and the titles to wire the ViewPager,
 * its adapter and the tab strip together. The adapter reads that same titles list for the page
 * count, the tab labels and the page it builds.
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

public class DistritubeOrderFragment extends BaseFragment{
	private View view;
	Fragment fragment = null;
	Bundle bundle;
	public ViewPager viewPager;
	private PagerSlidingTabStrip tab;
	/**
	 * Rebuilt on every getItem call; only the element at the requested position is ever returned.
	 */
	private List<Fragment> fragment_list;
	private  ArrayList<String> titles;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_order, container, false);
		return view;
	}

	@Override
	public void initData() {
		titles = new ArrayList<>();
		titles.add("全部");
		titles.add("待付款");
		titles.add("已付款");
		titles.add("已完成");
	}

	@Override
	public void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();  
		viewPager= view.findViewById(R.id.vPager);  
        tab = view.findViewById(R.id.tabs);  
        // With four pages, a limit of 3 keeps every tab's fragment alive once created, so
        // switching tabs does not rebuild lists that were already loaded.
        viewPager.setOffscreenPageLimit(3); 
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(),titles));  
        tab.setViewPager(viewPager);
        // Converts 15sp to pixels for the current display density, because the strip takes a pixel
        // size.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tab.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
	}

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
	
	public class MyAdapter extends FragmentPagerAdapter {  
		  
        List<String> _titles;  
        
        public MyAdapter(FragmentManager fm, List<String> titles) {  
            super(fm);  
            this._titles = titles;  
        }  
  
        @Override  
        public CharSequence getPageTitle(int position) {  
           return _titles.get(position);  
        }  
  
        @Override  
        public int getCount() {  
        	return _titles.size();  
        }  
  
        /**
         * Creates one fragment per title, all sharing one new Bundle whose "type" is the requested
         * position, then returns the fragment at that position. For example, position 2 yields a
         * fragment with type "2", which that fragment sends to the server as "t".
         * FragmentPagerAdapter calls this only when it holds no fragment for that position yet.
         */
        @Override  
        public Fragment getItem(int position) {  
        	fragment_list = new ArrayList<Fragment>();
        	bundle =new Bundle();
        	for(int i = 0 ; i<_titles.size() ;i++)
        	{
        		fragment = new MyDistributeOrderFragment();
        		bundle.putString("type", ""+position);
        		fragment.setArguments(bundle);
        		fragment_list.add(fragment);
        	}
            return fragment_list.get(position);  
        }  
    }   
}
