/*
 * Runs a search start screen where a typed keyword, a server-supplied hot word or a title extra
 * opens SearchResultUpdateActivity with that keyword and the current type. Each of the type values
 * "1", "2" and "3" keeps its own recent-search list in its own SharedPreferences file as one
 * comma-joined string. saveSearchHistory rewrites that string newest first, and initSearchHistory
 * turns it into buttons inside a wrapping view group. A search launched here sets is_search, so
 * the next onResume prepends only the newest entry instead of rebuilding the row. A null btn_tb,
 * btn_jd or btn_bj is what triggers a full rebuild, and hot words come from one POST request
 * handled in onAccessComplete under the flag "get".
 */
package com.zenvovia.www.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.HotSearch;
import com.zenvovia.www.enty.SearchHis;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.EditTextWithDel;
import com.zenvovia.www.widget.WrapViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the back, search and delete controls, and as the OkhttpUtils
 * listener that receives the hot-search response.
 */
public class SearchHomeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    /**
     * Each of btn_tb, btn_jd and btn_bj ends up holding the last history button built for its
     * type. Whether it is null decides, in initSearchHistory, between building the whole row and
     * adding one button. btn_hot plays the same role for the hot row, so that row is built only
     * once.
     */
    private Button btn_tb,btn_jd,btn_bj,btn_hot;
    private List<HotSearch> list_hot;
    /**
     * Raw entries of the stored history string for types 1, 2 and 3, split on commas and refreshed
     * on every initSearchHistory call for the matching type.
     */
    public String[] hisArrays_one;
    public String[] hisArrays_two;
    public String[] hisArrays_three;
    /**
     * SearchHis wrappers of those entries in the same newest-first order, so index 0 is the most
     * recent search.
     */
    private ArrayList<SearchHis> mOriginalValues_one,mOriginalValues_two,mOriginalValues_three;
    /**
     * Read only by getCate, where it selects whether the request is built with showDialog(false).
     */
    private boolean is_refresh = false;
    /**
     * Each constant names both a SharedPreferences file and the single key in it that holds one
     * type's history: type "1" uses the _TB pair, "2" the _JD pair and "3" the _BJ pair.
     */
    public static final String SEARCH_HISTORY_TB="search_history_tb";
    public static final String SEARCH_HISTORY_JD="search_history_jd";
    public static final String SEARCH_HISTORY_BJ="search_history_bj";
    /**
     * Set from the home_type extra. While it stays empty, no branch of saveSearchHistory,
     * initSearchHistory or the delete handler matches, so history is neither stored nor shown.
     */
    private String type = "";
    /**
     * wrapViewGroup_all holds the current type's history buttons; wrapViewGroup_hot holds the
     * hot-search buttons.
     */
    private WrapViewGroup wrapViewGroup_all,wrapViewGroup_hot;
    private EditTextWithDel search_tv;
    private String keyword = "";
    /**
     * True after a search launched from this screen and until the next onResume resets it; it
     * tells initSearchHistory to prepend the newest entry.
     */
    private boolean is_search;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in initData.
        setContentView(R.layout.activity_search_home);
    }

    @Override
    public void initData() {
        // MQuery wraps this activity for view lookup by id, click binding and request building, so
        // it must exist before getCate or any mq.id call.
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.search).clicked(this);
        mq.id(R.id.delete).clicked(this);
        search_tv = findViewById(R.id.search_tv);
        // Enter on the keyboard is handled by the onKey listener below, which mirrors the search
        // button.
        search_tv.setOnKeyListener(onKey);

        wrapViewGroup_hot = findViewById(R.id.hot_search);
        wrapViewGroup_all = findViewById(R.id.wrap_search_tb);

        // History is loaded only when a home_type extra is present, because type selects which
        // store to read.
        if (getIntent().getStringExtra("home_type") != null) {
            type = getIntent().getStringExtra("home_type");
            initSearchHistory();
        }
        if (getIntent().getStringExtra("title") != null) {
            keyword = getIntent().getStringExtra("title");
            // A non-empty title extra starts a search at once. It is saved to history first so it
            // is the newest entry when this screen resumes, and then results open with the same
            // type.
            if (!keyword.equals("")) {
                //保存搜索历史
                saveSearchHistory(keyword);
                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                intent.putExtra("title", keyword);
                intent.putExtra("home_type", type);
                startActivity(intent);
                // Marks that onResume should prepend the newest history entry to the row built
                // above.
                is_search = true;
            }
        }
    }

    @Override
    public void initView() {
        // getCate reads type at call time, so the request carries home_type only if initData has
        // already set it.
        getCate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                String search = search_tv.getText().toString();
                // An empty box only shows a prompt; nothing is saved or launched.
                if (search_tv.getText().toString().equals("")) {
                    T.showMessage(SearchHomeActivity.this, "请输入您要查询的商品标题");
                }else {
                    //保存搜索历史
                    saveSearchHistory(search);
                    Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                    intent.putExtra("title", search);
                    intent.putExtra("home_type", type);
                    startActivity(intent);
                    // Same flag as the Enter-key path; hot-search clicks do not set it.
                    is_search = true;
                }
                break;
            case R.id.delete:
                // Deleting clears the current type's stored string, its list and its buttons, and
                // nulls that type's button marker so the next initSearchHistory builds the row
                // from scratch. saveSearchHistory("") writes nothing because its text is shorter
                // than one character, and initSearchHistory then reads the empty string and hides
                // the row and its title.
                if (type.equals("1")) {
                    SharedPreferences.Editor sp_one = getSharedPreferences(SEARCH_HISTORY_TB, MODE_PRIVATE).edit();
                    sp_one.putString(SEARCH_HISTORY_TB, "");
                    sp_one.commit();
                    mOriginalValues_one.clear();
                    wrapViewGroup_all.removeAllViews();
                    btn_tb = null;
                    saveSearchHistory("");
                    initSearchHistory();
                } else if (type.equals("2")) {
                    SharedPreferences.Editor sp_two = getSharedPreferences(SEARCH_HISTORY_JD, MODE_PRIVATE).edit();
                    sp_two.putString(SEARCH_HISTORY_JD, "");
                    sp_two.commit();
                    mOriginalValues_two.clear();
                    wrapViewGroup_all.removeAllViews();
                    btn_jd = null;
                    saveSearchHistory("");
                    initSearchHistory();
                } else if (type.equals("3")) {
                    SharedPreferences.Editor sp_three = getSharedPreferences(SEARCH_HISTORY_BJ, MODE_PRIVATE).edit();
                    sp_three.putString(SEARCH_HISTORY_BJ, "");
                    sp_three.commit();
                    mOriginalValues_three.clear();
                    wrapViewGroup_all.removeAllViews();
                    btn_bj = null;
                    saveSearchHistory("");
                    initSearchHistory();
                }
                break;
        }
    }

    /**
     * 获取搜索页数据（热门搜索等）
     */
    private void getCate() {
        // The server receives the current type as the only parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // Both branches post the same request with flag "get" to the same endpoint. They differ
        // only in the showDialog(false) call, which is used while is_refresh is false.
        if (!is_refresh) {
            mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("http://vip.shop-backend.example/?mod=super&act=appSearch&ctrl=getSearch", this);
        }else {
            mq.okRequest().setParams(map).setFlag("get").byPost("http://vip.shop-backend.example/?mod=super&act=appSearch&ctrl=getSearch", this);
        }
    }


    @Override
    public void onAccessComplete(boolean b, String s, IOException e, String flag) {
        try {
            // Only the "get" flag is handled; a response under any other flag is ignored.
            if (flag.equals("get")){
            // NetResult.isSuccess3 gates parsing on the result flag b, the body s and the error e.
            // On failure nothing on screen is changed here.
            if (NetResult.isSuccess3(SearchHomeActivity.this, b, s, e)) {
                JSONObject object = JSONObject.parseObject(s);
                JSONObject data = object.getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("hotKey");

                // After a successful response, hisStr from the response labels the history section
                // and the delete control gets its icon.
                mq.id(R.id.tv_history).text(data.getString("hisStr"));
                mq.id(R.id.delete).image(R.mipmap.search_delete);

                // An empty hotKey array hides the hot row and its title. Otherwise both are shown,
                // and the title uses hotStr, or a fixed default text when hotStr is null.
                if (jsarr.size()==0){
                    wrapViewGroup_hot.setVisibility(View.GONE);
                    mq.id(R.id.search_hot_tv).visibility(View.GONE);
                }else {
                    wrapViewGroup_hot.setVisibility(View.VISIBLE);
                    mq.id(R.id.search_hot_tv).visibility(View.VISIBLE);
                    if (data.getString("hotStr")!=null){
                        mq.id(R.id.tv_hot).text(data.getString("hotStr"));
                    }else {
                        mq.id(R.id.tv_hot).text("别人都在搜");
                    }
                }

                // Parsed into HotSearch objects. list_hot is replaced on each response, and the
                // click handlers below read it by index at click time.
                list_hot = JSON.parseArray(jsarr.toJSONString(), HotSearch.class);

                //流式布局 热门搜索
                if (btn_hot==null){
                    // Hot buttons are created only while btn_hot is null. After the first
                    // non-empty response btn_hot holds the last button, so later responses update
                    // list_hot but add no buttons. With an empty list the loop runs zero times and
                    // btn_hot stays null.
                    for (int i = 0; i < list_hot.size(); i++) {
                        btn_hot = new Button(SearchHomeActivity.this);
                        btn_hot.setTextSize(14);
                        btn_hot.setTextColor(ContextCompat.getColor(SearchHomeActivity.this,R.color.gray1));
                        btn_hot.setPadding(20,10,20,10);
                        btn_hot.setBackgroundResource(R.drawable.search_his_btn);
                        btn_hot.setText(list_hot.get(i).getName());
                        wrapViewGroup_hot.addView(btn_hot);
                        // finalI copies the loop index for the handler. A click saves the hot word
                        // and opens results but leaves is_search unchanged, so onResume does not
                        // prepend that word to the history row.
                        final int finalI = i;
                        btn_hot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //保存搜索历史
                                saveSearchHistory(list_hot.get(finalI).getName());
                                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                                intent.putExtra("title", list_hot.get(finalI).getName());
                                intent.putExtra("home_type", type);
                                startActivity(intent);
                            }
                        });
                    }
                }

            }
            }
        } catch (Exception e1) {
            // Any exception while parsing, such as a missing data or hotKey field, is printed and
            // leaves the rest of the screen as it was.
            e1.printStackTrace();
        }
    }

    /**
     * 存储搜索记录
     */
    public void saveSearchHistory(String text) {
        // Text shorter than one character is ignored, which is why the delete handler's
        // saveSearchHistory("") call writes nothing.
        if(text.length() >= 1) {
            // Only types 1, 2 and 3 store history, and the three branches differ only in file and
            // key.
            if (type.equals("1")){
                SharedPreferences sp_one = getSharedPreferences(SEARCH_HISTORY_TB, MODE_PRIVATE);
                String longhistory = sp_one.getString(SEARCH_HISTORY_TB, "");
                // Example: stored "a,b,c," with text "b" splits to [a, b, c], since split drops
                // trailing empty strings. The loop removes "b" to give [a, c], "b" is put in front
                // as [b, a, c], and the result is written back as "b,a,c,". An empty store splits
                // to one empty string, so text "b" gives [b, ""], written as "b,,", which reads
                // back as just [b].
                String[] tmpHistory = longhistory.split(",");
                // Copied into an ArrayList because the Arrays.asList view cannot grow or shrink.
                ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
                int i = 0;
                if(history.size() > 0) {
                    for(i = 0; i < history.size(); i++) {
                        // Only the first equal entry is removed, so each word appears once as long
                        // as the stored string held no duplicates. No limit is placed on the
                        // number of entries.
                        if(text.equals(history.get(i))) {
                            history.remove(i);
                            break;
                        }
                    }
                    history.add(0, text);
                }
                if(history.size() > 0) {
                    StringBuilder mBuilder = new StringBuilder();
                    for(i = 0; i < history.size(); i++) {
                        mBuilder.append(history.get(i)+",");
                    }
                    // commit writes synchronously, so the new order is stored before the caller
                    // starts the results screen.
                    sp_one.edit().putString(SEARCH_HISTORY_TB, mBuilder.toString()).commit();
                }else {
                    sp_one.edit().putString(SEARCH_HISTORY_TB, text+",").commit();
                }
            }else if (type.equals("2")){
                // Type 2 repeats the steps above on the _JD file and key.
                SharedPreferences sp_two = getSharedPreferences(SEARCH_HISTORY_JD, MODE_PRIVATE);
                String longhistory = sp_two.getString(SEARCH_HISTORY_JD, "");
                String[] tmpHistory = longhistory.split(",");
                ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
                int i = 0;
                if(history.size() > 0) {
                    for(i = 0; i < history.size(); i++) {
                        if(text.equals(history.get(i))) {
                            history.remove(i);
                            break;
                        }
                    }
                    history.add(0, text);
                }
                if(history.size() > 0) {
                    StringBuilder mBuilder = new StringBuilder();
                    for(i = 0; i < history.size(); i++) {
                        mBuilder.append(history.get(i)+",");
                    }
                    sp_two.edit().putString(SEARCH_HISTORY_JD, mBuilder.toString()).commit();
                }else {
                    sp_two.edit().putString(SEARCH_HISTORY_JD, text+",").commit();
                }
            }else if (type.equals("3")){
                // Type 3 repeats the steps above on the _BJ file and key.
                SharedPreferences sp_three = getSharedPreferences(SEARCH_HISTORY_BJ, MODE_PRIVATE);
                String longhistory = sp_three.getString(SEARCH_HISTORY_BJ, "");
                String[] tmpHistory = longhistory.split(",");
                ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
                int i = 0;
                if(history.size() > 0) {
                    for(i = 0; i < history.size(); i++) {
                        if(text.equals(history.get(i))) {
                            history.remove(i);
                            break;
                        }
                    }
                    history.add(0, text);
                }
                if(history.size() > 0) {
                    StringBuilder mBuilder = new StringBuilder();
                    for(i = 0; i < history.size(); i++) {
                        mBuilder.append(history.get(i)+",");
                    }
                    sp_three.edit().putString(SEARCH_HISTORY_BJ, mBuilder.toString()).commit();
                }else {
                    sp_three.edit().putString(SEARCH_HISTORY_BJ, text+",").commit();
                }
            }
        }
    }
    /**
     * 初始化搜索历史数据显示
     */
    public void initSearchHistory() {
        // Called from initData, the delete handler and every onResume. It rebuilds the entry list
        // from storage each time but changes the button row only as described below.
        if (type.equals("1")) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_TB, MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY_TB, "");
            // A trailing comma yields no empty final entry, so "b,a," gives [b, a].
            hisArrays_one = longhistory.split(",");
            // A new list is assigned on every call. The button listeners launch the text shown on
            // their own button, not an entry of this list.
            mOriginalValues_one = new ArrayList<>();

            mOriginalValues_one.clear();
            // An empty store hides the row and its title but does not remove buttons; after a
            // delete they have already been removed.
            if (longhistory.equals("")) {
                wrapViewGroup_all.setVisibility(View.GONE);
                mq.id(R.id.search_his_tv).visibility(View.GONE);
            } else {
                wrapViewGroup_all.setVisibility(View.VISIBLE);
                mq.id(R.id.search_his_tv).visibility(View.VISIBLE);
                for (int i = 0; i < hisArrays_one.length; i++) {
                    mOriginalValues_one.add(new SearchHis().setContent(hisArrays_one[i]));
                }

                // All history buttons are built while btn_tb is null (first load, or after a
                // delete, which removes them and resets btn_tb). Otherwise a call adds at most one
                // button for the newest entry.
                if (btn_tb == null) {
                    for (int i = 0; i < mOriginalValues_one.size(); i++) {
                        btn_tb = new Button(SearchHomeActivity.this);
                        btn_tb.setTextSize(14);
                        btn_tb.setTextColor(ContextCompat.getColor(SearchHomeActivity.this,R.color.gray1));
                        btn_tb.setPadding(20,10,20,10);
                        btn_tb.setBackgroundResource(R.drawable.search_his_btn);
                        btn_tb.setText(mOriginalValues_one.get(i).getContent());
                        wrapViewGroup_all.addView(btn_tb);
                        // The launched keyword is taken from the button's own text on each click,
                        // so it always matches the label.
                        final int finali = i;
                        btn_tb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                                intent.putExtra("title", ((Button) view).getText().toString());
                                intent.putExtra("home_type", type);
                                startActivity(intent);
                                // A history click does not call saveSearchHistory, so the stored
                                // order is unchanged. Clearing is_search keeps the next onResume
                                // from prepending a button.
                                is_search = false;
                            }
                        });
                    }
                }else{
                    // Once the row is built, only a search launched from this screen adds a
                    // button: the newest entry, at index 0. Example: row [a, c], then searching
                    // "b" stores "b,a,c," and the row becomes [b, a, c]. Older buttons are neither
                    // moved nor removed.
                    if (is_search){
                        Button addText = new Button(SearchHomeActivity.this);
                        addText.setTextSize(14);
                        addText.setTextColor(ContextCompat.getColor(SearchHomeActivity.this,R.color.gray1));
                        addText.setPadding(20,10,20,10);
                        addText.setBackgroundResource(R.drawable.search_his_btn);
                        addText.setText(mOriginalValues_one.get(0).getContent());
                        wrapViewGroup_all.addView(addText,0);
                        addText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                                // The keyword is the text shown on this button.
                                intent.putExtra("title", ((Button) view).getText().toString());
                                intent.putExtra("home_type", type);
                                startActivity(intent);
                            }
                        });
                    }
                }

            }
        } else if (type.equals("2")) {
            // Type 2 follows the type 1 steps with the _JD store and the btn_jd marker; its
            // full-rebuild buttons keep the default text size.
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_JD, MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY_JD, "");
            hisArrays_two = longhistory.split(",");
            mOriginalValues_two = new ArrayList<>();

            mOriginalValues_two.clear();
            if (longhistory.equals("")) {
                wrapViewGroup_all.setVisibility(View.GONE);
                mq.id(R.id.search_his_tv).visibility(View.GONE);
            } else {
                wrapViewGroup_all.setVisibility(View.VISIBLE);
                mq.id(R.id.search_his_tv).visibility(View.VISIBLE);
                for (int i = 0; i < hisArrays_two.length; i++) {
                    mOriginalValues_two.add(new SearchHis().setContent(hisArrays_two[i]));
                }

                if (btn_jd == null) {
                    for (int i = 0; i < mOriginalValues_two.size(); i++) {
                        btn_jd = new Button(SearchHomeActivity.this);
                        btn_jd.setTextColor(ContextCompat.getColor(SearchHomeActivity.this,R.color.gray1));
                        btn_jd.setPadding(20,10,20,10);
                        btn_jd.setBackgroundResource(R.drawable.search_his_btn);
                        btn_jd.setText(mOriginalValues_two.get(i).getContent());
                        wrapViewGroup_all.addView(btn_jd);
                        final int finalI = i;
                        btn_jd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                                intent.putExtra("title", ((Button) view).getText().toString());
                                intent.putExtra("home_type", type);
                                startActivity(intent);
                                is_search = false;
                            }
                        });
                    }
                }else{
                    if (is_search){
                        Button addText = new Button(SearchHomeActivity.this);
                        addText.setTextSize(14);
                        addText.setTextColor(ContextCompat.getColor(SearchHomeActivity.this,R.color.gray1));
                        addText.setPadding(20,10,20,10);
                        addText.setBackgroundResource(R.drawable.search_his_btn);
                        addText.setText(mOriginalValues_two.get(0).getContent());
                        wrapViewGroup_all.addView(addText,0);
                        addText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                                intent.putExtra("title", ((Button) view).getText().toString());
                                intent.putExtra("home_type", type);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        } else if (type.equals("3")) {
            // Type 3 follows the type 1 steps with the _BJ store and the btn_bj marker; its
            // full-rebuild buttons keep the default text size.
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_BJ, MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY_BJ, "");
            hisArrays_three = longhistory.split(",");
            mOriginalValues_three = new ArrayList<>();

            mOriginalValues_three.clear();
            if (longhistory.equals("")) {
                wrapViewGroup_all.setVisibility(View.GONE);
                mq.id(R.id.search_his_tv).visibility(View.GONE);
            } else {
                wrapViewGroup_all.setVisibility(View.VISIBLE);
                mq.id(R.id.search_his_tv).visibility(View.VISIBLE);
                for (int i = 0; i < hisArrays_three.length; i++) {
                    mOriginalValues_three.add(new SearchHis().setContent(hisArrays_three[i]));
                }
                if (btn_bj == null) {
                    for (int i = 0; i < mOriginalValues_three.size(); i++) {
                        btn_bj = new Button(SearchHomeActivity.this);
                        btn_bj.setTextColor(ContextCompat.getColor(SearchHomeActivity.this,R.color.gray1));
                        btn_bj.setPadding(20,10,20,10);
                        btn_bj.setBackgroundResource(R.drawable.search_his_btn);
                        btn_bj.setText(mOriginalValues_three.get(i).getContent());
                        wrapViewGroup_all.addView(btn_bj);
                        final int finalI = i;
                        btn_bj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                                intent.putExtra("title", ((Button) view).getText().toString());
                                intent.putExtra("home_type", type);
                                startActivity(intent);
                                is_search = false;
                            }
                        });
                    }
                }else{
                    if (is_search){
                        Button addText = new Button(SearchHomeActivity.this);
                        addText.setTextSize(14);
                        addText.setTextColor(ContextCompat.getColor(SearchHomeActivity.this,R.color.gray1));
                        addText.setPadding(20,10,20,10);
                        addText.setBackgroundResource(R.drawable.search_his_btn);
                        addText.setText(mOriginalValues_three.get(0).getContent());
                        wrapViewGroup_all.addView(addText,0);
                        addText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                                intent.putExtra("title", ((Button) view).getText().toString());
                                intent.putExtra("home_type", type);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }

    }


    /**键盘
     * 编辑框的完成功能
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {
        // Handles only Enter on key down and returns true there when the input method manager is
        // active. It returns false for every other key or action, so the edit box handles them
        // normally.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // When imm.isActive() is false, Enter falls through to return false and no search
                // starts.
                if (imm.isActive()) {
                    String key = search_tv.getText().toString();
                    // Empty text shows a prompt. Otherwise the same save, launch and is_search
                    // steps as the search button run.
                    if (TextUtils.isEmpty(key)){
                        T.showMessage(SearchHomeActivity.this,"请输入您要查询的商品标题!");
                    } else {
                        //保存搜索历史
                        saveSearchHistory(key);
                        Intent intent = new Intent(SearchHomeActivity.this, SearchResultUpdateActivity.class);
                        intent.putExtra("title", key);
                        intent.putExtra("home_type", type);
                        startActivity(intent);
                        is_search = true;
                    }
                    // The keyboard is hidden in both outcomes.
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a search launched here appears at the front of
        // the history row. is_search is reset afterwards, so a later resume without a new search
        // adds nothing.
        initSearchHistory();
        is_search = false;
    }
}
