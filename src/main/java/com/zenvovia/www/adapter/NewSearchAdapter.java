/*
 * Shows GoodsAc search results as list or grid rows and, on a tap, either opens a goods detail
 * screen directly or runs a server lookup followed by a WebView flow. Items flagged pdd or jd jump
 * straight away. Any other tap posts fnuo_id, and onAccessComplete copies the reply into adapter
 * fields, loads pages into the tapped row's WebView and opens an AlibcTrade H5 page. The reply
 * then either attaches a JavaScript bridge, whose "open_web" call leads through a broadcast to
 * showPopGoTaoBao, or shows that popup at once. timerPop reads the same fields, so they hold the
 * latest reply for the whole adapter, not per row.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.zenvovia.www.R;
import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.push.MyApplication;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.cus.utils.StringHighLightTextUtils;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own span size lookup and as the listener for its network replies, which are told
 * apart by their flag string.
 */
public class NewSearchAdapter extends BaseQuickAdapter<GoodsAc, BaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup, OkhttpUtils.OkhttpListener {

    private Activity activity;
    /**
     * Reassigned on every bind, so between binds it points at the last bound row's WebView; a tap
     * rebinds it to the tapped row before the request is sent.
     */
    private WebView mWvGoodsDetail;
    private String mFnuoUrl;
    private String mFnuoId;
    /**
     * Filled by the JavaScript bridge; while it is still empty, timerPop falls back to mFnuoUrl.
     */
    private String mDetailUrl = "";
    /**
     * Copied from the reply's is_not_dqst; "1" selects both the JavaScript bridge path and the
     * Baichuan jump in timerPop.
     */
    private String mIsWakeUpTaoBao;
    private MQuery mQuery;
    private PopupWindowUtils popupWindowUtilsLogo;
    private View view;
    /**
     * These fields through mYhqType are overwritten from each goods_detail reply and passed on to
     * RequestUtils when the popup timer ends.
     */
    private String mId;
    private String mYhqUrl;
    private String mYhqPrice;
    private LinearLayout mLlGoods;
    private String mIsSupport;
    private String mYhqType;

