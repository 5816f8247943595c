/*
 * Binds Goods items into list rows (title, prices, coupon state, images). On a row click it either
 * opens a native detail screen or posts the item id to a server. The server reply, handled in
 * onAccessComplete, overwrites shared fields (ids, URLs, coupon data, flags) and loads pages into
 * the clicked row's WebView through the trade SDK. It then either adds a JavaScript bridge or
 * shows a popup. The bridge sends a broadcast that ShowPopReceiver answers by showing the popup,
 * and the popup's two-second timer opens the item from the reply's flag and two stored
 * preferences, so the detail reply must arrive before the timer or bridge run.
 */
package com.zenvovia.www.enty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.zenvovia.www.R;
import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is its own request listener, so every request it sends reports to onAccessComplete,
 * which picks the handler by flag.
 */
public class GoodsAdapter extends BaseQuickAdapter<Goods,BaseViewHolder> implements OkhttpUtils.OkhttpListener{
    private Activity mActivity;
    private MQuery mQuery;
    /**
     * Set from the clicked item on each click, then overwritten by the detail reply; the popup
     * timer reads the final values.
     */
    private String mFnuoUrl;
    private String mFnuoId;
    private String mYhqUrl;
    private String mYhqPrice;
    private String mYhqType;
    private LinearLayout mLlGoods;
    /**
     * Flag from the detail reply: "1" routes through the WebView bridge and opens a URL directly
     * when the timer ends; any other value routes through the popup and the preference checks.
     */
    private String mIsWakeUpTaoBao;
    /**
     * Starts empty so the timer falls back to mFnuoUrl until the JavaScript bridge stores a URL
     * here.
     */
    private String mDetailUrl = "";
    /**
     * Shared across rows: every bind and every click reassign it, so it points at the WebView of
     * the last row bound or clicked.
     */
    private WebView mWvGoodsDetail;
    private String mId;
    private String mIsSupport;
    /**
     * Created anew by each showPopGoTaoBao call; the timer dismisses whichever popup was made
     * last.
     */
    private PopupWindowUtils popupWindowUtilsLogo;
    private View view;

