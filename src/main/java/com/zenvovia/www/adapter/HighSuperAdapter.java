/*
 * Shows a list of goods in a RecyclerView, with a header at position 0, one row per goods item
 * after it, and an optional load-more footer at the end. Tapping a row that is not sold out saves
 * the item's identifiers to shared preferences and posts a goods_detail request; onAccessComplete
 * then copies the response fields into shared adapter fields. If the returned is_not_dqst is "1",
 * the goods page is loaded into that row's WebView with a JavaScript bridge: its "open_web" call
 * sends a broadcast, and ShowPopReceiver reacts by showing the popup. Otherwise the popup is shown
 * at once. The popup stays up for two seconds under timerPop, whose onFinish opens the goods
 * through ActivityJump or RequestUtils using those shared fields, so only the most recent tap's
 * detail flow is kept.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StringTextUtil;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own network listener, so every request it posts reports back through
 * onAccessComplete with the flag it was sent with.
 */
public class HighSuperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OkhttpUtils.OkhttpListener {
    /**
     * View types returned by getItemViewType; the header type is 2 and the footer type is 1, so
     * the values do not follow position order.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    private Activity activity;
    private List<GoodsAc> list;
    private View mHeaderView;
    /**
     * Holds the most recently inflated item view; each new item holder overwrites it.
     */
    private View v;
    /**
     * Root of the go-to-shop popup layout, rebuilt on each showPopGoTaoBao call.
     */
    private View view;
    /**
     * Starts true, so getItemCount reserves a footer slot until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    private PopupWindowUtils popupWindowUtilsLogo;
    private String mIsWakeUpTaoBao;
    private String mFnuoId;
    private String mFnuoUrl;
    private String mId;
    private MQuery mQuery;
    private RecyclerView.ViewHolder mHolder;
    private String mYhqType;
    private String mIsSupport;
    private String mYhqPrice;
    /**
     * Stays empty until the JavaScript bridge reports a URL; while empty, timerPop's onFinish
     * falls back to mFnuoUrl.
     */
    private String mDetailUrl = "";
    private String mYhqUrl;
    private LinearLayout mLlGoods;

