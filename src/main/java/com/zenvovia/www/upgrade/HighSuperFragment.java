/*
 * Shows a product list screen with an auto-scrolling banner carousel, a sort bar and a horizontal
 * category strip, all fed by POST requests made through MQuery. Every response comes back to
 * onAccessComplete, which tells them apart by the flag string ("banner", "classify", "get" or
 * "add"). The filter fields (cid, keyword, prices, source, sort, type) are shared state: getData
 * sends them for page 1 and rebuilds the goods adapter, and addData sends them for the next page
 * and appends. The sort bar and category strip exist twice, once inside the list header and once
 * in a floating layout that the scroll listener shows after the banner scrolls away. Click
 * handlers update both copies, and pull to refresh reloads goods plus any slides or categories
 * that failed to load earlier.
 */
package com.zenvovia.www.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ClassifyAdapter;
import com.zenvovia.www.adapter.ClassifyHeaderAdapter;
import com.zenvovia.www.adapter.HighSuperAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.Banner;
import com.zenvovia.www.enty.ClassifyOne;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.enty.LocalImageHolderView;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.ScreenActivity;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.utils.DensityUtil;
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

public class HighSuperFragment extends BaseFragment implements View.OnClickListener,OkhttpUtils.OkhttpListener,OnItemClickListener{

