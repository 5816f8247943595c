/*
 * Binds a list of HomeGoods into goods rows, with an optional footer row at the end, and turns a
 * tap on a row into a goods-detail request. The tap stores the tapped holder in mHolder and sets
 * mFnuoId, then getGoodsDetail posts the request and onAccessComplete fills the shared m-fields
 * from the response. When is_not_dqst is "1", the row's WebView loads mFnuoUrl with the androidJs
 * bridge, which stores mDetailUrl and sends a broadcast that ShowPopReceiver answers with
 * showPopGoTaoBao; otherwise the popup shows at once. The popup's two-second timerPop then
 * dismisses it and opens the goods through ActivityJump or RequestUtils, reading the same fields,
 * so they must be filled before the timer finishes.
 */
package com.zenvovia.www.ui.newhomegrid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.orhanobut.logger.Logger;
import com.zenvovia.www.R;
import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.enty.HomeGoods;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 秒抢榜的List适配器
 */

public class DdqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {

    /**
     * getItemViewType returns these values and onCreateViewHolder checks them to pick the layout
     * and holder class.
     */
    public static final int TYPE_ITEM = 0;  //普通Item View
    public static final int TYPE_FOOTER = 1;  //底部FootView

    private Activity activity;
    private List<HomeGoods> list;
    /**
     * Starts true, so getItemCount counts one extra row until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;//是否显示底部

    private String mFnuoUrl;
    private String mIsWakeUpTaoBao;//是否要唤醒淘宝商品
    private View view;
    private String mId;
    private String mFnuoId;//肥鸟id
    private String mIsSupport;
    private PopupWindowUtils popupWindowUtilsLogo;
    /**
     * The holder of the last tapped row; onAccessComplete casts it to NormalHolder to reach its
     * WebView, so the response is applied to whichever row was tapped most recently.
     */
    private RecyclerView.ViewHolder mHolder;
    /**
     * Stays empty until the page's bridge reports "open_web"; onFinish prefers it over mFnuoUrl.
     */
    private String mDetailUrl = "";
    private LinearLayout mLlGoods;
    private String mYhqType;
    private String mYhqUrl;
    private String mYhqPrice;
    /**
     * Replaced on every bind, so getGoodsDetail sends through the instance made by the most recent
     * onBindViewHolder.
     */
    private MQuery mQuery;
    /**
     * Runs for 2000 ms with 10 ms ticks that do nothing; only onFinish acts, and it reads the
     * fields set by the latest goods_detail response.
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // The "1" path opens a URL directly; any other value builds a RequestUtils chosen by
            // two stored preferences.
            if (mIsWakeUpTaoBao.equals("1")) {

                // For example, if the bridge passed "open_web" with data X, the jump goes to X; if
                // no such call came, it goes to the fnuo_url from the response.
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(activity, mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(activity, mFnuoUrl);
                }
            } else {
                // With appopentaobao_onoff "0", a dg_goods_open_type of "0" passes both the goods
                // URL and the coupon URL, and any other type blanks both. With "1", type "0"
                // passes the goods URL and passes the coupon URL only when mYhqType is "1", and
                // any other type blanks both in either branch. Any other onoff value, including
                // the empty default, opens nothing.
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils.setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils.setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                    }
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).setUrl(mFnuoUrl).setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    } else {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    }

                }
            }

        }
    };


    /**
     * Keeps the caller's list reference, so getItemCount and binding read its current size and
     * contents.
     */
    public DdqAdapter(List<HomeGoods> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view_item;
        View view_foot;

        // getItemViewType only returns TYPE_ITEM or TYPE_FOOTER; any other value would return a
        // null holder.
        if (viewType == TYPE_ITEM) {

            view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_second, parent, false);
            holder = new NormalHolder(view_item);

        } else if (viewType == TYPE_FOOTER) {

            view_foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, parent, false);
            // Replaces the inflated params so the footer spans the full width and wraps its
            // height.
            view_foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FootHolder(view_foot);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A fresh MQuery on each bind; getGoodsDetail uses whichever instance was made last.
        mQuery = new MQuery(activity);
        if (holder instanceof NormalHolder) {
            final HomeGoods homeGoods = list.get(position);
            ImageUtils.loadImageViewLoding(activity, homeGoods.getGoods_img(), ((NormalHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ImageUtils.loadImageViewLoding(activity, homeGoods.getStr_img(), ((NormalHolder) holder).tv_rob, R.mipmap.app_err_image, R.mipmap.app_err_image);

            ((NormalHolder) holder).mall.setText(homeGoods.getShop_id().equals("1") ? "淘宝" : homeGoods.getShop_id().equals("2") ? "天猫" : "京东");
            ((NormalHolder) holder).title.setText(homeGoods.getGoods_title());
            ((NormalHolder) holder).text.setText(homeGoods.getFxz());

            //销量
            if (homeGoods.getGoods_sales() != null) {
                // An empty sales string is shown as is, without the "已售" prefix; a null one leaves
                // the view's text untouched.
                if (!homeGoods.getGoods_sales().equals("")) {
                    ((NormalHolder) holder).sell.setText("已售" + homeGoods.getGoods_sales());
                } else {
                    ((NormalHolder) holder).sell.setText(homeGoods.getGoods_sales());
                }
            }

            //是否抢完
            if (homeGoods.getIs_qiangguang().equals("1")) {
                ((NormalHolder) holder).is_qiangwan.setVisibility(View.VISIBLE);
            } else {
                ((NormalHolder) holder).is_qiangwan.setVisibility(View.GONE);
            }

            // yhq "1" shows the coupon span with the coupon-price label, any other value shows zhe
            // with the discount label, and null shows only the plain price and leaves zhe
            // unchanged.
            if (homeGoods.getYhq() != null) {
                if (homeGoods.getYhq().equals("1")) {
                    ((NormalHolder) holder).zhe.setText(homeGoods.getYhq_span());
                    ((NormalHolder) holder).price.setText("劵后￥" + homeGoods.getGoods_price());
                } else {
                    ((NormalHolder) holder).zhe.setText(homeGoods.getZhe());
                    ((NormalHolder) holder).price.setText("折后￥" + homeGoods.getGoods_price());
                }
            } else {
                ((NormalHolder) holder).price.setText("￥" + homeGoods.getGoods_price());
            }

            //如显示不同效果，修改在这里
            ((NormalHolder) holder).mTvSaveRate.setText(homeGoods.getCr_str());
            // An empty cr_str gets a transparent background so no red badge appears behind the
            // blank text.
            if (TextUtils.isEmpty(homeGoods.getCr_str())) {
                ((NormalHolder) holder).mTvSaveRate.setBackgroundResource(R.color.transparent);
            } else {
                ((NormalHolder) holder).mTvSaveRate.setBackgroundResource(R.drawable.bg_tv_red);
            }

            //点击跳转
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the tapped item's WebView is used to load the goods pages
                    mHolder = holder;
                    // Status "1" (not started) and "2" (sold out) only show a message; any other
                    // status, or none, requests the detail.
                    if (homeGoods.getStr_status() != null) {
                        if (homeGoods.getStr_status().equals("1")) {
                            T.showMessage(activity, "活动还没开始，敬请期待");
                        } else if (homeGoods.getStr_status().equals("2")) {
                            T.showMessage(activity, "已售完，敬请期待下次活动");
                        } else {
                            mFnuoId = homeGoods.getFnuo_id();
                            getGoodsDetail();
                        }
                    } else {
                        mFnuoId = homeGoods.getFnuo_id();
                        getGoodsDetail();
                    }

                }
            });
        }
    }

    /**
     * Posts fnuo_id with a progress dialog and flag "goods_detail", with this adapter as listener,
     * so the result comes back in onAccessComplete.
     */
    private void getGoodsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", mFnuoId);
        mQuery.okRequest().setParams2(map).setFlag("goods_detail").showDialog(true).byPost("http://api.example/?mod=super&act=newgoods_detail&ctrl=index", this);
    }


    /**
     * 展示是否支持淘宝提示
     */
    public void showPopGoTaoBao() {
        // A new popup view and PopupWindowUtils are built on every call, so popupWindowUtilsLogo
        // always refers to the latest one.
        view = LayoutInflater.from(activity).inflate(R.layout.pop_go_taobao_upgrade, null);
        MQuery pq = new MQuery(view);
        popupWindowUtilsLogo = new PopupWindowUtils(activity, view);
        ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);

        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        // is_support "1" shows the yes icon with red text; any other value shows the close icon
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
        // Centred over the activity's R.id.pop_like view, so that view must exist in the current
        // layout.
        popupWindowUtilsLogo.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);


        // After 2000 ms onFinish dismisses this popup and opens the goods.
        timerPop.start();
    }

    @Override
    public int getItemCount() {
        // For example, 10 goods with the footer on gives 11; a null list with the footer on gives
        // 1, and with it off gives 0.
        int begin = 0;

        //有FootView的情况
        if (mShowFooter) {
            begin = 1;
        }

        if (list != null) {
            begin += list.size();
        }

        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits just past the last goods; with 10 goods, position 10 is the footer.
        if (mShowFooter && position == list.size()) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }


    /**
     * Looks up the row's views once; mWvGoodsDetail is the WebView that onAccessComplete loads
     * after a tap.
     */
    static class NormalHolder extends RecyclerView.ViewHolder {

        ImageView goods_img;
        ImageView tv_rob;
        TextView mall;
        TextView title;
        TextView text;
        TextView sell;
        TextView price;
        TextView zhe;
        ImageView is_qiangwan;
        WebView mWvGoodsDetail;
        TextView mTvSaveRate;

        public NormalHolder(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img);
            tv_rob = itemView.findViewById(R.id.tv_rob);
            mall = itemView.findViewById(R.id.tmall);
            title = itemView.findViewById(R.id.tv_title);
            text = itemView.findViewById(R.id.tv_text);
            sell = itemView.findViewById(R.id.tv_sell);
            price = itemView.findViewById(R.id.tv_price);
            zhe = itemView.findViewById(R.id.tv_zhe);
            is_qiangwan = itemView.findViewById(R.id.goods_isqiangwan);
            mWvGoodsDetail = itemView.findViewById(R.id.wv_goods_detail);
            mTvSaveRate = itemView.findViewById(R.id.tv_save_rate);
        }
    }

    static class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Only changes the flag; getItemCount and getItemViewType read it the next time they are
     * called.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * Added to the tapped row's WebView under the name "AndroidWebView", so page JavaScript calls
     * OnClickMethod; any action other than "open_web" is ignored.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String data) {
            if (action.equals("open_web")) {
                mDetailUrl = data;
                // ShowPopReceiver responds to this broadcast by showing the popup, which starts
                // the timer that reads mDetailUrl.
                Intent intent = new Intent("com.example.showpop.receiver");
                activity.sendBroadcast(intent);
            }
        }
    }

    public class ShowPopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }
    }


    /**
     * Only the "goods_detail" flag is handled; any exception while parsing or reading the response
     * is caught and printed, so nothing further happens.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        try {
            if (flag.equals("goods_detail")) {
                if (NetResult.isSuccess3(activity, success, object, e)) {
                    Logger.wtf(object);
                    //goodsDdetail
                    JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                    // Each response overwrites all shared fields, including mFnuoId, which is
                    // replaced by the server's value.
                    mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                    mYhqType = jsonObjectData.getString("yhq_type");
                    mFnuoUrl = jsonObjectData.getString("fnuo_url");
                    mId = jsonObjectData.getString("id");
                    mFnuoId = jsonObjectData.getString("fnuo_id");
                    mYhqUrl = jsonObjectData.getString("yhq_url");
                    mYhqPrice = jsonObjectData.getString("yhq_price");
                    mIsSupport = jsonObjectData.getString("is_support");

                    // With a non-empty fnuo_id, the id is saved under the "fnuo_id" preference,
                    // two pages are loaded into the row's WebView, and AlibcTrade.show opens the
                    // share page as H5 in that same WebView.
                    if (mFnuoId != null && !mFnuoId.equals("")) {
                        SPUtils.setPrefString(activity, "fnuo_id", mFnuoId);
                        ((NormalHolder) mHolder).mWvGoodsDetail.loadUrl("http://api.example/?act=gototaobao&gid=" + mFnuoId + "&js=on");
                        ((NormalHolder) mHolder).mWvGoodsDetail.loadUrl("http://api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                        AlibcTrade.show(activity, ((NormalHolder) mHolder).mWvGoodsDetail, null, null, new AlibcPage("http://api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                // Cart and payment results are only logged; nothing is updated in
                                // the list.
                                if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                    //加入购物车成功
                                } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                    //支付成功   paySuccessOrders ：[] 支付成功的订单list payFailedOrders ：[] 支付失败的订单list
                                    L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                            }
                        });
                    }

                    Logger.wtf(mIsWakeUpTaoBao);
                    // For "1", the bridge is added before the page loads and "&js=on" is appended,
                    // so mFnuoUrl is expected to already carry a query: "…?id=5" becomes
                    // "…?id=5&js=on". The popup then waits for the bridge's "open_web" call.
                    if (mIsWakeUpTaoBao.equals("1")) {
                        ((NormalHolder) mHolder).mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                        ((NormalHolder) mHolder).mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                        Logger.wtf(mFnuoUrl + "&js=on");
                    } else {
                        showPopGoTaoBao();
                    }
                }
            }
        } catch (Exception e1) {
            // Failures end here, with no message to the user and no popup.
            e1.printStackTrace();
        }
    }
}
