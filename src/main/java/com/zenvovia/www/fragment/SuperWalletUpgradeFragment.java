/*
 * Shows a wallet screen made of a header view and a paged RecyclerView list below it. The header
 * holds earnings figures, a dial and a grid of earning totals. initData wires the views and
 * pull-to-refresh, and initView asks for page 1 through getData. Each reply comes back to
 * onAccessComplete, tagged with the flag "get" or "add". A "get" reply rebuilds both adapters,
 * fills the header and attaches the scroll listener. From then on, stopping the scroll at the
 * list's end calls addData, which asks for the next page and appends it. The page counter p and
 * the two item lists are state shared by these methods.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.SuperWalletUpgradeAdapter;
import com.zenvovia.www.adapter.WalletGuangGaoAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.SuperWallet;
import com.zenvovia.www.enty.WalletGuangGao;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.ShareEarningActivity;
import com.zenvovia.www.ui.TodayEarningActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.DialView;
import com.zenvovia.www.widget.LineGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SuperWalletUpgradeFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private View view;
    /**
     * mq wraps the root view and hq wraps the header view. Both are created in initData, so
     * initData must run before getData or any click setup uses them.
     */
    private MQuery mq,hq;
    private View head_view;
    private LineGridView lineGridView;
    private RecyclerView recyclerView;
    /**
     * Updated on every scroll event and read only when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page number sent as "p". getData resets it to 1 and addData raises it by one before each
     * request.
     */
    private int p;
    private SuperWalletUpgradeAdapter adapter2;
    private WalletGuangGaoAdapter adapter;
    /**
     * Filled from "earingUrl" by a successful "get" reply. Until then it is null, so the details
     * button only shows a message.
     */
    private String learning_url;
    /**
     * False for the first load, which passes showDialog(false). It is set true when a
     * pull-to-refresh begins and is never set back.
     */
    private boolean is_refresh = false;

    private List<WalletGuangGao> list;
    private List<SuperWallet> list2;

    PtrClassicFrameLayout mPtrFrame;
    private DialView dialView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Drives paging. It is attached only after a "get" reply has created adapter, so adapter is
     * set whenever it runs.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when three things hold: the list is idle, the last visible position
            // is the final item, and the footer is still shown. For example, with 21 items
            // (positions 0 to 20), a last visible position of 20 gives 20 + 1 == 21.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()){
                addData();
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_superwallet_upgrade,container,false);
        // Inflated against container but not attached. Each "get" reply hands it to the new
        // adapter as its header.
        head_view = inflater.inflate(R.layout.header_superwallet_upgrade,container,false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        hq = new MQuery(head_view);
        mq.id(R.id.title).text("超级钱包");
        mq.id(R.id.ll_shaixuan).clicked(this);
        hq.id(R.id.earnings_the_sun).clicked(this);
        hq.id(R.id.earnings_about).clicked(this);
        hq.id(R.id.today_earnings_details).clicked(this);


        recyclerView = view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        // Needs mPtrFrame, so it must come after the lookup above.
        initPullToRefresh();


        lineGridView = head_view.findViewById(R.id.list);
        dialView = head_view.findViewById(R.id.dialview);

    }

    @Override
    public void initView() {

        // First page load. Pull-to-refresh calls getData again later.
        getData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_shaixuan:
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.earnings_the_sun://立即邀请
                // With no stored token the user is sent to login instead of the share screen.
                if(Token.getToken(getActivity()).equals("")){
                    ActivityJump.toLogin(getActivity());
                }else {
                    startActivity(new Intent(getActivity(), ShareEarningActivity.class));
                }
                break;
            case R.id.earnings_about://了解详情
                // Null before the first successful "get" reply, or empty if the server sent no
                // link.
                if(learning_url == null || learning_url.equals("")){
                    T.showMessage(getActivity(),"返回的链接无效！");
                }else {
                    ActivityJump.toWebActivity(getActivity(),learning_url);
                }
                break;
            case R.id.today_earnings_details://收益详情
                startActivity(new Intent(getActivity(), TodayEarningActivity.class));
                break;
        }
    }
    /**
     * Always asks for page 1. Its reply, flag "get", replaces both lists and adapters rather than
     * appending.
     */
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        // Only the first load passes showDialog(false). Refresh requests use MQuery's default.
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://api.example/?mod=super&act=appFamily&ctrl=wallet", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.example/?mod=super&act=appFamily&ctrl=wallet", this);
        }
    }
    /**
     * Raises p before sending, so the request asks for the page after the last one loaded. The
     * reply returns with flag "add".
     */
    private void addData(){
        p++;
        HashMap<String,String> map = new HashMap<>();
        map.put("p",""+p);
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://api.example/?mod=super&act=appFamily&ctrl=wallet",this);

    }
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


        // 1.7 is the pull resistance, and a refresh triggers at 1.2 times the header height. 200
        // and 1000 are close durations in milliseconds. setPullToRefresh(false) starts the refresh
        // on release, not while still pulling.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);}

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        if (flag.equals("get")){
            // Called for every "get" reply, success or not, so the refresh header always closes.
            mPtrFrame.refreshComplete();
            if(NetResult.isSuccess3(getActivity(),success,object,e)){
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");
                JSONArray earning = data.getJSONArray("earingTotal");
                JSONArray jsarr = data.getJSONArray("ggt");
                list = JSON.parseArray(jsarr.toJSONString(),WalletGuangGao.class);
                adapter = new WalletGuangGaoAdapter(getActivity(),list);

                // The header goes on the new adapter before it is set on the RecyclerView.
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);
                // A page with fewer than 20 items counts as the last one. Hiding the footer stops
                // the scroll listener from asking for more; for example, 12 items hide it at once.
                if (jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps a single listener however many times the list is
                // refreshed.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);

                learning_url = data.getString("earingUrl");

                // "1" shows the up image and "0" the down image. Any other value leaves the image
                // already there.
                if (data.getString("is_up").equals("1")){
                    hq.id(R.id.img_down_up).image(R.mipmap.wallet_up);
                }else if (data.getString("is_up").equals("0")){
                    hq.id(R.id.img_down_up).image(R.mipmap.wallet_down);
                }
                hq.id(R.id.img).image(data.getString("bj_img"));
                hq.id(R.id.today_earnings_price).text(data.getString("earingToday"));

                // "user_annual" arrives as a string and is parsed to a float for the dial.
                dialView.setFloat(Float.valueOf(data.getString("user_annual")));
                dialView.setStr(data.getString("str"));
                dialView.setTime(data.getString("earingTime"));

                // "earingTotal" feeds the grid in the header, which is rebuilt on each "get".
                list2 = JSON.parseArray(earning.toJSONString(), SuperWallet.class);
                adapter2 = new SuperWalletUpgradeAdapter(getActivity(),list2);
                lineGridView.setAdapter(adapter2);
            }

        }
        if (flag.equals("add")){
            if (NetResult.isSuccess3(getActivity(),success,object,e)){
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("ggt");
                // An empty page ends paging. The footer is hidden and the list redrawn.
                if (jsarr.size()== 0){

                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else {
                    // New items go onto list, the list passed to the adapter's constructor, and
                    // notifyDataSetChanged redraws. A page shorter than 20 also ends paging.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),WalletGuangGao.class));
                    if (jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
}
