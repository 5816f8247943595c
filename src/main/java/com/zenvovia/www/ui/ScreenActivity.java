/*
 * Filter screen that collects a keyword, a price range, a source and a sort, and hands them back
 * to the calling screen as an activity result. On setup it may lock the keyword from the "title"
 * extra, then posts two requests whose responses, told apart by the flags "get" and "sort", fill
 * two grids. The first entry of each list becomes the default source or sort, and a tap on a grid
 * cell replaces it. The fields source and sort are shared by the grid click listeners, the reset
 * button and the OK button, which reads them when building the result.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ScreenGoodsClassifyAdapter;
import com.zenvovia.www.adapter.ScreenGoodsClassifyTwoAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.ScreenSource;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.InputPriceUtis;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ScreenActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private ScreenGoodsClassifyAdapter adapter1;
    private ScreenGoodsClassifyTwoAdapter adapter2;
    /**
     * All filter values start as empty strings, so the OK result carries "" for source and sort if
     * their lists never loaded or came back empty.
     */
    private String keyword = "";
    private String start_price = "";
    private String end_price = "";
    private String source = "";
    private String sort = "";
    /**
     * Null until the matching response arrives, which is why reset checks for null before
     * rebuilding the adapters.
     */
    private List<ScreenSource> list1 ;
    private List<ScreenSource> list2 ;
    private EditText search_tv,ed_start_price,ed_end_price;

    /**
     * Sent as a parameter with both requests; it is null when the caller passed no such extra.
     */
    private String SkipUIIdentifier;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_screen);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("筛选");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.reset).clicked(this);
        mq.id(R.id.ok).clicked(this);

        search_tv = findViewById(R.id.search_tv);
        ed_start_price = findViewById(R.id.start_price);
        ed_end_price = findViewById(R.id.end_price);
        // With a title passed in, the keyword is shown but the field cannot take focus, so the
        // user cannot edit it.
        if (getIntent().getStringExtra("title")!=null){
            keyword = getIntent().getStringExtra("title");


            search_tv.setText(keyword);
            search_tv.setFocusable(false);
            search_tv.setFocusableInTouchMode(false);
        }
        // All three text fields share the same InputPriceUtis filter, the keyword box included.
        search_tv.setFilters(new InputFilter[]{ new InputPriceUtis() });
        ed_start_price.setFilters(new InputFilter[]{ new InputPriceUtis() });
        ed_end_price.setFilters(new InputFilter[]{ new InputPriceUtis() });



        // getData reads this field, so it has to be set before initView runs.
        SkipUIIdentifier = getIntent().getStringExtra("SkipUIIdentifier");
    }

    @Override
    public void initView() {

        getData();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // The result takes the current text of the three fields rather than the keyword
                // field, plus the most recently chosen source and sort.
                Intent intent = new Intent();
                intent.putExtra("keyword",mq.id(R.id.search_tv).getText().toString());
                intent.putExtra("low_price",mq.id(R.id.start_price).getText().toString());
                intent.putExtra("high_price",mq.id(R.id.end_price).getText().toString());
                intent.putExtra("source",""+source);
                intent.putExtra("sort",""+sort);

                // Result code 2 with this intent is what the caller receives once this activity
                // finishes.
                setResult(2,intent);
                finish();
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                break;
            case R.id.reset:
                // Reset puts the keyword back in the same state initData left it in: locked to the
                // title, or empty.
                if (getIntent().getStringExtra("title")!=null){
                    keyword = getIntent().getStringExtra("title");

                    search_tv.setText(keyword);
                    search_tv.setFocusable(false);
                    search_tv.setFocusableInTouchMode(false);
                }else {
                    search_tv.setText("");
                }
                mq.id(R.id.start_price).text("");
                mq.id(R.id.end_price).text("");
                // Rather than clearing checks in place, a fresh adapter is built over the cached
                // list and source returns to the first entry, the same default as after loading.
                // The grid's item listener stays attached and reads the adapter1 field, so it now
                // works on the new adapter.
                if (list1 != null && list1.size() > 0) {
                    adapter1 = new ScreenGoodsClassifyAdapter(ScreenActivity.this, list1);
                    source = list1.get(0).getSource();
                    mq.id(R.id.gridview).adapter(adapter1);

                    adapter1.notifyDataSetChanged();
                }
                if (list2 != null && list2.size() > 0) {
                    adapter2 = new ScreenGoodsClassifyTwoAdapter(ScreenActivity.this, list2);
                    sort = list2.get(0).getType();
                    mq.id(R.id.gridview_new_hot).adapter(adapter2);

                    adapter2.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The two requests are independent and may complete in either order; onAccessComplete routes
     * each response by its flag.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier",SkipUIIdentifier);
        mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("http://api.example/?mod=super&act=appGoodsCate02&ctrl=getSource", this);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("SkipUIIdentifier",SkipUIIdentifier);
        map2.put("type","searchScreen");
        mq.okRequest().setParams(map2).setFlag("sort").showDialog(false).byPost("http://api.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // The response's "data" array is converted into ScreenSource objects.
        if (flag.equals("get") && NetResult.isSuccess3(this,success,object,error)) {
            JSONArray jsarr1 = JSONObject.parseObject(object).getJSONArray("data");
            list1 = JSON.parseArray(jsarr1.toJSONString(), ScreenSource.class);

            // The adapter is created before the empty check, so an empty list leaves adapter1 set
            // but never attached to the grid, and source stays "".
            adapter1 = new ScreenGoodsClassifyAdapter(ScreenActivity.this, list1);

            if (list1.size() == 0) {
                return;
            }
            source = list1.get(0).getSource();
            mq.id(R.id.gridview).adapter(adapter1).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped cell is marked first, then every other key from 0 to size-1 is
                    // cleared. For example, with three entries and a tap on position 1, key 1
                    // becomes true and keys 0 and 2 become false.
                    adapter1.isCheckMap.put(position,true);
                    source = list1.get(position).getSource();
                    for (int i = 0; i < adapter1.isCheckMap.size(); i++) {
                        if (i != position) {
                            adapter1.isCheckMap.put(i, false);
                        }
                    }
                    adapter1.notifyDataSetChanged();
                }
            });


        }

        // Handled like the source list, but the chosen value comes from getType and is stored in
        // sort.
        if (flag.equals("sort") && NetResult.isSuccess3(this,success,object,error)) {
            JSONArray jsarr2 = JSONObject.parseObject(object).getJSONArray("data");
            list2 = JSON.parseArray(jsarr2.toJSONString(), ScreenSource.class);

            adapter2 = new ScreenGoodsClassifyTwoAdapter(ScreenActivity.this, list2);


            if (list2.size() == 0) {
                return;
            }
            sort = list2.get(0).getType();
            mq.id(R.id.gridview_new_hot).adapter(adapter2).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter2.isCheckMap.put(position,true);
                    sort =  list2.get(position).getType();
                    for (int i = 0; i < adapter2.isCheckMap.size(); i++) {
                        if (i != position) {
                            adapter2.isCheckMap.put(i, false);
                        }
                    }
                    adapter2.notifyDataSetChanged();
                }
            });
        }
    }


}
