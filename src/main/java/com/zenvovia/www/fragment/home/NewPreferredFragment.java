/*
 * Runs a home tab screen that first asks the server for its page layout and turns the reply into
 * list rows through PreferredSign, then may chain a category request and paged goods requests,
 * plus a marquee request. Every reply comes back through onAccessComplete, which branches on the
 * request flag ("add", "sort", "get", "maquree"). They share homeBeanList, the page counter p, the
 * filters cid and sortId, and theNumOfIsnotGoods, the index where goods rows begin. The order add,
 * then sort, then get matters, because goods rows are appended after the single sort row the
 * "sort" reply adds.
 */
package com.zenvovia.www.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zenvovia.cus.OnHomeItemClickListener;
import com.zenvovia.cus.SortLayoutManager;
import com.zenvovia.cus.adapter.NewHomeAdapter;
import com.zenvovia.cus.adapter.SortAdapter;
import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.cus.bean.Maquree;
import com.zenvovia.cus.bean.Sort;
import com.zenvovia.cus.bean.sign.PreferredSign;
import com.zenvovia.cus.weight.OnHomeQuickClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.EarningRecordActivity;
import com.zenvovia.www.ui.SearchActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.widget.MyGridLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own network callback, as the click handler for adapter rows and quick entries, as
 * the category and sort-order listener, and as the click handler for the service and search
 * buttons in the title bar.
 */
