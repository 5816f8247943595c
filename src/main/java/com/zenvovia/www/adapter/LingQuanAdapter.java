/*
 * Shows coupon goods in a RecyclerView, with a header at position 0, goods rows after it and an
 * optional load-more footer at the end. Tapping a row stores the item in preferences, remembers
 * that row's holder and posts a goods-detail request; onAccessComplete receives the reply and
 * fills the shared fields (mId, mFnuoId, mYhqUrl, mYhqType, mIsSupport and others) that later
 * steps read. After that, either the row's WebView loads the item page with a JavaScript bridge,
 * or the popup is shown at once. The bridge's "open_web" call stores a URL and sends a broadcast,
 * which ShowPopReceiver turns into the popup. The popup stays two seconds, then timerPop picks how
 * to open the item from the reply flags and two stored preferences.
 */
package com.zenvovia.www.adapter;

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
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StringTextUtil;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is also the network listener, so the request sent by getGoodsDetail reports back to
 * onAccessComplete on this same instance.
 */
public class LingQuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {

    public static final int TYPE_ITEM = 0;// 普通内容布局
    public static final int TYPE_FOOTER = 1;// 底部提示加载更多布局
    // 头布局
    public static final int TYPE_HEADER = 2;
    private View mHeaderView;// 头部View

    /**
     * Holds the last inflated item view and is overwritten each time a new item holder is created.
     */
    private View v;
    private LinearLayout mLlGoods;
    /**
     * When true, getItemCount adds one slot for the footer and the last position gets TYPE_FOOTER.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    /**
     * Goods data is offset by the header, so the row at adapter position p shows list.get(p - 1).
     */
    private List<GoodsAc> list;

    private MQuery mq;
    /**
     * Rebuilt on every bind; getGoodsDetail uses whichever instance the latest bind created.
     */
    private MQuery mQuery;
    private View view;
    /**
     * Set only by the JavaScript bridge. While it is empty, timerPop falls back to mFnuoUrl.
     */
    private String mDetailUrl = "";
    private String mFnuoUrl;
    /**
     * The activity is kept for preferences, network dialogs, popups and broadcasts. The list is
     * kept as given, so later changes to it show after a notify call.
     */
    public LingQuanAdapter(Activity context, List<GoodsAc> list) {
        this.activity = context;
        this.list = list;
    }


