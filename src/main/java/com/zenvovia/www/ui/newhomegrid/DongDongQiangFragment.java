/*
 * Shows one time slot's goods as a vertical list that loads more pages as the user scrolls. Its
 * arguments "type" and "time" go into every request; getData asks for page 1 and builds a new
 * adapter, and addData asks for the next page and appends to the same list. Both requests post to
 * the same address and come back through onAccessComplete, told apart by the flag "get" or "add".
 * The scroll listener starts addData once the last row is reached, and the isAdd flag keeps a
 * second request from starting while one is still pending. Loading starts from onCreateView and
 * again from lazyLoad.
 */
package com.zenvovia.www.ui.newhomegrid;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.HomeGoods;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.widget.LazyFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DongDongQiangFragment extends LazyFragment implements OkhttpUtils.OkhttpListener{
    private View view;
    private RecyclerView recyclerView;
    private DdqAdapter adapter;
    private List<HomeGoods> list;
    private MQuery mq;
    private Dialog mdialog;
    private View foot_view;
    /**
     * Adapter position of the last row on screen, refreshed on every scroll event and read when
     * scrolling stops.
     */
    private  int lastVisibleItem;
    private int visibleLastIndex = 0;
    private LinearLayoutManager manager;
    /**
     * Set while an "add" request is pending, so that more scroll stops at the bottom do not start
     * duplicate page requests.
     */
    private boolean isAdd = false;
    /**
     * Number of the page last requested: getData resets it to 1 and addData moves it up before
     * sending.
     */
    private int page;
    private boolean isPrepared;//标志view是否已经初始化完毕;
    private String time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ddq,container,false);
        mq = new MQuery(view);
        // Marks the view as ready for lazyLoad, which does nothing until this is true.
        isPrepared = true;
        initData();
        initView();
        return view;
    }

    public void initData(){
        recyclerView = view.findViewById(R.id.ddq_recycler);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
    }
    private void initView() {
         getData();
    }

    /**
     * Restarts from page 1; the reply replaces the list and the adapter instead of adding to them.
     */
    private void getData(){
        page = 1;
        Map<String, String> map = new HashMap<>();
        // Both values come from the fragment's arguments, so the fragment has to be created with
        // "type" and "time" set, as the pager adapter in ViewTypeSecondActivity does.
        map.put("type",getArguments().getString("type"));
        map.put("time_",getArguments().getString("time"));
        map.put("sort","1");
        map.put("p",""+page);
        mq.okRequest().setFlag("get").setParams2(map).showDialog(true).byPost("http://api.shop.example/?mod=super&act=getgoods&ctrl=getgoods", this);
    }
    private void addData(){
        // The page number goes up before the request is sent; if the reply fails, onAccessComplete
        // takes it back down.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("type",getArguments().getString("type"));
        map.put("time_",getArguments().getString("time"));
        map.put("sort","1");
        map.put("p",""+page);
        mq.okRequest().setFlag("add").setParams2(map).showDialog(true).byPost("http://api.shop.example/?mod=super&act=getgoods&ctrl=getgoods", this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error,String flag) {
        try {
            if(flag.equals("get")){
                if(NetResult.isSuccess3(getActivity(), success, object, error)){
                    JSONArray data = JSONObject.parseObject(object).getJSONArray("data");
                    list = JSON.parseArray(data.toJSONString(), HomeGoods.class);
                    adapter = new DdqAdapter(list,getActivity());
                    // A first page with fewer than 10 goods counts as the only page, so the footer
                    // is hidden and scrolling to the end loads nothing more.
                    if(data.size()<10){
                        adapter.isShowFooter(false);
                    }
                    Log.i("zzz",""+data.size());
                    recyclerView.setAdapter(adapter);
                    // The listener is added only after the adapter exists, because its callbacks
                    // call adapter methods.
                    recyclerView.addOnScrollListener(onScrollListener);
                }
            } else if(flag.equals("add")){
                // Cleared before the reply is checked, so the next scroll stop can try again
                // whether this request worked or not.
                isAdd = false;
                if(NetResult.isSuccess3(getActivity(),success,object,error)){
                    JSONArray data = JSONObject.parseObject(object).getJSONArray("data");
                    // An empty page means the list is complete; the footer is hidden and the list
                    // is redrawn without it.
                    if(data.size() == 0){
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    }else{
                        if (data.size()<10){
                            adapter.isShowFooter(false);
                        }
                        list.addAll(JSON.parseArray(data.toJSONString(), HomeGoods.class));
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Undoes the increment made in addData, so the next attempt asks for the same
                    // page again.
                    page--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * recyclerView滚动监听事件
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("zzz",""+adapter.isShowFooter());
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so more data is asked for only when scrolling
            // has stopped.
            if(newState==0){
                // True only when the last visible position is the final adapter position, for
                // example position 10 when getItemCount() is 11.
                if(lastVisibleItem+1==adapter.getItemCount()){
                    if(adapter.isShowFooter() && !isAdd){
                        isAdd = true;
                        addData();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = manager.findLastVisibleItemPosition();
        }
    };

    /**
     * Called by LazyFragment; it reloads page 1 only after onCreateView has run and only while the
     * fragment is visible.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

}
