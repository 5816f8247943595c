/*
 * Shows a row of time slots as a horizontal strip above a pager that has one DongDongQiangFragment
 * for each slot. initView asks the server for the slots, and onAccessComplete uses the same slot
 * list for both the pager adapter and the strip adapter. The slot whose check value is "1" is
 * selected first, and the strip is scrolled so it is in view. When the user turns a page,
 * MyOnPageChangeListener marks that slot in the strip adapter's isCheckMap and scrolls the strip
 * to it, which keeps the strip and the pager in step.
 */
package com.zenvovia.www.ui.newhomegrid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.StatusBarUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewTypeSecondActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener{
    private MQuery mq;
    private String type;
    private RecyclerView recyclerView;
    private DdqTitleAdapter adapter2;
    private MyAdapter adapter;
    private List<DongDongQiang> list;
    private ImageView title_img;
    public ViewPager viewPager;
    /**
     * Index of the slot to open first, set from the slot whose check value is "1"; it stays 0 if
     * no slot has that value.
     */
    private int lastPositon = 0;
    FragmentManager fragmentManager;
    /**
     * Shared with MyAdapter.getItem, which overwrites these two fields each time it builds a page.
     */
    Fragment fragment = null;
    Bundle bundle;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_second);
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white),true);
        type = getIntent().getStringExtra("type_two");
        // The image extra decides the title: a non-empty value shows the image and an empty value
        // shows the title text. If the extra is missing, neither branch runs and the title keeps
        // what the layout gives it.
        if(getIntent().getStringExtra("goodslist_img")!=null){
            if(!getIntent().getStringExtra("goodslist_img").equals("")){
                title_img = findViewById(R.id.title_img);
                ImageUtils.setImage(this,getIntent().getStringExtra("goodslist_img"),title_img);
            }else{
                mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
            }
        }
        mq.id(R.id.back).clicked(this);
        fragmentManager = getSupportFragmentManager();
        viewPager = findViewById(R.id.vPager);
        recyclerView = findViewById(R.id.hos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    private void getData(){
        Map<String, String> map  = new HashMap<>();
        // The "type" intent extra is sent only when it is non-empty; it is a different extra from
        // "type_two", which is kept in the type field for the pages.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            map.put("type",getIntent().getStringExtra("type"));
        }
        mq.okRequest().setParams2(map).setFlag("getTime").showDialog(true).byPost("http://api.shop.example/?mod=super&act=goods_cate&ctrl=dd_time", this);
    }
    @Override
    public void initView() {
        getData();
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
        if(flag.equals("getTime")){
            if(NetResult.isSuccess3(this, success, object, error)) {
                JSONArray products = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(products.toJSONString(), DongDongQiang.class);
                // With no slots in the reply, neither the pager nor the strip gets an adapter.
                if(products.size()!=0){
                    adapter = new MyAdapter(getSupportFragmentManager(),list);
                    viewPager.setAdapter(adapter);
                    // ViewPager raises any limit below 1 to 1, so the pages on either side of the
                    // current one are still kept.
                    viewPager.setOffscreenPageLimit(0);
                    viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                    adapter2 = new DdqTitleAdapter(list,this);
                    recyclerView.setAdapter(adapter2);
                    try { //将position定位在当前时间中
                        // The loop runs over every slot, so if more than one is checked, the last
                        // one wins; with 8 slots and slot 4 checked, the strip scrolls to position
                        // 2, while a checked slot 7 scrolls it to 7.
                        for (int i = 0; i < list.size(); i++){
                            if(list.get(i).getCheck().equals("1")){
                                lastPositon = i;
                                if(lastPositon > 1 && i < list.size()-2){ //最后两个位置不需要再滑动第一个
                                    recyclerView.scrollToPosition(lastPositon - 2);
                                }else{
                                    recyclerView.scrollToPosition(i);
                                }

                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Opens the pager on the chosen slot, which in turn fires onPageSelected when
                    // the page changes.
                    viewPager.setCurrentItem(lastPositon);
                }



            }
        }
        if(flag.equals("add")){

        }

    }




    /**
     * Builds a new DongDongQiangFragment for each slot, passing the slot's time and the activity's
     * "type_two" value as its arguments. Being a state pager adapter, it can destroy fragments
     * that are out of range and create them again through getItem.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        FragmentManager fm;
        List<DongDongQiang> list;
        public MyAdapter(FragmentManager fm,List<DongDongQiang> list) {
            super(fm);
            this.fm = fm;
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            bundle = new Bundle();
            fragment = new DongDongQiangFragment();
            bundle.putString("time",list.get(position).getTime());
            bundle.putString("type",type);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Unmarks every slot in the strip adapter's map before marking the selected one, so at
            // most one slot appears selected.
            Iterator<Map.Entry<Integer, Boolean>> i = adapter2.isCheckMap.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<Integer, Boolean> entry = i.next();
                entry.setValue(false);
            }
            adapter2.isCheckMap.put(position,true);
            adapter2.notifyDataSetChanged();
            // Positions 5 up to size minus 3 scroll the strip one slot before the page; with 10
            // slots, page 6 scrolls to 5 and page 8 scrolls to 8.
            if(position > 4 && position < list.size()-2){
                recyclerView.scrollToPosition(position-1);
            }else{
                recyclerView.scrollToPosition(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
