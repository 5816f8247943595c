/*
 * Shows a paged team list below an inflated header that holds totals, two category tabs and sort
 * toggles, plus a floating copy of the title bar that appears once the header scrolls away. Every
 * request goes to one endpoint with the shared sort, is_hhr and page fields. onAccessComplete
 * dispatches on the flag: "get" and "gettwo" rebuild the list and both tab rows from page 1, while
 * "add" appends the next page. createActivity must inflate head_view before initData wraps it in
 * hq, and initData must run before initView, which fires the first request and reads layout_top.
 */
package com.zenvovia.www.ui.partner;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.PartnerMeTeamAdapter;
import com.zenvovia.www.adapter.PartnerMeTeamHeadAdapter;
import com.zenvovia.www.adapter.PartnerMeTeamListAdapter;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.PartnerMeTeam;
import com.zenvovia.www.enty.PartnerMeTeamList;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.DensityUtil;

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
 * 我的团队
 */
public class MeTeamActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Query helper over the activity's own layout; it is also the object that issues every network
     * request.
     */
    private MQuery mq;
    private RecyclerView recyclerView;
    private View head_view;
    /**
     * Query helper over head_view, the header that is passed to each new list adapter through
     * setHeaderView.
     */
    private MQuery hq;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops to decide whether to load the next page.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;
    private PartnerMeTeamListAdapter adapter;
    /**
     * Rows currently shown; replaced on each page-1 load and extended in place by "add", so it
     * must stay the same list the current adapter was built on.
     */
    private List<PartnerMeTeamList> list;
    private PartnerMeTeamHeadAdapter classifyAdapter_head;
    private PartnerMeTeam pmt;
    private PartnerMeTeam pmt_head;
    /**
     * Set on the first pull-down and never cleared, so from then on every request skips the
     * showDialog(false) call.
     */
    private boolean is_refresh = false;
    private RecyclerView recycler_classify;
    private RecyclerView head_recycler_classify;
    private PartnerMeTeamAdapter classifyAdapter;
    private List<PartnerMeTeam> list_classify;
    private List<PartnerMeTeam> list_classify_head;
    private LinearLayoutManager linearLayoutManagerclassify;
    private LinearLayoutManager linearLayoutManagerclassifyhead;
    /**
     * Sent as is_hhr; a tab tap sets it to that tab's id, "0" or "1" as built in onAccessComplete.
     */
    private String is_hhr = "0"; //默认0是我邀请的合伙人
    /**
     * Flipped by init_ll_time and only mirrored by init_head_ll_time; it is not reset when the
     * commission sort is chosen, so a later time tap continues from its last state.
     */
    private boolean is_time = false; //显示默认降序点击是升序
    private boolean is_commis = false; //显示默认降序点击是升序
    /**
     * Time sorts use "1"/"2" and commission sorts "3"/"4"; whichever init_* call ran last before a
     * request decides the value sent.
     */
    private String sort = "1"; //1降序；2升序
    private String count;//合伙人总数
    /**
     * Static, so the selected tab index is shared by both tab rows and by every instance of this
     * activity; the "gettwo" response uses it to restore the selection mark.
     */
    public static int lastposition = 0; //标记选中item Position
    /**
     * Bottom edge of layout_top inside the header, in pixels, compared with getScrollY to decide
     * when the floating title shows.
     */
    private int layoutTop;
    /**
     * returnLayout is the floating title bar in the activity layout, and head_returnLayout is its
     * counterpart inside the header; initData forces both to 118dp high.
     */
    private LinearLayout layout_top, returnLayout, head_returnLayout;
    private LinearLayout scrollLinearLayout;
    /**
     * Pixel height of the title bars, used as the offset when jumping to adapter position 1 so the
     * first row lands below the floating title.
     */
    private int offset;
    /**
     * Set by the title-bar sort buttons and the bottom tab row; the next page-1 response consumes
     * it by scrolling to position 1 and then clearing it.
     */
    private boolean isCheck = false;
    private String count_right;//成员团队总数
    /**
     * Page number sent with each request; getData and getDataTwo reset it to 1, addData increments
     * it and a failed "add" decrements it again.
     */
    private int p; // 页数


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_team);
        // Inflated here, before initData, because initData wraps it in hq and looks up header
        // views inside it.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_me_team, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        hq = new MQuery(head_view);
        mq.id(R.id.title).text("我的推广团队");
        // The title-bar and header sort buttons all route to onClick, where the header ones differ
        // only in not setting isCheck.
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_time).clicked(this);
        mq.id(R.id.ll_commis).clicked(this);
        hq.id(R.id.head_ll_time).clicked(this);
        hq.id(R.id.head_ll_commis).clicked(this);

        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        layout_top = head_view.findViewById(R.id.layout_top);
        returnLayout = findViewById(R.id.return_title);
        head_returnLayout = head_view.findViewById(R.id.head_return_title);

        // Both title bars are forced to full width and 118dp; offset is assigned from each in
        // turn, and both assignments give the same value.
        ViewGroup.LayoutParams linearParams1 = returnLayout.getLayoutParams();
        linearParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearParams1.height = DensityUtil.dip2px(118);
        returnLayout.setLayoutParams(linearParams1);
        offset = linearParams1.height;

        ViewGroup.LayoutParams linearParams2 = head_returnLayout.getLayoutParams();
        linearParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearParams2.height = DensityUtil.dip2px(118);
        head_returnLayout.setLayoutParams(linearParams2);
        offset = linearParams2.height;

        //刷新
        initPullToRefresh();
        // The main list is vertical; the two tab rows below it are horizontal, one in the activity
        // layout and one inside the header.
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recycler_classify = findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(this);
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);

        head_recycler_classify = head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(this);
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);
    }

    @Override
    public void initView() {
        // The first load uses flag "get", which is the only response path that attaches item click
        // listeners to the tab rows.
        getData();
        //监听距离顶部高度
        ViewTreeObserver vto = layout_top.getViewTreeObserver();
        // The listener is never removed, so layoutTop is refreshed on every layout pass, including
        // after adapters are replaced.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = layout_top.getBottom();
            }
        });
    }

    //刷新
    private void initPullToRefresh() {
        // A pull-down reloads page 1 through getDataTwo, keeping the current sort and category.
        mPtrFrame.setLastUpdateTimeRelateObject(MeTeamActivity.this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getDataTwo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Resistance 1.7 damps the pull, a refresh is armed once the pull reaches 1.2 times the
        // header height, and setPullToRefresh(false) makes it start on release; the header stays
        // shown during the load.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Each sort button runs the title-bar toggle first and the header mirror second; this
        // order matters because init_ll_* flips the flag and init_head_* only copies the result.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_time: //标题时间
                init_ll_time();
                init_head_ll_time();
                // Title-bar taps set isCheck so the reload jumps to position 1; header taps leave
                // isCheck unset.
                isCheck = true;
                getDataTwo();
                break;
            case R.id.ll_commis: //标题佣金
                init_ll_commis();
                init_head_ll_commis();
                isCheck = true;
                getDataTwo();
                break;
            case R.id.head_ll_time: //头部时间
                init_ll_time();
                init_head_ll_time();
                getDataTwo();
                break;
            case R.id.head_ll_commis: //头部佣金
                init_ll_commis();
                init_head_ll_commis();
                getDataTwo();
                break;
        }

    }

    //初始化时间
    private void init_ll_time(){
        // Greys out the commission control and then flips is_time: the first tap gives sort "1"
        // with the up icon, and the next gives "2" with the down icon.
        mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.black));
        mq.id(R.id.img_commis).image(R.mipmap.screen_off);
        if (!is_time) {
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            mq.id(R.id.img_time).image(R.mipmap.screen_up);
            is_time = true;
            sort = "1";
        } else {
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            mq.id(R.id.img_time).image(R.mipmap.screen_down);
            is_time = false;
            sort = "2";
        }
    }

    //初始化头部时间
    private void init_head_ll_time(){
        hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.black));
        hq.id(R.id.head_img_commis).image(R.mipmap.screen_off);
        // Reads the is_time value that init_ll_time just wrote and repeats it rather than flipping
        // it: true keeps sort "1" with the up icon, and false keeps "2" with the down icon, so
        // both rows stay in step. Called alone it would not change the sort.
        if (!is_time) {
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            hq.id(R.id.head_img_time).image(R.mipmap.screen_down);
            is_time = false;
            sort = "2";
        } else {
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            hq.id(R.id.head_img_time).image(R.mipmap.screen_up);
            is_time = true;
            sort = "1";
        }
    }

    //初始化佣金
    private void init_ll_commis(){
        // Same toggle for commission: the first tap gives sort "3" with the up icon, the next "4"
        // with the down icon. is_time is left as it was.
        mq.id(R.id.tv_time).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.black));
        mq.id(R.id.img_time).image(R.mipmap.screen_off);
        if (!is_commis) {
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            mq.id(R.id.img_commis).image(R.mipmap.screen_up);
            is_commis = true;
            sort = "3";
        } else {
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            mq.id(R.id.img_commis).image(R.mipmap.screen_down);
            is_commis = false;
            sort = "4";
        }
    }
    //初始化头部佣金
    private void init_head_ll_commis(){
        hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.black));
        hq.id(R.id.head_img_time).image(R.mipmap.screen_off);
        // Mirrors the is_commis value just written by init_ll_commis: false keeps sort "4" with
        // the down icon, and true keeps "3" with the up icon.
        if (!is_commis) {
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            hq.id(R.id.head_img_commis).image(R.mipmap.screen_down);
            is_commis = false;
            sort = "4";
        } else {
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(MeTeamActivity.this, R.color.red));
            hq.id(R.id.head_img_commis).image(R.mipmap.screen_up);
            is_commis = true;
            sort = "3";
        }
    }


    //请求数据
    private void getData() {
        // Always starts from page 1 with 20 rows per page; the "get" flag makes onAccessComplete
        // also attach the tab click listeners.
        p=1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("p", p+"");
        map.put("is_hhr", is_hhr);
        map.put("num", "20");
        // Before the first pull-down the request is sent with showDialog(false); afterwards
        // is_refresh is true and the builder's own dialog setting applies.
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get")
                    .showDialog(false).byPost("http://vip.example/?mod=super&act=appHhr&ctrl=myHhr", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://vip.example/?mod=super&act=appHhr&ctrl=myHhr", this);
        }
    }

    //页面刷新加载数据
    private void getDataTwo() {
        // Sends the same request as getData except for the "gettwo" flag. Its response rebuilds
        // the list and both tab rows and restores the tab selection from lastposition, but sets no
        // tab click listeners.
        p=1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("p", p+"");
        map.put("is_hhr", is_hhr);
        map.put("num", "20");
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("gettwo")
                    .showDialog(false).byPost("http://vip.example/?mod=super&act=appHhr&ctrl=myHhr", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("gettwo").byPost("http://vip.example/?mod=super&act=appHhr&ctrl=myHhr", this);
        }
    }

    //上拉加载数据
    private void addData() {
        // Increments p before sending, so the first load-more asks for page 2; the response
        // handler undoes this on failure so the same page is requested again on the next scroll to
        // the end.
        p++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("p", p+"");
        map.put("is_hhr", is_hhr);
        map.put("num", "20");
        // Unlike the page-1 requests this is not gated on is_refresh, and its response does not
        // call refreshComplete.
        mq.okRequest().setParams2(map).setFlag("add").byPost("http://vip.example/?mod=super&act=appHhr&ctrl=myHhr", this);
    }

    //监听响应
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Dispatches on flag; any exception from parsing or a missing field is printed and
        // swallowed, leaving the screen as it was. For "get" and "gettwo", refreshComplete runs
        // before parsing, so the pull header closes even when the response fails.
        JSONObject data;
        try {
            if (flag.equals("get")) {
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, error)) {

                    //全部接口
                    data = JSONObject.parseObject(object).getJSONObject("data");
                    // all_count and sum fill the header totals, while count and count_right become
                    // the two tab labels' counts.
                    hq.id(R.id.total_sum).text("累计"+data.getString("all_count")+"人");//成员个数
                    hq.id(R.id.price).text(data.getString("sum")); //总佣金
                    count = data.getString("count"); //合伙人总数
                    count_right = data.getString("count_right");//成员团队总数
                    JSONArray jsarr = data.getJSONArray("fan");
                    // A new adapter is built on a fresh list each time, so earlier appended pages
                    // are dropped and p=1 matches what is shown.
                    list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                    adapter = new PartnerMeTeamListAdapter(MeTeamActivity.this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // 20 matches the num sent, so a shorter page means no more data; hiding the
                    // footer stops the scroll listener from requesting another page. Example: 13
                    // rows returned, footer hidden.
                    if (jsarr.size() < 20) { //解决加载过程中，加载最后一页，显示问题
                        adapter.isShowFooter(false);
                    }
                    // Places adapter position 1 offset pixels from the top, so after a title-bar
                    // sort or a tab change the first row sits just below the 118dp floating title.
                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }

                    //RecycleView滑动监听
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    // Removing first keeps a single registration across repeated loads; otherwise
                    // each reload would add another listener and addData could fire several times
                    // at once.
                    recyclerView.addOnScrollListener(mOnScrollListener);

                        //加载分类
                        list_classify = new ArrayList<>();
                        // Two fixed tabs with ids "0" and "1", which are the values sent as
                        // is_hhr; their counts come from this response.
                        pmt = new PartnerMeTeam("我邀请的合伙人", count, "0");
                        list_classify.add(pmt);
                        pmt = new PartnerMeTeam("成员邀请的合伙人", count_right, "1");
                        list_classify.add(pmt);
                        classifyAdapter = new PartnerMeTeamAdapter(MeTeamActivity.this, list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.setOnItemClickListener(new PartnerMeTeamAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Stores the tapped index. The loop below clears every entry of
                                // isCheckMap, including the one just put, so the mark is set again
                                // only when the "gettwo" response puts lastposition back.
                                lastposition = position;
                                classifyAdapter.notifyDataSetChanged();//更新
                                classifyAdapter.isCheckMap.put(position, true);  //key相同，会覆盖
                                Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                                while (i.hasNext()) {
                                    Map.Entry<Integer, Boolean> entry = i.next();
                                    entry.setValue(false);
                                }
                                // Makes the reload scroll to position 1; the header tab handler
                                // below does not set it.
                                isCheck = true;
                                // The tapped tab's id becomes the is_hhr filter for the reload.
                                is_hhr = list_classify.get(position).getId();
                                getDataTwo();
                            }
                        });

                        //头部加载分类
                        list_classify_head = new ArrayList<>();
                        pmt_head = new PartnerMeTeam("我邀请的合伙人", count, "0");
                        list_classify_head.add(pmt_head);
                        pmt_head = new PartnerMeTeam("成员邀请的合伙人", count_right, "1");
                        list_classify_head.add(pmt_head);
                        classifyAdapter_head = new PartnerMeTeamHeadAdapter(MeTeamActivity.this, list_classify_head);
                        head_recycler_classify.setAdapter(classifyAdapter_head);
                        classifyAdapter_head.setOnItemClickListener(new PartnerMeTeamHeadAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Same selection handling as the bottom tab row, writing to the
                                // shared lastposition so both rows end up marking the same index.
                                lastposition = position;
                                classifyAdapter_head.notifyDataSetChanged();//更新
                                classifyAdapter_head.isCheckMap.put(position, true);  //key相同，会覆盖
                                Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter_head.isCheckMap.entrySet().iterator();
                                while (i.hasNext()) {
                                    Map.Entry<Integer, Boolean> entry = i.next();
                                    entry.setValue(false);
                                }
                                is_hhr = list_classify_head.get(position).getId();
                                getDataTwo();
                            }
                        });
                }
            }

            // Rebuilds the list the same way as "get", then rebuilds both tab rows and restores
            // their selection from lastposition.
            if (flag.equals("gettwo")) { //依据条件刷新页面
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, error)) {
                    data = JSONObject.parseObject(object).getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计"+data.getString("all_count")+"人");//成员个数
                    hq.id(R.id.price).text(data.getString("sum")); //总佣金
                    count=data.getString("count"); //合伙人总数
                    count_right = data.getString("count_right");//成员团队总数

                    JSONArray jsarr = data.getJSONArray("fan");
                    list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                    adapter = new PartnerMeTeamListAdapter(MeTeamActivity.this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20) { //解决加载过程中，加载最后一页，显示问题
                        adapter.isShowFooter(false);
                    }
                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }
                    //RecycleView滑动监听
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    //底部加载分类
                    list_classify = new ArrayList<>();
                    pmt = new PartnerMeTeam("我邀请的合伙人", count, "0");
                    list_classify.add(pmt);
                    pmt = new PartnerMeTeam("成员邀请的合伙人",count_right , "1");
                    list_classify.add(pmt);
                    classifyAdapter = new PartnerMeTeamAdapter(MeTeamActivity.this, list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.notifyDataSetChanged();//更新
                    // All marks are cleared and then lastposition is set, so exactly one entry is
                    // true. Example: tapping the second tab sets lastposition 1 and is_hhr "1",
                    // and after this response only entry 1 is true.
                    recycler_classify.scrollToPosition(lastposition);
                    //重置选中状态
                    Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                    while (i.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = i.next();
                        entry.setValue(false);
                    }
                    classifyAdapter.isCheckMap.put(lastposition, true);

                    //头部加载分类
                    list_classify_head = new ArrayList<>();
                    pmt_head = new PartnerMeTeam("我邀请的合伙人", count, "0");
                    list_classify_head.add(pmt_head);
                    pmt_head = new PartnerMeTeam("成员邀请的合伙人", count_right, "1");
                    list_classify_head.add(pmt_head);
                    classifyAdapter_head = new PartnerMeTeamHeadAdapter(MeTeamActivity.this, list_classify_head);
                    head_recycler_classify.setAdapter(classifyAdapter_head);
                    classifyAdapter_head.notifyDataSetChanged();//更新
                    head_recycler_classify.scrollToPosition(lastposition);
                    // The header row gets the same reset, so both rows show the same tab as
                    // selected.
                    Iterator<Map.Entry<Integer, Boolean>> i2 = classifyAdapter_head.isCheckMap.entrySet().iterator();
                    while (i2.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = i2.next();
                        entry.setValue(false);
                    }
                    classifyAdapter_head.isCheckMap.put(lastposition, true);

                }
            }

            // Appends to the same list the adapter holds and then notifies; an empty page hides
            // the footer so no further load is triggered.
            if (flag.equals("add")) { //上拉加载
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("fan");
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class));
                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();//刷新
                    }
                } else {
                    // Undoes addData's increment so the same page is requested again next time.
                    p--;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //滑动监听
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Shows the floating title once the scroll passes layout_top's bottom or the first visible
        // row is beyond position 0, and hides it otherwise.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            if (getScrollY() <= layoutTop && (linearLayoutManager.findFirstVisibleItemPosition()) <= 0) {
                returnLayout.setVisibility(View.GONE);
            } else {
                returnLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped with the last adapter position visible
            // and the footer still shown. Example: with 21 items, lastVisibleItem 20 triggers
            // addData.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {//底部
                addData();
            }
        }
    };

    //判断滑动距离
    public int getScrollY() {
        // Estimates the scroll distance from the first attached child, assuming every row has that
        // child's height. Example: first visible position 2, child height 100 and top -30 give 30
        // + 200 = 230. With no children it returns 0.
        int scrollY = 0;
        //重点是拿到顶部的第一个view
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        scrollY = -top + firstVisiblePosition * c.getHeight();

        return scrollY;
    }


}
