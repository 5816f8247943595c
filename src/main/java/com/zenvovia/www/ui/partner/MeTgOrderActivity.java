/*
 * Shows the user's own promotion orders, split by sales channel and by summary figure. Startup
 * first posts for the channel list (flag "radioground"), labels up to four radio buttons from it,
 * and only then requests the summary totals (flag "get"). The totals response builds three
 * PartnerMeTeam entries. These feed both a horizontal title RecyclerView and a ViewPager of
 * MeTgOrderFragment pages, and the adapter's isCheckMap keeps the highlighted title in step with
 * the current page. Tapping a channel button runs fragmclick, which changes skipUIIdentifierType
 * and reloads, so newly built fragments receive the new identifier.
 */
package com.zenvovia.www.ui.partner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PartnerTGOrderTitleAdapter;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.enty.PartnerMeTeam;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetAccess;
import com.zenvovia.www.network.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的推广订单
 */

public class MeTgOrderActivity extends BaseFramActivity implements View.OnClickListener,NetAccess.NetAccessListener{

  private MQuery mq;
  private PartnerTGOrderTitleAdapter adapter;
  private LinearLayoutManager linearLayoutManager;
  private RecyclerView recyclerView;
  private List<PartnerMeTeam> list;
  private PartnerMeTeam pmt;
  private ViewPager viewPager;
  Fragment fragment=null;
  Bundle bundle;
  private List<HomeGrid> radioList;
  private String skipUIIdentifierType;
  /**
   * Radio button ids in display order; index i pairs with radioList entry i in both
   * onAccessComplete and fragmclick.
   */
  private int[] tabIds={R.id.rb_taobao,R.id.rb_tmall,R.id.rb_jindong,R.id.rb_pingduoduo};
  private int page;
  /**
   * Public and static so other classes can read the latest totals; each "get" response overwrites
   * all three.
   */
  public static String fsxl;
  public static String jjdz;
  public static String ljjl;
  /**
   * Starting value only; getData reassigns it on every call from skipUIIdentifierType.
   */
  private String url="http://api.shop.example/?mod=super&act=appHhr&ctrl=myOrder";
  @Override
  public void createActivity(Bundle savedInstanceState) {
    setContentView(R.layout.actiivty_me_tgorder);
  }

  @Override
  public void initData() {
    mq=new MQuery(this);
    mq.id(R.id.tv_title).text("我的推广订单");
    mq.id(R.id.back).clicked(this);
    recyclerView= findViewById(R.id.recycler);
    viewPager= findViewById(R.id.vPager);
    linearLayoutManager=new LinearLayoutManager(this);
    // Horizontal, so the summary entries sit in a row as tab titles above the pager.
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
  }

