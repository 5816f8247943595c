/*
 * Runs a wallet home screen that fills a 20-span grid from the server and refreshes it on
 * pull-down. The first successful response flagged "add" is parsed in onAccessComplete: the first
 * element of its data array styles the title bar, and WalleSign.judgeList turns the whole array
 * into the HomeBean list shown by NewHomeAdapter. When WalleSign then reports that a marquee is
 * needed, a second request flagged "maquree" fetches lines that are handed to the same adapter.
 * Both requests share the one callback and are told apart only by their flag. Clicks from the
 * adapter and the service button are routed to JumpMethod or to activities.
 */
package com.zenvovia.www.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zenvovia.cus.OnHomeItemClickListener;
import com.zenvovia.cus.adapter.NewHomeAdapter;
import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.cus.bean.Maquree;
import com.zenvovia.cus.bean.sign.WalleSign;
import com.zenvovia.cus.weight.OnHomeQuickClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.EarningRecordActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.widget.MyGridLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSuperWalletFragment extends BaseFragment implements OnHomeItemClickListener, OnHomeQuickClickListener, OkhttpUtils.OkhttpListener, View.OnClickListener {

    /**
     * Rebuilt from each successful "add" response; the previous list is cleared before it is
     * replaced.
     */
    private List<HomeBean> homeBeanList;
    /**
     * Parses the data array and remembers whether the marquee request should follow.
     */
    private WalleSign walleSign;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created on the first successful "add" response and reused afterwards through setNewData, so
     * the marquee branch depends on it existing.
     */
    private NewHomeAdapter adapter;
    private View view;
    private RelativeLayout topLayout;
    /**
     * Bound to the inflated root, and used both to look up views and to send requests, so getData
     * needs initData to have run first.
     */
    private MQuery mq;
    private LinearLayout mLlTitleBar;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initData, the refresh setup and the Snackbar all look up or
        // attach to this root.
        view = inflater.inflate(R.layout.fragment_newwalle, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        walleSign = WalleSign.newInstance();
        recyclerView = view.findViewById(R.id.home_recycler);
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(getContext(), 20);
        recyclerView.setLayoutManager(gridLayoutManager);
        topLayout = view.findViewById(R.id.home_title);
        mq.id(R.id.ll_service).clicked(this);
        mLlTitleBar = view.findViewById(R.id.view_title_bar);
        // From KitKat onward the title bar gets top padding equal to the status bar height, which
        // keeps its content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLlTitleBar.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
    }

    @Override
    public void initView() {
        // The first load shows a progress dialog; pull-to-refresh calls getData(false) so it runs
        // without one.
        getData(true);
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout = view.findViewById(R.id.home_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(false);
                // The refresh animation ends after a fixed 2000 ms delay, whether or not the
                // response has arrived by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int footerHeight, int extendHeight) {
                super.onHeaderReleasing(header, percent, offset, footerHeight, extendHeight);
            }
        });
    }

    /**
     * Handles both requests; flag is "add" for the main list and "maquree" for marquee text.
     */
    @Override
    public void onAccessComplete(boolean ishttp, String result, IOException err, String flag) {
        if (NetResult.isSuccess3(getActivity(), ishttp, result, err)) {
            try {
                if (flag.equals("add")) {
                    L.longLog("zzzCall", result);
                    JSONArray data = JSON.parseObject(result).getJSONArray("data");
                    // Element 0 carries the title styling: its "list" object holds the images and
                    // texts, and "end_color" sits on the element itself.
                    JSONObject title = data.getJSONObject(0);

                    JSONObject titleList = title.getJSONObject("list");
                    mq.id(R.id.img_head).image(titleList.getString("head_img"));
                    mq.id(R.id.img_service).image(titleList.getString("img"));
                    mq.id(R.id.title).text(titleList.getString("mid_str"));
                    mq.id(R.id.text_service).text(titleList.getString("str"));
                    // Colors arrive as hex without '#', so "FF5500" becomes "#FF5500"; an empty
                    // font_color keeps the layout's default text color.
                    if (!TextUtils.isEmpty(titleList.getString("font_color"))) {
                        mq.id(R.id.text_service).textColor(Color.parseColor("#" + titleList.getString("font_color")));
                    }
                    // A missing or malformed end_color makes parseColor throw, and the catch below
                    // then skips the list update for this response.
                    mq.id(R.id.home_title).backgroundColor(Color.parseColor("#" + title.getString("end_color")));


                    if (homeBeanList != null)
                        homeBeanList.clear();
                    homeBeanList = walleSign.judgeList(data);
                    if (adapter == null) {
                        adapter = new NewHomeAdapter(homeBeanList, getActivity());
                        recyclerView.setAdapter(adapter);
                        adapter.setHomeItemClickListener(this);
                        adapter.setHomeQuickListener(this);
                    } else {
                        adapter.setNewData(homeBeanList);
                    }
                    Log.i("zzz跑马灯  ", walleSign.isNeeedLoadMaquree() + "    ");
                    // The marquee request is only sent after the adapter exists, because its
                    // result goes to that adapter.
                    if (walleSign.isNeeedLoadMaquree()) {
                        getMaquree();
                    }
                }

                if (flag.equals("maquree")) {
                    Log.i("zzzMa", result);
                    JSONArray maquree = JSON.parseObject(result).getJSONArray("data");
                    // Each entry contributes its detail text as one marquee line, in the order the
                    // server sent them.
                    List<Maquree> maqureeList = JSON.parseArray(maquree.toJSONString(), Maquree.class);
                    List<String> stringList = new ArrayList<>();
                    for (Maquree maqur : maqureeList) {
                        stringList.add(maqur.getDetail());
                    }
                    adapter.setMaqureeData(stringList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failed response only signals loadMoreFail when a list is already showing.
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Both branches post the same empty parameter map with flag "add"; showdialog only decides
     * whether a progress dialog appears.
     */
    public void getData(boolean showdialog) {
        Map<String, String> map = new HashMap<>();
        if (showdialog) {
            mq.okRequest().setParams2(map).setFlag("add").showDialog(true).byPost("http://api.example/?mod=super&act=superZdyIndex&ctrl=getQianbao", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("add").byPost("http://api.example/?mod=super&act=superZdyIndex&ctrl=getQianbao", this);
        }
    }

    /**
     * Its response comes back through onAccessComplete under the "maquree" flag.
     */
    private void getMaquree() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("maquree").byPost("http://api.example/?mod=super&act=newGetWallet&ctrl=super_msg", this);
    }

    @Override
    public void onItemclick(int id, HomeBean item, int posiotion) {
        switch (id) {
            case R.id.banner:
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                break;
            case R.id.advertise_iv:
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                break;

            case R.id.item_goods:
                // An is_qg value of "0" opens the goods detail; any other value shows the item's
                // qgStr in a short Snackbar instead.
                if (item.getIs_qg().equals("0")) {
                    ActivityJump.toGoodsDetailNeedTitle(getActivity(), item.getFnuo_id(), item.getGoods_title());
                } else {
                    Snackbar.make(view, item.getQgStr(), Snackbar.LENGTH_SHORT).setDuration(Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_detail:
                getContext().startActivity(new Intent(getActivity(), EarningRecordActivity.class));
                break;

            case R.id.quick_img:
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                break;
            case R.id.walle_quick_item:
                // "p" selects the tab of the earnings record to open
                if (item.getSkipUIIdentifier().equals("xiaofeizongcunkuan")) {
                    Intent intent = new Intent(getActivity(), EarningRecordActivity.class);
                    intent.putExtra("p", "2");
                    getActivity().startActivity(intent);
                } else if (item.getSkipUIIdentifier().equals("keyongyue")) {
                    Intent intent = new Intent(getActivity(), EarningRecordActivity.class);
                    intent.putExtra("p", "0");
                    getActivity().startActivity(intent);
                } else if (item.getSkipUIIdentifier().equals("leijishouyi")) {
                    Intent intent = new Intent(getActivity(), EarningRecordActivity.class);
                    intent.putExtra("p", "1");
                    getActivity().startActivity(intent);
                }
                break;
            default:
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                break;
        }
    }

    @Override
    public void onHomeClick(HomeBean item) {
        JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
    }

    @Override
    public void onClick(View v) {
        // Only the service button is handled; it opens ServiceActivity.
        switch (v.getId()) {
            case R.id.ll_service:
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
        }
    }
}
