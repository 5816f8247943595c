/*
 * Shows a search screen where the user types a term or taps a hot keyword, then opens
 * SearchResultNewActivity and closes itself. initView calls getSource, which posts the "source"
 * request. Its response labels the platform tabs, settles skipUIIdentifierType, attaches the tab
 * listener and fires the "data", "get" and "hot" requests. Every response returns through
 * onAccessComplete, which branches on the flag string. skipUIIdentifierType is the shared state.
 * It starts from the "home_type" extra, may be replaced by the first tab or by a tab selection,
 * and is sent with each later request and passed on to the results screen.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.HomeViewPagerAdapter;
import com.zenvovia.www.adapter.SearchClassifyAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.enty.HotSearch;
import com.zenvovia.www.enty.SearchClassify;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.WrapViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {


    private MQuery mq;
    private EditText search_tv;
    private Button btn_hot;
    private String type="1";
    /**
     * Holds the "title" extra. While it is non-empty, the "data" response leaves the search box
     * text alone.
     */
    private String keyword="";
    private RelativeLayout ry;
    private List<SearchClassify> list;
    private LayoutInflater inflater;

    private List<View> mPagerList;
    /**
     * Category items per grid page. For example, 9 items make ceil(9/4) = 3 pages.
     */
    private int mPageSize = 4;
    private int mPageCount;
    /**
     * Page whose dot is currently lit. The page listener uses it to switch that dot off before
     * lighting the new one.
     */
    private int mCurIndex = 0;
    private SearchClassifyAdapter adapter;

    private ViewPager mPager;
    private List<HotSearch> list_hot;
    private WrapViewGroup wrapViewGroup_hot;


    private LinearLayout mLlDot;

    private String string,skipUIIdentifierType;
    /**
     * Index of the tab whose identifier is "buy_shangcheng", recorded while the tabs are labelled.
     */
    private int mallPosition;

    private RadioGroup rGroup;
    /**
     * Radio buttons in display order. Index i corresponds to entry i of radioList, and that link
     * is how a checked id is mapped back to a platform identifier.
     */
    private int[] tabIds = {R.id.rb_taobao,R.id.rb_jindong,R.id.rb_pingduoduo,R.id.mall_order};
    private TextView descible ;
    private List<HomeGrid> radioList;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_search);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // May be null or empty. In that case the "source" response falls back to the first
        // platform entry.
        skipUIIdentifierType = getIntent().getStringExtra("home_type");
        mq.id(R.id.right_img).image(R.mipmap.search_learn).visibility(View.GONE).clicked(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_refresh).clicked(this);
        mq.id(R.id.search).clicked(this);
        search_tv = findViewById(R.id.search_tv);
        // "title" wins over "key". Only "title" sets keyword, so text from "key" can still be
        // replaced by the server's default keyword.
        if (getIntent().getStringExtra("title")!=null) {
            keyword = getIntent().getStringExtra("title");
            search_tv.setText(keyword);
        }else if (getIntent().getStringExtra("key")!= null){
            search_tv.setText(getIntent().getStringExtra("key"));

        }
        // Moves the cursor to the end of any prefilled text.
        search_tv.setSelection(search_tv.getText().toString().length());
        search_tv.setOnKeyListener(onKey);
        wrapViewGroup_hot = findViewById(R.id.hot_search);

        rGroup = findViewById(R.id.rg);

    }

    @Override
    public void initView() {
        // Starts the request chain. getSource uses mq, which initData creates, so initData must
        // already have run.
        getSource();
    }

    /**
     * Always sends type "1". The "source" flag routes the reply to the branch that builds the
     * platform tabs.
     */
    private void getSource() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        mq.okRequest().setParams(map).setFlag("source").showDialog(false).byPost("http://api.mall.example/?mod=super&act=appJdPdd&ctrl=getType", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.search:
                String search =search_tv.getText().toString();
                // A pasted share text is reduced to its product title here, while the emptiness
                // check below still looks at the raw field text.
                search = getClipdata(search);

                if (search_tv.getText().toString().equals("")){
                    T.showMessage(SearchNewActivity.this,"请输入您要查询的商品标题");
                }else {
                    Intent intent = new Intent(SearchNewActivity.this, SearchResultNewActivity.class);
                    intent.putExtra("title", search);
                    intent.putExtra("home_type",skipUIIdentifierType);
                    // The same value goes out under two extra names, "home_type" and
                    // "skipUIIdentifierType".
                    intent.putExtra("skipUIIdentifierType",skipUIIdentifierType);

                    SearchNewActivity.this.startActivity(intent);
                    // Closing this screen means Back from the results skips the search page.
                    finish();
                }

                break;

            case R.id.tv_refresh:
                // Reloads the hot keywords for whichever platform is currently selected.
                getSearchHot();
                break;
        }
    }

    /**
     * Asks for the current platform's background image and default keyword. The reply is handled
     * under the "data" flag.
     */
    private void getSourceData() {
        HashMap<String, String> map = new HashMap<>();

        map.put("SkipUIIdentifier", skipUIIdentifierType);

        mq.okRequest().setParams(map).setFlag("data").showDialog(false).byPost("http://api.mall.example/?mod=super&act=appJdPdd&ctrl=buyIndex", this);

    }

    /**
     * Requests the hot keyword list for the current platform. The reply rebuilds the button group
     * under the "hot" flag.
     */
    private void getSearchHot() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type",skipUIIdentifierType);
        mq.okRequest().setParams(map).setFlag("hot").byPost("http://api.mall.example/?mod=super&act=appNew&ctrl=keyword", this);
    }

    /**
     * Requests the current platform's categories. The reply feeds initViewPager under the "get"
     * flag.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier", skipUIIdentifierType);

        mq.okRequest().setParams(map).setFlag("get").byPost("http://api.mall.example/?mod=super&act=appNew&ctrl=cate", this);

    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException backMsg, String flag) {
        if(flag.equals("source")) {
            Log.i("zzzzSource",object);
            if (NetResult.isSuccess3(SearchNewActivity.this, isSuccess, object, backMsg)) {

                // Entries are matched to tabs by position, so the server's order decides which tab
                // shows which platform.
                radioList = JSON.parseArray(JSON.parseObject(object).getJSONArray("data").toJSONString(), HomeGrid.class);
                for (int i =0;i<radioList.size();i++){
                    mq.id(tabIds[i]).text(radioList.get(i).getName());
                    if (radioList.get(i).getSkipUIIdentifier().equals("buy_shangcheng")){
                        mallPosition = i;//商城位置
                    }
                    // Pre-checks the tab matching the incoming type. This happens before the
                    // listener is attached below, so no requests fire here.
                    if (!TextUtils.isEmpty(skipUIIdentifierType)&&skipUIIdentifierType.equals(radioList.get(i).getSkipUIIdentifier())){
                        mq.id(tabIds[i]).checked(true);

                    }
                }
                // With no incoming type, the first entry becomes the platform used for the three
                // requests below.
                if (TextUtils.isEmpty(skipUIIdentifierType)){
                    skipUIIdentifierType = radioList.get(0).getSkipUIIdentifier();

                }
                // With fewer entries than tabs, the last used tab gets the right-rounded
                // background and the rest are hidden. For example, 3 entries give tab index 2 the
                // rounded background and hide index 3.
                if (radioList.size()<tabIds.length){
                    mq.id(tabIds[radioList.size()-1]).background(R.drawable.selector_right_radius_search);
                    for (int i =radioList.size();i<tabIds.length;i++){
                        mq.id(tabIds[i]).visibility(View.GONE);
                    }

                }
                rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        for (int i = 0;i<tabIds.length;i++){
                            if (checkedId ==tabIds[i]){
                                // Switching platform replaces the shared type and reloads the
                                // background, categories and hot keywords for it.
                                skipUIIdentifierType = radioList.get(i).getSkipUIIdentifier();
                                getSourceData();
                                getData();
                                getSearchHot();
                                break;
                            }
                        }
                    }
                });
                // Initial load for the platform chosen above.
                getSourceData();
                getData();
                getSearchHot();

            }
        }
        if(flag.equals("get")) {

            if (NetResult.isSuccess3(SearchNewActivity.this, isSuccess, object, backMsg)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), SearchClassify.class);
                // Hides the category section when the list is empty. initViewPager still runs and
                // hides its own container too.
                if (jsarr.size() == 0) {
                    mq.id(R.id.rl_classify).visibility(View.GONE);
                } else {
                    mq.id(R.id.rl_classify).visibility(View.VISIBLE);
                }

                initViewPager();

            }
        }

        if(flag.equals("hot")) {
            if (NetResult.isSuccess3(SearchNewActivity.this, isSuccess, object, backMsg)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list_hot = JSON.parseArray(jsarr.toJSONString(), HotSearch.class);
                if (jsarr.size()==0){
                    mq.id(R.id.ll_hot).visibility(View.GONE);
                }else {
                    mq.id(R.id.ll_hot).visibility(View.VISIBLE);
                }

                // The group is reused on each refresh or tab change, so old buttons must be
                // cleared first.
                wrapViewGroup_hot.removeAllViews();
                for (int i = 0; i < list_hot.size(); i++) {
                    btn_hot = new Button(this);
                    btn_hot.setTextSize(14);
                    btn_hot.setTextColor(ContextCompat.getColor(this,R.color.gray1));
                    btn_hot.setPadding(20, 10, 20, 10);
                    btn_hot.setBackgroundResource(R.drawable.search_his_btn);
                    btn_hot.setText(list_hot.get(i).getName());
                    wrapViewGroup_hot.addView(btn_hot);

                    // Copied into a final local so each click handler reads its own entry.
                    final int index = i;
                    btn_hot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SearchNewActivity.this, SearchResultNewActivity.class);
                            intent.putExtra("title", list_hot.get(index).getName());
                            intent.putExtra("home_type", skipUIIdentifierType);
                            intent.putExtra("skipUIIdentifierType", skipUIIdentifierType);

                            SearchNewActivity.this.startActivity(intent);
                            finish();
                        }
                    });
                }

            }
        }


        if(flag.equals("data")) {

            if (NetResult.isSuccess3(SearchNewActivity.this, isSuccess, object, backMsg)) {
                Log.i("ZzzzzBg",object);
                // The object carries "img" for the header background and "keyword" as a suggested
                // search text.
                JSONObject data = JSON.parseObject(object).getJSONObject("data");
                mq.id(R.id.img_search_bg).image(data.getString("img"));
                // Only fills the box when no "title" was passed in, so a caller's term is never
                // overwritten.
                if (TextUtils.isEmpty(keyword)) {
                    mq.id(R.id.search_tv).text(data.getString("keyword"));
                    mq.id(R.id.search_tv).setSelection(data.getString("keyword").length());
                }
            }
        }
    }


    /**
     * Sizes the category area by item count, then builds one grid page per mPageSize items. Counts
     * of 1–2 get 80dp, 3–4 get 150dp, more than 4 get 180dp, and 0 hides the area.
     */
    private void initViewPager() {
        ry = findViewById(R.id.ry);

        if (list.size()>2&&list.size()<=4){
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height= DensityUtil.dip2px(150);
            ry.setVisibility(View.VISIBLE);

        }else if (list.size()>4){//高度实际为180
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height= DensityUtil.dip2px(180);
            ry.setVisibility(View.VISIBLE);

        }else if (list.size()<=0){
            ry.setVisibility(View.GONE);

        }else {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height= DensityUtil.dip2px(80);
            ry.setVisibility(View.VISIBLE);

        }
        mPager = findViewById(R.id.viewpager);
        mLlDot = findViewById(R.id.ll_dot);

        inflater = LayoutInflater.from(this);
        // Rounds up so a partial last page still gets a grid. For example, 6 items give ceil(1.5)
        // = 2 pages.
        mPageCount = (int) Math.ceil(list.size()*1.0 / mPageSize);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < mPageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.shopreturn_classify_grid, mPager, false);
            // Every adapter receives the whole list plus its page index and page size, and the
            // current platform type.
            adapter = new SearchClassifyAdapter(list, this, i, mPageSize,skipUIIdentifierType);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mPagerList.add(gridView);

        }
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));

        // 设置圆点
        setOvalLayout();
    }
    /**
     * Builds one dot per page with only the first lit, and hides the row when there is exactly one
     * page. With zero pages no dots are added.
     */
    public void setOvalLayout() {

        mLlDot.removeAllViews();

        for (int i = 0; i < mPageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
            if (i == 0) {
                mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_on);
            } else {
                mLlDot.getChildAt(i).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_off);
            }
        }
        // 设置数据时如果只有一项，将圆点隐藏

        if (mPageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }

        // 更换后的圆点

        mCurIndex = 0;
        // initViewPager runs again on every tab change. Without this, earlier listeners would pile
        // up and keep toggling dots on the new row.
        mPager.clearOnPageChangeListeners();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {


                // Switches off the previously lit dot before lighting the selected page's dot, so
                // exactly one stays on.
                mLlDot.getChildAt(mCurIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_off);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_on);
                mCurIndex = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Submits the search when Enter is pressed down. Unlike the search button, it uses the raw
     * text without getClipdata and sends only the "home_type" extra.
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View mView, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) mView.getContext().getSystemService(mView.getContext().INPUT_METHOD_SERVICE);
                // The event is consumed only while the input method is active. Otherwise false
                // lets the view handle Enter normally.
                if (imm.isActive()) {
                    String keyword =search_tv.getText().toString();

                    if (TextUtils.isEmpty(keyword)) {
                        T.showMessage(SearchNewActivity.this, "请输入您要查询的商品标题!");
                    } else {
                        Intent intent = new Intent(SearchNewActivity.this, SearchResultNewActivity.class);
                        intent.putExtra("title",keyword);
                        intent.putExtra("home_type",skipUIIdentifierType);
                        SearchNewActivity.this.startActivity(intent);
                        finish();

                    }

                    imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(), 0);
                    return true;
                }
            }
            return false;
        }
    };
    // Extracts the product title from a pasted share text
    private String getClipdata(String msg) {
        String oneStr;
        // Applies only when the text has both bracket marks and the currency mark. Otherwise the
        // text is returned as typed.
        if (msg.contains("【")
                && msg.contains("】")
                && msg.contains("￥")) {
            // Takes the text between the first opening bracket and the last closing bracket. For
            // example, "【Wool coat】￥x" gives "Wool coat", which has at least 6 characters and is
            // returned.
            int beginIndex_str = msg.indexOf("【") + 1;
            int endinTndex_str = msg.lastIndexOf("】");
            String substring_str = msg.substring(beginIndex_str, endinTndex_str);

            // Nested brackets are handled by taking the inner bracketed part. For example,
            // "【【Sale】Wool coat】￥x" gives inner "Sale" with 4 characters. That is under 5, so the
            // text after it, "Wool coat" with 9 characters, is used.
            if (substring_str.contains("【") && substring_str.contains("】")) {
                int startOne = substring_str.indexOf("【") + 1;
                int endOne = substring_str.lastIndexOf("】");
                oneStr = substring_str.substring(startOne,
                        endOne);
                String onStrOne;
                if (oneStr.length() < 5) {
                    onStrOne = substring_str.substring(endOne + 1);
                    // If the trailing text is 5 characters or fewer, msg stays the whole original
                    // text.
                    if (onStrOne.length() > 5)
                        msg = onStrOne;

                } else
                    msg = oneStr;

            } else if (substring_str.length() >= 6 || beginIndex_str >= 5)
                msg = substring_str;

        }
        // Returns the input unchanged whenever none of the rules above replaced it.
        return msg;
    }
}
