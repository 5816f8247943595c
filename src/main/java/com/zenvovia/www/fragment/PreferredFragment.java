/*
 * Builds a storefront screen: a header view (banner carousel, paged icon grid, ad grid, small icon
 * strip, category tabs) sits above a paged goods list in a RecyclerView. initData binds views and
 * sizes, and initView fires three POST requests. Every response returns through onAccessComplete
 * and is routed by its flag ("prefer", "classify", "get" or "add"). Pull-to-refresh reruns the
 * same three requests. Scrolling toggles a pinned copy of the category bar and triggers next-page
 * loads. The fields cid and lastposition carry the chosen category across each rebuild of the list
 * and tab adapters.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.HomeGridAdapter;
import com.zenvovia.www.adapter.HomeViewPagerAdapter;
import com.zenvovia.www.adapter.PreferredAdapter;
import com.zenvovia.www.adapter.PreferredGGaoAdapter;
import com.zenvovia.www.adapter.PreferredMinIcoAdapter;
import com.zenvovia.www.adapter.PreferredTitleAdapter;
import com.zenvovia.www.adapter.PreferredTitleHeaderAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.Banner;
import com.zenvovia.www.enty.ClassifyOne;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.enty.LocalImageHolderView;
import com.zenvovia.www.enty.PreferredGuangGao;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SearchActivity;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener, network callback and banner item listener, so taps and
 * responses all land in this instance.
 */
public class PreferredFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener, OnItemClickListener {
    /**
     * view is the fragment root; head_view is inflated separately and only reaches the screen when
     * handed to the goods adapter as its header.
     */
    private View view, head_view;
    private RecyclerView recyclerView, recycler_classify;

    private PreferredAdapter adapter;
    private List<GoodsAc> list;
    private GridView gridView;
    private ArrayList<Banner> banner;
    private ConvenientBanner convenientBanner;
    /**
     * lastVisibleItem is refreshed on every scroll, pageCount is the number of icon pages, p is
     * the goods page last requested, and layoutTop is the bottom edge of the header's scroll
     * layout in pixels.
     */
    private int lastVisibleItem, pageCount, p, layoutTop;
    private LinearLayout scrollLinearLayout, returnLayout, head_returnLayout;
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerclassify, linearLayoutManager_min_ico, linearLayoutManagerclassifyhead;
    private List<PreferredGuangGao> list_ggao;
    private PreferredGGaoAdapter adapter_ggao;
    private RecyclerView recyclerView_min_ico;
    private List<HomeGrid> list_min_ico;
    private PreferredMinIcoAdapter adapter_min_ico;
    private List<ClassifyOne> list_classify;
    private PreferredTitleAdapter classifyAdapter;
    private RecyclerView head_recycler_classify;
    private PreferredTitleHeaderAdapter classifyHeaderAdapter;
    private List<ClassifyOne> list_classifyhead;
    /**
     * mq queries the root view and hq the header view; ids that live in the header must be reached
     * through hq.
     */
    private MQuery mq, hq;
    private List<HomeGrid> list1;
    private ViewPager mPager;
    private LinearLayout mLlDot;
    private HomeGridAdapter adapter1;
    private LayoutInflater inflater;
    private List<View> mPagerList;
    private RelativeLayout ry;
    /**
     * Set to true by the first pull-to-refresh and not reset in this class, so only the very first
     * load passes showDialog(false).
     */
    private boolean is_refresh = false;
    /**
     * Category id sent with every goods request; "0" until a tab is tapped.
     */
    private String cid = "0";

    /**
     * Static, so the selected tab index is shared by all instances and reapplied each time the tab
     * adapters are rebuilt.
     */
    public static int lastposition = 0;
    /**
     * isAdd blocks a second load-more while one is in flight; isCheck asks the next goods reload
     * to jump to the first goods row.
     */
    private boolean isAdd = false, isCheck = false;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Number of icons per ViewPager page.
     */
    private int pageSize = 10;
    /**
     * Index of the dot that currently marks the visible icon page.
     */
    private int curIndex = 0;