    /**
     * Registers itself as the span size lookup so that getSpanSize decides column width from the
     * layout this adapter was built with.
     */
    public NewSearchAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsAc> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        setSpanSizeLookup(this);
    }

    /**
     * The whole bind runs inside a try block: a null flag such as getYhq() throws
     * NullPointerException on equals, which leaves the row partly bound and only prints a stack
     * trace.
     */
    @Override
    protected void convert(BaseViewHolder helper, final GoodsAc item) {
        try {
            // Replaced on every bind, so getGoodsDetail sends its request through the MQuery from
            // the most recent bind.
            mQuery = new MQuery(activity);
            mWvGoodsDetail = helper.getView(R.id.wv_goods_detail);
            // JavaScript and DOM storage must be on because the pages loaded later call back into
            // the app through the AndroidWebView bridge.
            mWvGoodsDetail.getSettings().setJavaScriptEnabled(true);
            mWvGoodsDetail.getSettings().setDomStorageEnabled(true);
            mWvGoodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The label is always three characters, so the span runs from index 3 over the price
            // only; for example, yhq "1" and price 19.9 give "劵后价19.9", spanned from 3 to 7.
            String str = (item.getYhq().equals("1") ? "劵后价" : "折后价") + (item.getGoods_price());
            helper.setText(R.id.tv_search_title, item.getGoods_title())
                    .setText(R.id.tv_search_price, StringHighLightTextUtils.RelativeSizeSpanString(str, 3, str.length()))
                    .setText(R.id.tv_search_original_price, item.getPrice_str() + item.getGoods_cost_price())
                    .setText(R.id.tv_search_qaun, item.getYhq_price() + "元劵")
                    .setText(R.id.tv_search_save_percent, item.getCr_str())
                    .setText(R.id.tv_search_sale, "月销" + item.getGoods_sales());
            // is_support "1" shows the save icon and percentage, and yhq "1" shows the coupon
            // amount; any other value hides them with GONE so they take no space.
            helper.getView(R.id.img_search_save).setVisibility(item.getIs_support().equals("1") ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_search_save_percent).setVisibility(item.getIs_support().equals("1") ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_search_qaun).setVisibility(item.getYhq().equals("1") ? View.VISIBLE : View.GONE);
            ImageUtils.loadImageViewLoding(MyApplication.getContext(), item.getGoods_img(), (ImageView) helper.getView(R.id.img_search_good));
            ImageUtils.setImage(item.getShop_img(), (ImageView) helper.getView(R.id.icon));
            helper.getView(R.id.rl_item_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the tapped item's id, title, image and URL under fixed preference
                    // keys, overwriting whatever the previous tap stored.
                    SPUtils.setPrefString(activity,"fnuo_id",item.getFnuo_id());
                    SPUtils.setPrefString(activity,"goods_title",item.getGoods_title());
                    SPUtils.setPrefString(activity,"goods_img",item.getGoods_img());
                    SPUtils.setPrefString(activity,"fnuo_url",item.getFnuo_url());
                    mFnuoUrl = item.getFnuo_url();
                    mFnuoId = item.getFnuo_id();
                    // pdd takes priority, giving type "1"; otherwise a jd item gives "2". Neither
                    // case contacts the goods_detail endpoint.
                    if (item.getPdd().equals("1") || item.getJd().equals("1")) {
                        ActivityJump.toGoodsDetail(activity, item.getFnuo_id(), item.getPdd().equals("1") ? "1" : (item.getJd().equals("1") ? "2" : "3"));
                    } else {
                        // Points the shared WebView field at this row's WebView, so the reply
                        // loads into the row that was tapped and not the last one bound.
                        mWvGoodsDetail = helper.getView(R.id.wv_goods_detail);
                        getGoodsDetail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // An adapter built with item_search_list makes each item two spans wide; any other layout
        // uses one span per item.
        return mLayoutResId == R.layout.item_search_list ? 2 : 1;
    }

    private void getGoodsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", mFnuoId);
        // No dialog is shown, and the reply comes back to onAccessComplete under the flag
        // "goods_detail".
        mQuery.okRequest().setParams2(map).setFlag("goods_detail").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=newgoods_detail&ctrl=index", this);
    }

    /**
     * Relies on mIsSupport, and timerPop relies on the other fields, so both need a goods_detail
     * reply to have been handled first.
     */
    public void showPopGoTaoBao() {
        view = LayoutInflater.from(activity).inflate(R.layout.pop_go_taobao_upgrade, null);
        MQuery pq = new MQuery(view);
        popupWindowUtilsLogo = new PopupWindowUtils(activity, view);
        ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        // is_support "1" gets the goto_yes icon with red text; any other value gets goto_close
        // with gray text.
        if (mIsSupport.equals("1")) {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_yes);
            pq.id(R.id.tv_jump_taobao).text("支持存入享利购生利息");
            pq.id(R.id.tv_jump_taobao).textColor(activity.getResources().getColor(R.color.red));
        } else {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_close);
            pq.id(R.id.tv_jump_taobao).text("本商品不支持存入享利购");
            pq.id(R.id.tv_jump_taobao).textColor(activity.getResources().getColor(R.color.gray));
        }
        popupWindowUtilsLogo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowUtilsLogo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is centered on the activity's pop_like view at full width and wrapped height.
        popupWindowUtilsLogo.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        timerPop.start();
    }

    /**
     * Runs for 2000 ms with an empty 10 ms tick, so only onFinish has an effect: it closes the
     * popup after two seconds and then navigates.
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // On the bridge path the URL captured from the page wins, and the goods URL is used
            // while no capture has happened.
            if (mIsWakeUpTaoBao.equals("1")) {//跳新界面
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(activity, mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(activity, mFnuoUrl);
                }
            } else {//调原接口
                // With the switch "0", open type "0" passes the goods and coupon URLs, and any
                // other open type passes both as empty.
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {//关闭
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        new RequestUtils(activity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice)
                                .showDetail();
                    } else {
                        new RequestUtils(activity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice)
                                .showDetail();
                    }
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {


                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            new RequestUtils(activity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            new RequestUtils(activity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl("").setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }


                    } else {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            new RequestUtils(activity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            new RequestUtils(activity,mIsWakeUpTaoBao).setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }
                    }

                }
            }

        }
    };

    @Override
    public void onAccessComplete(boolean fromCache, String object, IOException e, String flag) {
        try {
            if (flag.equals("goods_detail")) {
                if (NetResult.isSuccess3(activity, fromCache, object, e)) {
                    Logger.wtf(object);
                    // fastjson getString returns null for keys missing from data, so any of these
                    // fields can become null.
                    JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                    mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                    mYhqType = jsonObjectData.getString("yhq_type");
                    mFnuoUrl = jsonObjectData.getString("fnuo_url");
                    mId = jsonObjectData.getString("id");
                    mFnuoId = jsonObjectData.getString("fnuo_id");
                    mYhqUrl = jsonObjectData.getString("yhq_url");
                    mYhqPrice = jsonObjectData.getString("yhq_price");
                    mIsSupport = jsonObjectData.getString("is_support");


                    // Page loading and the Baichuan page run only for a non-empty fnuo_id, and the
                    // id is written back to preferences first.
                    if (mFnuoId != null && !mFnuoId.equals("")) {
                        SPUtils.setPrefString(activity, "fnuo_id", mFnuoId);//缓存Fnuo_id
                        mWvGoodsDetail.loadUrl("http://vip.shop.example/?act=gototaobao" + "&gid=" + mFnuoId + "&js=on");
                        mWvGoodsDetail.loadUrl("http://vip.shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                        // Opens the goods_fenxiang page for this fnuo_id as H5 inside the row's
                        // WebView; the callback only writes results and errors to the log.
                        AlibcTrade.show(activity, mWvGoodsDetail, null, null, new AlibcPage("http://vip.shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId), new AlibcShowParams(OpenType.H5, false), null, null,
                                new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                        //打开电商组件后，用户操作成功的回调（结果类型：加购，支付）
                                        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                            // Joins the successful and failed order lists into one
                                            // log line.
                                            L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                        }

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                    }
                                });
                    }


                    // Checked whether or not fnuo_id was present: "1" attaches the bridge and
                    // loads fnuo_url with "&js=on" so the page can call OnClickMethod, and any
                    // other value shows the popup now.
                    if (mIsWakeUpTaoBao.equals("1")) {
                        // The bridge is registered under the name "AndroidWebView", which page
                        // scripts use to reach androidJs.
                        mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                        mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                        Logger.wtf(mFnuoUrl + "&js=on");
                    } else {
                        showPopGoTaoBao();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * On any broadcast it receives, it shows the popup and timer flow from the receiving context.
     */
    public class ShowPopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            showPopGoTaoBao();
        }

    }

    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String url) {
            // Any action other than "open_web" is ignored; for "open_web" the URL is kept for
            // timerPop and the "com.example.showpop.receiver" broadcast is sent.
            if (action.equals("open_web")) {
                mDetailUrl = url;
                Intent broad_go_taobao = new Intent("com.example.showpop.receiver");
                activity.sendBroadcast(broad_go_taobao);

            }
        }
    }
}