    /**
     * mq wraps the fragment's root layout and hq wraps the separately inflated header view;
     * initData creates both before any click or response handler can use them.
     */
    private MQuery mq,hq;
    //是否是刷新
    private boolean is_refresh = false;
    //滑动布局
    private LinearLayout scrollLinearLayout,returnLayout,head_returnLayout;
    private PtrClassicFrameLayout mPtrFrame;
    //轮播
    private ConvenientBanner convenientBanner;
    /**
     * Parsed slide list; onItemClick indexes it by carousel position, and pull to refresh
     * re-requests slides only while it is null or empty.
     */
    private ArrayList<Banner> banner;
    /**
     * Inflated without a parent and attached as the list adapter's header on every "get" response,
     * so the carousel, header sort bar and header category strip scroll with the goods.
     */
    private View head_view;
    private LinearLayoutManager linearLayoutManagerclassify,linearLayoutManagerclassifyhead;
    /**
     * Two lists parsed from the same category response, one per strip; each "get" response
     * rebuilds both strip adapters from them.
     */
    private List<ClassifyOne> list_classify,list_classifyhead;
    //分类头部添加
    private ClassifyHeaderAdapter classifyHeaderAdapter;
    private RecyclerView recyclerView,head_recycler_classify,recycler_classify;
    private HighSuperAdapter adapter;
    private List<GoodsAc> list;
    private LinearLayoutManager linearLayoutManager;
    private View view;
    /**
     * Sent with every goods request; a result from ScreenActivity overwrites keyword, both prices,
     * source and sort at once.
     */
    private String keyword = "",start_price = "",end_price = "",source = "",sort = "1";//1为综合,2为销量,3/4为价格
    /**
     * Alternates on each price press so that consecutive presses switch between sort "3" and sort
     * "4".
     */
    private boolean is_price = false;
    /**
     * Category id sent as "cid"; it stays "0" until a category is tapped, and onResume searches
     * for it to restore lastposition.
     */
    private String cid = "0";
    private ClassifyAdapter classifyAdapter;
    /**
     * Pixel offset used when the list jumps to its first goods row; initData leaves it equal to
     * the floating bar height.
     */
    private int offset;
    /**
     * Set by floating-bar buttons, filter opening and category taps so that the next "get"
     * response scrolls to the first goods row; that response clears it after one use.
     */
    private boolean isCheck = false;
    /**
     * Defaults sent as "place" and "type"; initData replaces either one when the host activity's
     * intent carries an extra of the same name.
     */
    private String  banner_type = "103",
                    type = "1";
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_high_super, container, false);
        // Inflated with a null parent because the goods adapter hosts it later through
        // setHeaderView.
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner_screen,null);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        Log.i("zzz", "HighSuper");
        hq = new MQuery(head_view);
        mq.id(R.id.title).text("首页");
        mq.id(R.id.back).clicked(this).visibility(View.GONE);
        mq.id(R.id.ll_comprehensive).clicked(this);
        // Comprehensive starts red in both bars to match the default sort "1".
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        mq.id(R.id.ll_screen).clicked(this);


        hq.id(R.id.head_ll_comprehensive).clicked(this);
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_ll_sales).clicked(this);
        hq.id(R.id.head_ll_price).clicked(this);
        hq.id(R.id.head_ll_screen).clicked(this);

        if(getActivity().getIntent().getStringExtra("banner_type") != null){
            banner_type = getActivity().getIntent().getStringExtra("banner_type");
        }

        if(getActivity().getIntent().getStringExtra("type") != null){
            type = getActivity().getIntent().getStringExtra("type");
        }

        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        convenientBanner = head_view.findViewById(R.id.banner);
        // Banner height is 0.33 of the screen width; for a 1080 px wide screen, (int)(1080 * 0.33)
        // gives 356 px. startTurning(5000) advances a slide every 5000 ms.
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams.height = (int) (layoutParams.width * 0.33);
        convenientBanner.setLayoutParams(layoutParams);
        convenientBanner.startTurning(5000);

        scrollLinearLayout = head_view.findViewById(R.id.scroll_layout);
        returnLayout = view.findViewById(R.id.return_title);
        head_returnLayout = head_view.findViewById(R.id.head_return_title);
        // Both copies of the sort/category bar are forced to full width and 92 dp tall, and offset
        // ends as that header height in pixels, replacing the banner height stored just before.
        ViewGroup.LayoutParams params = returnLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dip2px(92);
        returnLayout.setLayoutParams(params);
        offset = layoutParams.height;
        ViewGroup.LayoutParams head = head_returnLayout.getLayoutParams();
        head.width = LinearLayout.LayoutParams.MATCH_PARENT;
        head.height = DensityUtil.dip2px(92);
        head_returnLayout.setLayoutParams(head);
        offset = head.height;
        // Pull to refresh is configured here, and the recyclers below get their layout managers
        // before initView fires the first requests.
        initPullToRefresh();
        recyclerView = view.findViewById(R.id.recycler);
        // A vertical manager is used for the goods list, and horizontal ones for the floating and
        // header category strips.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recycler_classify = view.findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);
        head_recycler_classify = head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);
    }

    @Override
    public void initView() {
        // The three requests run independently and may answer in any order. The layout listener is
        // never removed, so layoutTop is re-read as the banner's bottom edge on every layout pass,
        // and the scroll listener compares it with getScrollY.
        getSlides();
        getClassify();
        getData();
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = convenientBanner.getBottom();
            }
        });


    }
    private void initPullToRefresh() {


        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Nothing in this class resets is_refresh, so after the first pull every later
                // request is sent without showDialog(false).
                is_refresh = true;
                // Slides and categories are refetched only when an earlier load left them null or
                // empty. Goods are always reloaded, and the "get" branch calls refreshComplete to
                // close the header.
                if(banner == null || banner.size() == 0){
                    getSlides();
                }
                if(list_classify == null || list_classify.size() == 0 || list_classifyhead == null || list_classifyhead.size() == 0){
                    getClassify();
                }
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pull resistance is 1.7 and release past 1.2 times the header height triggers a refresh.
        // setPullToRefresh(false) waits for the finger to lift, and the header stays visible until
        // refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.ll_comprehensive:
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck = true;
                sort = "1";
                getData();
                break;
            case R.id.ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                isCheck = true;
                sort = "2";
                getData();
                break;
            // Sort is assigned inside the two init calls, not here. Starting with is_price false,
            // the first press ends with sort "3" and the second with "4", alternating from then
            // on.
            case R.id.ll_price:
                init_ll_price();
                init_head_ll_price();
                isCheck = true;
                getData();
                break;
            // Request code 1 is matched in onActivityResult, which applies the chosen filters only
            // when the result code is 2.
            case R.id.ll_screen:
                isCheck = true;
                Intent intent = new Intent(getActivity(),ScreenActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.head_ll_comprehensive:
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                sort = "1";
                getData();
                break;
            case R.id.head_ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                sort = "2";
                getData();
                break;
            case R.id.head_ll_price:
                init_ll_price();
                init_head_ll_price();
                getData();
                break;
            case R.id.head_ll_screen:
                Intent intent1 = new Intent(getActivity(),ScreenActivity.class);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    /**
     * Highlights comprehensive and resets the price arrow, but leaves is_price unchanged, so the
     * next price press continues the previous alternation.
     */
    private void init_ll_comprehensive(){
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.mipmap.price_off);
    }

    private void init_head_ll_comprehensive(){
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.mipmap.price_off);
    }


    private void init_ll_sales(){
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.mipmap.price_off);
    }

    private void init_head_ll_sales(){
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.mipmap.price_off);
    }

    /**
     * Flips is_price and chooses the sort and arrow for the floating bar; it must run before
     * init_head_ll_price, which reads the flipped value.
     */
    private void init_ll_price(){
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if(!is_price){
            is_price = true;
            mq.id(R.id.img_price).image(R.mipmap.price_down);
            sort = "3";
        }
        else{
            is_price = false;
            mq.id(R.id.img_price).image(R.mipmap.price_uo);
            sort = "4";
        }
    }

    /**
     * Runs after init_ll_price has flipped is_price. If is_price is now true, the header shows
     * price_down and keeps sort "3"; if false, it shows price_uo and sort "4", matching the
     * floating bar.
     */
    private void init_head_ll_price(){
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if(!is_price){
            is_price = false;
            hq.id(R.id.head_img_price).image(R.mipmap.price_uo);
            sort = "4";
        }
        else{
            is_price = true;
            hq.id(R.id.head_img_price).image(R.mipmap.price_down);
            sort = "3";
        }
    }

    /**
     * p is the page last requested, lastVisibleItem is refreshed on every scroll, and layoutTop is
     * the banner's bottom edge from the layout listener.
     */
    private int p,lastVisibleItem,layoutTop;

    /**
     * Sends banner_type as "place"; showDialog(false) is only passed before the first pull to
     * refresh.
     */
    private void getSlides(){
        HashMap<String,String> map = new HashMap<>();
        map.put("place",banner_type);
        if(!is_refresh){
            mq.okRequest().setParams(map).setFlag("banner").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appIndex&ctrl=getSlides", this);
        }
        else{
            mq.okRequest().setParams(map).setFlag("banner").byPost("http://vip.shop.example/?mod=super&act=appIndex&ctrl=getSlides", this);
        }
    }

    /**
     * Sends an empty parameter map through setParams2; the response is matched by the "classify"
     * flag.
     */
    private void getClassify(){
        HashMap<String,String> map = new HashMap<>();
        if(!is_refresh){
            mq.okRequest().setParams2(map).setFlag("classify").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        }
        else{
            mq.okRequest().setParams2(map).setFlag("classify").byPost("http://vip.shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        }
    }

    private void getData(){
        // Every full reload starts again at page 1, so addData continues from 2.
        p = 1;
        HashMap<String,String> map = new HashMap<>();
        map.put("cid",cid);
        map.put("p",""+p);
        map.put("type",type);
        // Page size 20 matches the "< 20" checks that hide the load-more footer.
        map.put("num","20");
        map.put("keyword",keyword);
        map.put("start_price",start_price);
        map.put("end_price",end_price);
        map.put("source",source);
        map.put("sort",sort);
        if(!is_refresh){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        }
        else{
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        }
    }

    private void addData(){
        // Increments before building the map: after getData leaves p at 1, the first load-more
        // asks for p=2.
        p++;
        HashMap<String,String> map = new HashMap<>();
        map.put("cid",cid);
        map.put("p",""+p);
        map.put("type",type);
        map.put("num","20");
        map.put("keyword",keyword);
        map.put("start_price",start_price);
        map.put("end_price",end_price);
        map.put("source",source);
        map.put("sort",sort);
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://vip.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try{
            if(flag.equals("banner")){
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    // The same array is read twice, once as Banner objects for clicks and once as
                    // plain "img" strings for the carousel, so both lists share the same indices.
                    JSONArray jsarr = JSON.parseObject(object).getJSONArray("data");
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(),Banner.class);
                    ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0;i < jsarr.size();i++){
                        img_list.add(jsarr.getJSONObject(i).getString("img"));
                    }
                    convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>(){
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        },img_list).setOnItemClickListener(this);
                    // With no slides, the carousel and its divider are hidden; otherwise both are
                    // shown.
                    if(jsarr.size() == 0){
                        convenientBanner.setVisibility(View.GONE);
                        hq.id(R.id.banner_line_head).visibility(View.GONE);
                    }
                    else{
                        convenientBanner.setVisibility(View.VISIBLE);
                        hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                    }
                }
            }
            if(flag.equals("classify")){
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray jsarr = JSON.parseObject(object).getJSONArray("data");
                    // Both category bars are shown only when the server returned at least one
                    // category.
                    if(jsarr.size() == 0){
                        mq.id(R.id.return_title).visibility(View.GONE);
                        mq.id(R.id.head_return_title).visibility(View.GONE);
                    }
                    else{
                        mq.id(R.id.return_title).visibility(View.VISIBLE);
                        mq.id(R.id.head_return_title).visibility(View.VISIBLE);
                    }
                    list_classify = JSON.parseArray(jsarr.toJSONString(),ClassifyOne.class);
                    classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    // A tap records lastposition, sets cid from the tapped entry and reloads
                    // goods. The "get" response then rebuilds this adapter and marks lastposition
                    // in isCheckMap, which decides the highlighted entry.
                    classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastposition = position;
                            classifyAdapter.notifyDataSetChanged();
                            recycler_classify.scrollToPosition(position);
                            classifyAdapter.isCheckMap.put(position,true);
                            Iterator iter = classifyAdapter.isCheckMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                entry.setValue(false);
                            }
                            isCheck = true;
                            cid = list_classify.get(position).getId();
                            getData();
                        }
                    });
                    list_classifyhead = JSON.parseArray(jsarr.toJSONString(),ClassifyOne.class);
                    classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(),list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    // The header strip's taps update the same lastposition and cid as the floating
                    // strip, so both strips stay on one category.
                    classifyHeaderAdapter.setOnItemClickListener(new ClassifyHeaderAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastposition = position;
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(position);
                            Iterator iter = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                entry.setValue(false);
                            }
                            cid = list_classifyhead.get(position).getId();
                            classifyHeaderAdapter.isCheckMap.put(position,true);
                            getData();
                        }
                    });
                }
            }
            if(flag.equals("get")){
                // Called before the success check so the refresh header closes even when the
                // request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray jsarr = JSON.parseObject(object).getJSONArray("data");
                    // Each reload replaces the list and creates a new adapter, and the header view
                    // is reattached to it every time.
                    list = JSON.parseArray(jsarr.toJSONString(),GoodsAc.class);
                    adapter = new HighSuperAdapter(getActivity(),list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // A short first page has nothing more to load; for example, 13 goods hide the
                    // footer, so scrolling never calls addData.
                    if(jsarr.size() < 20){
                        adapter.isShowFooter(false);
                    }
                    // The empty layout replaces the list only when page 1 has no goods at all.
                    if(jsarr.size() == 0){
                        mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                        mq.id(R.id.ll_fill).visibility(View.GONE);
                    }
                    else{
                        mq.id(R.id.ll_empty).visibility(View.GONE);
                        mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                    }
                    if(isCheck){
                        isCheck = false;
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(1,offset);
                    }
                    // Removing before adding keeps exactly one registration of the listener, even
                    // though this branch runs on every reload.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                    // The strip adapters are recreated on every reload and lastposition is marked
                    // checked, so the chosen category stays highlighted in both strips.
                    if(list_classify != null && list_classify.size() != 0){
                        classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastposition);
                        Iterator iter2 = classifyAdapter.isCheckMap.entrySet().iterator();
                        while (iter2.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter2.next();
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastposition,true);
                    }
                    if(list_classifyhead != null && list_classifyhead.size() != 0){
                        classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(),list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastposition);
                        Iterator iter2 = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        while (iter2.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter2.next();
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastposition,true);
                    }
                }
            }
            // Appends to the same list the adapter holds. An empty page hides the footer, and a
            // page shorter than 20 is appended and then hides it.
            if(flag.equals("add")){
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray jsarr = JSON.parseObject(object).getJSONArray("data");
                    if(jsarr.size() == 0){
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        list.addAll(JSON.parseArray(jsarr.toJSONString(),GoodsAc.class));
                        if(jsarr.size() < 20){
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The list adapter's own scroll position drives both the floating bar and the load-more
     * trigger.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem =  linearLayoutManager.findLastVisibleItemPosition();
            // The floating bar appears once the estimated scroll passes the banner's bottom, or
            // once the header is no longer the first visible item.
            if(getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0){
                returnLayout.setVisibility(View.VISIBLE);
            }
            else{
                returnLayout.setVisibility(View.GONE);
            }
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling stops with the adapter's last position on
            // screen and the footer still enabled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }

    };
    //按首个可见项的高度估算列表滚动距离
    public int getScrollY() {
        // Returns 0 when the list has no children. If position 2 is first visible, is 400 px tall
        // and has its top at -50, the estimate is 50 + 2 * 400 = 850.
        int c = 0;
        View firstView = recyclerView.getChildAt(0);

        if (null != firstView) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            c = -firstView.getTop() + firstVisiblePosition * firstView.getHeight();
        }
        return c;
    }
    @Override
    public void onItemClick(int position) {
        // The click position indexes banner, which was parsed from the same array as the carousel
        // images.
        Intent intent = new Intent(getActivity(),WebActivity.class);
        intent.putExtra("url",banner.get(position).getUrl());
        startActivity(intent);
    }
    /**
     * Static, so it is shared by every instance of this fragment. Tap handlers set it, and
     * onResume recomputes it from cid.
     */
    public static int lastposition = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to 0 when cid is "0" or matches no loaded category; a cid equal to the third
        // entry's id gives 2.
        lastposition = 0;
        if(list_classify != null){
            for(int i = 0;i < list_classify.size();i++){
                if(cid.equals(list_classify.get(i).getId())){
                    lastposition = i;
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters are applied only for request 1 with result code 2. Each value is copied from the
        // returned extras, including sort, before the list reloads from page 1.
        if(requestCode == 1 && resultCode == 2){
            keyword = data.getStringExtra("keyword");
            start_price = data.getStringExtra("low_price");
            end_price = data.getStringExtra("high_price");
            source = data.getStringExtra("source");
            sort = data.getStringExtra("sort");
            getData();
        }
    }
}
