/*
 * Builds a home tab with a search bar, two horizontal quick-entry rows, and a switchable area that
 * shows either a tutorial image or a paged list of special entries. initData binds views and click
 * handlers and reads the "type" argument sent with every request. initView then fires three POST
 * requests whose responses all return through onAccessComplete, where the flag string picks the
 * handler. onResume reads the clipboard and registers a change listener, and onPause removes it.
 * Both fill a copy banner that offers a search with the cleaned clipboard text. Scrolling to the
 * end of the list while its footer is shown requests the next page, which is appended to the same
 * list.
 */
package com.zenvovia.www.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.HomeQuickOneAdapter;
import com.zenvovia.www.adapter.HomeQuickTwoAdapter;
import com.zenvovia.www.adapter.HomeSpecialAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.HomeSpecial;
import com.zenvovia.www.enty.QuickEntry;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SearchActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.StringTextUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class HomeTaoBaoFragment extends BaseFragment implements View.OnClickListener,OkhttpUtils.OkhttpListener{

    /**
     * Static so that code outside this instance can reach this fragment's views, the same way this
     * class hides the copy banner through HomeJDFragment.mq. It is replaced on every initData
     * call.
     */
    public static MQuery mq;
    private View view;
    private List<QuickEntry> list_one;
    private List<QuickEntry> list_two;
    private RecyclerView recyclerViewOne;
    private RecyclerView recyclerViewTwo;
    private LinearLayoutManager linearLayoutManagerOne;
    private LinearLayoutManager linearLayoutManagerTwo;
    /**
     * Read from the arguments in initData. It is sent as the "type" parameter of every request and
     * passed to SearchActivity as "home_type".
     */
    private String type;
    /**
     * Set only by the "indext" response, so it stays null until that response arrives. The search
     * button passes it as the search title.
     */
    private String searchWord;
    private String strategyUrl;
    /**
     * Cleaned clipboard text, written by getCmFrist and by the clipboard listener. The copy banner
     * click reads it to start a search.
     */
    private String str="";//剪切板数据
    private ImageView img_learning;//融合超级教程以及淘宝专场
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HomeSpecialAdapter adapter;
    private List<HomeSpecial> list;
    /**
     * Page number of the special list. getSpecial resets it to 1, addData raises it, and a failed
     * "add" response lowers it.
     */
    private int p;
    private boolean is_refresh=false;
    /**
     * Written on every scroll event and read only when scrolling stops, to decide whether the end
     * of the list was reached.
     */
    private int lastVisibleItem;
    private HomeQuickOneAdapter adapter_one;
    private HomeQuickTwoAdapter adapter_two;
    /**
     * Kept so onPause can unregister the same listener instance; null means no listener is
     * currently registered.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_taobao,container,false);
        return view;
    }

    @Override
    public void initData() {
        // Wraps the view inflated in createView, so createView must run before this, and every
        // mq.id call below depends on it.
        mq=new MQuery(view);
        mq.id(R.id.btn_search).clicked(this);
        mq.id(R.id.ll_search).clicked(this);

        mq.id(R.id.ll_learning).clicked(this);
        mq.id(R.id.ll_special).clicked(this);

        // Requires an arguments Bundle; the "type" string stored there scopes every request this
        // fragment makes.
        type=getArguments().getString("type");

        //根据屏幕修改控件大小
        ViewGroup.LayoutParams layoutParams_one=view.findViewById(R.id.recycler_one).getLayoutParams();
        // Both quick-entry rows start at full screen width and 80dp tall; the "indext" response
        // later collapses a row to 0 height when its list is empty.
        layoutParams_one.width=ScreenUtil.getScreenWidth(getActivity());
        layoutParams_one.height=DensityUtil.dip2px(getActivity(),80);
        view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams_one);

        ViewGroup.LayoutParams layoutParams_two=view.findViewById(R.id.recycler_two).getLayoutParams();
        layoutParams_two.width=ScreenUtil.getScreenWidth(getActivity());
        layoutParams_two.height=DensityUtil.dip2px(getActivity(),80);
        view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams_two);

        // The top search bar spans the parent width at a fixed 45dp height.
        ViewGroup.LayoutParams layoutParams_tops=view.findViewById(R.id.ll_top_search).getLayoutParams();
        layoutParams_tops.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams_tops.height=DensityUtil.dip2px(getActivity(),45);
        view.findViewById(R.id.ll_top_search).setLayoutParams(layoutParams_tops);

        img_learning= view.findViewById(R.id.img_learning);

        recyclerViewOne = view.findViewById(R.id.recycler_one);
        linearLayoutManagerOne=new LinearLayoutManager(getActivity());
        linearLayoutManagerOne.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOne.setLayoutManager(linearLayoutManagerOne);

        recyclerViewTwo= view.findViewById(R.id.recycler_two);
        linearLayoutManagerTwo=new LinearLayoutManager(getActivity());
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManagerTwo);

        //淘宝专场
        recyclerView= view.findViewById(R.id.recycler);
        // The list gets its adapter and scroll listener only when the "special" response arrives,
        // so it stays empty until then.
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        // Hides the banner here and, if the JD fragment has built its views, there too, so the
        // same clipboard text is not offered twice.
        mq.id(R.id.ll_copy_str).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mq.id(R.id.fl_copy).visibility(View.GONE);
                if (HomeJDFragment.mq!=null){
                    HomeJDFragment.mq.id(R.id.fl_copy).visibility(View.GONE);
                }
                //进入搜索结果的判断
                if (SPUtils.getPrefString(getActivity(),"search_wl_ys","").equals("1")){
                    ActivityJump.toWebActivity(getActivity(),SPUtils.getPrefString(getActivity(),"searchurl_tb",""));
                }else{
                    Intent intent22=new Intent(getActivity(), SearchActivity.class);
                    intent22.putExtra("title",str);
                    intent22.putExtra("home_type",type);
                    startActivity(intent22);
                }

            }
        });
        // Dismisses the banner in both fragments without starting a search.
        mq.id(R.id.close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mq.id(R.id.fl_copy).visibility(View.GONE);
                if (HomeJDFragment.mq!=null){
                    HomeJDFragment.mq.id(R.id.fl_copy).visibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initView() {
        //查询
        getHomeIndext();
        getHomeLearning();
        //根据配置决定初始显示教程还是专场
        if (SPUtils.getPrefString(getActivity(),"app_indexshowpp","").equals("0")){
            initLearningSpecial(0);
        }else initLearningSpecial(1);
        getSpecial();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The clipboard is checked once on every resume, because the listener below only fires on
        // later changes.
        getCmFrist();
        try{
            //监听剪切板变化
            final ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The listener is saved in clipListener as it is created so that onPause can remove
            // exactly this instance.
            cm.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    ClipData cd = cm.getPrimaryClip();
                    ClipData.Item item = cd == null ? null : cd.getItemAt(0);
                    // A clip that is absent or whose first item has no text hides the banner.
                    // Otherwise the text is cleaned by StringTextUtil.getClipdata before it is
                    // shown and stored.
                    if (item == null || item.getText() == null || item.getText().equals("")){
                        mq.id(R.id.fl_copy).visibility(View.GONE);
                    }else{
                        str = item.getText().toString();
                        str= StringTextUtil.getClipdata(str);
                        mq.id(R.id.fl_copy).visibility(View.VISIBLE);
                        mq.id(R.id.tv_copy_str).text(str);
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Does nothing if registration in onResume did not run. Clearing the field lets the next
        // resume register a fresh listener.
        if (clipListener != null) {
            ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
    }
    /**
     * Unlike the listener, this has no null checks. An empty clipboard makes getItemAt or getText
     * throw, the catch below prints it, and the banner keeps its previous visibility.
     */
    private void getCmFrist(){
        try{
            //进入页面时候的查询情况
            final ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = cm.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);
            if (item.getText().equals("")){
                mq.id(R.id.fl_copy).visibility(View.GONE);
            }else{
                str = item.getText().toString();
                str= StringTextUtil.getClipdata(str);
                mq.id(R.id.fl_copy).visibility(View.VISIBLE);
                mq.id(R.id.tv_copy_str).text(str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The search area opens the search with no title, while the search button passes
            // searchWord from the "indext" response.
            case R.id.ll_search:
                //进入搜索结果的判断
                if (SPUtils.getPrefString(getActivity(),"search_wl_ys","").equals("1")){
                    ActivityJump.toWebActivity(getActivity(),SPUtils.getPrefString(getActivity(),"searchurl_tb",""));
                }else{
                    Intent intent=new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("home_type",type);
                    startActivity(intent);
                }

                break;
            case R.id.btn_search:
                //进入搜索结果的判断
                if (SPUtils.getPrefString(getActivity(),"search_wl_ys","").equals("1")){
                    ActivityJump.toWebActivity(getActivity(),SPUtils.getPrefString(getActivity(),"searchurl_tb",""));
                }else{
                    Intent intent2=new Intent(getActivity(), SearchActivity.class);
                    intent2.putExtra("title",searchWord);
                    intent2.putExtra("home_type",type);
                    startActivity(intent2);
                }
                break;
            //融合教程以及淘宝专场

            case R.id.ll_learning:
                initLearningSpecial(0);
                break;
            case R.id.ll_special:
                initLearningSpecial(1);
                break;
            default:break;
        }
    }

    //首页内容
    private void getHomeIndext(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // The "indext" flag routes this response to the first block of onAccessComplete.
        mq.okRequest().setParams(map).setFlag("indext").byPost("http://api.example/?mod=super&act=appIndex&ctrl=tabList", this);
    }

    //切换被点击状态
    private void initLearningSpecial(int position){
        if (position==0){
            mq.id(R.id.tv_learning).text("超级教程").textColor(ContextCompat.getColor(getActivity(),R.color.red));
            mq.id(R.id.line1).backgroundColor(ContextCompat.getColor(getActivity(),R.color.red));
            mq.id(R.id.tv_special).text("淘宝专场").textColor(ContextCompat.getColor(getActivity(),R.color.black));
            mq.id(R.id.line2).backgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
            mq.id(R.id.img_learning).visibility(View.VISIBLE);
            mq.id(R.id.recycler).visibility(View.GONE);
        }else if (position==1){
            mq.id(R.id.tv_learning).text("超级教程").textColor(ContextCompat.getColor(getActivity(),R.color.black));
            mq.id(R.id.line1).backgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
            mq.id(R.id.tv_special).text("淘宝专场").textColor(ContextCompat.getColor(getActivity(),R.color.red));
            mq.id(R.id.line2).backgroundColor(ContextCompat.getColor(getActivity(),R.color.red));
            mq.id(R.id.img_learning).visibility(View.GONE);
            mq.id(R.id.recycler).visibility(View.VISIBLE);
        }
    }

    private void getHomeLearning(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("learning").byPost("http://api.example/?mod=super&act=appNew&ctrl=indexImg", this);
    }
    private void getSpecial(){
        // Resetting to 1 makes a later addData ask for page 2, even after earlier paging.
        p=1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("p",p+"");
        mq.okRequest().setParams(map).setFlag("special").byPost("http://api.example/?mod=super&act=appNew&ctrl=indexBrand", this);
    }

    /**
     * Attached when the "special" response arrives. Loading is triggered only when scrolling stops
     * with the last adapter position visible. For example, if getItemCount() returns 11, it fires
     * when lastVisibleItem is 10.
     */
    private RecyclerView.OnScrollListener
            mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx,  int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 ==adapter.getItemCount()) {
                // 滑到底部且仍有更多数据时加载下一页
                if (adapter.isShowFooter()){
                    addData();
                }
            }

        }
    };

    //加载更多
    private void addData() {
        // The page number goes up before the request, so the first call asks for page 2; a failed
        // request steps it back in onAccessComplete.
        p+=1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("p",p+"");
        mq.okRequest().setParams(map).setFlag("add").byPost("http://api.example/?mod=super&act=appNew&ctrl=indexBrand", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String resultS, IOException e, String flag) {

        if (flag.equals("indext")) {
            // Each block parses the body only when NetResult.isSuccess3 accepts the result;
            // otherwise that block does nothing.
            if (NetResult.isSuccess3(getActivity(), isSuccess, resultS, e)) {
                JSONObject jsob_root = JSONObject.parseObject(resultS);
                JSONObject jsob = jsob_root.getJSONObject("data");
                //默认文字
                mq.id(R.id.ed_home_search).hint(jsob.getString("keyword"));
                // The hint keyword is also saved to preferences under "keyword_tb".
                SPUtils.setPrefString(getActivity(),"keyword_tb",jsob.getString("keyword"));
                searchWord=jsob.getString("searchWord");
                strategyUrl=jsob.getString("strategyUrl");
                //tab
                JSONArray jsarr_one=jsob.getJSONArray("topList");
                // Each response builds a new list and a new adapter instead of updating the old
                // ones.
                list_one = JSON.parseArray(jsarr_one.toJSONString(),QuickEntry.class);
                adapter_one=new HomeQuickOneAdapter(getActivity(),list_one);
                recyclerViewOne.setAdapter(adapter_one);
                //判断list是否为空
                if (jsarr_one.size()==0){
                    //根据屏幕修改控件大小
                    ViewGroup.LayoutParams layoutParams_one=view.findViewById(R.id.recycler_one).getLayoutParams();
                    layoutParams_one.width=ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_one.height=DensityUtil.dip2px(getActivity(),0);
                    view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams_one);
                    view.findViewById(R.id.recycler_one).setVisibility(View.GONE);
                }else{
                    //根据屏幕修改控件大小
                    ViewGroup.LayoutParams layoutParams_one=view.findViewById(R.id.recycler_one).getLayoutParams();
                    layoutParams_one.width=ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_one.height=DensityUtil.dip2px(getActivity(),80);
                    view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams_one);
                    view.findViewById(R.id.recycler_one).setVisibility(View.VISIBLE);
                }

                JSONArray jsarr_two=jsob.getJSONArray("bomList");
                list_two= JSON.parseArray(jsarr_two.toJSONString(),QuickEntry.class);
                adapter_two=new HomeQuickTwoAdapter(getActivity(),list_two);
                recyclerViewTwo.setAdapter(adapter_two);
                //判断list是否为空,改布局的高度
                if (jsarr_two.size()==0){
                    //根据屏幕修改控件大小
                    ViewGroup.LayoutParams layoutParams_two=view.findViewById(R.id.recycler_two).getLayoutParams();
                    layoutParams_two.width=ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_two.height=DensityUtil.dip2px(getActivity(),0);
                    view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams_two);
                    view.findViewById(R.id.recycler_two).setVisibility(View.GONE);
                }else{
                    //根据屏幕修改控件大小
                    ViewGroup.LayoutParams layoutParams_two=view.findViewById(R.id.recycler_two).getLayoutParams();
                    layoutParams_two.width=ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_two.height=DensityUtil.dip2px(getActivity(),80);
                    view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams_two);
                    view.findViewById(R.id.recycler_two).setVisibility(View.VISIBLE);
                }
            }
        }
        if (flag.equals("learning")) {
            if (NetResult.isSuccess3(getActivity(), isSuccess, resultS, e)) {
                JSONObject jsob_root = JSONObject.parseObject(resultS);
                JSONObject jsob = jsob_root.getJSONObject("data");
                // The tutorial image takes the full screen width and its natural height.
                ViewGroup.LayoutParams layoutParams_imageView = img_learning.getLayoutParams();
                layoutParams_imageView.width = ScreenUtil.getScreenWidth(getActivity());
                layoutParams_imageView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img_learning.setLayoutParams(layoutParams_imageView);
                // app_err_image is passed twice, as both the loading and the error image.
                ImageUtils.loadImageViewLoding(getActivity(), jsob.getString("img"), img_learning, R.mipmap.app_err_image, R.mipmap.app_err_image);
            }
        }

        if (flag.equals("special")){
            if (NetResult.isSuccess3(getActivity(), isSuccess, resultS, e)) {
                JSONObject jsob_root = JSONObject.parseObject(resultS);
                // Here "data" is a top-level array, while the "indext" and "learning" responses
                // read "data" as an object.
                JSONArray jsarr = jsob_root.getJSONArray("data");
                //动态设置图片高度：
                ViewGroup.LayoutParams layoutParams_imageView = img_learning.getLayoutParams();
                layoutParams_imageView.width = ScreenUtil.getScreenWidth(getActivity());
                layoutParams_imageView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img_learning.setLayoutParams(layoutParams_imageView);

                // This list instance is the one addData responses append to, so later pages extend
                // the adapter's data in place.
                list= JSON.parseArray(jsarr.toJSONString(),HomeSpecial.class);
                adapter=new HomeSpecialAdapter(getActivity(),list);
                recyclerView.setAdapter(adapter);
                //取消加载
                if (jsarr.size()<10){
                    adapter.isShowFooter(false);
                }
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }

        if (flag.equals("add")){
            if (NetResult.isSuccess3(getActivity(), isSuccess, resultS, e)) {
                JSONObject jsob_root = JSONObject.parseObject(resultS);
                JSONArray jsarr = jsob_root.getJSONArray("data");
                // An empty page ends paging; the refresh removes the footer from the list.
                if (jsarr.size()==0){
                    //取消加载
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else{
                    // Appends to the list the adapter already holds, then notifyDataSetChanged
                    // redraws all rows.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),HomeSpecial.class));
                    //取消加载
                    if (jsarr.size()<10){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // For example, if the request for page 3 fails, p returns to 2, so the next time
                // the end of the list is reached page 3 is requested again.
                p--;
            }
        }
    }
}