    /**
     * Pixel offset passed to scrollToPositionWithOffset after a tab is picked in the pinned bar.
     */
    private int offset;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_preferred, container, false);
        // The header is inflated against the container but not attached; the goods adapter
        // attaches it later through setHeaderView.
        head_view = inflater.inflate(R.layout.header_preferred, container, false);

        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        hq = new MQuery(head_view);
        mq.id(R.id.right_img).clicked(this);
        recyclerView = view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();

        convenientBanner = head_view.findViewById(R.id.banner);
        ViewGroup.LayoutParams lp3 = convenientBanner.getLayoutParams();
        lp3.width = ScreenUtil.getScreenWidth(getActivity());
        // The banner is 33% of the screen width tall; for a 1080 px wide screen, 1080 * 0.33 =
        // 356.4, truncated to 356 px.
        double d = lp3.width * 0.33;
        int height = (int) d;
        lp3.height = height;
        convenientBanner.setLayoutParams(lp3);
        // Auto-advances the carousel every 5000 ms.
        convenientBanner.startTurning(5000);

        gridView = head_view.findViewById(R.id.gridview);
        scrollLinearLayout = head_view.findViewById(R.id.scroll_layout);
        returnLayout = view.findViewById(R.id.return_title);
        head_returnLayout = head_view.findViewById(R.id.head_return_title);
        ViewGroup.LayoutParams lp2 = returnLayout.getLayoutParams();
        // -1 is the value of MATCH_PARENT.
        lp2.width = -1;
        lp2.height = DensityUtil.dip2px(45);
        returnLayout.setLayoutParams(lp2);
        offset = lp3.height;

        ViewGroup.LayoutParams lp4 = head_returnLayout.getLayoutParams();
        lp4.width = -1;
        lp4.height = DensityUtil.dip2px(45);
        head_returnLayout.setLayoutParams(lp4);
        // offset ends up as the 45dp bar height, because this assignment replaces the banner
        // height stored above.
        offset = lp4.height;

        // There are two category bars: this one in the root is pinned above the list, and the
        // header holds its own copy.
        recycler_classify = view.findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);

        head_recycler_classify = head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);

        // Finds the header's own R.id.recycler. The lookup runs on head_view, so it gets a
        // different view from the root recycler found above.
        recyclerView_min_ico = head_view.findViewById(R.id.recycler);
        linearLayoutManager_min_ico = new LinearLayoutManager(getActivity());
        linearLayoutManager_min_ico.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_min_ico.setLayoutManager(linearLayoutManager_min_ico);
    }

    @Override
    public void initView() {
        // The three requests run independently; their responses may arrive in any order and each
        // is handled by its flag.
        getPreferred();
        getClassify();
        getData();

        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        // Re-reads the header scroll layout's bottom after every layout pass, so the scroll
        // listener always compares against the current value.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取控件底部位置
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img:
                // When the stored search_wl_ys preference is "1", search opens the stored web URL;
                // otherwise it starts the native search screen with home_type "1".
                if (SPUtils.getPrefString(getActivity(), "search_wl_ys", "").equals("1")) {
                    ActivityJump.toWebActivity(getActivity(), SPUtils.getPrefString(getActivity(), "searchurl_tb", ""));
                } else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("home_type", "1");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Always restarts from page 1; the "get" handler throws away the old list and adapter.
     */
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        map.put("is_jphh", "1");
        map.put("num", "20");
        map.put("type", "youxuan");
        map.put("cid", cid);
        // A dialog is suppressed only while is_refresh is still false.
        if (!is_refresh) {
            mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("http://shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        } else {
            mq.okRequest().setParams(map).setFlag("get").byPost("http://shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The slide's index here matches its image index in the carousel, because both lists are
        // parsed from the same "slide" array.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }

    /**
     * 加载更多
     */
    private void addData() {
        // Advances to the next page with the same filters; the result is appended under the "add"
        // flag.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        map.put("is_jphh", "1");
        map.put("type", "youxuan");
        map.put("num", "20");
        map.put("cid", cid);
        mq.okRequest().setParams(map).setFlag("add").byPost("http://shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
    }

    private void getPreferred() {
        HashMap<String, String> map = new HashMap<>();
        // Requests the screen's header content with no parameters.
        mq.okRequest().setParams(map).setFlag("prefer").byPost("http://shop.example/?mod=super&act=appJingpinhaohuo&ctrl=index", this);
    }

    private void getClassify() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "youxuan");
        if (!is_refresh) {
            // Category list for the "youxuan" type; the response fills both tab bars.
            mq.okRequest().setParams2(map).setFlag("classify").showDialog(false).byPost("http://shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("classify").byPost("http://shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshing reruns all three initial requests; the goods response ends the
                // refresh animation.
                is_refresh = true;
                getPreferred();
                getClassify();
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the library's default check says the content is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pull resistance is 1.7. Releasing past 1.2 times the header height triggers a refresh.
        // The list closes in 200 ms and the header in 1000 ms. With setPullToRefresh(false), the
        // refresh starts on release rather than when the threshold is crossed, and the header
        // stays visible while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 初始化图标分页
     */
    private void initViewPager() {
        ry = head_view.findViewById(R.id.ry);
        // The container height follows the icon count. One to five icons give 80dp, six to ten
        // give 160dp, and more than ten give 170dp. None hides the container and the quick line.
        // For example, 7 icons give 160dp.
        if (list1.size() > 5 && list1.size() <= 10) {
            ViewGroup.LayoutParams lp = ry.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dip2px(getActivity(), 160);
            ry.setVisibility(View.VISIBLE);
        } else if (list1.size() > 10) {
            ViewGroup.LayoutParams lp = ry.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dip2px(getActivity(), 170);
            ry.setVisibility(View.VISIBLE);
        } else if (list1.size() <= 0) {
            ry.setVisibility(View.GONE);
            hq.id(R.id.quick_line).visibility(View.GONE);
        } else {
            ViewGroup.LayoutParams lp = ry.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dip2px(getActivity(), 80);
            ry.setVisibility(View.VISIBLE);
        }

        mPager = head_view.findViewById(R.id.viewpager);
        mLlDot = head_view.findViewById(R.id.ll_dot);

        inflater = LayoutInflater.from(getActivity());
        // Pages are rounded up; 23 icons give ceil(23 / 10.0) = 3 pages.
        pageCount = (int) Math.ceil(list1.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();

        for (int i = 0; i < pageCount; i++) {
            final GridView gridView1 = (GridView) inflater.inflate(R.layout.header_home_grid, mPager,
                    false);
            // Each page gets its own adapter built from the full list plus its page index i and
            // pageSize.
            adapter1 = new HomeGridAdapter(list1, getActivity(), i, pageSize);
            gridView1.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
            mPagerList.add(gridView1);
        }
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));

        setOvalLayout();
    }

    /**
     * 设置圆点
     */
    public void setOvalLayout() {
        // Clears the dots from an earlier call, so a refresh does not stack duplicates.
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
        }

        // One page needs no indicator, so the dots are hidden.
        if (pageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }

        //默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.mipmap.page_indicator_unfocused);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets the previously current dot, then marks the new one and records its index.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.page_indicator_focused);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.page_indicator_unfocused);
                curIndex = position;
            }

        });

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("prefer")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject jobj = JSONObject.parseObject(object);
                JSONObject data = jobj.getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("slide");
                // The screen title comes from the response's "name" field and goes on the root
                // view.
                mq.id(R.id.title).text(data.getString("name"));
                banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                ArrayList<String> img_list = new ArrayList<String>();
                for (int i = 0; i < jsarr.size(); i++) {
                    JSONObject json = jsarr.getJSONObject(i);
                    String img = json.getString("img");
                    img_list.add(img);
                }
                convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, img_list).setOnItemClickListener(this);

                // With no slides, the banner and its divider line are hidden.
                if (jsarr.size() == 0) {
                    convenientBanner.setVisibility(View.GONE);
                    hq.id(R.id.banner_line_head).visibility(View.GONE);
                } else {
                    convenientBanner.setVisibility(View.VISIBLE);
                    hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                }

                JSONArray jsarr_ico = data.getJSONArray("ico");
                // list1 is parsed and the icon pager is built only when the "ico" array is
                // non-empty; otherwise the pager container is hidden.
                if (jsarr_ico.size() == 0) {
                    hq.id(R.id.ry).visibility(View.GONE);
                } else {
                    list1 = JSON.parseArray(jsarr_ico.toJSONString(), HomeGrid.class);
                    initViewPager();
                }

                JSONArray jsarr_ggao = data.getJSONArray("banner");
                // The ad grid adapter is set even for an empty array, and the visibility check
                // below then hides the grid.
                list_ggao = JSON.parseArray(jsarr_ggao.toJSONString(), PreferredGuangGao.class);
                adapter_ggao = new PreferredGGaoAdapter(getActivity(), list_ggao);
                gridView.setAdapter(adapter_ggao);

                if (jsarr_ggao.size() == 0) {
                    gridView.setVisibility(View.GONE);
                    hq.id(R.id.ggao_line).visibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    hq.id(R.id.ggao_line).visibility(View.VISIBLE);
                }

                JSONArray jsarr_ico_min = data.getJSONArray("ico_min");
                if (jsarr_ico_min.size() == 0) {
                    recyclerView_min_ico.setVisibility(View.GONE);
                } else {
                    recyclerView_min_ico.setVisibility(View.VISIBLE);
                }
                // The small icon strip always gets a fresh adapter; its visibility was already set
                // from the array size.
                list_min_ico = JSON.parseArray(jsarr_ico_min.toJSONString(), HomeGrid.class);
                adapter_min_ico = new PreferredMinIcoAdapter(getActivity(), list_min_ico);
                recyclerView_min_ico.setAdapter(adapter_min_ico);
            }
        }

        if (flag.equals("classify")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");

                // An empty category list hides both bars. A non-empty one shows only the header
                // bar here; the scroll listener controls the pinned bar.
                if (jsarr.size() == 0) {
                    mq.id(R.id.return_title).visibility(View.GONE);
                    hq.id(R.id.head_return_title).visibility(View.GONE);
                } else {
                    hq.id(R.id.head_return_title).visibility(View.VISIBLE);
                }

                list_classify = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                classifyAdapter = new PreferredTitleAdapter(getActivity(), list_classify);
                recycler_classify.setAdapter(classifyAdapter);
                // A tap in the pinned bar records the index, clears every check flag and checks
                // only the tapped tab. It then sets isCheck so the reload scrolls to the first
                // goods row, switches cid and reloads page 1.
                classifyAdapter.setOnItemClickListener(new PreferredTitleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastposition = position;
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(position);

                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(position, true);
                        isCheck = true;
                        cid = list_classify.get(position).getId();
                        getData();
                    }
                });

                list_classifyhead = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                classifyHeaderAdapter = new PreferredTitleHeaderAdapter(getActivity(), list_classifyhead);
                head_recycler_classify.setAdapter(classifyHeaderAdapter);
                // A tap in the header bar follows the same steps but leaves isCheck unset, so the
                // list keeps its scroll position after the reload.
                classifyHeaderAdapter.setOnItemClickListener(new PreferredTitleHeaderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastposition = position;
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(position);

                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        cid = list_classifyhead.get(position).getId();
                        classifyHeaderAdapter.isCheckMap.put(position, true);
                        getData();
                    }
                });
            }
        }

        if (flag.equals("get")) {
            // Ends the pull-to-refresh animation whether or not the request succeeded.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                // The adapter is rebuilt for each page-1 load, and the header view is attached
                // again.
                adapter = new PreferredAdapter(getActivity(), list);
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);

                // Fewer than the 20 items requested means this is the last page, so the footer is
                // hidden and no load-more will start.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }

                if (isCheck) {
                    isCheck = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Position 1 is the first goods row after the header. The offset of one bar
                    // height leaves room for the pinned category bar.
                    layoutManager.scrollToPositionWithOffset(1, offset);
                }

                recyclerView.addOnScrollListener(mOnScrollListener);

                // Both tab adapters are recreated here, so the selection is restored from
                // lastposition as the only checked entry.
                if (list_classify != null && list_classify.size() != 0) {
                    classifyAdapter = new PreferredTitleAdapter(getActivity(), list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.notifyDataSetChanged();
                    recycler_classify.scrollToPosition(lastposition);

                    Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                    while (i.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = i.next();
                        entry.setValue(false);
                    }
                    classifyAdapter.isCheckMap.put(lastposition, true);
                }

                if (list_classifyhead != null && list_classifyhead.size() != 0) {
                    classifyHeaderAdapter = new PreferredTitleHeaderAdapter(getActivity(), list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.notifyDataSetChanged();
                    head_recycler_classify.scrollToPosition(lastposition);

                    Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                    while (i.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = i.next();
                        entry.setValue(false);
                    }
                    classifyHeaderAdapter.isCheckMap.put(lastposition, true);
                }
            }
        }

        if (flag.equals("add")) {
            // Cleared on any outcome, so the next scroll to the end can load again even after a
            // failure.
            isAdd = false;
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page hides the footer, and no further loads start.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    List<GoodsAc> new_brand_list = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                    // New items are appended to the same list the adapter was built with, then the
                    // adapter is notified.
                    list.addAll(new_brand_list);
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Tracks the last visible row for load-more and toggles the pinned category bar.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // The pinned bar shows once the estimated scroll passes the header's scroll layout, or
            // once the header row is fully off screen.
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                returnLayout.setVisibility(View.VISIBLE);
            } else {
                returnLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling stops with the last adapter item visible, the footer
            // still shown, and no load already running.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter() && !isAdd) {
                    isAdd = true;
                    addData();
                }
            }
        }


    };

    /**
     * Estimates the list's scroll distance in pixels by assuming every row is as tall as the first
     * visible child. For example, at position 2 with top -30 and height 400, the result is 30 + 2
     * * 400 = 830; with no children it returns 0.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }
}