    public GoodsAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<Goods> data) {
        super(layoutResId, data);
        this.mActivity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        // A fresh MQuery on every bind; getGoodsDetail sends its request through whichever
        // instance was made last.
        mQuery = new MQuery(mActivity);
        TextView tvSaveRate = helper.getView(R.id.tv_save_rate);
        mWvGoodsDetail = helper.getView(R.id.wv_goods_detail);
        // JavaScript and DOM storage let the pages loaded here later run scripts and call the
        // bridge added in onAccessComplete.
        mWvGoodsDetail.getSettings().setJavaScriptEnabled(true);
        mWvGoodsDetail.getSettings().setDomStorageEnabled(true);
        mWvGoodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mLlGoods = helper.getView(R.id.ll_goods);
        TextView tvGoodsCoast = helper.getView(R.id.tv_goods_cost);


        helper.setText(R.id.tv_goods_title, item.getGoods_title());
        helper.setText(R.id.tv_goods_price, item.getGoods_price());
        helper.setText(R.id.tv_goods_sales, item.getQgStr());
        helper.setText(R.id.tv_coupon_price, item.getYhq_span());
        helper.setText(R.id.tv_save_rate, item.getCr_str());
        mQuery.id(R.id.tv_save_rate).visibility(View.VISIBLE);
        tvSaveRate.setBackgroundResource(R.drawable.bg_tv_red);
        // A null, empty or "0" coupon value hides the coupon frame and the struck-through cost
        // price and uses the plain currency label; any other value shows both. Both branches set
        // visibility because recycled rows keep the previous item's state.
        if (!TextUtils.isEmpty(item.getYhq())){
            if (item.getYhq().equals("0")){
                helper.getView(R.id.fl_is_have_coupon).setVisibility(View.GONE);
                helper.getView(R.id.tv_goods_cost).setVisibility(View.GONE);
                helper.setText(R.id.tv_is_have_coupon, "¥");
            }else {
                helper.getView(R.id.fl_is_have_coupon).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_goods_cost).setVisibility(View.VISIBLE);
                tvGoodsCoast.setText("原价:" + item.getGoods_cost_price());
                tvGoodsCoast.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                tvGoodsCoast.getPaint().setAntiAlias(true);//去除划线锯齿
                helper.setText(R.id.tv_is_have_coupon, "券后价¥");
            }
        }else {
            helper.getView(R.id.fl_is_have_coupon).setVisibility(View.GONE);
            helper.getView(R.id.tv_goods_cost).setVisibility(View.GONE);
            helper.setText(R.id.tv_is_have_coupon, "¥");
        }
        // Image load errors are caught and printed, so one bad image does not stop the rest of the
        // row from binding.
        try {
            ImageUtils.loadImageViewLoding(mActivity, item.getGoods_img(), (ImageView) helper.getView(R.id.iv_goods_img), R.mipmap.app_err_image, R.mipmap.app_err_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a shop id the badge is loaded from the shop image URL; without one the badge view
        // is hidden.
        if (!TextUtils.isEmpty(item.getShop_id())){
            Glide.with(mContext).load(item.getShop_img()).into((ImageView) helper.getView(R.id.iv_goods_type));
        }else {
            helper.getView(R.id.iv_goods_type).setVisibility(View.GONE);
        }
        // The listener captures this row's item and helper, so a click acts on the item bound here
        // even though the fields it writes are shared.
        mLlGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFnuoUrl = item.getFnuo_url();
                mFnuoId = item.getFnuo_id();
                //是拼多多和京东去商品详情
                if (item.getPdd().equals("1")||item.getJd().equals("1")){
                    // Items whose pdd or jd flag is "1" go to the native detail screen with a type
                    // code: "1" when pdd is "1", otherwise "2", since jd must then be "1".
                    ActivityJump.toGoodsDetail(mActivity,item.getFnuo_id(),item.getPdd().equals("1")?"1":item.getJd().equals("1")?"2":"3");
                }else {
                    // Points the shared WebView at this row's view so the detail reply loads its
                    // pages into the clicked row.
                    mWvGoodsDetail = helper.getView(R.id.wv_goods_detail);
                    getGoodsDetail();
                }
            }
        });
    }

    /**
     * Posts the current mFnuoId with flag "goods_detail" and no dialog; the reply comes back to
     * onAccessComplete, which matches on that flag.
     */
    private void getGoodsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", mFnuoId);
        mQuery.okRequest().setParams2(map).setFlag("goods_detail").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=newgoods_detail&ctrl=index", GoodsAdapter.this);
    }


    /**
     * 开始跳转到淘宝
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {
        // The 10 ms ticks are ignored; only the end of the two-second countdown matters.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Closes the popup after two seconds, then opens the item. This relies on
            // showPopGoTaoBao and the detail reply having set popupWindowUtilsLogo and
            // mIsWakeUpTaoBao first.
            popupWindowUtilsLogo.dismiss();
            // With flag "1", a URL stored by the JavaScript bridge wins; if none has arrived,
            // mDetailUrl is still empty and the reply's fnuo_url is used.
            if (mIsWakeUpTaoBao.equals("1")) {
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(mActivity, mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(mActivity, mFnuoUrl);
                }
            } else {
                // Otherwise two preferences decide what RequestUtils receives. With
                // appopentaobao_onoff "0", an open type of "0" passes the item and coupon URLs and
                // any other open type passes empty ones. An onoff value other than "0" or "1"
                // opens nothing.
                if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("0")) {

                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        final RequestUtils requestUtils = new RequestUtils(mActivity,mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl(mFnuoUrl)
                                .setYhqUrl(mYhqUrl)
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    }else {
                        final RequestUtils requestUtils = new RequestUtils(mActivity,mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl("")
                                .setYhqUrl("")
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    }
                } else if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("1")) {
                    // With onoff "1" and open type "0", the item URL is always passed and the
                    // coupon URL only when yhq_type is "1". With any other open type both URLs are
                    // empty, whatever yhq_type is.
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            final RequestUtils requestUtils = new RequestUtils(mActivity,mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl(mYhqUrl)
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            final RequestUtils requestUtils = new RequestUtils(mActivity,mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }
                    }else {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            final RequestUtils requestUtils = new RequestUtils(mActivity,mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl("")
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            final RequestUtils requestUtils = new RequestUtils(mActivity,mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl("")
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }
                    }
                }

            }
        }
    };

    /**
     * Builds a new popup and marks support from the reply's is_support: "1" gives the red
     * supported text and icon, anything else the gray one. It then shows the popup centred over
     * the pop_like view and starts the timer that closes it and opens the item.
     */
    public void showPopGoTaoBao() {
        view = LayoutInflater.from(mActivity).inflate(R.layout.pop_go_taobao_upgrade, null);
        MQuery pq = new MQuery(view);
        popupWindowUtilsLogo = new PopupWindowUtils(mActivity, view);
        ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        if (mIsSupport.equals("1")) {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_yes);
            pq.id(R.id.tv_jump_taobao).text("支持存入享利购生利息");
            pq.id(R.id.tv_jump_taobao).textColor(mActivity.getResources().getColor(R.color.red));
        } else {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_close);
            pq.id(R.id.tv_jump_taobao).text("本商品不支持存入享利购");
            pq.id(R.id.tv_jump_taobao).textColor(mActivity.getResources().getColor(R.color.gray));
        }
        // -1 and -2 equal the framework's MATCH_PARENT and WRAP_CONTENT values.
        popupWindowUtilsLogo.setWidth(-1);
        popupWindowUtilsLogo.setHeight(-2);
        popupWindowUtilsLogo.showAtLocation((View) mActivity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        timerPop.start();
}
    /**
     * Exposed to page scripts as AndroidWebView. Calls run on a WebView background thread, and the
     * method only stores the URL for open_web and sends a broadcast rather than showing the popup
     * itself. Other actions are ignored.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String url) {
            if (action.equals("open_web")) {
                mDetailUrl = url;
                Intent broadcast = new Intent("com.example.showpop.receiver");
                mActivity.sendBroadcast(broadcast);
            }
        }
    }
    /**
     * Shows the popup for every broadcast it receives; which actions reach it depends on where an
     * instance is registered.
     */
    public class ShowPopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }
    }


    /**
     * Only the goods_detail flag is handled. Any exception during parsing or loading is caught and
     * printed, and fields assigned before it stay set.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("goods_detail")) {

                // On success, the reply's data object overwrites every shared field the timer and
                // popup read, including the id and URL first taken from the clicked item.
                if (NetResult.isSuccess3(mActivity, success, object, error)) {
                    Logger.wtf(object);
                    JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                    mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                    mYhqType = jsonObjectData.getString("yhq_type");
                    mFnuoUrl = jsonObjectData.getString("fnuo_url");
                    mId = jsonObjectData.getString("id");
                    mFnuoId = jsonObjectData.getString("fnuo_id");
                    mYhqUrl = jsonObjectData.getString("yhq_url");
                    mYhqPrice = jsonObjectData.getString("yhq_price");
                    mIsSupport = jsonObjectData.getString("is_support");
                    // With a non-empty fnuo_id, the id is saved to preferences and pages for it
                    // are loaded into the clicked row's WebView. The last load goes through the
                    // trade SDK in H5 mode, with a callback that only logs payment results and
                    // errors.
                    if (mFnuoId != null && !mFnuoId.equals("")) {
                        SPUtils.setPrefString(mActivity, "fnuo_id", mFnuoId);
                        mWvGoodsDetail.loadUrl("http://vip.shop.example/?act=gototaobao&gid=" + mFnuoId + "&js=on");
                        mWvGoodsDetail.loadUrl("http://vip.shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                        //电商SDK加载页面
                        AlibcTrade.show(mActivity, mWvGoodsDetail, null, null, new AlibcPage("http://vip.shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {

                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {

                                } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                    L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                            }
                        });
                    }
                    // Flag "1" adds the bridge and loads the item URL with js=on appended, so the
                    // page's open_web call leads to the popup; any other value shows the popup at
                    // once.
                    if (mIsWakeUpTaoBao.equals("1")) {
                        mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                        mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                        Logger.wtf(mFnuoUrl + "&js=on");
                    } else {
                        showPopGoTaoBao();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
