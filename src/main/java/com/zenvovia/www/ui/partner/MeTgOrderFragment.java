/*
 * Lists the orders for one summary entry in one channel, loading lazily and paging as the user
 * scrolls. onCreateView builds the list and pull-to-refresh, then marks the fragment prepared.
 * lazyLoad fetches only once the fragment is also visible. A "get" response rebuilds the adapter
 * from page 1. When scrolling stops on the last item, the fragment sends an "add" request and
 * appends the result. The field page is shared by the first load, refresh and paging, and each of
 * them changes it.
 */
package com.zenvovia.www.ui.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PartnerMeTgOrderAdapter;
import com.zenvovia.www.enty.PartnerMeTgOrder;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetAccess;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 我的推广订单页面
 */

public class MeTgOrderFragment extends LazyFragment implements NetAccess.NetAccessListener{

  private List<PartnerMeTgOrder> list;
  private MQuery mq;
  private View view;
  private boolean isPrepared;
  private PartnerMeTgOrderAdapter adapter;
  private LinearLayoutManager linearLayoutManager;
  private RecyclerView recyclerView;
  private String type;
  private String url;
  private View head_view;
  /**
   * Written on every scroll and read when scrolling stops, to tell whether the final item is on
   * screen.
   */
  private int lastVisibleItem;
  private  int page;
  private boolean is_refresh=false;
  PtrClassicFrameLayout mPtrFrame;
  private boolean isAdd=false;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_metgorder, container, false);
    mq = new MQuery(view);
    initData();
    // Set only after initData has found the views, so lazyLoad cannot request data before the list
    // exists.
    isPrepared=true;
    lazyLoad();
    return view;
  }

  @Override
  protected void lazyLoad() {
    // Needs the views ready and the fragment visible (isVisible comes from LazyFragment);
    // otherwise the call does nothing.
    if(!isPrepared||!isVisible){
      return;
    }
    initView();

  }

  public void initData() {
    // type is the summary entry id from the activity; the endpoint below comes from the channel
    // identifier.
    type=getArguments().getString("type");
    url=getArguments().get("skipUIIdentifierType").equals("pub_ksrktaobao")?"http://api.shop.example/?mod=super&act=appHhr&ctrl=myOrder":getArguments().get("skipUIIdentifierType").equals("pub_ksrkpinduoduo")?"http://api.shop.example/?mod=super&act=appPddShareOrder&ctrl=hhrMyOrder":"http://api.shop.example/?mod=super&act=appJdShareOrder&ctrl=hhrMyOrder";
    recyclerView= view.findViewById(R.id.recycler);
    linearLayoutManager=new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    mPtrFrame= view.findViewById(R.id.rotate_header_grid_view_frame);
    initPullToRefresh();
  }

  public void initView() {
    if(!isAdd){
      getData();
    }
  }

  private void getData() {
    // Every first-page load restarts at 1; addData counts up from here.
    page = 1;
    HashMap<String, String> map= new HashMap<>();
    map.put("type",type);
    map.put("p",page+"");
    // Before any pull-to-refresh the request is sent with showDialog(false). After a refresh,
    // is_refresh stays true and later first-page loads use the request's default.
    if(!is_refresh){
      mq.request().setParams2(map).setFlag("get").showDialog(false).byPost(url, this);
    }else{
      mq.request().setParams2(map).setFlag("get").byPost(url, this);
    }
  }

  private void addData() {
    // Incremented before the request. After the first page this asks for p=2, then p=3, and so on.
    page++;
    HashMap<String, String> map= new HashMap<>();
    map.put("type",type);
    map.put("p",page+"");
    mq.request().setParams2(map).setFlag("add").byPost(url, this);
  }
  private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Three conditions must all hold: scrolling is idle, the last item is visible
      // (lastVisibleItem + 1 equals the item count), and the footer is still shown. Hiding the
      // footer stops further paging.
      if (newState == RecyclerView.SCROLL_STATE_IDLE
          && lastVisibleItem + 1 == adapter.getItemCount()&&adapter.isShowFooter()){
        addData();
      }
    }
  };

  private void initPullToRefresh() {
    // Lets the header's last-update time be tracked per fragment instance.
    mPtrFrame.setLastUpdateTimeRelateObject(this);
    // 为刷新框架设置数据加载监听器
    mPtrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Raised before the reload so the request takes the path without showDialog(false).
        is_refresh=true;
        getData();
      }
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {//检查可否刷新的监听器
        // Refresh is allowed only when the content is already at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }
    });
    mPtrFrame.setResistance(1.7f);// 阻尼系数，其值越大下拉越吃力
    mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);// 触发刷新时移动的位置比例
    mPtrFrame.setDurationToClose(200);// 回弹时间
    mPtrFrame.setDurationToCloseHeader(1000);// 头部回弹时间
    mPtrFrame.setPullToRefresh(false);// 松手时才触发刷新
    mPtrFrame.setKeepHeaderWhenRefresh(true);// 刷新时保持头部
  }

  @Override
  public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
    if(flag.equals("get")) {
      isAdd=false;
      // Called before the success check, so the refresh header closes on failed responses too.
      mPtrFrame.refreshComplete();
      if (NetResult.isSuccess(getActivity(), success, object, error)) {
        JSONObject jsonObject = JSONObject.parseObject(object);
        JSONObject jso = jsonObject.getJSONObject("data");
        JSONArray jsarr = jso.getJSONArray("order");
        // Replaces the whole list and adapter, dropping any pages appended earlier.
        list= JSON.parseArray(jsarr.toJSONString(),PartnerMeTgOrder.class);
        adapter=new PartnerMeTgOrderAdapter(getActivity(),list);
        recyclerView.setAdapter(adapter);
        // A full page counts as 20 orders; anything shorter means there are no more pages.
        if(jsarr.size()<20){
          adapter.isShowFooter(false);
        }
        // Shows the empty view instead of the list when the first page has no orders.
        if(jsarr.size()==0){
          mq.id(R.id.ll_empty).visibility(View.VISIBLE);
          mq.id(R.id.ll_fill).visibility(View.GONE);
        }else{
          mq.id(R.id.ll_empty).visibility(View.GONE);
          mq.id(R.id.ll_fill).visibility(View.VISIBLE);
        }
        // Removing first keeps repeated loads from attaching the scroll listener more than once.
        recyclerView.removeOnScrollListener(mOnScrollListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
      }
    }
    if(flag.equals("add")){
      if(NetResult.isSuccess(getActivity(), success, object, error)) {
        JSONObject jsonObject = JSONObject.parseObject(object);
       JSONObject jso=jsonObject.getJSONObject("data");
        JSONArray jsarr = jso.getJSONArray("order");
        // An empty later page ends paging by hiding the footer.
        if(jsarr.size()==0){
          adapter.isShowFooter(false);
          adapter.notifyDataSetChanged();
        }else{
          // Appends the new orders to list, then notifies the adapter; a short page also ends
          // paging.
          list.addAll(JSON.parseArray(jsarr.toJSONString(),PartnerMeTgOrder.class));
          if(jsarr.size()<20){
            adapter.isShowFooter(false);
          }
          adapter.notifyDataSetChanged();
        }
      }
    }
  }
}
