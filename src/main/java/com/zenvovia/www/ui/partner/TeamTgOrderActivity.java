/*
 * Shows a partner team's promotion orders, split by platform and by order status. initView first
 * posts a type request. Its response labels the platform radio buttons and picks the first
 * platform's identifier, which getData uses to choose one of three order endpoints. The order
 * response supplies four status counts, which build four TeamTgOrderFragment pages, each given its
 * status id and the platform identifier, plus a horizontal title strip. Title clicks and page
 * swipes both leave a single checked entry in the adapter's isCheckMap and scroll the strip to
 * match, and fragmclick switches platform and reloads.
 */
package com.zenvovia.www.ui.partner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PartnerTGOrderTitleTwoAdapter;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.enty.PartnerMeTeam;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetAccess;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//团队推广订单
public class TeamTgOrderActivity extends BaseFramActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {

    private LinearLayoutManager linearLayoutManager;
    private PartnerTGOrderTitleTwoAdapter adapter;
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    Fragment fragment = null;
    private List<PartnerMeTeam> list;
    private PartnerMeTeam pmt;
    private MQuery mq;
    private RadioGroup goodSortGround;
    private List<HomeGrid> radioList;
    /**
     * Matched by index to radioList, so button i stands for the i-th type returned by the server.
     */
    private int radioIds[] = {R.id.rb_taobao, R.id.rb_tmall, R.id.rb_jindong, R.id.rb_pingduoduo};
    /**
     * Default identifier, replaced by the first returned type once the type request succeeds.
     */
    private String type = "pub_ksrktaobao";
    /**
     * Status counts from the latest order response; being static, they are overwritten on each
     * reload.
     */
    public static String all, yfk, ysx, yjs;
    /**
     * Rebuilt on every order response; MyAdapter.getItem reads from it, so it must be filled
     * before setAdapter.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Reset to 1 by every getData call and sent with a fixed page size of 20.
     */
    private int p;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.actiivty_me_tgorder);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("团队推广订单");
        mq.id(R.id.back).clicked(this);
        recyclerView = findViewById(R.id.recycler);
        goodSortGround = findViewById(R.id.rg);
        // The title strip gets a fixed 50dp height, converted to pixels for the current density.
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dip2px(this, 50);
        recyclerView.setLayoutParams(lp);
        viewPager = findViewById(R.id.vPager);
        // Raised to 4 once the four status pages exist, so every page stays loaded.
        viewPager.setOffscreenPageLimit(1);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        getType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getType() {
        Map<String, String> map = new HashMap<>();
        // The type request sends "4" as its only parameter.
        map.put("type", "4");
        mq.request().setFlag("radioground").setParams2(map).byPost("http://api.shop.example/?mod=super&act=appJdPdd&ctrl=getType", this);
    }

    private void getData() {
        p = 1;
        String url;
        // The pub_ksrkpinduoduo and pub_ksrkjingdong identifiers each select their own endpoint;
        // any other identifier, including the default, falls through to the third.
        url = type.equals("pub_ksrkpinduoduo") ? "http://api.shop.example/?mod=super&act=appPddShareOrder&ctrl=hhrTeamOrder"
                : type.equals("pub_ksrkjingdong") ? "http://api.shop.example/?mod=super&act=appJdShareOrder&ctrl=hhrTeamOrder"
                : "http://api.shop.example/?mod=super&act=appHhr&ctrl=myteamOrder";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("p", p + "");
        params.put("num", 20 + "");
        mq.request().setParams2(params).showDialog(true).setFlag("get").byPost(url, this);
    }

    public void fragmclick(View view) {
        // The null check makes clicks that arrive before the types load do nothing, and both
        // bounds keep i valid for radioList and radioIds.
        for (int i = 0; radioList != null && i < radioList.size() && i < radioIds.length; i++) {
            if (view.getId() == radioIds[i]) {
                type = radioList.get(i).getSkipUIIdentifier();
                Log.i("zzzzz", radioList.get(i).getSkipUIIdentifier());
                getData();
            }
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, success, object, error)) {
                JSONObject jsobj = JSONObject.parseObject(object)
                        .getJSONObject("data");
                all = jsobj.getString("all");
                yfk = jsobj.getString("yfk");
                ysx = jsobj.getString("ysx");
                yjs = jsobj.getString("yjs");

                // The ids "0" to "3" become each fragment's type argument, and this order fixes
                // which page index shows which status.
                list = new ArrayList<>();
                pmt = new PartnerMeTeam("全部", all, "0");
                list.add(pmt);
                pmt = new PartnerMeTeam("已付款", yfk, "1");
                list.add(pmt);
                pmt = new PartnerMeTeam("已失效", ysx, "2");
                list.add(pmt);
                pmt = new PartnerMeTeam("已结算", yjs, "3");
                list.add(pmt);

                // Cleared so a reload builds exactly four pages instead of appending to the
                // earlier ones.
                if (fragmentList.size() != 0) {
                    fragmentList.clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    Bundle bundle = new Bundle();
                    fragment = new TeamTgOrderFragment();
                    bundle.putString("type", list.get(i).getId());
                    bundle.putString("SkipUIIdentifier", type);
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }

                // A new adapter replaces the old one, so the pager serves the freshly built
                // fragments for the current platform.
                viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), list));
                viewPager.setOffscreenPageLimit(4);
                viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                adapter = new PartnerTGOrderTitleTwoAdapter(this, list);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new PartnerTGOrderTitleTwoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Clears every flag, then checks only the clicked position, so exactly one
                        // title stays highlighted while the pager follows.
                        for (Map.Entry<Integer, Boolean> entry : adapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        adapter.isCheckMap.put(position, true);
                        viewPager.setCurrentItem(position);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(position);

                    }
                });
            }
        }
        if (flag.equals("radioground")) {
            if (NetResult.isSuccess(this, success, object, error)) {
                radioList = JSON.parseArray(JSON.parseObject(object).getJSONArray("data").toJSONString(), HomeGrid.class);
                // Only the first three radio buttons are set here. Positions past the list size
                // are blanked and hidden: with two types, buttons 0 and 1 show names and button 2
                // is gone.
                for (int i = 0; i < 3; i++) {
                    mq.id(radioIds[i]).text(i < radioList.size() ? radioList.get(i).getName() : "").visibility(i < radioList.size() ? View.VISIBLE : View.GONE);
                }
                // The first returned type becomes the active platform, and its orders are loaded
                // at once.
                type = radioList.get(0).getSkipUIIdentifier();
                getData();
            }
        }
    }

    /**
     * Page count and titles come from the status list, while pages come from fragmentList, so the
     * two lists must have the same length.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        List<PartnerMeTeam> list;
        FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<PartnerMeTeam> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title is name plus count in brackets: name "全部" with count "12" gives "全部(12)".
            return list.get(position).getName() + "(" + list.get(position).getNum() + ")";
        }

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
            // A swipe updates the title strip the same way a title click updates the pager,
            // keeping the two in step.
            for (Map.Entry<Integer, Boolean> entry : adapter.isCheckMap.entrySet()) {
                entry.setValue(false);
            }
            adapter.isCheckMap.put(arg0, true);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(arg0);
        }

    }
}
