/*
 * Binds GoodsUpgrade items to list rows and, when a row's frame is tapped, fetches that product's
 * detail and sends the user on to it. convert fills the row's text and prepares its WebView. The
 * click stores the item's fnuo values and posts a request, and the reply comes back in
 * onAccessComplete under the flag "goods_detail". That callback copies the reply's data fields
 * into adapter fields, loads pages into the WebView and opens one through AlibcTrade.show. It then
 * either registers a JavaScript bridge or shows the pop-up at once. The bridge's "open_web" call
 * is turned into a broadcast that ShowPopReceiver answers with the pop-up, and mTimerPop closes
 * the pop-up after two seconds and picks where to jump. All of these fields are shared across
 * rows, so they always hold the values of the most recent tap and reply.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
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
import com.zenvovia.www.enty.GoodsUpgrade;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.cus.utils.StringHighLightTextUtils;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class HomeGoodsUpgradeAdapter extends BaseQuickAdapter<GoodsUpgrade, BaseViewHolder> implements OkhttpUtils.OkhttpListener {
    /**
     * Used to inflate the pop-up, read and write preferences, send the bridge broadcast and start
     * jumps.
     */
    private Activity mActivity;
    /**
     * Reassigned on every bind and on every tap, so it points at the WebView of whichever row was
     * last bound or tapped; onAccessComplete loads pages into it.
     */
    private WebView mWvGoodsDetail;
    /**
     * Replaced on every convert call, so getGoodsDetail sends through the MQuery of the last bound
     * row.
     */
    private MQuery mQuery;
    /**
     * mFnuoUrl and mFnuoId are first set from the tapped item and then overwritten by the detail
     * reply; the fields after them are set only from the reply.
     */
    private String mFnuoUrl;
    private String mFnuoId;
    private String mIsWakeUpTaoBao;
    private String mYhqUrl;
    private String mYhqPrice;
    private String mId;
    private String mYhqType;
    private String mIsSupport;
    private View mView;
    private PopupWindowUtils popupWindowUtilsLogo;
    /**
     * Starts empty, so onFinish falls back to mFnuoUrl until the bridge reports a URL; after that
     * it keeps the last reported URL for later taps too.
     */
    private String mDetailUrl = "";
    private LinearLayout mLlGoods;
    public HomeGoodsUpgradeAdapter(Activity activity,@LayoutRes int layoutResId, @Nullable List<GoodsUpgrade> data) {
        super(layoutResId, data);
        mActivity=activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsUpgrade item) {
        // A new MQuery is built each time a row is bound.
        mQuery = new MQuery(mActivity);
        ImageUtils.setImage(mActivity,item.getGoods_img(),(ImageView) helper.getView(R.id.iv_goods));
        // The title is prefixed with two full-width spaces (U+3000).
        helper.setText(R.id.tv_title,"　　"+item.getGoods_title());
        // shop_id "1", "2" and "3" each pick their own price label, and any other value gets the
        // same label as "1"; shop_id must be non-null or equals throws.
        helper.setText(R.id.tv_goods_coast,(item.getShop_id().equals("1")?"淘宝价￥":item.getShop_id().equals("2")?"天猫价￥":item.getShop_id().equals("3")?"京东价￥":"淘宝价￥")+item.getGoods_cost_price()+"");
        helper.setText(R.id.tv_goods_sale,"月销"+item.getGoods_sales());
        helper.setText(R.id.tv_shop_type,item.getShop_id().equals("1")?"淘宝":item.getShop_id().equals("2")?"天猫":item.getShop_id().equals("3")?"京东":"淘宝");
        // yhq "1" chooses the coupon-price prefix and anything else the discount prefix; only the
        // price substring is highlighted in #ff464e. yhq must be non-null.
        helper.setText(R.id.tv_goods_price, StringHighLightTextUtils.highlightAndMagnify(item.getYhq().equals("1")?"券后价："+item.getGoods_price():"折扣价："+item.getGoods_price(), item.getGoods_price(), "#ff464e"));
        // The coupon span is set to GONE when yhq is not "1", so a recycled row does not keep the
        // previous item's span.
        if(item.getYhq().equals("1")){
            helper.setText(R.id.tv_discount_price,item.getYhq_span());
            helper.getView(R.id.tv_discount_price).setVisibility(View.VISIBLE);

        }else{
            helper.getView(R.id.tv_discount_price).setVisibility(View.GONE);
        }
        mWvGoodsDetail = helper.getView(R.id.webView);
        // Script and DOM storage are enabled here so that the page loaded later in
        // onAccessComplete can run and call the AndroidWebView bridge.
        mWvGoodsDetail.getSettings().setJavaScriptEnabled(true);
        mWvGoodsDetail.getSettings().setDomStorageEnabled(true);
        mWvGoodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The listener captures this row's helper and item, so a tap always uses the values of the
        // row that was tapped.
        helper.getView(R.id.fl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFnuoUrl=item.getFnuo_url();
                mFnuoId=item.getFnuo_id();
                // The WebView is fetched again so the shared field points at the tapped row rather
                // than at the row bound last.
                mWvGoodsDetail = helper.getView(R.id.webView);
                  // The reply arrives asynchronously in onAccessComplete.
                  getGoodsDetail();
            }
        });

    }

    //商品详情
    private void  getGoodsDetail(){
        // The request carries only fnuo_id; the "goods_detail" flag is what onAccessComplete
        // checks before it handles the reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", mFnuoId);
        mQuery.okRequest().setParams2(map).setFlag("goods_detail").byPost("http://vip.mall-api.example/?mod=super&act=newgoods_detail&ctrl=index", this);

    }





    /**
     * 弹出小窗
     */
    public void  showPopGoTaoBao() {
        // The view is inflated with no parent and wrapped by PopupWindowUtils below.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pop_go_taobao_upgrade, null);
        MQuery pq = new MQuery(mView);
        popupWindowUtilsLogo = new PopupWindowUtils(mActivity, mView);
        ImageView jump_mylogo = mView.findViewById(R.id.jump_mylogo);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        // mIsSupport comes from the latest detail reply and must be set before this runs; "1"
        // picks the positive icon and red text, and any other value picks the negative icon and
        // gray text.
        if (mIsSupport.equals("1")) {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_yes);
            pq.id(R.id.tv_jump_taobao).text("支持存入享利购生利息");
            pq.id(R.id.tv_jump_taobao).textColor(mActivity.getResources().getColor(R.color.red));
        } else {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_close);
            pq.id(R.id.tv_jump_taobao).text("本商品不支持存入享利购");
            pq.id(R.id.tv_jump_taobao).textColor(mActivity.getResources().getColor(R.color.gray));
        }
        popupWindowUtilsLogo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowUtilsLogo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The pop-up is centred over the activity's pop_like view.
        popupWindowUtilsLogo.showAtLocation((View) mActivity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        // The timer's onFinish dismisses the pop-up and performs the jump, so the user sees the
        // pop-up for about two seconds.
        mTimerPop.start();
    }
    /**
     * The timer runs 2000 ms with 10 ms ticks; onTick does nothing, so only onFinish has an
     * effect.
     */
    CountDownTimer mTimerPop = new CountDownTimer(2000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // When is_not_dqst is "1", the jump goes through ActivityJump.toAliBaichuan,
            // preferring the URL the bridge reported over fnuo_url.
            if (mIsWakeUpTaoBao.equals("1")) {
                if(!TextUtils.isEmpty(mDetailUrl)){
                    ActivityJump.toAliBaichuan(mActivity, mDetailUrl);
                }else{
                    ActivityJump.toAliBaichuan(mActivity, mFnuoUrl);
                }

            } else {
                // Otherwise two saved preferences decide which URLs RequestUtils gets, and a
                // missing preference reads as "". With appopentaobao_onoff at "0",
                // dg_goods_open_type "0" passes both fnuo_url and yhq_url, and any other value
                // blanks both. If appopentaobao_onoff is neither "0" nor "1", nothing is opened.
                if(SPUtils.getPrefString(mActivity,"appopentaobao_onoff","").equals("0")){
                    if(SPUtils.getPrefString(mActivity,"dg_goods_open_type","").equals("0")){
                        RequestUtils requestUtils=new RequestUtils(mActivity,mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl(mFnuoUrl)
                                .setYhqUrl(mYhqUrl)
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    }else{
                        RequestUtils requestUtils=new RequestUtils(mActivity,mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl("")
                                .setYhqUrl("")
                                .setYhqPrice(mYhqPrice)
                                .showDetail();

                    }


                }else if(SPUtils.getPrefString(mActivity,"appopentaobao_onoff","").equals("1")){
                    // With appopentaobao_onoff at "1" and dg_goods_open_type at "0", fnuo_url is
                    // always passed, but yhq_url only when yhq_type is "1".
                    if(SPUtils.getPrefString(mActivity,"dg_goods_open_type","").equals("0")){
                        if(mYhqType!=null&&mYhqType.equals("1")){
                            RequestUtils requestUtils=new RequestUtils(mActivity,mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl(mYhqUrl)
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }else{
                            RequestUtils requestUtils=new RequestUtils(mActivity,mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }
                    }else{
                        // When dg_goods_open_type is not "0", both URLs are blanked whatever
                        // yhq_type is; only id, fnuo_id and the coupon price are passed.
                        if(mYhqType!=null&&mYhqType.equals("1")){
                            RequestUtils requestUtils=new RequestUtils(mActivity,mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl("")
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }else{
                            RequestUtils requestUtils=new RequestUtils(mActivity,mIsWakeUpTaoBao);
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
     * Exposed to page script under the name "AndroidWebView" when is_not_dqst is "1".
     */
    public class androidJs {

        /**
         * Page script calls this on a WebView background thread; sending a broadcast hands the
         * pop-up work to ShowPopReceiver instead of touching views here.
         */
        @JavascriptInterface
        public void OnClickMethod(String str, String url) {
            // Only the "open_web" command acts, and other commands are ignored; str must be
            // non-null.
            if (str.equals("open_web")) {
                mDetailUrl = url;
                // The pop-up appears only if a ShowPopReceiver is registered for this exact
                // action.
                Intent intent = new Intent("com.example.showpop.receiver");
                mActivity.sendBroadcast(intent);
            }

        }

    }

    /**
     * Shows the pop-up using whatever fields the latest detail reply and bridge call left behind.
     */
    public class ShowPopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("goods_detail")&&NetResult.isSuccess3(mActivity, success, object, error)) {

                // The reply must hold a "data" object; if it is missing, the null result makes the
                // next line throw, and the catch below swallows it.
                JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                mYhqType=jsonObjectData.getString("yhq_type");
                mFnuoUrl=jsonObjectData.getString("fnuo_url");
                mId=jsonObjectData.getString("id");
                mFnuoId=jsonObjectData.getString("fnuo_id");
                mYhqUrl =jsonObjectData.getString("yhq_url");
                mYhqPrice =jsonObjectData.getString("yhq_price");
                mIsSupport =jsonObjectData.getString("is_support");
                // A null or empty fnuo_id skips saving the id and loading the pages, but the
                // branch below still runs.
                if (mFnuoId != null && !mFnuoId.equals("")) {
                    SPUtils.setPrefString(mActivity, "fnuo_id", mFnuoId);
                    // The two loadUrl calls run one after the other in the same WebView, and
                    // AlibcTrade.show then opens the share page in H5 mode inside that same
                    // WebView.
                    mWvGoodsDetail.loadUrl("http://vip.mall-api.example/?act=gototaobao&gid=" + mFnuoId + "&js=on");
                    mWvGoodsDetail.loadUrl("http://vip.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                    AlibcTrade.show(mActivity, mWvGoodsDetail, null, null, new AlibcPage("http://vip.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {

                            // Cart results are ignored; pay results log the succeeded and failed
                            // order lists.
                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                            }

                        }

                        @Override
                        public void onFailure(int errCode, String msg) {
                            L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + msg);
                        }
                    });
                }
                // The bridge is added before the page loads so the page's script can reach it; a
                // null is_not_dqst throws here and ends in the catch, so no pop-up is shown.
                if (mIsWakeUpTaoBao.equals("1")) {
                    mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    mWvGoodsDetail.loadUrl("http://vip.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                    Logger.wtf("http://vip.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                } else {
                        showPopGoTaoBao();
                }
            }
        } catch (Exception e1) {
            // Any failure while parsing or loading, including null fields, is printed and then
            // ignored.
            e1.printStackTrace();
        }


    }
}