public class NewPreferredFragment extends BaseFragment implements OnHomeItemClickListener,
        OnHomeQuickClickListener, SortAdapter.OnSortItemClickListener, SortLayoutManager.OnSortCheckLister, OkhttpUtils.OkhttpListener, View.OnClickListener {
    private View view;
    private MQuery mq;
    private PreferredSign preferredSign;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Row count before the first goods row, set right after the sort row is appended; removeList
     * and the removal notice use it as the start index of the goods.
     */
    private int theNumOfIsnotGoods;
    private NewHomeAdapter adapter;
    private List<HomeBean> homeBeanList;
    private RelativeLayout topLayout;
    /**
     * Last goods page requested: getGoods increments it before sending, so after a reset to 0 the
     * request asks for page 1; a failed "get" decrements it so the next load-more retries the same
     * page.
     */
    private int p;
    private LinearLayout mLlTitleBar;
    private String cid = "0";
    private String sortId = "1";
    /**
     * Set by a category or sort choice: the next goods request shows a dialog, and its page-1
     * reply clears the old goods before appending; cleared after every successful "get".
     */
    private boolean isTouchSortToAddGood = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newwalle, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        preferredSign = PreferredSign.newInstance();
        recyclerView = view.findViewById(R.id.home_recycler);
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(getContext(), 20);

        recyclerView.setLayoutManager(gridLayoutManager);
        topLayout = view.findViewById(R.id.home_title);
        mq.id(R.id.ll_service).clicked(this).visibility(View.VISIBLE);
        mq.id(R.id.ll_search).clicked(this).visibility(View.VISIBLE);
        mLlTitleBar = view.findViewById(R.id.view_title_bar);
        // Pushes the title bar content down by the status bar height on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLlTitleBar.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }

    }

    @Override
    public void initView() {
        // Starts the add, sort, get chain; the refresh layout is wired after the first request is
        // sent.
        getData();
        initRefresh();
    }
    //下拉刷新
    private void initRefresh() {
        refreshLayout = view.findViewById(R.id.home_refresh);
        // Blocks touches on the list while the refresh header is active.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging so that, if the rebuilt layout needs goods again, the chained
                // getGoods asks for page 1.
                p = 0;
                getData();
                // Closes the header after a fixed 2 s delay, whether or not the reply has arrived.
                refreshLayout.finishRefresh(2000);
            }
        });

        // Both callbacks only call super, so they add no behavior.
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
    /* flag 用来区分是哪个接口的数据 */
    @Override
    public void onAccessComplete(boolean isOk, String information, IOException e, String flag) {
        if (NetResult.isSuccess3(getActivity(), isOk, information, e)) {
            try {
                if (flag.equals("add")) {
                    JSONObject jsonObjec = JSON.parseObject(information);
                    final JSONArray data = jsonObjec.getJSONArray("data");

                    // Empties the previous rows before the reference is replaced with the list
                    // judgeList builds.
                    if (homeBeanList != null) {
                        homeBeanList.clear();
                    }

                    homeBeanList = preferredSign.judgeList(data);

                    // The first layout reply creates the adapter and registers its listeners;
                    // later replies only notify it.
                    if (adapter == null) {
                        adapter = new NewHomeAdapter(homeBeanList, getActivity());

                        recyclerView.setAdapter(adapter);

                        adapter.setHomeItemClickListener(this);
                        adapter.setHomeQuickListener(this);
                        adapter.setOnLoadMoreListener(requestLoadMoreListener);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // When PreferredSign reports that goods belong on this screen, the sort
                    // listeners are attached and the category request starts, which in turn
                    // requests goods.
                    if (preferredSign.isLoadingGoods()) {
                        adapter.setOnSortItemClickter(this);
                        adapter.setOnSortCheckLister(this);
                        adapter.setOnLoadMoreListener(requestLoadMoreListener);
                        getGoodsSort();
                    }
                    // The first data element carries the title styling: head_img, img, str and
                    // font_color inside its "list", and end_color on itself. Colors arrive without
                    // "#", so it is prefixed. An empty array or a bad color throws here; the catch
                    // below then swallows it, and the marquee request is never sent.
                    JSONObject title = data.getJSONObject(0);
                    JSONObject titleList = title.getJSONObject("list");
                    mq.id(R.id.img_head).image(titleList.getString("head_img"));
                    mq.id(R.id.img_service).image(titleList.getString("img"));
                    if (!TextUtils.isEmpty(titleList.getString("font_color"))) {
                        mq.id(R.id.text_service).text(titleList.getString("str")).textColor(Color.parseColor("#" + titleList.getString("font_color")));
                    }
                    mq.id(R.id.home_title).backgroundColor(Color.parseColor("#" + title.getString("end_color")));

                    Log.i("zzz跑马灯  ", preferredSign.isNeeedLoadMaquree()+"    ");
                    if (preferredSign.isNeeedLoadMaquree()){
                        getMaquree();
                    }
                }

                // Appends one SORT row holding all categories, records the list size as the goods
                // boundary, and then requests the first goods page.
                if (flag.equals("sort")) {
                    JSONObject jsonObject = JSON.parseObject(information);
                    List<Sort> sortList = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), Sort.class);
                    HomeBean sortBean = new HomeBean(HomeBean.SORT);
                    sortBean.setSortList(sortList);
                    homeBeanList.add(sortBean);
                    theNumOfIsnotGoods = homeBeanList.size();
                    getGoods();
                }

                if (flag.equals("get")) {
                    adapter.loadMoreComplete();
                    JSONObject jsonObject = JSON.parseObject(information);
                    final JSONArray goods = jsonObject.getJSONArray("data");

                    int removed = 0;
                    // Only the page-1 reply to a category or sort choice drops the old goods;
                    // load-more pages are simply appended.
                    if (p == 1 && isTouchSortToAddGood) {//点击分类或排序后重新加载第一页
                        removed = removeList();
                    }
                    // Fewer than 10 goods marks the last page, so the adapter stops asking for
                    // more; for example, a reply of 7 items ends paging.
                    if (goods.size() < 10) {
                        adapter.loadMoreEnd();
                    }
                    // Read after removeList, so when goods were removed, start equals
                    // theNumOfIsnotGoods. Example: with a boundary of 5, 20 old goods and 10 new,
                    // the adapter is told of removal of range (5, 20) and insertion of range (5,
                    // 10).
                    int start = homeBeanList.size();
                    homeBeanList.addAll(preferredSign.setType(JSON.parseArray(goods.toJSONString(), HomeBean.class), HomeBean.GOOD));

                    // Dropped goods are reported as a removal starting at theNumOfIsnotGoods, and
                    // new goods as an insertion at the end of the list.
                    if (removed != 0) {
                        adapter.notifyItemRangeRemoved(theNumOfIsnotGoods, removed);
                    }
                    if (homeBeanList.size() > start) {
                        adapter.notifyItemRangeInserted(start, homeBeanList.size() - start);
                    }
                    isTouchSortToAddGood = false;
                }

                if (flag.equals("maquree")){
                    JSONObject jsonObject = JSON.parseObject(information);
                    JSONArray maquree = jsonObject.getJSONArray("data");
                    List<Maquree> maqureeList = JSON.parseArray(maquree.toJSONString(),Maquree.class);
                    List<String> stringList = new ArrayList<>();
                    for (Maquree maqur : maqureeList){
                        stringList.add(maqur.getDetail());
                    }
                    // Hands the adapter each marquee item's detail text, in reply order.
                    adapter.setMaqureeData(stringList);
                }
            } catch (Exception e1) {
                // Any parse or lookup failure is only printed, leaving the list in whatever state
                // it had reached.
                e1.printStackTrace();
            }
        } else {
            // On a failed request of any flag, load-more is marked failed; only a failed "get"
            // rolls the page back.
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            if (flag.equals("get")) {
                p--;
            }
        }
    }

    /**
     * Requests the page layout with empty params and a progress dialog; its reply is handled under
     * "add".
     */
    public void getData() {//初始化数据
        Map<String, String> map = new HashMap<>();
        mq.okRequest()
                .setParams2(map)
                .setFlag("add")
                .showDialog(true)
                .byPost("http://shop.example/?mod=super&act=superZdyIndex&ctrl=getYouxuan", this);

    }

    /**
     * Requests the category list for the "youxuan" type; the reply is handled under "sort".
     */
    private void getGoodsSort() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "youxuan");
        mq.okRequest()
                .setParams2(map)
                .setFlag("sort")
                .byPost("http://shop.example/?mod=super&act=newGetGoods&ctrl=getCates", this);
    }

    /**
     * Increments p before building params, so p always holds the page just requested; cid and
     * sortId carry the current filters.
     */
    private void getGoods() {
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        map.put("is_jphh", "1");
        map.put("is_index", "0");
        map.put("sort", sortId);
        map.put("cid", cid);
        // Only a user-chosen category or sort shows a dialog; load-more pages load silently.
        if (isTouchSortToAddGood) {//点击分类或排序
            mq.okRequest().setParams(map).setFlag("get").showDialog(true).byPost("http://shop.example/?mod=super&act=newGetGoods&ctrl=getGoods", NewPreferredFragment.this);
        } else {
            mq.okRequest().setParams(map).setFlag("get").byPost("http://shop.example/?mod=super&act=newGetGoods&ctrl=getGoods", NewPreferredFragment.this);
        }
    }

    private void getMaquree(){
        Map<String ,String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("maquree").byPost("http://shop.example/?mod=super&act=newGetWallet&ctrl=super_msg",this);
    }

    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Posting defers getGoods to a later pass of the main loop instead of running it
            // inside the adapter's callback.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    getGoods();
                }
            });
        }
    };

    @Override
    public void onItemclick(int id, final HomeBean item, int posiotion) {
        // Dispatches on the clicked view id; the default branch, though written mid-switch, runs
        // only for ids that match no case.
        switch (id) {
            case R.id.banner://轮播图
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                break;
            case R.id.advertise_iv://广告图
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                break;
            case R.id.item_goods://点击商品
                // The goods fields are stored in preferences before the sold-out check, so they
                // are saved even when no detail page opens.
                SPUtils.setPrefString(getActivity(), "fnuo_id", item.getFnuo_id());
                SPUtils.setPrefString(getActivity(), "goods_title", item.getGoods_title());
                SPUtils.setPrefString(getActivity(), "goods_img", item.getGoods_img());
                SPUtils.setPrefString(getActivity(), "fnuo_url", item.getFnuo_url());
                // An is_qg of "1" means sold out: a toast is shown instead of opening the goods
                // detail.
                if (item.getIs_qg().equals("1")) {
                    com.zenvovia.www.utils.T.showMessage(getActivity(), "商品太火爆了，已被抢光~");
                    break;
                } else {
                    ActivityJump.toGoodsDetail(getActivity(), item.getFnuo_id());
                }
                break;
            default:
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());

                break;
            case R.id.iv_detail:
                getContext().startActivity(new Intent(getActivity(), EarningRecordActivity.class));//收益明细
                break;
            case R.id.quick_img://快速入口
                // Quick entries pass getGoodslist_str as the title, unlike the other jump calls,
                // which pass getTitle.
                JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getGoodslist_str(), item.getGoodslist_img(), item.getUrl());
                break;
        }
    }

    @Override
    public void onHomeClick(HomeBean item) {
        JumpMethod.jump(getActivity(), item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
    }

    @Override
    public void onSortItemClick(Sort sort) {//分类选项
        isTouchSortToAddGood = true;
        p = 0;
        cid = sort.getId();
        getGoods();
    }

    @Override
    public void check(int sort, int state) {//排序选项
        isTouchSortToAddGood = true;
        p = 0;
        // Maps the chosen sort tab to a server code: 0 gives "1", 1 gives "5", and any other value
        // except 3 gives "2". Tab 3 depends on state: 1 gives "4", otherwise "3".
        if (sort != 3) {
            sortId = sort == 0 ? "1" : sort == 1 ? "5" : "2";
        } else {
            sortId = state == 1 ? "4" : "3";
        }
        getGoods();
    }

    public int removeList() {  //移除列表中的商品项
        int num = 0;
        // Removes the element at the boundary again and again (i-- keeps i in place) until the
        // list shrinks to theNumOfIsnotGoods, and returns the count; a list of 25 with a boundary
        // of 5 loses 20 rows.
        for (int i = theNumOfIsnotGoods; i < homeBeanList.size(); i++) {
            homeBeanList.remove(i);
            num++;
            i--;
        }
        return num;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_service:
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_search:
                // When search_wl_ys is "1", search opens a web page at the stored searchurl_tb;
                // otherwise it opens SearchActivity with home_type "1".
                String search_wl_ys = SPUtils.getPrefString(getActivity(), "search_wl_ys", "");
                if (search_wl_ys.equals("1")) {
                    ActivityJump.toWebActivity(getActivity(), SPUtils.getPrefString(getActivity(), "searchurl_tb", ""));
                } else {
                    Intent intent2 = new Intent(getActivity(), SearchActivity.class);
                    intent2.putExtra("home_type", "1");
                    startActivity(intent2);
                }

                break;
        }
    }
}
