/*
 * Shows a quick-entry home screen whose variant comes from the "type" intent extra, built as a
 * header of UI rows followed by a sortable, paged goods list. Loading runs as a chain through the
 * one network callback: the "get" response builds the UI rows, then requests categories ("sort"),
 * whose response records where goods start and requests page one ("add"). Later pages come from
 * the adapter's load-more hook, while sort and category clicks reset the page and replace the
 * goods below the sort row. Pull-to-refresh restarts the whole chain.
 */
package com.zenvovia.www.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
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
import com.zenvovia.cus.bean.Sort;
import com.zenvovia.cus.bean.sign.HomeQuickSign;
import com.zenvovia.cus.weight.OnHomeQuickClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.permission.CheckPermission;
import com.zenvovia.www.permission.ToastUtils;
import com.zenvovia.www.ui.OrderActivity;
import com.zenvovia.www.ui.QRCodeActivity;
import com.zenvovia.www.ui.ScanCodeRecordActiviy;
import com.zenvovia.www.ui.SearchActivity;
import com.zenvovia.www.ui.SmallTicketPhotoActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.MyGridLayoutManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeQuickActivity extends BaseActivity implements OkhttpUtils.OkhttpListener, OnHomeItemClickListener, OnHomeQuickClickListener, View.OnClickListener, SortAdapter.OnSortItemClickListener, SortLayoutManager.OnSortCheckLister {
    private RecyclerView recyclerView;
    private RelativeLayout topLayout;
    private MQuery mq;
    private NewHomeAdapter adapter;
    /**
     * Category id sent as "cid" with every goods request; replaced by onSortItemClick.
     */
    private String cid = "0";
    private HomeBean sortBean;
    /**
     * Sort code sent as "sort"; check() maps the sort bar's column and state onto it.
     */
    private String sortId = "1";
    /**
     * Page number of the goods list; getGoods increments it before each request, so resetting it
     * to 0 makes the next request fetch page 1.
     */
    private int p;
    //判断是否点击排序
    private boolean isTouchSortToAddGood = false;
    /**
     * Cleared by getData so that the "get" response asks for categories; set again after every
     * response, which keeps a later "get" from starting a second category request unless getData
     * runs first.
     */
    private boolean isLoading = false;
    //是否正在请求商品列表
    private boolean isLoadingGoods = false;
    private SmartRefreshLayout refreshLayout;
    private boolean isFresh = false;
    private boolean isFrist = true;
    private HomeQuickSign homequickSign;
    private List<HomeBean> homeBeanList;
    private String strategyUrl;//主题攻略
    private String type;
    private CheckPermission checkPermission;
    /**
     * Index in homeBeanList where goods begin: the UI rows plus one slot for the sort bean.
     */
    private int theNumOfIsnotGoods;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_quick);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // The sign object turns the server's "type"-specific JSON into HomeBean rows and supplies
        // the web URLs used by item clicks.
        homequickSign = HomeQuickSign.newInstance(getIntent().getStringExtra("type"));
        recyclerView = findViewById(R.id.home_recycler);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Lets the shared pool keep up to 20 recycled views of view type 7.
        recycledViewPool.setMaxRecycledViews(7, 20);
        recyclerView.setRecycledViewPool(recycledViewPool);
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 20);
        recyclerView.setLayoutManager(gridLayoutManager);
        topLayout = findViewById(R.id.home_title);
        mq.id(R.id.ll_search).visibility(View.VISIBLE).clicked(this);
        mq.id(R.id.ll_service).clicked(this);
        mq.id(R.id.img_head).visibility(View.GONE);
        mq.id(R.id.back).visibility(View.VISIBLE).clicked(this);
        type = getIntent().getStringExtra("type");
        Log.i("zzzzType", type);
        // Runs after the permission request started from the camera item on API 23+; the screen's
        // own type, not the clicked item, decides the destination.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                //主动接入电子小票，跳转截图识别
                if (!type.equals("pub_ksrkbijia"))
                    HomeQuickActivity.this.startActivity(new Intent(HomeQuickActivity.this, SmallTicketPhotoActivity.class));
                else //跳转扫描二唯码界面
                    HomeQuickActivity.this.startActivity(new Intent(HomeQuickActivity.this, QRCodeActivity.class));
            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }

        };
        StatusBarCompat.setStatusBarColor(this, 0xFFFF5500);
    }

    @Override
    public void initView() {
        // Starts the load chain; the refresh layout is wired afterwards because it is only needed
        // once the first content arrives.
        getData();
        initRefresh();
    }

    /**
     * 初始化刷新的设置
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.home_refresh);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging and marks a refresh so the "add" response redraws the whole list,
                // whether or not the new page is empty.
                p = 0;
                isFresh = true;
                getData();
                // Ends the refresh animation after 2000 ms, independent of when the responses
                // arrive.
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
     * 获取接口数据
     *
     */
    private void getData() {
        // Clearing this lets the coming "get" response start the category request.
        isLoading = false;
        Map<String, String> map = new HashMap<>();
        map.put("gn_type",getIntent().getStringExtra("type"));
        map.put("is_jphh", "0");
        map.put("is_index", "0");
        // Cached POST with a progress dialog; its response arrives in onAccessComplete with flag
        // "get".
        mq.okRequest().setParams2(map).setFlag("get").showDialog(true).byCachePost("http://api.shop.example/?mod=super&act=superKSRK&ctrl=getIndex", this);
    }

    /**
     * 分类
     */
    private void getGoodsSort() {
        Map<String, String> map = new HashMap<>();
        map.put("gnType", getIntent().getStringExtra("type"));
        mq.okRequest().setParams2(map).setFlag("sort").byPost("http://api.shop.example/?mod=super&act=newGetGoods&ctrl=getCates", this);
    }

    /**
     * 获取商品列表
     */
    private void getGoods() {
        // Drops a request while another goods request is in flight; the flag is cleared at the end
        // of onAccessComplete.
        if (!isLoadingGoods) {
            isLoadingGoods = true;
            p++;
            HashMap<String, String> map = new HashMap<>();
            map.put("p", "" + p);
            map.put("is_index", "0");
            map.put("is_jphh", "0");
            map.put("sort", sortId);
            map.put("cid", cid);
            if (!type.equals("3") || !type.equals("4"))
                map.put("gnType", getIntent().getStringExtra("type"));
            // Only sort and category changes show a progress dialog; load-more pages load
            // silently.
            if (isTouchSortToAddGood) {
                mq.okRequest().setParams(map).setFlag("add").showDialog(true).byPost("http://api.shop.example/?mod=super&act=newGetGoods&ctrl=getGoods", this);
            } else mq.okRequest().setParams(map).setFlag("add").byPost("http://api.shop.example/?mod=super&act=newGetGoods&ctrl=getGoods", this);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("get") && NetResult.isSuccess3(this, success, object, error)) {
            JSONArray data = JSON.parseObject(object).getJSONArray("data");
            // The first data element's "list" object holds the header: title text, a font colour
            // without its "#", and two images. For example, font_color "ff5500" is parsed as
            // "#ff5500".
            JSONObject titleJson = data.getJSONObject(0).getJSONObject("list");
            mq.id(R.id.text_service).text(titleJson.getString("str"));
            mq.id(R.id.text_service).textColor(Color.parseColor("#" + titleJson.getString("font_color")));
            mq.id(R.id.img_head).image(titleJson.getString("head_img"));
            mq.id(R.id.img_service).image(titleJson.getString("img"));
            // The old list is emptied before judgeList builds the new set of UI rows.
            if (null != homeBeanList)
                homeBeanList.clear();
            homeBeanList = homequickSign.judgeList(data);
            if (!isLoading) {
                isLoading = true;
                //获取到UI数据之后请求分类数据
                getGoodsSort();
            }
        }

        if (flag.equals("sort") && NetResult.isSuccess3(this, success, object, error)) {
            JSONObject jsonObject = JSON.parseObject(object);
            //获取分类数据
            sortBean = homequickSign.getSort(jsonObject.getJSONArray("data"));
            // Goods start one past the UI rows because the sort bean is added between them. For
            // example, 5 UI rows give 6: the sort bean sits at index 5 and goods start at 6.
            theNumOfIsnotGoods = homeBeanList.size() + 1;//代表商品起始位置
            getGoods();
        }
        if (flag.equals("add")) {
            // Releases the adapter's load-more state before the result is checked, so a failed
            // page can be requested again.
            if (null != adapter)
                adapter.loadMoreComplete();
            isLoading = false;
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONArray goods = JSON.parseObject(object).getJSONArray("data");

                // Page 1 either truncates to the UI rows and sort bean (after a sort or category
                // click) or appends the sort bean once (first load or refresh).
                if (p == 1) {
                    if (isTouchSortToAddGood) {
                        removeList();
                    } else {
                        homeBeanList.add(sortBean);
                    }
                }
                // Each goods element is tagged with the GOOD view type before it is appended after
                // the existing rows.
                homeBeanList.addAll(homequickSign.setType(JSON.parseArray(goods.toJSONString(), HomeBean.class), HomeBean.GOOD));
                if (null == adapter) {
                    // The adapter is created only on the first successful goods page; later pages
                    // reuse it and only notify changes.
                    adapter = NewHomeAdapter.newInstance(homeBeanList, this);
                    adapter.setHomeItemClickListener(this);
                    adapter.setHomeQuickListener(this);
                    adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
                    adapter.setOnSortItemClickter(this);
                    adapter.setOnSortCheckLister(this);
                    adapter.setOnLoadMoreListener(requestLoadMoreListener);
                    recyclerView.setAdapter(adapter);
                    Log.i("zzz地阿基分类", "第一次" + isFresh + isTouchSortToAddGood);
                } else {
                    if (isFresh) {
                        adapter.notifyDataSetChanged();
                        Log.i("刷新", "第一次" + isFresh + isTouchSortToAddGood);
                    } else{
                        if (goods.size() != 0) {
                            adapter.notifyDataSetChanged();
                            Log.i("zzz有上皮", "ZZZZ" + homeBeanList.size());
                        } else {
                            // An empty page redraws only when it is page 1, so a category with no
                            // goods still clears the previous items.
                            if (p == 1)
                                adapter.notifyDataSetChanged();
                            Log.i("zzz没上平", "ZZZZ" + theNumOfIsnotGoods);
                        }
                    }
                }
                // A page with fewer than ten goods marks the list as complete, so load-more stops
                // firing.
                if (goods.size() < 10) {
                    adapter.loadMoreEnd();
                }
            }
            // Both one-shot modes end with this response, so the next page is an ordinary silent
            // append.
            isTouchSortToAddGood = false;
            isFresh = false;
        } else if (null != adapter)
            adapter.loadMoreFail();
        // Reopens getGoods for the next page and blocks another category request until getData
        // clears isLoading.
        isLoadingGoods = false;
        isLoading = true;
    }

    /**
     * The adapter calls this when the user scrolls to the end; getGoods advances p and fetches the
     * next page.
     */
    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            getGoods();

        }
    };

    @Override
    public void onItemclick(int id, HomeBean item, int posiotion) {
        switch (id) {
            case R.id.item_goods:
                ActivityJump.toGoodsDetailNeedTitle(HomeQuickActivity.this, item.getFnuo_id(), item.getGoods_title());
                break;
            case R.id.strategy_ll:
                // The item's ticket type chooses between the two URLs supplied by the sign object.
                if (item.getTicktype().equals("pub_ksrkbijia")) {
                    ActivityJump.toWebActivity(HomeQuickActivity.this, homequickSign.getBiurl());
                } else ActivityJump.toWebActivity(HomeQuickActivity.this, homequickSign.getXp_url());
                break;
            case R.id.code_ll:
                if (item.getTicktype().equals("pub_ksrkbijia")) {
                    startActivity(new Intent(HomeQuickActivity.this, ScanCodeRecordActiviy.class));
                } else {
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("item_view", "3");
                    startActivity(intent);
                }
                break;

            case R.id.camere_img:
                // An empty token means the user is not logged in, so they go to login instead of
                // the camera flow.
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(HomeQuickActivity.this);
                } else {
                    // From API 23, permission 101 is requested first and the jump happens in
                    // permissionSuccess; earlier versions jump at once, choosing by the item's
                    // ticket type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission.permission(101);
                    } else {
                        //跳转扫描二唯码界面
                        if (item.getTicktype().equals("pub_ksrkbijia"))
                            startActivity(new Intent(this, QRCodeActivity.class));
                        else   //主动接入电子小票，跳转截图识别
                            startActivity(new Intent(this, SmallTicketPhotoActivity.class));

                    }
                }
                break;
            default:
                // Other click ids go to the generic jump, driven by the item's view type, login
                // flag, UI identifier, title, image and URL.
                JumpMethod.jump(HomeQuickActivity.this, item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                break;
        }
    }

    @Override
    public void onHomeClick(HomeBean item) {
        JumpMethod.jump(HomeQuickActivity.this, item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_service:
                Intent intent3 = new Intent(this, ServiceActivity.class);
                startActivity(intent3);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_search:
                // The stored flag "1" sends search to the stored external URL; otherwise the
                // in-app search opens with this screen's type.
                if (SPUtils.getPrefString(this, "search_wl_ys", "").equals("1")) {  //切换外链搜索
                    ActivityJump.toWebActivity(this, SPUtils.getPrefString(this, "searchurl_tb", ""));
                } else {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("home_type", getIntent().getStringExtra("type"));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onSortItemClick(Sort sort) {
        // Sets dialog and truncate mode and resets to page 1 under the new category, keeping the
        // current sort.
        isTouchSortToAddGood = true;
        p = 0;
        cid = sort.getId();
        getGoods();
    }

    @Override
    public void check(int sort, int state) {
        isTouchSortToAddGood = true;
        p = 0;
        // Column 3 toggles between codes "4" (state 1) and "3". Columns 0 and 1 map to "1" and
        // "5", and any other column maps to "2". For example, check(1, 0) sends sort "5".
        if (sort == 3) {
            if (state == 1) {
                sortId = "4";
            } else {
                sortId = "3";
            }
        } else
            sortId = sort == 0 ? "1" : sort == 1 ? "5" : "2";

        getGoods();
    }

    public int removeList() {
        // Removing at i and stepping i back keeps deleting the element that slides into index
        // theNumOfIsnotGoods, until only the UI rows and the sort bean remain. For example, with
        // theNumOfIsnotGoods 6 and 16 items, ten removals leave 6.
        for (int i = theNumOfIsnotGoods; i < homeBeanList.size(); i++) {
            homeBeanList.remove(i);
            i--;
        }
        return homeBeanList.size();
    }

}
