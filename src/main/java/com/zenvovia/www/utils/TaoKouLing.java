/*
 * Resolves a shared code through a POST request. When the reply has success "1" and non-empty
 * data, it keeps the goods fields, stores four of them through SPUtils, and shows a goods popup.
 * Confirming that popup opens the goods detail for fnuo_id. showTBPop is a separate popup that
 * shows a given title and, on confirm, opens SearchHomeActivity to search for it. Both popups
 * anchor to the view with id pop_like in the activity, so the hosting layout must contain that
 * view.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SearchHomeActivity;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TaoKouLing implements OkhttpUtils.OkhttpListener {
    private Activity activity;
    private MQuery mq;
    View pop_home_goods;
    private PopupWindowUtils popupWindowUtils;
    private ImageView goods_img;
    private TextView goods_title;
    private TextView goods_price;
    private LinearLayout ll_pop_bg;
    private TextView pop_cancel;
    private TextView pop_ok;
    private String pop_good_img;
    private String fnuo_url;
    private String fnuo_id;
    private String pop_goods_price;
    private String pop_fan_price;
    private String pop_yhq_span;

    private String pop_goods_title;

    /**
     * The MQuery bound to this activity sends the request and delivers the result to
     * onAccessComplete.
     */
    public TaoKouLing(Activity activity) {
        this.activity = activity;
        mq=new MQuery(activity);
    }


    /**
     * pass is sent as the "code" parameter. The "get" flag routes the reply to the matching branch
     * in onAccessComplete.
     */
    public void getData(String pass) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", pass);
        mq.okRequest().setFlag("get").setParams(params).byPost("http://vip.example/?mod=super&act=fenxiang&ctrl=get", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException errStr, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(activity, isSuccess, result, errStr)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String success = jsonObject.getString("success");
                // success is compared as the string "1"; any other value shows nothing.
                if (success.equals("1")) {
                    JSONObject data1 = jsonObject.getJSONObject("data");
                    // An empty data object means no goods were found, so no popup appears.
                    if (data1.size() != 0){
                        pop_good_img = data1.getString("goods_img");
                        fnuo_url = data1.getString("fnuo_url");
                        fnuo_id = data1.getString("fnuo_id");
                        pop_goods_title = data1.getString("goods_title");
                        pop_goods_price = data1.getString("goods_price");
                        pop_fan_price = data1.getString("fcommission");
                        pop_yhq_span = data1.getString("yhq_span");
                        // Persists fnuo_id, goods_title, goods_img and fnuo_url under keys with
                        // the same names.
                        SPUtils.setPrefString(activity, "fnuo_id", data1.getString("fnuo_id"));
                        SPUtils.setPrefString(activity, "goods_title", data1.getString("goods_title"));
                        SPUtils.setPrefString(activity, "goods_img", data1.getString("goods_img"));
                        SPUtils.setPrefString(activity, "fnuo_url", data1.getString("fnuo_url"));
                        // Skips the popup while the activity is finishing, since showing a window
                        // on a closing activity fails.
                        if (!activity.isFinishing()) showAppPop();
                    }
                }
            }
        }
    }
    /**
     * The image comes from pop_good_img, which is set only by the last successful getData reply.
     * The price view is found but left unset.
     */
    public void showTBPop(String string){
        pop_home_goods = LayoutInflater.from(activity).inflate(R.layout.pop_home_good, null);
        popupWindowUtils = new PopupWindowUtils(activity, pop_home_goods);
        goods_img= pop_home_goods.findViewById(R.id.goods_img);
        goods_title= pop_home_goods.findViewById(R.id.goods_title);
        goods_price= pop_home_goods.findViewById(R.id.goods_price);

        ImageUtils.loadImageViewLoding(activity,pop_good_img,goods_img,R.mipmap.app_err_image,R.mipmap.app_err_image);
        goods_title.setText(string);
        ll_pop_bg = pop_home_goods.findViewById(R.id.ll_pop_bg);
        pop_cancel = pop_home_goods.findViewById(R.id.cancel);
        pop_ok = pop_home_goods.findViewById(R.id.ok);
        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, SearchHomeActivity.class);
                // The search title is read back from the label, which holds the string argument.
                intent.putExtra("title", goods_title.getText().toString());
                intent.putExtra("home_type", "1");
                activity.startActivity(intent);
                popupWindowUtils.dismiss();
            }
        });
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }
    /**
     * Fills the popup from the fields stored by onAccessComplete, so it should run only after a
     * successful reply.
     */
    public void showAppPop() {
        pop_home_goods = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_password, null);
        popupWindowUtils = new PopupWindowUtils(activity, pop_home_goods);
        goods_img = pop_home_goods.findViewById(R.id.goods_img);
        goods_title = pop_home_goods.findViewById(R.id.goods_title);
        goods_price = pop_home_goods.findViewById(R.id.goods_price);
        TextView goods_fan_price= pop_home_goods.findViewById(R.id.goods_fan_price);
        TextView lq_yhq_span= pop_home_goods.findViewById(R.id.lq_fan_price);
        ImageUtils.loadImageViewLoding(activity, pop_good_img, goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        goods_title.setText(pop_goods_title);
        // Price gets a "￥" prefix and the commission a "元" suffix.
        goods_price.setText("￥" + pop_goods_price);
        goods_fan_price.setText(pop_fan_price+"元");
        lq_yhq_span.setText(pop_yhq_span);

        ll_pop_bg = pop_home_goods.findViewById(R.id.ll_pop_bg);
        pop_cancel = pop_home_goods.findViewById(R.id.cancel);
        pop_ok = pop_home_goods.findViewById(R.id.ok);
        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods detail with the fnuo_id from the last reply, then closes the
                // popup.
                ActivityJump.toGoodsDetail(activity, fnuo_id);
                popupWindowUtils.dismiss();
            }
        });
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

}
