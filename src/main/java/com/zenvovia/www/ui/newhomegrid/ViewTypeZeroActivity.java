/*
 * Shows the goods of one category as a tab strip over a pager that has one AddGoodsFragment for
 * each subcategory. initData sets the title image or text and finds the pager and tabs, and
 * initView picks the request from the intent extras and asks for the subcategory list. The "sort"
 * reply in onAccessComplete builds the pager adapter, attaches the tabs, and opens the page that
 * was last selected. MyOnPageChangeListener keeps lastPositon up to date so the pager reopens the
 * same page if the list is loaded again.
 */
package com.zenvovia.www.ui.newhomegrid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.ClassifyOne;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.StatusBarUtils;
import com.zenvovia.www.widget.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewTypeZeroActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener{
    private MQuery mq;
    private String type;
    private ViewPager viewPager;
    private ImageView title_img;
    private List<ClassifyOne> classList;

    private PagerSlidingTabStrip tabs;
    private int page = 1;
    /**
     * Index of the last page selected, kept by the page listener and reused when the pager is
     * rebuilt.
     */
    private int lastPositon = 0;
    Fragment fragment = null;
    private String url;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_zero);
        StatusBarUtils.setStatusBarColor(this,R.color.red);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.red),true);
        mq.id(R.id.back).clicked(this);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("goodslist_img"))){
            // A picture replaces the title text; without one (null or empty) the title text shows.
            title_img = findViewById(R.id.title_img);
            ImageUtils.setImage(this,getIntent().getStringExtra("goodslist_img"),title_img);
        }else{
            mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        }
        viewPager = findViewById(R.id.vPager);
        tabs = findViewById(R.id.tabs);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void initView() {
        // With a "type_two" extra the subcategories come from one address; without one, the value
        // of "SkipUIIdentifier" is sent along with type "search" to another address. Either way,
        // the value ends up in type and is handed to every page.
        type = getIntent().getStringExtra("type_two");
        Map<String, String> map  = new HashMap<>();
        if(TextUtils.isEmpty(type)){
            type = getIntent().getStringExtra("SkipUIIdentifier");
            map.put("SkipUIIdentifier",type);
            map.put("type","search");
            url = "http://api.shop.example/?mod=super&act=appNew&ctrl=cate";
        }else{
            map.put("type",type);
            url = "http://api.shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate";
        }
        // The "sort" flag is the only one that onAccessComplete handles.
        mq.okRequest().setParams2(map).showDialog(true).setFlag("sort").byPost(url, this);
    }
    private void getData(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error,String flag) {
        if(flag.equals("sort")){
            if(NetResult.isSuccess3(this, success, object, error)) {
                JSONArray products = JSONObject.parseObject(object).getJSONArray("data");
                classList =  JSON.parseArray(products.toJSONString(), ClassifyOne.class);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Every page gets the same type, so the pages differ only by the subcategory id
                // the adapter adds.
                MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), classList,type);
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(0);
                // The tabs take their titles from the adapter's getPageTitle, which is why the
                // tabs are attached only after the adapter is set.
                tabs.setViewPager(viewPager);
                tabs.setUnderlineColor(getResources().getColor(R.color.white));
                // Turns 15sp into pixels for the tab text; at a scaled density of 2.0 this gives
                // 30, and the int cast drops any fraction.
                tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
                // The listener is registered on the tab strip, not on the pager.
                tabs.setOnPageChangeListener(new MyOnPageChangeListener());
                adapter.notifyDataSetChanged();
                // Opens the page recorded in lastPositon, which is 0 on the first load.
                viewPager.setCurrentItem(lastPositon);
            }
        }

    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
           // Stores the page just selected so that a later rebuild of the pager returns to it.
           lastPositon = position;

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

   /**
    * Makes one page for each subcategory, titled by its category name.
    */
   public class MyAdapter extends FragmentPagerAdapter {

        String sort;
        FragmentManager fm;
        List<ClassifyOne> list;
        String type;
        public MyAdapter(FragmentManager fm, List<ClassifyOne> list,String type) {
            super(fm);
            this.fm = fm;
            this.list=list;
            this.type=type;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getCatename();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle= new Bundle();
            // Each AddGoodsFragment receives the subcategory id as "cid" and the shared type as
            // "type".
            bundle.putString("cid",list.get(position).getId());
            bundle.putString("type",type);
            fragment = new AddGoodsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        /**
         * Returning POSITION_NONE makes ViewPager treat every page as removed when
         * notifyDataSetChanged is called, so its pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


    }
}