  @Override
  public void initView() {
    // Only the channel list is fetched here; the totals request is chained from its response.
    getGoodSort();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
    }
  }
  private void getGoodSort() {
    Map<String,String> map=new HashMap<>();
    map.put("type","4");
    mq.request().setFlag("radioground").setParams2(map).byPost("http://api.shop.example/?mod=super&act=appJdPdd&ctrl=getType",this);
  }

  private void getData() {
    // Three-way choice: "pub_ksrktaobao" gives the first endpoint, "pub_ksrkpinduoduo" the second,
    // and any other identifier the third. skipUIIdentifierType must be set before this call, which
    // the channel response or fragmclick does.
    if(skipUIIdentifierType.equals("pub_ksrktaobao")){
     url="http://api.shop.example/?mod=super&act=appHhr&ctrl=myOrder";
    }else if(skipUIIdentifierType.equals("pub_ksrkpinduoduo")){
      url="http://api.shop.example/?mod=super&act=appPddShareOrder&ctrl=hhrMyOrder";
    }else{
      url="http://api.shop.example/?mod=super&act=appJdShareOrder&ctrl=hhrMyOrder";
    }
    // Always reset to 1, so this screen requests only the first page of 20 for the totals.
    page = 1;
    HashMap<String, String> map= new HashMap<>();
    map.put("p",page+"");
    map.put("num","20");
    mq.request().setParams2(map).setFlag("get").byPost(url, this);
  }

  @Override
  public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
    // Each response carries one flag, so at most one of these two branches runs per callback.
    if(flag.equals("radioground")){
      if(NetResult.isSuccess(this, success, object, error)) {
        radioList= JSON.parseArray(JSON.parseObject(object).getJSONArray("data").toJSONString(),HomeGrid.class);
        for (int i = 0; i < tabIds.length; i++) {
          // Example: with 3 channels returned, buttons 0–2 get names and stay visible, while
          // button 3 gets empty text and is GONE. Channels beyond the fourth get no button.
          mq.id(tabIds[i]).text(i<radioList.size()?radioList.get(i).getName():"").visibility(i<radioList.size()?View.VISIBLE:View.GONE);
          // Makes the fixed first-endpoint identifier the active channel before the totals load.
          skipUIIdentifierType="pub_ksrktaobao";
        }
        // The totals request waits for a successful channel response, so getData always sees a
        // non-null identifier here.
        getData();
      }
    }
    if (flag.equals("get")) {
      if (NetResult.isSuccess(this, success, object, error)) {
        JSONObject jsonObject = JSONObject.parseObject(object);
       JSONObject jso=jsonObject.getJSONObject("data");
        // fastjson's getString returns null for a missing key, so these statics can become null.
        fsxl = jso.getString("fsxl");
       jjdz = jso.getString("jjdz");
       ljjl = jso.getString("ljjl");
        list=new ArrayList<>();
        // The three entries are added in page order; each becomes one pager page and one title
        // item at the same index.
        pmt=new PartnerMeTeam("粉丝销量(件)",fsxl,"0");
        list.add(pmt);
        pmt=new PartnerMeTeam("即将到帐(元)",jjdz,"1");
        list.add(pmt);
        pmt=new PartnerMeTeam("累计奖励(元)",ljjl,"2");
        list.add(pmt);
        // A new adapter on every response means the pager asks getItem again, so the fragments are
        // built with the current skipUIIdentifierType.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),list));
        // With three pages and a limit of 3, every page stays alive once created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        adapter=new PartnerTGOrderTitleAdapter(this,list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PartnerTGOrderTitleAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view,int position) {
            // Clears every check first, then marks the tapped position, so one title ends up
            // highlighted.
            Iterator iter = adapter.isCheckMap.entrySet().iterator();
            while (iter.hasNext()) {
              Map.Entry entry = (Map.Entry) iter.next();
              entry.setValue(false);
            }
            adapter.isCheckMap.put(position, true);
            // If this changes the page, onPageSelected fires as well and repeats the same
            // highlight steps.
            viewPager.setCurrentItem(position);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);
          }
        });
      }
    }
  }

  /**
   * Carries swipes in the pager over to the title list, so the highlight follows the visible page.
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
      Iterator iter = adapter.isCheckMap.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        entry.setValue(false);
      }
      adapter.isCheckMap.put(position, true);
      adapter.notifyDataSetChanged();
      recyclerView.scrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
  }

  public class MyAdapter extends FragmentStatePagerAdapter {
    private List<PartnerMeTeam> list;
    FragmentManager fm;
    public MyAdapter(FragmentManager fm, List<PartnerMeTeam> list) {
      super(fm);
      this.fm =fm;
      this.list = list;
    }

    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public Fragment getItem(int position) {
      // The bundle and fragment fields are shared and overwritten on every call; only the returned
      // instance belongs to the pager.
      bundle=new Bundle();
      fragment =new MeTgOrderFragment();
      bundle.putString("type",list.get(position).getId());
      // The fragment picks its endpoint from this identifier, using the same mapping as getData.
      bundle.putString("skipUIIdentifierType",skipUIIdentifierType);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Name and number on two lines, e.g. "name\n12".
      return list.get(position).getName()+"\n"+list.get(position).getNum();
    }
  }

  public void fragmclick(View view) {
    // The loop bounds allow for a list that has not loaded yet and for a list shorter than the
    // button row; a view matching no tab does nothing.
    for(int i=0;radioList!=null&&i<radioList.size()&&i<tabIds.length;i++){
      if(view.getId()==tabIds[i]){
        skipUIIdentifierType=radioList.get(i).getSkipUIIdentifier();
        getData();
      }
    }

  }
}
