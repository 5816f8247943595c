/*
 * Drives a home screen that fills a RecyclerView from a layout request and then, when the layout
 * asks for it, a category request and paged goods requests. Every request reports back to
 * onAccessComplete, which branches on the flag string ("add", "sort", "get" or "maquree") and
 * chains the next request: "add" leads to "sort", which leads to the first "get", and later pages
 * come from the adapter's load-more callback. All stages share homeBeanList, the page counter p
 * and the current cid and sortId filters. Scroll and pull-to-refresh listeners fade the title bar
 * and move the top background image as the list moves.
 */
package com.zenvovia.www.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zenvovia.cus.OnHomeItemClickListener;
import com.zenvovia.cus.SortLayoutManager;
import com.zenvovia.cus.adapter.NewHomeAdapter;
import com.zenvovia.cus.adapter.SortAdapter;
import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.cus.bean.Maquree;
import com.zenvovia.cus.bean.Sort;
import com.zenvovia.cus.bean.sign.IndexSign;
import com.zenvovia.cus.weight.OnHomeQuickClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.ui.EarningRecordActivity;
import com.zenvovia.www.ui.SearchActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.widget.MyGridLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHomeFragment extends FatherHomeFragment implements OnHomeItemClickListener, OnHomeQuickClickListener, SortAdapter.OnSortItemClickListener, SortLayoutManager.OnSortCheckLister, View.OnClickListener {

    private RecyclerView recyclerView;
    private IndexSign indexSign;
    private List<HomeBean> homeBeanList;
    private SmartRefreshLayout refreshLayout;
    private NewHomeAdapter adapter;
    GridLayoutManager gridLayoutManager;

    /**
     * Category and sort ids sent with each goods request; the category tab changes cid and the
     * sort bar changes sortId.
     */
    private String cid = "0";
    private String sortId= "1";
    /**
     * Goods page number; getGoods increments it before sending, so it is reset to 0 when the first
     * page should be requested.
     */
    private int p;

    /**
     * Set when a category or sort change starts a new goods list, so the next first-page response
     * drops the goods already shown and a loading dialog appears.
     */
    private boolean isTouchSortToAddGood = false;
    /**
     * Number of rows ahead of the goods, taken just after the sort row is appended, so it is also
     * the index of the first goods row.
     */
    private int theNumOfIsnotGoods;
    private ImageView topBackground;
    private RelativeLayout topLayout;
    /**
     * An empty id omits the id parameter from the marquee request.
     */
    private String mqqureeId = "";
    /**
     * Stays 0 until a title bar is loaded; the scroll fade only runs when it is non-zero.
     */
    private int topTitleLayoutColor = 0;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque.
     */
    private int mOffset;
    private int mScrollY = 0;
    /**
     * Height of row 0, cached while it is visible, for estimating scroll distance once it has
     * scrolled away.
     */
    int headerHeight ;

    @Override
    public void initData() {
        super.initData();
        indexSign = IndexSign.newInstance();
        mq.id(R.id.ll_service).clicked(this);
        recyclerView = view.findViewById(R.id.home_recycler);
        gridLayoutManager = new MyGridLayoutManager(getContext(),20);
        recyclerView.setLayoutManager(gridLayoutManager);
        topLayout = view.findViewById(R.id.home_title);
        // mutate() lets the alpha change apply to this view's drawable alone, without changing
        // others loaded from the same resource; the title starts fully transparent.
        topLayout.getBackground().mutate().setAlpha(0);
        topBackground = view.findViewById(R.id.top_bg);
        mOffset = DensityUtil.dp2px(220f);
    }





    @Override
    public void initView() {
        super.initView();
        // Only the first load shows a dialog; pull-to-refresh calls getData(false).
        getData(true);
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout = view.findViewById(R.id.home_refresh);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset so the goods chain restarts at page 1; the refresh indicator
                // closes after a fixed 2000 ms delay, not when the response arrives.
                p = 0;
                getData(false);
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);
        recyclerView.addOnScrollListener(onScrollListener);
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        super.onAccessComplete(success, object, e, flag);
        if (NetResult.isSuccess3(getActivity(), success, object, e)) {
            try {
                // Layout response: rebuilds the row list, then decides from indexSign which
                // further requests and title setup are needed.
                if(flag.equals("add")){
                    L.longLog("zzzzz",object);
                    JSONArray data = JSON.parseObject(object).getJSONArray("data");
                    if(homeBeanList != null){
                        homeBeanList.clear();
                    }
                    homeBeanList = indexSign.judgeList(data);
                    // The adapter and its listeners are created only on the first layout response;
                    // later responses reuse it.
                    if(adapter == null){
                        adapter = new NewHomeAdapter(homeBeanList,getActivity());
                        recyclerView.setAdapter(adapter);
                        adapter.setHomeItemClickListener(this);
                        adapter.setHomeQuickListener(this);
                        adapter.setOnLoadMoreListener(requestLoadMoreListener);
                    }
                    // Goods loading begins with the category request, whose "sort" response
                    // appends the sort row and requests page 1.
                    if(indexSign.isLoadingGoods()){
                        adapter.setOnSortItemClickter(this);
                        adapter.setOnSortCheckLister(this);
                        adapter.setOnLoadMoreListener(requestLoadMoreListener);
                        getGoodsSort();
                    }
                    if(indexSign.isLoadingTitleBar()){
                        // Title bar settings come from the "list" object of the first data
                        // element.
                        JSONObject titleJson = data.getJSONObject(0).getJSONObject("list");
                        mq.id(R.id.img_head).image(titleJson.getString("head_img"));
                        mq.id(R.id.img_logo).image(titleJson.getString("top_logo"));
                        mq.id(R.id.img_service).image(titleJson.getString("img"));
                        // Colors arrive as hex text without the leading '#'. A malformed value
                        // makes parseColor throw, which the catch block below absorbs and which
                        // ends the rest of this branch.
                        mq.id(R.id.text_service).textColor(Color.parseColor("#"+titleJson.getString("font_color")));
                        mq.id(R.id.text_service).text(titleJson.getString("str"));
                        mq.id(R.id.home_title).backgroundColor(Color.parseColor("#"+data.getJSONObject(0).getString("end_color")));
                        // Setting the background color replaces the drawable, so the alpha is
                        // reset to keep the bar transparent until the list scrolls.
                        topLayout.getBackground().mutate().setAlpha(0);
                        topTitleLayoutColor = Color.parseColor("#"+titleJson.getString("font_color"));
                    }else{
                        mq.id(R.id.home_title).visibility(View.GONE);
                    }
                    if(indexSign.isNeeedLoadMaquree()){
                        getMaquree();
                    }
                    // is_red comes from the parent fragment; the popup only opens while it is
                    // false.
                    if(!is_red){
                        initPopRed();
                    }
                }
                if(flag.equals("sort")){
                    List<Sort> sortList = JSON.parseArray(JSON.parseObject(object).getJSONArray("data").toJSONString(), Sort.class);
                    HomeBean sortBean = new HomeBean(HomeBean.SORT);
                    sortBean.setSortList(sortList);
                    // The sort row closes the non-goods part of the list, so its size here marks
                    // where goods begin.
                    homeBeanList.add(sortBean);
                    theNumOfIsnotGoods = homeBeanList.size();
                    getGoods();
                }
                if(flag.equals("get")){
                    adapter.loadMoreComplete();
                    JSONArray goods = JSON.parseObject(object).getJSONArray("data");
                    int removed = 0;
                    // After a sort or category change getGoods has set p from 0 to 1, so this
                    // first-page response first removes the old goods.
                    if(p == 1 && isTouchSortToAddGood){
                        removed = removeList();
                    }
                    // A page with fewer than five items is taken as the last, which stops further
                    // load-more calls.
                    if(goods.size() < 5){
                        adapter.loadMoreEnd();
                    }
                    // Taken after any removal, so the inserted range begins right after the
                    // remaining rows.
                    int start = homeBeanList.size();
                    homeBeanList.addAll(indexSign.setType(JSON.parseArray(goods.toJSONString(), HomeBean.class), HomeBean.GOOD));
                    // Reports the goods dropped by a re-sort as removed, then the new page as
                    // inserted after the remaining rows.
                    if(removed != 0){
                        adapter.notifyItemRangeRemoved(theNumOfIsnotGoods,removed);
                    }
                    if(homeBeanList.size() > start){
                        adapter.notifyItemRangeInserted(start,homeBeanList.size() - start);
                    }
                    // Cleared so later load-more pages append without removing anything.
                    isTouchSortToAddGood = false;
                }
                if(flag.equals("maquree")){
                    final JSONArray maquree = JSON.parseObject(object).getJSONArray("data");
                    // Posting defers building the marquee text until the RecyclerView's message
                    // queue runs it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            List<Maquree> maqureeList = JSON.parseArray(maquree.toJSONString(), Maquree.class);
                            List<String> stringList = new ArrayList();
                            for (Maquree maqur:maqureeList){
                                stringList.add(maqur.getDetail());

                            }

                            adapter.setMaqureeData(stringList);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            // Any failed request marks load-more as failed, letting the adapter offer a retry.
            if(adapter != null) {
                adapter.loadMoreFail();
            }
            // getGoods already incremented p, so stepping it back makes the retry ask for the same
            // page.
            if(flag.equals("get")){
                p--;
            }
        }
    }


    /**
     * Loads the home page layout data.
     * @param showDialog whether to show a loading dialog
     */
    public void getData(boolean showDialog){
        Map<String,String> map = new HashMap<>();
        map.put("version","1");
        if(showDialog){
            mq.okRequest().setParams2(map).setFlag("add").showDialog(true).byPost("https://vip.shop.example/?mod=super&act=superZdyIndex&ctrl=getIndex",this);

        }else{
            mq.okRequest().setParams2(map).setFlag("add").byPost("https://vip.shop.example/?mod=super&act=superZdyIndex&ctrl=getIndex",this);
        }

    }
    private void getGoodsSort(){
        Map<String,String> map = new HashMap<>();
        map.put("type","shouye");
        mq.okRequest().setParams2(map).setFlag("sort").byPost("https://vip.shop.example/?mod=super&act=newGetGoods&ctrl=getCates",this);

    }
    private void getGoods(){
        // Increment first, so after a reset to 0 the request carries p=1.
        p++;
        HashMap<String,String> map = new HashMap<>();
        map.put("p",""+p);
        map.put("is_index","1");
        map.put("sort",sortId);
        map.put("cid",cid);
        // A dialog appears only for requests started by a category or sort change, not for paging.
        if(isTouchSortToAddGood){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(true).byPost("https://vip.shop.example/?mod=super&act=newGetGoods&ctrl=getGoods",this);
        }else{
            mq.okRequest().setParams2(map).setFlag("get").byPost("https://vip.shop.example/?mod=super&act=newGetGoods&ctrl=getGoods",this);
        }

    }
    private void getMaquree(){
        Map<String,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(mqqureeId)) {
            map.put("id",mqqureeId);
        }
        mq.okRequest().setParams2(map).setFlag("maquree").byPost("https://vip.shop.example/?mod=super&act=newGetWallet&ctrl=super_msg",this);

    }

    @Override
    public void onItemclick(int id, HomeBean item,int posiotion) {
        switch (id){
            case R.id.banner:
                JumpMethod.jump(getActivity(),item.getView_type(),item.getIs_need_login(),item.getSkipUIIdentifier(),
                        item.getTitle(),item.getGoodslist_img(),item.getUrl());
                break;
            case R.id.advertise_iv:
                JumpMethod.jump(getActivity(),item.getView_type(),item.getIs_need_login(),item.getSkipUIIdentifier(),
                        item.getTitle(),item.getGoodslist_img(),item.getUrl());
                break;
            case R.id.item_goods:
                // Goods with is_qg "0" open their detail page; any other value only shows the
                // item's message.
                if(item.getIs_qg().equals("0")){
                    ActivityJump.toGoodsDetailNeedTitle(getActivity(),item.getFnuo_id(),item.getGoods_title());
                }else{
                    Snackbar.make(view,item.getQgStr(),Snackbar.LENGTH_SHORT).setDuration(Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_detail:
                getContext().startActivity(new Intent(getActivity(),EarningRecordActivity.class));
                break;
            case R.id.quick_img:
                JumpMethod.jump(getActivity(),item.getView_type(),item.getIs_need_login(),item.getSkipUIIdentifier(),
                        item.getTitle(),item.getGoodslist_img(),item.getUrl());
                break;
            case R.id.item_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // For the search row the position selects one entry of the item's nested list,
                // supplying the search type and keyword.
                intent.putExtra("home_type",item.getList().get(posiotion).getSkipUIIdentifier());
                intent.putExtra("key",item.getList().get(posiotion).getKeyword());
                startActivity(intent);
                break;
                // Unlike the banner, ad and quick-entry cases, the default passes goodslist_str
                // where the others pass the title.
                default:
                    JumpMethod.jump(getActivity(),item.getView_type(),item.getIs_need_login(),item.getSkipUIIdentifier(),
                            item.getGoodslist_str(),item.getGoodslist_img(),item.getUrl());
        }

    }

    @Override
    public void onHomeClick(HomeBean item) {
        ActivityJump.toHomeQuick(getActivity(),item.getSkipUIIdentifier());
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Skipped until a title bar color has been loaded.
            if(topTitleLayoutColor != 0 ){
                if(getScrollY() < mOffset) {
                    mScrollY = getScrollY();
                    // Alpha grows linearly with scroll distance; for example, with mOffset of 660
                    // px, a distance of 330 px gives 330 / 660 * 255 = 127.5, truncated to 127.
                    int i = mScrollY / 1.0 / mOffset * 255 > 255 ? 255:(int) (mScrollY / 1.0 / mOffset * 255);
                    topLayout.getBackground().mutate().setAlpha(i );
                    // Moves the top image up by the scroll distance so it scrolls with the
                    // content.
                    topBackground.setTranslationY(-getScrollY());
                }
            }
        }
    };


    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Posting runs getGoods on a later pass of the RecyclerView's message queue instead of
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
    public void onSortItemClick(Sort sort) {
        // A new category restarts paging at page 1 and flags the old goods for removal.
        isTouchSortToAddGood = true;
        p = 0;
        cid = sort.getId();
        getGoods();
    }


    // Maps the sort tab and its state to the server's sort id
    @Override
    public void check(int sort, int state) {
        isTouchSortToAddGood = true;
        p = 0;
        // For example tab 1 gives "5", tab 3 gives "4" when state is 1 and "3" otherwise, and any
        // other tab besides 0 gives "2".
        if(sort != 3){
            sortId = (sort == 0) ? "1":(sort == 1)?"5":"2";
        }else{
            sortId = (state == 1)?"4":"3";
        }
        getGoods();
    }

    /**
     * Removes every row from the first goods index to the end and returns how many were removed;
     * stepping i back keeps the index at the slot that the next row slides into.
     */
    public int removeList() {
        int num =0;
        for (int i = theNumOfIsnotGoods; i < homeBeanList.size(); i++) {
            homeBeanList.remove(i);
            i--;
            num ++;
        }
        return num;
    }

    /**
     * 刷新方法
     */
    private SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener(){
        @Override
        public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            // The title fades as the header is pulled; percent is capped at 1 so the alpha never
            // goes below 0.
            topLayout.setAlpha(1 - Math.min(percent, 1));
            topBackground.setTranslationY(offset);
        }

        @Override
        public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int footerHeight, int extendHeight) {
            super.onHeaderReleasing(header, percent, offset, footerHeight, extendHeight);
            topLayout.setAlpha(1 - Math.min(percent, 1));
            // While releasing, the top image moves only half the header offset.
            topBackground.setTranslationY(offset/2);
        }
    };
    //获取top栏的偏移量
    private int getScrollY() {
//得到第一个可见item的位置
        int position = gridLayoutManager.findFirstVisibleItemPosition();

        // Row 0's height is cached only while it is on screen, so later estimates reuse the last
        // height seen.
        if (position == 0) {
            View headerVew = gridLayoutManager.findViewByPosition(0);
            headerHeight = headerVew.getHeight();
        }

        View firstVisiableChildView = gridLayoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        int distance;
        // Distance estimate is position times the first visible row's height, minus that row's top
        // edge, plus the cached header height once row 0 is off screen; for example, position 2
        // with 300 px rows, top -50 and header 400 gives 600 + 50 + 400 = 1050.
        if (position == 0) {
            distance = (position) * itemHeight - firstVisiableChildView.getTop();
        } else {
            distance = (position) * itemHeight - firstVisiableChildView.getTop() + headerHeight;
        }
        return distance;
    }


    @Override
    public void onClick(View v) {
        // Only the service entry is handled; it opens the service screen.
        switch (v.getId()){
            case R.id.ll_service:
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
        }

    }
}
