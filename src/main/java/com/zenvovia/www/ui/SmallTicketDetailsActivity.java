/*
 * Shows one order's detail screen from a single POST that sends the "id" extra taken from the
 * launching Intent. The reply fills a saved-amount or failure row, a four-step progress bar, a
 * formatted time and a product image. initData reads the id and binds views. initView starts the
 * request, and onAccessComplete draws the result once the reply arrives.
 */
package com.zenvovia.www.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ScreenUtil;

import java.io.IOException;
import java.util.HashMap;

public class SmallTicketDetailsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private ImageView goods_img;
    /**
     * Taken from the Intent extra "id" and sent unchanged as the "id" parameter. A missing extra
     * sends a null value.
     */
    private String id;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_small_ticket_details);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("订单信息");
        mq.id(R.id.back).clicked(this);
        id = getIntent().getStringExtra("id");
        goods_img = findViewById(R.id.goods_img);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The request carries the flag "get", which onAccessComplete checks. showDialog(false)
        // turns off the loading dialog for this request.
        mq.okRequest().setParams2(map)
                .setFlag("get")
                .showDialog(false)
                .byPost("http://shop.example/?mod=super&act=appXP&ctrl=orderDetail", this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {

            // Any exception thrown while reading the reply is caught below, so fields already set
            // stay set and the rest keep their layout defaults.
            if (flag.equals("get") && NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");

                // checks_y chooses the row: "0" hides it, "1" shows the saved amount in red with a
                // ￥ prefix, and "2" shows failMsg in gray. Any other value leaves the row as it is
                // in the layout.
                if (data.getString("checks_y").equals("0")) {
                    mq.id(R.id.rl_save).visibility(View.GONE);
                } else if (data.getString("checks_y").equals("1")) {
                    mq.id(R.id.rl_save).visibility(View.VISIBLE);
                    mq.id(R.id.tv_save_str).text("存入金额：");
                    mq.id(R.id.tv_save_money).text("￥" + data.getString("cr_money")).textColor(ContextCompat.getColor(this, R.color.red));
                } else if (data.getString("checks_y").equals("2")) {
                    mq.id(R.id.rl_save).visibility(View.VISIBLE);
                    mq.id(R.id.tv_save_str).text("失败原因：");
                    mq.id(R.id.tv_save_money).text(data.getString("failMsg")).textColor(ContextCompat.getColor(this, R.color.gray));
                }

                JSONArray jsarr = data.getJSONArray("status");
                // When the array is not empty, its first four entries are read as the four
                // progress steps. An array with one to three entries throws on the missing index,
                // and the catch stops all later drawing.
                if (jsarr.size() != 0) {
                    JSONObject j1 = jsarr.getJSONObject(0);
                    JSONObject j2 = jsarr.getJSONObject(1);
                    JSONObject j3 = jsarr.getJSONObject(2);
                    JSONObject j4 = jsarr.getJSONObject(3);
                    // For the first three steps, only a checks value of "1" changes the icon, line
                    // and label; any other value keeps the layout's images.
                    if (j1.getString("checks").equals("1")) {
                        mq.id(R.id.iv_camera).image(R.mipmap.order_progress1);
                        mq.id(R.id.iv_line1).image(R.mipmap.order_progress_yes);
                        mq.id(R.id.tv_camera).text(j1.getString("name"));
                    }
                    if (j2.getString("checks").equals("1")) {
                        mq.id(R.id.iv_send).image(R.mipmap.order_progress2);
                        mq.id(R.id.iv_line2).image(R.mipmap.order_progress_yes);
                        mq.id(R.id.tv_send).text(j2.getString("name"));
                    }
                    if (j3.getString("checks").equals("1")) {
                        mq.id(R.id.iv_shenhe).image(R.mipmap.order_progress3);
                        mq.id(R.id.tv_shenhe).text(j3.getString("name"));
                    }
                    // The last step has three states: "1" uses the success icon with the filled
                    // line, while "2" and "0" each use their own icon with the empty line.
                    if (j4.getString("checks").equals("1")) {
                        mq.id(R.id.iv_success).image(R.mipmap.order_progress4);
                        mq.id(R.id.iv_line3).image(R.mipmap.order_progress_yes);
                        mq.id(R.id.tv_success).text(j4.getString("name"));
                    } else if (j4.getString("checks").equals("2")) {
                        mq.id(R.id.iv_success).image(R.mipmap.order_progress5);
                        mq.id(R.id.iv_line3).image(R.mipmap.order_progress_no);
                        mq.id(R.id.tv_success).text(j4.getString("name"));
                    } else if (j4.getString("checks").equals("0")) {
                        mq.id(R.id.iv_success).image(R.mipmap.order_progress6);
                        mq.id(R.id.iv_line3).image(R.mipmap.order_progress_no);
                        mq.id(R.id.tv_success).text(j4.getString("name"));
                    }
                }
                mq.id(R.id.tv_time).text(GetStrTime.getStrTimeYMDHSM(data.getString("time")));

                ImageUtils.loadImageViewLoding(this, data.getString("img"), goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                // Both base sizes are the screen width, so the image ends up square. On a
                // 1080-wide screen, width = 1080 / 1 = 1080 and height = 1080 * 1080 / 1080 =
                // 1080.
                int bwidth = ScreenUtil.getScreenWidth(this);
                int bHeight = ScreenUtil.getScreenWidth(this);
                int width = ScreenUtil.getScreenWidth(this) / 1;
                int height = width * bHeight / bwidth;
                ViewGroup.LayoutParams layoutParams2 = goods_img.getLayoutParams();
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams2.height = height;
                goods_img.setLayoutParams(layoutParams2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
