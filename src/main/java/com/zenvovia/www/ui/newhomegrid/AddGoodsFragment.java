/*
 * Shows a two-column grid of goods for one category, loaded page by page from a server through
 * MQuery's okRequest, with a row of sort tabs and a drop-down sort menu. The fragment argument
 * "type" picks one of two endpoints. For the two listed types, the tab labels and sort codes come
 * from a separate "sortText" request; other types use fixed codes. Every request reports to
 * onAccessComplete, which tells responses apart by flag: "get" rebuilds the list and adapter,
 * "add" appends a page, and "sortText" fills the tabs. The fields sort, p, list, adapter and isAdd
 * are shared by the click handlers, the scroll listener and that callback.
 */
package com.zenvovia.www.ui.newhomegrid;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.HomeGoods;
import com.zenvovia.www.enty.MyGrid;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.widget.LazyFragment;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGoodsFragment extends LazyFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private View view;
    private RecyclerView recyclerView;
    private List<HomeGoods> list;
    private AddGoodsAdapter adapter;
    private GridLayoutManager layoutManager;
    private String type;
    private String url;
    /**
     * Number of the page last requested; getData resets it to 1 and addData raises it.
     */
    private int p;
    /**
     * Written in onScrolled and read when scrolling stops, to tell whether the footer row has been
     * reached.
     */
    private int lastVisibleItem;
    /**
     * Current sort code; addData reuses it so later pages keep the order chosen for page one.
     */
    private String sort = "1";
    private MQuery mq, hq;
    private Dialog mdialog;
    private View view1;
    private PopupWindow pop;
    /**
     * Flips on each price tap in the fixed-code mode to swap the arrow image; the code sent stays
     * "3" either way.
     */
    private boolean price_down = true;
    private int position = 0;
    private boolean isPddOrJd,isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container's context, so container must be non-null here.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_addgoods, container, false);
        isPrepared=true;
        // initData must run first: getData needs mq, type and url, which initData sets.
        initData();
        initView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Requests page one only when the view exists and the fragment is visible; each time this
        // holds, page one is fetched again.
        if(isPrepared&&isVisible){
            initView();
        }
    }

    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.ll_comprehensive).clicked(this);
        mq.id(R.id.tv_sort_one).clicked(this);
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_new).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        recyclerView = view.findViewById(R.id.add_recycler);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // Makes the footer row span both columns: with 10 goods, position 10 is the footer and
        // gets span 2. It reads adapter and list, which the first "get" response sets.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isShowFooter() && position == list.size()) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The arguments must carry "type", since equals is called on it.
        type = getArguments().getString("type");
        if(type.equals("pub_ksrkjingdong")||type.equals("pub_ksrkpinduoduo")){
            isPddOrJd=true;
            url = "http://shop.example/?mod=super&act=appGoods02&ctrl=getgoods";
            // Tab labels are fetched only in this mode, because onClick reads sort codes from
            // sortList only here.
            getSortText();
        }else {
            url = "http://shop.example/?mod=super&act=getgoods&ctrl=getgoods";
            isPddOrJd=false;
        }
    }

    public void initView() {
        getData("1");
    }

    private void getSortText(){
        Map<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier", type);
        map.put("type", "search");
        mq.okRequest().setFlag("sortText").setParams2(map).showDialog(true).byPost("http://shop.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);
    }

    /**
     * Always starts over at page one; the "get" response then replaces the list and adapter, and a
     * loading dialog is shown.
     */
    private void getData(String sort) {
        p = 1;
        Map<String, String> map = new HashMap<>();
        map.put("cid", getArguments().getString("cid"));
        map.put("sort", sort);
        map.put("p", "" + p);
        // The two endpoints name the category type differently: SkipUIIdentifier plus is_index for
        // one, type for the other.
        if(isPddOrJd){
            map.put("is_index", "0");
            map.put("SkipUIIdentifier", type);
        }else {
            map.put("type", type);
        }

        mq.okRequest().setFlag("get").showDialog(true).setParams2(map).byPost(url, this);
    }

    /**
     * Blocks a second page request while one is still pending; the scroll listener sets it and the
     * "add" response clears it.
     */
    private boolean isAdd = false;

    private void addData(String sort) {
        // The page number is raised before the request is sent, so p holds the page last asked
        // for; a failed request steps it back in onAccessComplete.
        p++;
        Map<String, String> map = new HashMap<>();
        map.put("cid", getArguments().getString("cid"));
        map.put("sort", sort);
        map.put("p", "" + p);
        if(isPddOrJd){
            map.put("is_index", "0");
            map.put("SkipUIIdentifier", type);
        }else {
            map.put("type", type);
        }
        // Page loads show no dialog, unlike getData.
        mq.okRequest().setFlag("add").setParams2(map).byPost(url, this);
    }

    private List<MyGrid> sortList;
    /**
     * Parallel arrays: slot i pairs a tab's text view with its clickable container, and the first
     * slot uses the same view in both.
     */
    private int[] textIds ={R.id.tv_sort_one,R.id.tv_sales,R.id.tv_new,R.id.tv_price};
    private int[] layoutIds ={R.id.tv_sort_one,R.id.ll_sales,R.id.ll_new,R.id.ll_price};

    @Override
    public void onAccessComplete(boolean success, String result, IOException error, String flag) {
        try {
            // A page of fewer than 10 goods means there are no more, so the footer is hidden and
            // the scroll listener never asks for page 2. With 7 goods, the footer is off at once.
            if (flag.equals("get") && NetResult.isSuccess3(getActivity(),success,result,error)) {
                JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("data");
                list = JSON.parseArray(jsonArray.toJSONString(), HomeGoods.class);
                adapter = new AddGoodsAdapter(list, getActivity(), 0);
                if (jsonArray.size() < 10) {
                    adapter.isShowFooter(false);
                }
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(onScrollListener);
            }
            if (flag.equals("add")) {
                // Cleared before the success check, so a failed page request still lets the next
                // scroll try again; p is stepped back on failure, so that retry asks for the same
                // page again.
                isAdd = false;
                if (NetResult.isSuccess3(getActivity(),success,result,error)) {
                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("data");
                    // An empty page hides the footer and stops without touching the list.
                    if (jsonArray.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // A short page is still appended, but the footer is hidden so no further page
                    // is requested.
                    if (jsonArray.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    list.addAll(JSON.parseArray(jsonArray.toJSONString(), HomeGoods.class));
                    adapter.notifyDataSetChanged();
                } else {
                    p--;
                }
            }
            if (flag.equals("sortText")  && NetResult.isSuccess3(getActivity(),success,result,error)) {
                // In this mode, the comprehensive tab and the price arrow are hidden. Each of the
                // four slots is filled from sortList: the first is red and the rest gray. Slot i
                // shows only if the server sent at least i+1 entries, so with 3 entries the price
                // tab is hidden.
                mq.id(R.id.ll_comprehensive).visibility(View.GONE);
                mq.id(R.id.img_price).visibility(View.GONE);
                JSONObject jsonArraysort = JSONObject.parseObject(result);
                sortList = JSON.parseArray(jsonArraysort.getJSONArray("data").toJSONString(), MyGrid.class);
                for(int i=0;i<4;i++){
                    mq.id(textIds[i]).textColor(i == 0 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.gray));
                    mq.id(textIds[i]).text(i<sortList.size()?sortList.get(i).getName():"你看不见");
                    mq.id(layoutIds[i]).visibility(i<sortList.size()?View.VISIBLE:View.GONE);
                }
            }
        } catch (Exception e) {
            // Parse errors from any response are caught and printed, leaving the screen as it was.
            e.printStackTrace();
        }
    }

    // Loads the next page once the list rests on its footer
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The footer is the last item. With 20 goods plus the footer, getItemCount is 21, so a
            // page loads when the last visible index is 20, the list is idle, the footer is on and
            // no page is pending.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == adapter.getItemCount() &&
                    adapter.isShowFooter() && !isAdd) {
                isAdd = true;
                addData("" + sort);

            }
        } 
        
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void onClick(View view) {
        // Each tab resets every tab's color with initColor, highlights itself, sets sort and
        // reloads from page one. Comprehensive opens the drop-down menu instead of fetching.
        switch (view.getId()) {
            case R.id.ll_comprehensive:
                initColor();
                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                mq.id(R.id.tv_comprehensive_img).image(R.mipmap.list_open);
                sort = "1";
                showPop();
                break;
            case R.id.tv_sort_one:
                initColor();
                mq.id(R.id.tv_sort_one).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                // Reads the code from sortList, which the "sortText" response fills.
                sort = sortList.get(0).getType();
                getData(sort);
                break;
            case R.id.ll_sales:
                initColor();
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                // In the two listed types, the code comes from the server list at the tab's slot;
                // otherwise the fixed codes 2, 4 and 3 are used for sales, new and price.
                sort = isPddOrJd?sortList.get(1).getType():"2";
                getData(sort);
                break;
            case R.id.ll_new:
                initColor();
                mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                sort = isPddOrJd?sortList.get(2).getType():"4";
                getData(sort);
                break;
            case R.id.ll_price:
                initColor();
                mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                if(isPddOrJd){
                    sort = sortList.get(3).getType();
                }else {
                    sort = "3";
                    if (price_down) {
                        mq.id(R.id.img_price).image(R.mipmap.high_price_down);
                        price_down = false;
                    } else {
                        mq.id(R.id.img_price).image(R.mipmap.high_price_up);
                        price_down = true;
                    }
                }
                getData(sort);
                break;
        }
    }

    /**
     * Greys all four menu entries and hides their check images, before the chosen entry is marked.
     */
    private void initPop() {
        hq.id(R.id.img_1).visibility(View.GONE);
        hq.id(R.id.text_1).textColor(ContextCompat.getColor(getActivity(), R.color.gray));
        hq.id(R.id.img_2).visibility(View.GONE);
        hq.id(R.id.text_2).textColor(ContextCompat.getColor(getActivity(), R.color.gray));
        hq.id(R.id.img_3).visibility(View.GONE);
        hq.id(R.id.text_3).textColor(ContextCompat.getColor(getActivity(), R.color.gray));
        hq.id(R.id.img_4).visibility(View.GONE);
        hq.id(R.id.text_4).textColor(ContextCompat.getColor(getActivity(), R.color.gray));
    }

    private void showPop() {
        // A new menu view and MQuery are built on each tap, so hq always points at the menu being
        // shown.
        view1 = LayoutInflater.from(getContext()).inflate(R.layout.pop_sort, null);
        hq = new MQuery(view1);
        pop = new PopupWindowUtils(getActivity(), view1);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each menu entry marks itself, sets the arrow on the comprehensive tab, sets its sort
        // code, reloads page one and closes the menu.
        view1.findViewById(R.id.sort_zonghe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
                hq.id(R.id.img_1).visibility(View.VISIBLE);
                hq.id(R.id.text_1).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                mq.id(R.id.tv_comprehensive_img).image(R.mipmap.list_hides_on);
                sort = "1";
                getData(sort);
                position = 0;
                pop.dismiss();
            }
        });
        view1.findViewById(R.id.sort_xiaoliang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
                hq.id(R.id.img_2).visibility(View.VISIBLE);
                hq.id(R.id.text_2).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                mq.id(R.id.tv_comprehensive_img).image(R.mipmap.list_hides_on);
                sort = "2";
                getData(sort);
                position = 1;
                pop.dismiss();
            }
        });
        view1.findViewById(R.id.sort_lingquanliang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
                hq.id(R.id.img_2).visibility(View.VISIBLE);
                hq.id(R.id.text_2).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                mq.id(R.id.tv_comprehensive_img).image(R.mipmap.list_hides_on);
                sort = "6";
                getData(sort);
                position = 3;
                pop.dismiss();
            }
        });
        view1.findViewById(R.id.sort_yongjin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
                hq.id(R.id.img_2).visibility(View.VISIBLE);
                hq.id(R.id.text_2).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                mq.id(R.id.tv_comprehensive_img).image(R.mipmap.list_hides_on);
                sort = "5";
                getData(sort);
                position = 4;
                pop.dismiss();
            }
        });
        // The menu drops down below the line1 view of the fragment's layout.
        pop.showAsDropDown(view.findViewById(R.id.line1));
    }

    /**
     * Returns the tab texts to gray and both arrow images to their off state, so only the tab
     * tapped next is highlighted.
     */
    private void initColor() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.mipmap.high_price_off);
        mq.id(R.id.tv_comprehensive_img).image(R.mipmap.list_hides_off);
    }
}
