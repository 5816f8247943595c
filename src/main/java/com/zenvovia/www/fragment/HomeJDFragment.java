/*
 * Shows a home tab with a search bar, two horizontal rows of quick entries, a tutorial image and a
 * vertical list loaded page by page, and watches the clipboard to offer a search for copied text.
 * initData binds the views and registers the clipboard listener. initView then sends three POST
 * requests, each tagged with a flag, and onAccessComplete branches on that flag to fill the
 * matching views. More list pages load when the scroll listener sees the footer reached while
 * scrolling is idle; addData and the "add" branch share the counter p. Search taps open either a
 * web page or SearchActivity, chosen by the stored "search_wl_ys" preference.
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
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class HomeJDFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private View view;
    /**
     * Held statically, as is HomeTaoBaoFragment.mq, which this class reads; it is reassigned on
     * each initData call, and the clipboard callbacks use whichever instance is current when they
     * run.
     */
    public static MQuery mq;
    /**
     * Tab type from the fragment arguments, sent as the "type" parameter on every request and
     * passed to SearchActivity as "home_type".
     */
    private String type;

    private RecyclerView recyclerView;
    /**
     * Built from the first page's "data" array; the "add" branch appends later pages to it before
     * notifying the adapter.
     */
    private List<HomeSpecial> list;
    private HomeSpecialAdapter adapter;
    /**
     * Kept so onDestroyView can unregister the same listener instance that initData added; it is
     * null again once removed.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    private RecyclerView recyclerViewOne;
    private LinearLayoutManager linearLayoutManagerOne;
    private List<QuickEntry> list_one;
    private HomeQuickOneAdapter adapter_one;

    private RecyclerView recyclerViewTwo;
    private LinearLayoutManager linearLayoutManagerTwo;
    private List<QuickEntry> list_two;
    private HomeQuickTwoAdapter adapter_two;

    /**
     * Set from the "searchWord" field of the top-section reply; btn_search passes it as the search
     * title, so it is null if tapped before that reply arrives.
     */
    private String searchWord;
    private String strategyUrl;

    private ImageView img_learning;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row, refreshed on every scroll so the idle check can
     * tell whether the end of the list is on screen.
     */
    private int lastVisibleItem;

    /**
     * Page number sent as "p": getSpecial resets it to 1, addData raises it, and a failed "add"
     * request lowers it again.
     */
    private int p;

    /**
     * 获取粘贴板中的内容
     */
    private String str = "";

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in view because initData builds MQuery from it and looks up every child view
        // through it.
        view = inflater.inflate(R.layout.fragment_home_taobao, container, false);
        return view;
    }

    @Override
    public void initData() {
        // Each call replaces the static helper with one bound to this view.
        mq = new MQuery(view);
        mq.id(R.id.btn_search).clicked(this);
        mq.id(R.id.ll_search).clicked(this);
        mq.id(R.id.ll_learning).clicked(this);
        mq.id(R.id.ll_special).clicked(this);

        // The fragment needs arguments holding a "type" string; if getArguments() returns null,
        // this line throws a NullPointerException.
        type = getArguments().getString("type");

        // Both quick-entry rows start at full screen width and 80dp high; onAccessComplete shrinks
        // a row to 0dp and hides it when its list comes back empty.
        ViewGroup.LayoutParams layoutParams_recyclerOne = view.findViewById(R.id.recycler_one).getLayoutParams();
        layoutParams_recyclerOne.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams_recyclerOne.height = DensityUtil.dip2px(getActivity(), 80);
        view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams_recyclerOne);

        ViewGroup.LayoutParams layoutParams_recyclerTwo = view.findViewById(R.id.recycler_two).getLayoutParams();
        layoutParams_recyclerTwo.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams_recyclerTwo.height = DensityUtil.dip2px(getActivity(), 80);
        view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams_recyclerTwo);

        // The top search bar fills the parent's width and is fixed at 45dp high.
        ViewGroup.LayoutParams layoutParams_ll_search = view.findViewById(R.id.ll_top_search).getLayoutParams();
        layoutParams_ll_search.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams_ll_search.height = DensityUtil.dip2px(getActivity(), 45);
        view.findViewById(R.id.ll_top_search).setLayoutParams(layoutParams_ll_search);

        img_learning = view.findViewById(R.id.img_learning);

        recyclerViewOne = view.findViewById(R.id.recycler_one);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews at once.
        linearLayoutManagerOne = new LinearLayoutManager(getActivity());
        linearLayoutManagerOne.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOne.setLayoutManager(linearLayoutManagerOne);

        recyclerViewTwo = view.findViewById(R.id.recycler_two);
        linearLayoutManagerTwo = new LinearLayoutManager(getActivity());
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManagerTwo);

        recyclerView = view.findViewById(R.id.recycler);
        // The scroll listener queries this manager for the last visible position.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The listener is registered on every initData call and removed in onDestroyView. This try
        // only guards setup; exceptions thrown later inside the callback are not caught here.
        try {
            final ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    ClipData clipData = cm.getPrimaryClip();
                    // Ignore clips without text content
                    if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
                        return;
                    }
                    ClipData.Item item = clipData.getItemAt(0);
                    if (!str.equals(item.getText())) {
                        str = item.getText().toString();
                        // Only the text between the first "【" and the last "】" is kept. For
                        // example "xx【abc】yy" becomes "abc". If "】" comes before "【", the clip
                        // is kept whole.
                        if (str.contains("【") && str.contains("】") && str.lastIndexOf("】") > str.indexOf("【")) {
                            int beginIndex_str = str.indexOf("【") + 1;
                            int endinTndex_str = str.lastIndexOf("】");
                            String substring_str = str.substring(beginIndex_str, endinTndex_str);
                            // An empty bracket pair is ignored: for "【】", indexOf gives 0 and
                            // lastIndexOf gives 1, so substring(1, 1) is "" and str keeps the
                            // whole clip.
                            if (!substring_str.equals("")) {
                                str = substring_str;
                            }
                        }
                        // Hides fl_copy, loads the trimmed text into tv_copy_str and rebinds both
                        // handlers so they act on the latest str.
                        mq.id(R.id.fl_copy).visibility(View.GONE);
                        mq.id(R.id.tv_copy_str).text(str);
                        // Tapping the copied text hides the prompt here and in HomeTaoBaoFragment,
                        // then searches the same way ll_search does. The in-app search also
                        // receives str as its title.
                        mq.id(R.id.ll_copy_str).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mq.id(R.id.fl_copy).visibility(View.GONE);
                                // The null check covers the case where HomeTaoBaoFragment's static
                                // helper has not been created.
                                if (HomeTaoBaoFragment.mq != null) {
                                    HomeTaoBaoFragment.mq.id(R.id.fl_copy).visibility(View.GONE);
                                }
                                if (SPUtils.getPrefString(getActivity(), "search_wl_ys", "").equals("1")) {
                                    ActivityJump.toWebActivity(getActivity(), SPUtils.getPrefString(getActivity(), "searchurl_jd", ""));
                                } else {
                                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                                    intent.putExtra("title", str);
                                    intent.putExtra("home_type", type);
                                    startActivity(intent);
                                }
                            }
                        });
                        // Close only hides the prompt in both fragments and leaves str unchanged.
                        mq.id(R.id.close).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mq.id(R.id.fl_copy).visibility(View.GONE);
                                if (HomeTaoBaoFragment.mq != null) {
                                    HomeTaoBaoFragment.mq.id(R.id.fl_copy).visibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the clipboard listener so the system service stops calling into this
        // fragment after its view is gone; nulling the field makes a repeat call do nothing.
        if (clipListener != null) {
            ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
    }

    @Override
    public void initView() {
        /**
         * 获取首页顶部
         */
        getHomeIndext();

        /**
         * 获取首页超级教程
         */
        getHomeLearning();

        // The "app_indexshowpp" preference picks the starting tab: exactly "0" opens the tutorial
        // image, and any other value, including the empty default, opens the list.
        if (SPUtils.getPrefString(getActivity(), "app_indexshowpp", "").equals("0")) {
            initLearningSpecial(0);
        } else {
            initLearningSpecial(1);
        }

        // getSpecial also resets p to 1, so paging starts over each time initView runs.
        getSpecial();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // A stored "search_wl_ys" of "1" opens the "searchurl_jd" web page instead of the
                // in-app search. ll_search opens the in-app search without a title.
                if (SPUtils.getPrefString(getActivity(), "search_wl_ys", "").equals("1")) {
                    ActivityJump.toWebActivity(getActivity(), SPUtils.getPrefString(getActivity(), "searchurl_jd", ""));
                } else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("home_type", type);
                    startActivity(intent);
                }
                break;

            case R.id.btn_search:
                if (SPUtils.getPrefString(getActivity(), "search_wl_ys", "").equals("1")) {
                    ActivityJump.toWebActivity(getActivity(), SPUtils.getPrefString(getActivity(), "searchurl_jd", ""));
                } else {
                    Intent intent1 = new Intent(getActivity(), SearchActivity.class);
                    // Unlike ll_search, this button prefills the search with searchWord.
                    intent1.putExtra("title", searchWord);
                    intent1.putExtra("home_type", type);
                    startActivity(intent1);
                }
                break;

            case R.id.ll_learning:
                // The two tab headers call initLearningSpecial directly; no request is sent on
                // switching.
                initLearningSpecial(0);
                break;

            case R.id.ll_special:
                initLearningSpecial(1);
                break;

            default:
                break;
        }
    }

    /**
     * Requests the top section; the reply is handled in onAccessComplete under the "indext" flag.
     */
    private void getHomeIndext() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        L.v("type", type);
        mq.okRequest().setParams(map).setFlag("indext").byPost("https://vip.mall.example/?mod=super&act=appIndex&ctrl=tabList", this);
    }

    /**
     * Switches between the two tabs: 0 shows the tutorial image and hides the list, and 1 does the
     * reverse. The active title turns red with a red underline; the other turns black with a
     * transparent one. Any other value changes nothing.
     */
    private void initLearningSpecial(int position) {
        if (position == 0) {
            mq.id(R.id.tv_learning).text("超级教程").textColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.line1).backgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.tv_special).text("京东专场").textColor(ContextCompat.getColor(getActivity(), R.color.black));
            mq.id(R.id.line2).backgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            mq.id(R.id.img_learning).visibility(View.VISIBLE);
            mq.id(R.id.recycler).visibility(View.GONE);
        } else if (position == 1) {
            mq.id(R.id.tv_learning).text("超级教程").textColor(ContextCompat.getColor(getActivity(), R.color.black));
            mq.id(R.id.line1).backgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            mq.id(R.id.tv_special).text("京东专场").textColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.line2).backgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.img_learning).visibility(View.GONE);
            mq.id(R.id.recycler).visibility(View.VISIBLE);
        }
    }

    /**
     * The reply is handled under the "learning" flag and supplies the tutorial image URL.
     */
    private void getHomeLearning() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("learning").byPost("https://vip.mall.example/?mod=super&act=appNew&ctrl=indexImg", this);
    }

    /**
     * Loads the first page and resets p, so the next addData asks for page 2.
     */
    private void getSpecial() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        mq.okRequest().setParams(map).setFlag("special").byPost("https://vip.mall.example/?mod=super&act=appNew&ctrl=indexBrand", this);
    }

    private void addData() {
        // The page is increased before the request, and onAccessComplete rolls it back if the
        // request fails.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        mq.okRequest().setParams(map).setFlag("add").byPost("https://vip.mall.example/?mod=super&act=appNew&ctrl=indexBrand", this);
    }

    /**
     * One callback serves all four requests and dispatches on flag. Each branch acts only when
     * NetResult.isSuccess3 accepts the reply, and only the "add" branch reacts to a failure, by
     * rolling p back.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("indext")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONObject data = jsonObject.getJSONObject("data");

                // The server keyword becomes the search box hint and is also saved under the
                // "keyword_jd" preference.
                mq.id(R.id.ed_home_search).hint(data.getString("keyword"));

                SPUtils.setPrefString(getActivity(), "keyword_jd", data.getString("keyword"));

                searchWord = data.getString("searchWord");
                strategyUrl = data.getString("strategyUrl");

                JSONArray jsarr1 = data.getJSONArray("topList");
                // Each reply builds a fresh adapter from the parsed QuickEntry list rather than
                // updating the old one.
                list_one = JSON.parseArray(jsarr1.toJSONString(), QuickEntry.class);
                adapter_one = new HomeQuickOneAdapter(getActivity(), list_one);
                recyclerViewOne.setAdapter(adapter_one);
                // An empty "topList" collapses the row to 0dp and hides it; otherwise the row is
                // restored to full width and 80dp, so a later non-empty reply brings it back.
                if (jsarr1.size() == 0) {
                    ViewGroup.LayoutParams layoutParams_recyclerOne = view.findViewById(R.id.recycler_one).getLayoutParams();
                    layoutParams_recyclerOne.width = ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_recyclerOne.height = DensityUtil.dip2px(getActivity(), 0);
                    view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams_recyclerOne);
                    view.findViewById(R.id.recycler_one).setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams_recyclerOne = view.findViewById(R.id.recycler_one).getLayoutParams();
                    layoutParams_recyclerOne.width = ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_recyclerOne.height = DensityUtil.dip2px(getActivity(), 80);
                    view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams_recyclerOne);
                    view.findViewById(R.id.recycler_one).setVisibility(View.VISIBLE);
                }

                JSONArray jsarr2 = data.getJSONArray("bomList");
                list_two = JSON.parseArray(jsarr2.toJSONString(), QuickEntry.class);
                adapter_two = new HomeQuickTwoAdapter(getActivity(), list_two);
                recyclerViewTwo.setAdapter(adapter_two);
                // "bomList" follows the same collapse-or-restore rule for the second row.
                if (jsarr2.size() == 0) {
                    ViewGroup.LayoutParams layoutParams_recyclerTwo = view.findViewById(R.id.recycler_two).getLayoutParams();
                    layoutParams_recyclerTwo.width = ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_recyclerTwo.height = DensityUtil.dip2px(getActivity(), 0);
                    view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams_recyclerTwo);
                    view.findViewById(R.id.recycler_two).setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams_recyclerTwo = view.findViewById(R.id.recycler_two).getLayoutParams();
                    layoutParams_recyclerTwo.width = ScreenUtil.getScreenWidth(getActivity());
                    layoutParams_recyclerTwo.height = DensityUtil.dip2px(getActivity(), 80);
                    view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams_recyclerTwo);
                    view.findViewById(R.id.recycler_two).setVisibility(View.VISIBLE);
                }
            }
        }

        if (flag.equals("learning")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONObject data = jsonObject.getJSONObject("data");

                ViewGroup.LayoutParams layoutParams = img_learning.getLayoutParams();
                // The image spans the screen width with WRAP_CONTENT height, so its height follows
                // the loaded picture.
                layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img_learning.setLayoutParams(layoutParams);
                ImageUtils.loadImageViewLoding(getActivity(), data.getString("img"), img_learning, R.mipmap.app_err_image, R.mipmap.app_err_image);
            }
        }

        if (flag.equals("special")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONArray jsarr = jsonObject.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), HomeSpecial.class);
                adapter = new HomeSpecialAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                // Fewer than 10 rows means there is no next page, so the footer is switched off
                // and the scroll check will never call addData. For example, 7 rows hide the
                // footer, while 10 leave it as the adapter set it.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // The scroll listener is attached only after the first page has loaded, because it
                // reads adapter, which is null before this point.
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }

        if (flag.equals("add")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONArray jsarr = jsonObject.getJSONArray("data");
                // An empty later page ends paging by hiding the footer.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeSpecial.class));
                    // A short page is taken as the last one; for example, 4 rows arriving after a
                    // full page of 10 switches the footer off.
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    // The whole list is redrawn, which also covers a footer that was just hidden.
                    adapter.notifyDataSetChanged();
                }
            } else {
                p--;
            }
        }
    }

    private boolean is_refresh = false;

    /**
     * Drives paging: onScrolled keeps lastVisibleItem current, and onScrollStateChanged calls
     * addData once scrolling stops at the end.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // lastVisibleItem + 1 equal to getItemCount means the final adapter position is on
            // screen. Requiring the footer to be shown stops further requests once a short or
            // empty page has ended the list.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };
}
