/*
 * Shows details for one item whose "id" comes from the intent. initData sets the title, wires the
 * back button and finds the image view. initView then posts the request tagged "get". On a
 * successful reply onAccessComplete reads the "data" object and fills the image, title, price and
 * the text fields from it.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ImageUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 商品详情
 */
public class ComparDetailsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mainQuery;
    private String id;
    /**
     * Not changed within this class, so getData always takes its first branch.
     */
    private boolean is_refresh = false;
    private ImageView img;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_compar_details);
    }

    @Override
    public void initData() {
        mainQuery = new MQuery(this);
        mainQuery.id(R.id.title).text("商品详情");
        mainQuery.id(R.id.back).clicked(this);
        id = getIntent().getStringExtra("id");
        img = findViewById(R.id.goods_img);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // setParams2 is used here, unlike the brand screen's setParams; the id is the only
        // parameter.
        map.put("id", id);
        if (!is_refresh) {
            mainQuery.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://api.shop.example/?mod=super&act=appPrice&ctrl=getDetail", ComparDetailsActivity.this);
        } else {
            mainQuery.okRequest().setParams2(map).setFlag("get").byPost("http://api.shop.example/?mod=super&act=appPrice&ctrl=getDetail", ComparDetailsActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("get")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject jsob = JSONObject.parseObject(object);
                    JSONObject data = jsob.getJSONObject("data");
                    ImageUtils.loadImageViewLoding(this, data.getString("goods_img"), img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                    mainQuery.id(R.id.goods_title).text(data.getString("goods_title"));
                    // The price string is shown after a yen sign, e.g. "12.50" becomes "￥12.50".
                    mainQuery.id(R.id.goods_price).text("￥" + data.getString("goods_price"));
                    mainQuery.id(R.id.tv_code).text(data.getString("code_num"));
                    mainQuery.id(R.id.tv_addrees).text(data.getString("place"));
                    mainQuery.id(R.id.tv_shop_name).text(data.getString("producer"));
                    mainQuery.id(R.id.tv_gongying).text(data.getString("supplier"));
                    mainQuery.id(R.id.tv_guige).text(data.getString("spec"));
                    mainQuery.id(R.id.tv_bianhao).text(data.getString("cddm"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
