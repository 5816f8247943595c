/*
 * Search entry screen with a keyword box, a list of hot keywords, a paged grid of categories and a
 * background image supplied by the server. The "home_type" extra decides which stored hint is
 * shown and is sent with the hot-keyword request and with every search. initView posts three
 * requests, and onAccessComplete routes their responses by the flags "get", "hot" and "img". The
 * search button, the Enter key, a hot keyword button and a non-empty "title" extra all open
 * SearchResultUpdateActivity with "title" and "home_type". Categories are split into pages of
 * pageSize items, each page a GridView inside a ViewPager, with a row of dots whose highlighted
 * index is tracked in curIndex.
 */
package com.zenvovia.www.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.HomeViewPagerAdapter;
import com.zenvovia.www.adapter.SearchClassifyAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.HotSearch;
import com.zenvovia.www.enty.SearchClassify;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StatusBarUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.EditTextWithDel;
import com.zenvovia.www.widget.WrapViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener ,OkhttpUtils.OkhttpListener {
     private MQuery mq;
     private List<SearchClassify> list;
     private List<HotSearch> list_hot;
     private  SearchClassifyAdapter adapter;
    /**
     * This default is replaced by the "home_type" extra in initData.
     */
    private String type = "1";
    private String keyword = "";
    private EditTextWithDel search_tv;
    private TextView descible;
    private WrapViewGroup wrapViewGroup_hot;
    private Button btn_hot;
    private LinearLayout mLlSearchBg;

    //分类分页
    private LinearLayout mLlDot;
    private ViewPager mPager;
    private List<View> mPagerList;
    private LayoutInflater inflater;
    //总的页数
    private int pageCount;
    //每一页显示的个数
    private int pageSize   = 4;
    //当前显示的是第几页
    private int curIndex   = 0;
    private String string;
    private RelativeLayout ry;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        // 设置状态栏白色
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("搜索");
        // The extra has to be present, because type.equals is called on it just below.
        type = getIntent().getStringExtra("home_type");
        mq.id(R.id.right_img).image(R.mipmap.search_learn).visibility(View.GONE).clicked(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_refresh).clicked(this);
        mq.id(R.id.search).clicked(this);
        // Types "1", "2" and "3" each read a different stored hint; any other value leaves the
        // hint unchanged.
        if (type.equals("1")){
            mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this,"keyword_tb",""));
        }else if (type.equals("2")){
            mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this,"keyword_jd",""));
        }else if (type.equals("3")){
            mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this,"keyword_bj",""));
        }
        //type 1.淘宝 2.京东
        if (getIntent().getStringExtra("title")!=null){
            keyword = getIntent().getStringExtra("title");
            // A non-empty title opens the results screen at once, while this activity still
            // finishes its setup and stays underneath in the back stack.
            if (!keyword.equals("")){
                Intent intent = new Intent(SearchActivity.this,SearchResultUpdateActivity.class);
                intent.putExtra("title",keyword);
                intent.putExtra("home_type",type);
                startActivity(intent);
            }
        }


        mLlSearchBg = findViewById(R.id.ll_search);
        search_tv = findViewById(R.id.search_tv);
        if (getIntent().getStringExtra("key")!=null){
            search_tv.setText(getIntent().getStringExtra("key"));
        }
        // Puts the cursor after any text prefilled from the "key" extra.
        search_tv.setSelection(search_tv.getText().toString().length());
        search_tv.setOnKeyListener(onKey);
        wrapViewGroup_hot = findViewById(R.id.hot_search);


    }

    @Override
    public void initView() {
        // The three requests are independent; each response is told apart by its flag in
        // onAccessComplete.
        getSearchHot();
        getData();
        getBackgroundImg();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                String search = search_tv.getText().toString();
                // Only the search button passes the text through getClipdata, and the empty check
                // still looks at the raw text.
                search = getClipdata(search);
                if (search_tv.getText().toString().equals("")){
                    T.showMessage(SearchActivity.this,"请输入您要查询的商品标题");
                }else {
                    Intent intent = new Intent(SearchActivity.this,SearchResultUpdateActivity.class);
                    intent.putExtra("title",search);
                    intent.putExtra("home_type",type);
                    startActivity(intent);
                }
                break;
            case R.id.tv_refresh:
                //换一换接口关键词
                getSearchHot();
                break;
        }
    }

    private void getSearchHot() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("hot").showDialog(false).byPost("http://api.example/?mod=super&act=appNew&ctrl=keyword", this);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("http://api.example/?mod=super&act=appNew&ctrl=cate", this);
    }
    private void getBackgroundImg() {
        HashMap<String, String> map = new HashMap<>();
        // Unlike the other two requests, this one does not call showDialog(false).
        mq.okRequest().setParams(map).setFlag("img").byPost("http://api.example/?mod=super&act=appXLG&ctrl=search", this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("get") && NetResult.isSuccess3(this,success,object,error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), SearchClassify.class);
            // The category section is hidden when the list is empty, but initViewPager still runs,
            // and there it hides ry as well.
            if (jsarr.size()==0){
                mq.id(R.id.rl_classify).visibility(View.GONE);
            }else {
                mq.id(R.id.rl_classify).visibility(View.VISIBLE);
            }
            //设置分类分页
            initViewPager();
        }
        if (flag.equals("hot") && NetResult.isSuccess3(this,success,object,error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list_hot = JSON.parseArray(jsarr.toJSONString(), HotSearch.class);
            if (jsarr.size()==0){
                mq.id(R.id.ll_hot).visibility(View.GONE);
            }else {
                mq.id(R.id.ll_hot).visibility(View.VISIBLE);
            }
            // Clearing first keeps repeated refreshes from piling up buttons.
            wrapViewGroup_hot.removeAllViews();
            for (int i = 0; i < list_hot.size(); i++) {
                // Each listener captures its own index, so a button searches for its own name;
                // list_hot is read when the button is clicked.
                final int index = i;
                btn_hot = new Button(this);
                btn_hot.setTextSize(14);
                btn_hot.setTextColor(ContextCompat.getColor(this, R.color.gray1));
                btn_hot.setPadding(20,10,20,10);
                btn_hot.setBackgroundResource(R.drawable.search_his_btn);
                btn_hot.setText(list_hot.get(index).getName());
                wrapViewGroup_hot.addView(btn_hot);
                btn_hot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this,SearchResultUpdateActivity.class);
                        intent.putExtra("title",list_hot.get(index).getName());
                        intent.putExtra("home_type",type);
                        startActivity(intent);
                    }
                });
            }
        }
        if (flag.equals("img") && NetResult.isSuccess3(this,success,object,error)) {
            // The image URL comes from data.img and is loaded as the background of ll_search.
            ImageUtils.loadLayoutBg(SearchActivity.this,JSONObject.parseObject(object).getJSONObject("data").getString("img"),mLlSearchBg);
        }
    }

    private void initViewPager() {
        ry = findViewById(R.id.ry);
        // The pager height depends on the number of categories: 1 or 2 give 80dp, 3 or 4 give
        // 150dp, more than 4 give 180dp, and 0 hides it. For example, 5 categories give 180dp.
        if (list.size() >2 && list.size() <=4){
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(150);
            ry.setVisibility(View.VISIBLE);
        }else if (list.size() > 4){
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(180);
            ry.setVisibility(View.VISIBLE);
        }else if (list.size()<=0){
            ry.setVisibility(View.GONE);
        }else {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(80);
            ry.setVisibility(View.VISIBLE);
        }
        mPager = findViewById(R.id.viewpager);
        mLlDot = findViewById(R.id.ll_dot);
        inflater = LayoutInflater.from(this);
        // The count is rounded up to whole pages. For example, 9 categories with pageSize 4 give
        // ceil(2.25) = 3 pages, and 0 categories give 0 pages.
        pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView)inflater.inflate(R.layout.shopreturn_classify_grid,mPager,false);
            // Each page's adapter gets the whole list plus its page index and pageSize. After the
            // loop the adapter field holds the adapter of the last page.
            adapter = new SearchClassifyAdapter(list, this,i,pageSize,type);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            mPagerList.add(gridView);
        }
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));
        setOvalLayout();
    }

    //    添加页面指示点
    public void setOvalLayout() {
        // Clearing first means a second call does not duplicate the dots.
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            //添加子view
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
            //第一个点设为选中背景
            if(i == 0) {
                mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.shop_spot_on);
            } else {
                //通过getChildAt得到当前点所在的控件，并将其中的v_dot背景设为未选中
                mLlDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.shop_spot_off);
            }
        }
        // With a single page the dots are hidden. With zero pages the container stays visible but
        // has no children.
        if(pageCount == 1) mLlDot.setVisibility(View.GONE);
        //设置pageview的改变的页卡监听事件
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int pageNum) {
                //翻页时，上一个位置点设为未选中
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.shop_spot_off);
                //当前点设为选中
                mLlDot.getChildAt(pageNum).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.shop_spot_on);
                //记录当前的页号，便于下次进行判断处理
                curIndex = pageNum;
            }
        });
    }
    /*EditText设置回车事件*/
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down event of Enter is handled, so one press starts one search. The key
            // is consumed only when the input method is active, and this path does not call
            // getClipdata.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {

                    // This local variable hides the keyword field.
                    String keyword = search_tv.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        T.showMessage(SearchActivity.this, "请输入您要查询的商品标题!");
                    } else {
                        Intent intent = new Intent(SearchActivity.this, SearchResultUpdateActivity.class);
                        intent.putExtra("title", keyword);
                        intent.putExtra("home_type", type);
                        startActivity(intent);
                    }
                    // The keyboard is hidden whether or not a search was started.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    return true;

                }
            }
            return false;
        }
    };

    /**
     * 从分享信息中取出【】内括号里的内容
     *
     * @param msg
     * @return 括号内的内容，否则为原文
     */
    private String getClipdata(String msg) {
        String s;
        // Content is taken from after the first 【 up to the last 】.
        if (msg.contains("【") && msg.contains("】")) {
            int beginIndex_str = msg.indexOf("【") + 1;
            int endinTndex_str = msg.lastIndexOf("】");
            s = msg.substring(beginIndex_str, endinTndex_str);
            // If the content holds ASCII parentheses, msg becomes the text inside the first pair.
            // The full-width pair is checked next and wins when both are present.
            if (s.contains("(") && s.contains(")")) {
                int one = s.indexOf("(") + 1;
                int two = s.indexOf(")");
                msg = s.substring(one, two);
            }
            if (s.contains("（") && s.contains("）")) {
                int one = s.indexOf("（") + 1;
                int two = s.indexOf("）");
                msg = s.substring(one, two);
            }
            // When no parentheses were found, msg is still the whole input, so s goes back to the
            // full text. For example, "【abc】" returns "【abc】", "【x(abc)y】" returns "abc", and
            // "【x()y】" leaves msg empty and returns "x()y".
            if (!msg.equals("")) {
                s = msg;
            }
        } else {
            s = msg;
        }

        return s;
    }

}