    /**
     * getItemCount and getItemViewType always reserve position 0 for the header, and the view set
     * here is wrapped by TYPE_HEADER holders.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // 实例化展示的view
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ling_quan, parent, false);
            // 实例化viewholder
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // 底部持加载更多布局
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_load_more, null);
            // The footer is inflated with a null parent, so its root has no layout params; these
            // make it span the full width and wrap its height.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }

        return holder;
    }


    /**
     * The holder of the last tapped row. onAccessComplete loads pages into its WebView, so it must
     * be set before the request is sent.
     */
    private RecyclerView.ViewHolder mHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        mQuery = new MQuery(activity);
        if (holder instanceof MyHolder) {
            final RecyclerView.ViewHolder clickedHolder = holder;
            // Subtracting one skips the header; for example, position 1 shows list item 0.
            final GoodsAc goodsAc = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity,
                    goodsAc.getGoods_img(),
                    ((MyHolder) holder).goods_img,
                    R.mipmap.app_err_image,
                    R.mipmap.app_err_image);
            ((MyHolder) holder).price.setText("原价 ￥" + goodsAc.getGoods_cost_price());
            ((MyHolder) holder).lq_fan_price.setText( goodsAc.getYhq_span());
            ((MyHolder) holder).goods_qhou_price.setText(StringTextUtil.formatTextNumString(goodsAc.getGoods_price()));
            // A null shop id throws on equals; the catch lets binding go on to the save-rate
            // label, leaving title and badge unset for this pass.
            try {
                // Shop ids "1", "2" and "3" each show their own badge image and prefix the title
                // with two full-width spaces. Any other id hides the badge and shows the plain
                // title.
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

            ((MyHolder) holder).mTvSaveRate.setText(goodsAc.getCr_str());

            // An empty save-rate text gets a transparent background, so no empty red shape is
            // drawn.
            if (TextUtils.isEmpty(goodsAc.getCr_str())) {
                ((MyHolder) holder).mTvSaveRate.setBackgroundResource(R.color.transparent);
            } else {
                ((MyHolder) holder).mTvSaveRate.setBackgroundResource(R.drawable.bg_tv_red);
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item is stored under fixed keys before the request.
                    // onAccessComplete later overwrites fnuo_id with the server's value when that
                    // value is non-empty.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                    // Both fields must be set before getGoodsDetail: the request reads mFnuoId,
                    // and the reply writes into mHolder's WebView.
                    mFnuoId = goodsAc.getFnuo_id();
                    mHolder = clickedHolder;
                    getGoodsDetail();
                }
            });
        }
    }


    /**
     * Posts fnuo_id with the flag "goods_detail" and a progress dialog. onAccessComplete acts only
     * on replies that carry this flag.
     */
    private void getGoodsDetail() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", mFnuoId);
        String url = "http://api.shop.example/?mod=super&act=newgoods_detail&ctrl=index";
        mQuery.okRequest()
                .setParams2(map)
                .setFlag("goods_detail")
                .showDialog(true)
                .byPost(url, this);
    }

    /**
     * Caches the views of one goods row, including a WebView that is used to load the detail pages
     * after that row is tapped.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private ImageView tmall;
        private TextView title;
        private TextView price;
        private TextView lq_fan_price;
        private TextView goods_qhou_price;
        private ImageView home_soldout;
        private LinearLayout ly;
        private WebView mWvGoodsDetail;
        private TextView mTvSaveRate;

        public MyHolder(View itemView) {

            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            home_soldout = itemView.findViewById(R.id.home_soldout);
            tmall = itemView.findViewById(R.id.shop_type);

            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);

            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
            goods_qhou_price = itemView.findViewById(R.id.goods_qhou_price);
            mWvGoodsDetail = itemView.findViewById(R.id.wv_goods_detail);
            mTvSaveRate = itemView.findViewById(R.id.tv_save_rate);
        }
    }

    /**
     * A plain holder used for both the header and the footer, since neither binds any data.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * These fields are filled from the goods_detail reply and read by showPopGoTaoBao and
     * timerPop, so they always describe the most recently answered item; mFnuoId is also set on
     * tap.
     */
    private String mId;
    private String mFnuoId;
    private String mYhqUrl;
    private String mYhqPrice;
    private String mIsWakeUpTaoBao;
    private String mYhqType;
    private String mIsSupport;


    /**
     * Shows the popup on every broadcast it receives and ignores the intent's contents.
     */
    public class ShowPopReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            showPopGoTaoBao();
        }


    }


    private PopupWindowUtils popupWindowUtilsLogo;

    /**
     * Needs mIsSupport from an earlier detail reply, and needs a view with id pop_like in the
     * activity's layout to anchor the popup. Starting timerPop at the end is what dismisses the
     * popup and continues the flow.
     */
    public void showPopGoTaoBao() {
        view = LayoutInflater.from(activity).inflate(
                R.layout.pop_go_taobao_upgrade, null);
        MQuery pq = new MQuery(view);
        popupWindowUtilsLogo = new PopupWindowUtils(activity, view);

        ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        // "1" shows the supported icon with red text; any other value shows the closed icon with
        // gray text.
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
        popupWindowUtilsLogo.showAtLocation((View) activity.findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
        // popupWindowUtilsLogo is a field, so when the timer finishes it dismisses the popup most
        // recently built here.
        timerPop.start();
    }

    /**
     * Runs 2000 ms with 10 ms ticks. onTick does nothing, so only onFinish matters.
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // When is_not_dqst was "1", the item opens through ActivityJump using the bridge URL
            // if one arrived, otherwise fnuo_url. Every other value is routed by the two stored
            // preferences below.
            popupWindowUtilsLogo.dismiss();
            if (mIsWakeUpTaoBao.equals("1")) {
                if (!TextUtils.isEmpty(mDetailUrl)) {
                    ActivityJump.toAliBaichuan(activity, mDetailUrl);
                } else {
                    ActivityJump.toAliBaichuan(activity, mFnuoUrl);
                }
            } else {
                // With appopentaobao_onoff "0", open type "0" passes the item and coupon URLs, and
                // other open types pass both as empty. An onoff value other than "0" or "1",
                // including the "" default, only dismisses the popup.
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl(mFnuoUrl)
                                .setYhqUrl(mYhqUrl)
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils.setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl("")
                                .setYhqUrl("")
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    }
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    // With appopentaobao_onoff "1" and open type "0", the item URL is passed and
                    // the coupon URL only when yhq_type is "1". For example, yhq_type "2" gives
                    // setUrl(mFnuoUrl) and setYhqUrl("").
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl(mYhqUrl)
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }
                    } else {
                        // For open types other than "0", both branches pass empty item and coupon
                        // URLs whatever yhq_type holds.
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils.setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl("")
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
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


    @Override
    public int getItemCount() {
        // Counts one header slot, plus one footer slot when mShowFooter is true, plus the list
        // size. For example, 10 goods with the footer on gives 12, and a null list counts as
        // empty.
        int begin;
        if (mShowFooter) {
            begin = 2;
        } else {
            begin = 1;
        }
        if (list != null) {
            begin += list.size();
        }
        return (begin);
    }

    /**
     * Only sets the flag and sends no notify, so the caller must refresh the list to make the
     * change show.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. The last position is the footer only while mShowFooter
        // is true; with a count of 12, position 11 is the footer and positions 1 to 10 are items.
        if (position == 0) {
            return TYPE_HEADER;
        } else
            // 最后一个item设置为footerView
            if (!mShowFooter || (position + 1) != getItemCount()) {
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER;
            }
    }

    @Override
    public void onAccessComplete(boolean success, String object, final IOException error, String flag) {
        try {
            if ((flag.equals("goods_detail")) && NetResult.isSuccess3(activity,success, object, error)) {
                Logger.wtf(object);
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                mYhqType = jsonObjectData.getString("yhq_type");
                mFnuoUrl = jsonObjectData.getString("fnuo_url");
                mId = jsonObjectData.getString("id");
                mFnuoId = jsonObjectData.getString("fnuo_id");
                mYhqUrl = jsonObjectData.getString("yhq_url");
                mYhqPrice = jsonObjectData.getString("yhq_price");
                mIsSupport = jsonObjectData.getString("is_support");

                // When the reply carries a non-empty fnuo_id, it is saved and the tapped row's
                // WebView is given the item pages. AlibcTrade.show then opens the sharing page in
                // H5 mode inside that WebView.
                if (mFnuoId != null && !mFnuoId.equals("")) {
                    SPUtils.setPrefString(activity, "fnuo_id", mFnuoId);
                    ((MyHolder) mHolder).mWvGoodsDetail.loadUrl("http://api.shop.example/?act=gototaobao&gid=" + mFnuoId + "&js=on");
                    ((MyHolder) mHolder).mWvGoodsDetail.loadUrl("http://api.shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);

                    AlibcTrade.show(activity, ((MyHolder) mHolder).mWvGoodsDetail, null, null,
                            new AlibcPage("http://api.shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId),
                            new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    // Cart results are ignored; pay results log the lists of
                                    // successful and failed orders.
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {

                                    } else {
                                        if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                            L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                }
                            });
                }

                Logger.wtf(mIsWakeUpTaoBao);
                // When is_not_dqst is "1", the bridge is registered as AndroidWebView and fnuo_url
                // is loaded with "&js=on", so the page can call OnClickMethod. Any other value
                // shows the popup at once, and a null value throws into the catch.
                if (mIsWakeUpTaoBao.equals("1")) {
                    ((MyHolder) mHolder).mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    ((MyHolder) mHolder).mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                    Logger.wtf(mFnuoUrl + "&js=on");
                } else {
                    showPopGoTaoBao();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String key, String url) {
            if (key.equals("open_web")) {
                mDetailUrl = url;
                // The popup is shown by whichever receiver handles this action, such as
                // ShowPopReceiver, and timerPop then reads the URL stored just above.
                Intent intent = new Intent("com.example.showpop.receiver");
                activity.sendBroadcast(intent);
            }
        }
    }

}