    public HighSuperAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }


    /**
     * 添加headView
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        // The header always occupies position 0, and getItemCount counts that slot whether or not
        // a header view was set, so the insertion is reported at index 0.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Item rows inflate item_activity attached to the parent's layout params, without adding
        // it to the parent.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The supplied header view is wrapped in the plain FooterViewHolder, because it needs
            // no bound fields.
            holder = new FooterViewHolder(mHeaderView);
        } else
        {
            // With a null parent the inflated root gets no layout params, so full width and
            // wrap-content height are set explicitly on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A new MQuery is made on each bind; getGoodsDetail later sends its request through
        // whichever instance was created last.
        mQuery = new MQuery(activity);
        if (holder instanceof MyHolder) {
            // The header takes position 0, so row positions are shifted down by one: position 1
            // reads list index 0, and position 5 reads index 4.
            final GoodsAc goodsAc = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).price.setText(StringTextUtil.formatTextNumString(goodsAc.getGoods_price()));
            ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());
            ((MyHolder) holder).goods_fan_price.setText(goodsAc.getFcommission() + "元");
            ((MyHolder) holder).goods_fan_price_two.setText(goodsAc.getFcommission() + "元");
            ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
            // A jindu value that is not a number is only logged, so the bar keeps whatever
            // progress the recycled holder last had.
            try {
                ((MyHolder) holder).progressBar.setProgress(Integer.valueOf(goodsAc.getJindu()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // shop_id "1", "2" and "3" each show their own badge image, and the title is prefixed
            // with two full-width spaces so the text clears the badge. Any other value hides the
            // badge; a null shop_id throws on equals and is caught below.
            try {
                if (goodsAc.getShop_id().equals("1")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_taobao);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("2")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_tmall);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("3")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_jd);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else {
                    ((MyHolder) holder).title.setText(goodsAc.getGoods_title());
                    ((MyHolder) holder).tmall.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored yytype chooses the row style: "0" shows the grab button, "1" shows the
            // wallet-support label, and any other value leaves both as the recycled holder had
            // them.
            if (SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
                ((MyHolder) holder).rob.setVisibility(View.VISIBLE);
                ((MyHolder) holder).high_save_wallet_type.setVisibility(View.GONE);
                // is_qg "1" means sold out: the button turns gray with the sold-out text and the
                // sold-out overlay is shown.
                if (goodsAc.getIs_qg().equals("1")) {
                    ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_off);
                    ((MyHolder) holder).rob.setText("已抢光");
                    ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
                    ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_on);
                    ((MyHolder) holder).rob.setText("马上抢");
                    ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                }
                // yhq "0" hides the coupon block and shows the second commission block, while "1"
                // shows the coupon block, the first commission block and a red after-coupon price
                // label. Other values change none of these views.
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setText("");
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setText("券后价 ");
                    ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity, R.color.bg_three_red));
                }
            } else if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
                ((MyHolder) holder).rob.setVisibility(View.GONE);
                ((MyHolder) holder).high_save_wallet_type.setVisibility(View.VISIBLE);
                // is_support "1" picks the "on" label and background; any other value, including
                // empty, picks the "off" pair.
                if (goodsAc.getIs_support().equals("1")) {
                    ((MyHolder) holder).high_save_wallet_type.setText("支持存入钱包");
                    ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_on);
                } else {
                    ((MyHolder) holder).high_save_wallet_type.setText("不支持存入钱包");
                    ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_off);
                }
                // In wallet mode both commission blocks stay hidden; only the coupon block and the
                // price label depend on yhq.
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setText("");
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setText("券后价 ");
                    ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity, R.color.bg_three_red));
                }
            }
            ((MyHolder) holder).mTvSaveRate.setText(goodsAc.getCr_str());
            // An empty or null cr_str gets a transparent background, so no red badge shows without
            // text.
            if (TextUtils.isEmpty(goodsAc.getCr_str())) {
                ((MyHolder) holder).mTvSaveRate.setBackgroundResource(R.color.transparent);
            } else {
                ((MyHolder) holder).mTvSaveRate.setBackgroundResource(R.drawable.bg_tv_red);
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These preference keys are written before the sold-out check, so they are
                    // updated even when the tap goes no further.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(
                            activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(
                            activity, "fnuo_url", goodsAc.getFnuo_url());
                    if (goodsAc.getIs_qg().equals("1")) {
                        T.showMessage(activity, "商品太火爆了，已被抢光~");
                    } else {
                        // onAccessComplete reads mFnuoId and mHolder, so both must be set before
                        // the request is sent; a second tap before the reply replaces them.
                        mFnuoId = goodsAc.getFnuo_id();
                        mHolder = holder;
                        getGoodsDetail();
                    }
                }
            });
        }
    }

    /**
     * Posts the fnuo_id with the flag "goods_detail", which onAccessComplete matches on. A loading
     * dialog is shown while the request runs.
     */
    private void getGoodsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", mFnuoId);
        mQuery.okRequest().setParams2(map).setFlag("goods_detail").showDialog(true)
                .byPost("http://shop.example/?mod=super&act=newgoods_detail&ctrl=index", this);
    }

    /**
     * Reads mIsSupport, so it must run after onAccessComplete has filled the fields from a
     * goods_detail reply.
     */
    public void showPopGoTaoBao() {
        view = LayoutInflater.from(activity).inflate(R.layout.pop_go_taobao_upgrade, null);
        MQuery pq = new MQuery(view);
        popupWindowUtilsLogo = new PopupWindowUtils(activity, view);
        ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        // is_support "1" shows the positive icon and red text; any other value shows the closed
        // icon and gray text.
        if (mIsSupport.equals("1")) {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_yes);
            pq.id(R.id.tv_jump_taobao).text("支持存入享利购生利息");
            pq.id(R.id.tv_jump_taobao).textColor(activity.getResources().getColor(R.color.red));
        } else {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_close);
            pq.id(R.id.tv_jump_taobao).text("本商品不支持存入享利购");
            pq.id(R.id.tv_jump_taobao).textColor(activity.getResources().getColor(R.color.gray));
        }
        popupWindowUtilsLogo.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindowUtilsLogo.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Anchored to the activity's pop_like view and centred, so the hosting activity's layout
        // must contain that id.
        popupWindowUtilsLogo.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        // Starts the two-second countdown that dismisses this popup and then opens the goods.
        timerPop.start();
    }

    /**
     * Runs 2000 ms with 10 ms ticks; onTick does nothing, so only onFinish matters. The single
     * shared instance is restarted on each popup.
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            popupWindowUtilsLogo.dismiss();
            // When is_not_dqst is "1", it prefers the URL reported by the JavaScript bridge and
            // otherwise uses fnuo_url.
            if (mIsWakeUpTaoBao.equals("1")) {
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(activity, mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(activity, mFnuoUrl);
                }
            } else {
                // When is_not_dqst is not "1", two stored switches decide which URLs RequestUtils
                // gets. onoff "0" with open type "0" passes both the goods and coupon URLs. onoff
                // "0" with any other open type passes both as blank. onoff "1" with open type "0"
                // passes the goods URL, plus the coupon URL only when yhq_type is "1". onoff "1"
                // with any other open type blanks both. Any other onoff value opens nothing.
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils.setId(mId).setFnuoId(mFnuoId).
                                setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils.setId(mId).setFnuoId(mFnuoId).
                                setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                    }
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).
                                    setUrl(mFnuoUrl).setYhqUrl(mYhqUrl).setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).
                                    setUrl(mFnuoUrl).setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    } else {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).
                                    setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId).setFnuoId(mFnuoId).
                                    setUrl("").setYhqUrl("").setYhqPrice(mYhqPrice).showDetail();
                        }
                    }
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        // Counts the header slot, the footer slot if shown, and the list size. With 10 goods and
        // the footer shown the count is 12; without the footer it is 11; with a null list it is 2
        // or 1.
        int begin;
        if (mShowFooter) {
            begin = 2;
        } else {
            begin = 1;
        }
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only the flag changes here; no notify call is made, so the visible list changes only when
     * the caller notifies the adapter.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. With a count of 12 and the footer shown, position 11 is
        // the footer and positions 1 to 10 are items.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (mShowFooter && position + 1 == getItemCount()) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            // Only replies sent with the goods_detail flag that NetResult.isSuccess3 accepts are
            // handled; all others are ignored.
            if (flag.equals("goods_detail") && NetResult.isSuccess3(activity, success, object, error)) {
                Logger.wtf(object);
                // Each field below is read from the reply's data object and overwrites the value
                // stored from the previous tap.
                JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                mYhqType = jsonObjectData.getString("yhq_type");
                mFnuoUrl = jsonObjectData.getString("fnuo_url");
                mId = jsonObjectData.getString("id");
                mFnuoId = jsonObjectData.getString("fnuo_id");
                mYhqUrl = jsonObjectData.getString("yhq_url");
                mYhqPrice = jsonObjectData.getString("yhq_price");
                mIsSupport = jsonObjectData.getString("is_support");
                // 初始化详情页WebView
                if (mFnuoId != null && !mFnuoId.equals("")) {
                    SPUtils.setPrefString(activity, "fnuo_id", mFnuoId);
                    ((MyHolder) mHolder).mWvGoodsDetail.loadUrl("http://shop.example/?act=gototaobao&gid=" + mFnuoId + "&js=on");
                    ((MyHolder) mHolder).mWvGoodsDetail.loadUrl("http://shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                    // Opens the share page in H5 mode inside the tapped row's WebView through the
                    // trade SDK. The callback only logs pay results and errors.
                    AlibcTrade.show(activity, ((MyHolder) mHolder).mWvGoodsDetail, null, null,
                            new AlibcPage("http://shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId),
                            new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    //交易成功回调；
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {

                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        L.i("" + tradeResult.payResult.paySuccessOrders
                                                + tradeResult.payResult.payFailedOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    //失败回调；
                                    L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                                }
                            });
                }
                Logger.wtf(mIsWakeUpTaoBao);
                // For "1", the bridge is registered as AndroidWebView before fnuo_url is loaded
                // with js=on, so the page can call OnClickMethod. Any other value shows the popup
                // directly.
                if (mIsWakeUpTaoBao.equals("1")) {
                    ((MyHolder) mHolder).mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    ((MyHolder) mHolder).mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                    Logger.wtf(mFnuoUrl + "&js=on");
                } else {
                    showPopGoTaoBao();
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a missing data object or a null is_not_dqst, is logged and
            // the tap has no further effect.
            e.printStackTrace();
        }
    }

    //Js获取Html方法
    public class androidJs {
        /**
         * Called from page JavaScript on a WebView background thread. Only the "open_web" action
         * is acted on: it stores the URL for timerPop and then broadcasts so the popup is shown
         * through ShowPopReceiver.
         */
        @JavascriptInterface
        public void OnClickMethod(String action, String url) {
            if (action.equals("open_web")) {
                mDetailUrl = url;
                Intent intent = new Intent("com.example.showpop.receiver");
                activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * 广播接收器
     */
    public class ShowPopReceiver extends BroadcastReceiver {
        /**
         * Shows the popup on each received broadcast, using the fields stored by the last
         * goods_detail reply.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }
    }

    /**
     * Caches the item row's views once at creation, so binding can set them without further
     * lookups; tmall is the shop_type badge whatever the shop.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly, ll_fan_one, ll_lq, ll_fan_two;
        private ImageView goods_img, home_soldout, tmall;
        private TextView title, goods_fan_price_two, price, lq_fan_price, goods_fan_price, sales_acount, tv_type_price, rob, high_save_wallet_type;
        private ProgressBar progressBar;
        private TextView mTvSaveRate;
        private WebView mWvGoodsDetail;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            home_soldout = itemView.findViewById(R.id.home_soldout);
            tmall = itemView.findViewById(R.id.shop_type);
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);
            ll_fan_one = itemView.findViewById(R.id.ll_fan_one);
            ll_lq = itemView.findViewById(R.id.ll_lq);
            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
            goods_fan_price = itemView.findViewById(R.id.goods_fan_price);
            sales_acount = itemView.findViewById(R.id.goods_sale);
            rob = itemView.findViewById(R.id.tv_rob);
            high_save_wallet_type = itemView.findViewById(R.id.high_save_wallet_type);
            progressBar = itemView.findViewById(R.id.progress);
            ll_fan_two = itemView.findViewById(R.id.ll_fan_two);
            goods_fan_price_two = itemView.findViewById(R.id.goods_fan_price_two);
            tv_type_price = itemView.findViewById(R.id.tv_type_price);
            mWvGoodsDetail = itemView.findViewById(R.id.wv_goods_detail);
            mTvSaveRate = itemView.findViewById(R.id.tv_save_rate);
        }
    }

    /**
     * Plain holder used for both the header and the load-more footer, neither of which is bound in
     * onBindViewHolder.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
