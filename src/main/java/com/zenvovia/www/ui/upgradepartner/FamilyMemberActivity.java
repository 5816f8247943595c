/*
 * Shows a paged list of team members for one of two tabs, chosen by is_hhr and fetched by POST 20
 * rows at a time. initData must run first, since it creates mq and the layout manager that every
 * later step uses; initView then highlights the first tab and calls getData. getData resets p to 1
 * and tags its request "get", whose reply rebuilds the adapter, while the scroll listener calls
 * addData at the list end with the tag "add" so that reply is appended. Both paths share p,
 * is_hhr, list and adapter, and onAccessComplete tells their replies apart by flag.
 */
package com.zenvovia.www.ui.upgradepartner;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.FamilyMemberAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.PartnerMeTeamList;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private FamilyMemberAdapter adapter;
    /**
     * Position of the last row on screen, updated on every scroll and compared with the adapter's
     * item count to decide when to load the next page.
     */
    private int lastVisibleItem;
    /**
     * Page number sent as p: getData sets it to 1 and addData increments it before each append
     * request.
     */
    private int p;

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set once a pull gesture starts; while it is false, getData adds showDialog(false) to its
     * request.
     */
    private boolean is_refresh = false;
    private MQuery mq;

    private List<PartnerMeTeamList> list;
    /**
     * Page opened by the right title text, read from the family field of each successful "get"
     * reply; null until the first one arrives.
     */
    private String url;
    /**
     * Tab value sent as the is_hhr parameter: "0" for the first tab, "1" for the second.
     */
    private String is_hhr = "0";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_member);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("家族成员");
        mq.id(R.id.right).text("家族说明").textColor(ContextCompat.getColor(this, R.color.gray)).clicked(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_one_member).clicked(this);
        mq.id(R.id.ll_two_member).clicked(this);

        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        // Highlights the first tab to match the starting is_hhr of "0", then loads its first page.
        initMember(0);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                ActivityJump.toWebActivity(this, url);
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.ll_one_member:
                initMember(0);
                // is_hhr is set before getData so the new request carries the chosen tab.
                is_hhr = "0";
                getData();
                break;
            case R.id.ll_two_member:
                initMember(1);
                is_hhr = "1";
                getData();
                break;
        }
    }

    /**
     * Colors the chosen tab label red and the other black; values other than 0 and 1 leave both
     * labels as they were.
     */
    public void initMember(int postion) {
        if (postion == 0) {
            mq.id(R.id.tv_one_member).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.tv_two_member).textColor(ContextCompat.getColor(this, R.color.black));
        } else if (postion == 1) {
            mq.id(R.id.tv_one_member).textColor(ContextCompat.getColor(this, R.color.black));
            mq.id(R.id.tv_two_member).textColor(ContextCompat.getColor(this, R.color.red));
        }
    }

    //下拉刷新初始化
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
                // Lets a pull start only when the content cannot scroll further up, so pulling in
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // A pull of 1.2 header heights arms the refresh, and with pull-to-refresh off it starts on
        // release; the header stays shown until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    //刷新
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        //滑动时调用
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //当前RecyclerView显示出来的最后一个的item的position
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        //当状态改变时
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //当前状态为停止滑动
            //当前RecyclerView显示出来的最后一个的item的position加1
            //SCROLL_STATE_IDLE是当屏幕停止滚动时
            //SCROLL_STATE_DRAGGING是当屏幕滚动且用户使用的触碰或手指还在屏幕上时
            //SCROLL_STATE_SETTLING是由于用户的操作屏幕产生惯性滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem + 1) == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                // Loads only when idle, at the final adapter position, with the footer shown: with
                // 21 items, position 20 being visible triggers it, since 20 + 1 equals 21.
                addData();
            }
        }

    };


    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("is_hhr", is_hhr);
        map.put("p", p + "");
        map.put("num", "20");
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://app.example/?mod=super&act=appFamily&ctrl=myHhr", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://app.example/?mod=super&act=appFamily&ctrl=myHhr", this);
        }
    }

    //上拉刷新
    private void addData() {
        // Incremented before the map is built, so after page 1 this asks for page 2; the "add" tag
        // routes the reply to the append branch.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("is_hhr", is_hhr);
        map.put("p", p + "");
        map.put("num", "20");
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://app.example/?mod=super&act=appFamily&ctrl=myHhr", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        if (flag.equals("get")) {
            // Called before the result check so the refresh header also closes when the request
            // fails.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject jo = JSONObject.parseObject(object);
                JSONObject jo2 = jo.getJSONObject("data");
                url = jo2.getString("family");
                JSONArray jsarr = jo2.getJSONArray("fan");
                list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                // A new adapter on every "get" drops the old rows and footer state after a tab
                // switch or a refresh.
                adapter = new FamilyMemberAdapter(this, list);
                recyclerView.setAdapter(adapter);
                // Fewer than 20 rows means there is no further page; for example, 13 rows hides
                // the footer, which stops the scroll listener from calling addData.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                if (jsarr.size() == 0) {
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }
                // 避免每次重新加载都重复注册同一个监听
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject jo = JSONObject.parseObject(object);
                JSONObject jo2 = jo.getJSONObject("data");
                JSONArray jsarr = jo2.getJSONArray("fan");
                // An empty page means the last page was already shown, so only the footer is
                // hidden.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // New rows go into list, the same object the "get" branch handed to the
                    // adapter.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class));
                    // A short page, such as 7 rows, is the last one, so hiding the footer stops
                    // further loads.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Refreshes all rows, since the appended range and the footer may both change.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
