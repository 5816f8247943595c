/*
 * Shows a grid of goods cards with an optional load-more footer, and opens a goods flow when a
 * card is tapped. A tap stores the card's holder and goods id, then posts a detail request whose
 * reply returns to onAccessComplete. That reply fills the shared m* fields and loads pages into
 * the holder's WebView. Next comes either a JS bridge call or the popup directly: the bridge sends
 * a broadcast, and ShowPopReceiver opens the same popup. When the popup's 2 s timer ends, onFinish
 * reads those shared fields and preferences to choose where to send the user.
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
import android.widget.RelativeLayout;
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
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter and network listener in one object, so the card click, the detail response and the popup
 * timer all read and write the same fields; a later tap overwrites the values of an earlier one.
 */
public class AddGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部FootView
    private MQuery mQuery;
    private LinearLayout mLlGoods;
    /**
     * Chooses the card layout in onBindViewHolder: 0 uses the top coupon label, 1 uses the bottom
     * label and sales extras, and any other value sets only the common fields.
     */
    private int type;
    private Activity activity;
    /**
     * Read by getItemCount and getItemViewType, which reserve the last position for the footer
     * while this is true.
     */
    private boolean mShowFooter = true;
    private int count = 0;
    private List<HomeGoods> list;
    private String mFnuoId;
    private PopupWindowUtils popupWindowUtilsLogo;
    /**
     * Holder of the most recently tapped card; onAccessComplete casts it to NormalHolder to reach
     * its WebView, which holds because only the click listener assigns it.
     */
    private RecyclerView.ViewHolder mHolder;
    private View view;
    private String mIsWakeUpTaoBao;
    private String mYhqType;
    private String mFnuoUrl;
    private String mId;
    private String mYhqUrl;
    private String mYhqPrice;
    private String mIsSupport;
    /**
     * Starts empty so that onFinish falls back to mFnuoUrl until a page calls OnClickMethod with
     * "open_web"; it is not cleared between taps.
     */
    private String mDetailUrl = "";

    public AddGoodsAdapter(List<HomeGoods> mhomeList, Activity activity, int type) {
        this.list = mhomeList;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // Footer positions never reach this branch, so every item view gets the detail click
            // listener.
            View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addgoods, parent, false);
            final NormalHolder normalHolder = new NormalHolder(view_item);
            holder = normalHolder;
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = normalHolder.getAdapterPosition();
                    // A holder whose item was removed or is not yet laid out reports NO_POSITION;
                    // reading the list with it would fail, so the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Saved before the request so the response handler knows which card's WebView
                    // to load into.
                    mHolder = normalHolder;
                    mFnuoId = list.get(position).getFnuo_id();
                    getGoodsDetail();   //弹出详情
                }
            });
        } else if (viewType == TYPE_FOOTER) {
            View view_foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, parent, false);
            // Full-width params keep the footer spanning the row instead of taking one grid cell's
            // wrap size.
            view_foot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new FootHolder(view_foot);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A fresh MQuery is made on each bind; getGoodsDetail relies on this having run, which a
        // click on a bound card ensures.
        mQuery = new MQuery(activity);
        if (holder instanceof NormalHolder) {
            HomeGoods goods = list.get(position);
            //原数据/优惠券
            if (type == 0) {
                ((NormalHolder) holder).sell_num.setVisibility(View.GONE);
                ((NormalHolder) holder).sell_ll.setVisibility(View.GONE);
                ((NormalHolder) holder).juan_bottom.setVisibility(View.GONE);
                // When yhq is null neither the label nor the price is set here. When yhq is "1",
                // the coupon text and an after-coupon price are shown; any other value shows the
                // discount text and an after-discount price.
                if (goods.getYhq() != null) {
                    if (goods.getYhq().equals("1")) {
                        ((NormalHolder) holder).juan_top.setText(goods.getYhq_span());  /**<优惠券文字数据**/
                        ((NormalHolder) holder).price.setText("劵后￥" + goods.getGoods_price());
                    } else {
                        ((NormalHolder) holder).juan_top.setText(goods.getZhe());                   //折数
                        ((NormalHolder) holder).price.setText("折后￥" + goods.getGoods_price());
                    }
                }
                ((NormalHolder) holder).goods_ys.setTextSize(12);
                ((NormalHolder) holder).goods_ys.setText(goods.getGoods_sales());
            }
            //领卷数据
            if (type == 1) {
                ((NormalHolder) holder).juan_top.setVisibility(View.GONE);
                if (goods.getYhq() != null) {
                    if (goods.getYhq().equals("1")) {
                        ((NormalHolder) holder).juan_bottom.setText(goods.getYhq_span());
                        ((NormalHolder) holder).price.setText("劵后￥" + goods.getGoods_price());
                    } else {
                        ((NormalHolder) holder).juan_bottom.setText(goods.getZhe());//折数
                        ((NormalHolder) holder).price.setText("折后￥" + goods.getGoods_price());
                    }
                }
                ((NormalHolder) holder).goods_ys.setTextSize(10);
                ((NormalHolder) holder).goods_ys.setText(goods.getGoods_sales());
                /**<伪加销量开始**/
                if (goods.getPx_id() != null && !goods.getPx_id().equals("")) {
                    ((NormalHolder) holder).sell_num.setText(goods.getPx_id());//伪加销量数量
                    // Runs only for a non-empty px_id, setting the count text and loading its icon
                    // with the error image as both placeholder and failure image.
                    ImageUtils.loadImageViewLoding(activity, goods.getPx_img(), ((NormalHolder) holder).sell_num_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                }
                // A null str_tg leaves the sales row untouched; an empty one hides it; otherwise
                // its text is shown.
                if (goods.getStr_tg() != null) {
                    if (!goods.getStr_tg().equals(""))
                        ((NormalHolder) holder).good_sell.setText(goods.getStr_tg());//额外提供的标签方法
                    else
                        ((NormalHolder) holder).sell_ll.setVisibility(View.GONE);
                }
            }
            // Null or empty new_icon skips the tag image load.
            if (goods.getNew_icon() != null && !goods.getNew_icon().equals("")) {
                ImageUtils.setImage(activity, goods.getNew_icon(), ((NormalHolder) holder).good_new);//额外提供的标签方法
            }
            ((NormalHolder) holder).tmall.setText(goods.getShop_id().equals("1") ? "淘宝" : (goods.getShop_id().equals("2") ? "天猫" : "京东"));
            ((NormalHolder) holder).title.setText(goods.getGoods_title());//商品标题
            ImageUtils.loadImageViewLoding(activity, goods.getGoods_img(), ((NormalHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((NormalHolder) holder).mTvSaveRate.setText(goods.getCr_str());
            // An empty cr_str gets a transparent background so no empty red badge is drawn.
            if (TextUtils.isEmpty(goods.getCr_str())) {
                ((NormalHolder) holder).mTvSaveRate.setBackgroundResource(R.color.transparent);
            } else {
                ((NormalHolder) holder).mTvSaveRate.setBackgroundResource(R.drawable.bg_tv_red);
            }

        }
    }

    /**
     * Posts the tapped goods id with flag "goods_detail" and a progress dialog; the reply is
     * delivered to onAccessComplete because this adapter is passed as the listener.
     */
    private void getGoodsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", mFnuoId);
        mQuery.okRequest().setParams2(map).setFlag("goods_detail").showDialog(true).byPost("http://shop.example/?mod=super&act=newgoods_detail&ctrl=index", this);
    }

    /**
     * 显示跳某宝
     */
    public void showPopGoTaoBao() {
        // The popup is inflated and built anew on each call; popupWindowUtilsLogo is replaced, and
        // the timer's onFinish dismisses whichever instance is current.
        view = LayoutInflater.from(activity).inflate(R.layout.pop_go_taobao_upgrade, null);
        MQuery pq = new MQuery(view);
        popupWindowUtilsLogo = new PopupWindowUtils(activity, view);
        final ImageView jump_mylogo = view.findViewById(R.id.jump_mylogo);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        jump_mylogo.setImageResource(R.mipmap.ic_launcher);
        // mIsSupport must already be set by a detail response; "1" shows the supported icon and
        // red text, anything else the unsupported icon and gray text.
        if (mIsSupport.equals("1")) {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_yes);
            pq.id(R.id.tv_jump_taobao).text("支持存入享利购生利息");
            pq.id(R.id.tv_jump_taobao).textColor(activity.getResources().getColor(R.color.red));
        } else {
            pq.id(R.id.iv_jump_taobao).image(R.mipmap.goto_close);
            pq.id(R.id.tv_jump_taobao).text("本商品不支持存入享利购");
            pq.id(R.id.tv_jump_taobao).textColor(activity.getResources().getColor(R.color.gray));
        }
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT sizes, so the popup spans the width and
        // wraps its height.
        popupWindowUtilsLogo.setWidth(-1);
        popupWindowUtilsLogo.setHeight(-2);
        // Anchors to the activity's pop_like view, centered, so the activity layout must contain
        // that id.
        popupWindowUtilsLogo.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        /** 开启倒计时，持续会走onTick，走完了会走onFinish **/
        timerPop.start();
    }

    /**
     * 弹框自动消失倒计时2s
     */
    CountDownTimer timerPop = new CountDownTimer(2000, 10) {

        // Ticks every 10 ms are ignored; only the end of the 2000 ms countdown matters.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Closes the popup, then routes the user. With is_not_dqst "1" it opens the Baichuan
            // page, preferring the URL sent by the page bridge; otherwise it builds a RequestUtils
            // from the stored detail fields.
            popupWindowUtilsLogo.dismiss();
            if (mIsWakeUpTaoBao.equals("1")) {
                if (!TextUtils.isEmpty(mDetailUrl))
                    ActivityJump.toAliBaichuan(activity, mDetailUrl);
                else
                    ActivityJump.toAliBaichuan(activity, mFnuoUrl);
            } else {
                // Routing by the two stored switches. With switch "0", open type "0" passes both
                // URLs and any other type blanks both. With switch "1", open type "0" keeps the
                // goods URL and keeps the coupon URL only when yhq_type is "1", while any other
                // type blanks both. Any other switch value, including a missing one read as "",
                // does nothing after dismissal.
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils
                                .setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl(mFnuoUrl)
                                .setYhqUrl(mYhqUrl)
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    } else {
                        // Id, goods id and coupon price are passed in every branch; only the two
                        // URLs vary.
                        RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                        requestUtils
                                .setId(mId)
                                .setFnuoId(mFnuoId)
                                .setUrl("")
                                .setYhqUrl("")
                                .setYhqPrice(mYhqPrice)
                                .showDetail();
                    }
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    if (SPUtils.getPrefString(activity, "dg_goods_open_type", "").equals("0")) {
                        // A null yhq_type counts as not "1", so the coupon URL is sent empty.
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils
                                    .setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl(mYhqUrl)
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils
                                    .setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl(mFnuoUrl)
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        }
                    } else {
                        // Both inner branches pass empty URLs, so yhq_type has no effect when the
                        // open type is not "0".
                        if (mYhqType != null && mYhqType.equals("1")) {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils
                                    .setId(mId)
                                    .setFnuoId(mFnuoId)
                                    .setUrl("")
                                    .setYhqUrl("")
                                    .setYhqPrice(mYhqPrice)
                                    .showDetail();
                        } else {
                            RequestUtils requestUtils = new RequestUtils(activity, mIsWakeUpTaoBao);
                            requestUtils
                                    .setId(mId)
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
        // Example: 10 goods with the footer on gives 11 positions, and position 10 is the footer;
        // with it off, the count is 10. A null list still yields the footer alone.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // Only the last position becomes the footer, and only while mShowFooter is true.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    // Item 主视图
    class NormalHolder extends RecyclerView.ViewHolder {
        /**
         * Each card's views, looked up once here so onBindViewHolder sets data without repeated
         * findViewById calls.
         */
        ImageView goods_img; /**<商品图片*/
        ImageView home_soldout; /**<售罄标识*/
        TextView title; /**<商品标题*/
        TextView tmall; /**<来自天猫,orTB*/
        TextView price; /**<商品折后价格*/
        TextView goods_ys; /**<商品销量*/
        ImageView good_new;   /**<额外提供的标签,NEW*/
        TextView good_sell;   /**<额外提供的标签,已售(5541)+*/
        TextView juan_bottom; /**<券后 封顶50.0，省2.2*/
        TextView juan_top; /**<券后 封顶50.0，省2.2*/
        TextView sell_num; /**<伪加销量数字*/
        ImageView sell_num_img; /**<伪加销量图片*/
        RelativeLayout sell_ll; /**<销量布局*/
        WebView webView;
        /**
         * The WebView into which onAccessComplete loads the detail pages of this card after a tap.
         */
        private WebView mWvGoodsDetail;
        private TextView mTvSaveRate;

        public NormalHolder(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img); /**<商品图片*/
            home_soldout = itemView.findViewById(R.id.home_soldout); /**<售罄标识*/
            tmall = itemView.findViewById(R.id.mall_icon);  /**<来自天猫,orTB*/
            title = itemView.findViewById(R.id.tv_title);       /**<商品标题*/
            price = itemView.findViewById(R.id.goods_price);    /**<商品折后价格*/
            goods_ys = itemView.findViewById(R.id.goods_ys);   /**<商品销量*/
            juan_bottom = itemView.findViewById(R.id.goods_juan_bottom);/**<券后 封顶50.0，省2.2*/
            juan_top = itemView.findViewById(R.id.goods_juan_top);//优惠券上置标签
            sell_num = itemView.findViewById(R.id.goods_selling_num);//伪加销量数字
            sell_ll = itemView.findViewById(R.id.goods_selling_ll);//销量布局
            sell_num_img = itemView.findViewById(R.id.goods_selling_img);//伪加销量图片
            good_sell = itemView.findViewById(R.id.goods_selling);//额外提供的标签
            good_new = itemView.findViewById(R.id.goods_new);//额外提供的标签
            //图片控件宽高设为半屏宽
            ViewGroup.LayoutParams layoutParams = goods_img.getLayoutParams();
            // Square image side is half the screen width minus 6; a width of 1080 gives 534 for
            // both height and width.
            layoutParams.height = ScreenUtil.getScreenWidth(activity) / 2 - 6;
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 2 - 6;
            goods_img.setLayoutParams(layoutParams);
            mWvGoodsDetail = itemView.findViewById(R.id.wv_goods_detail);
            mTvSaveRate = itemView.findViewById(R.id.tv_save_rate);
        }
    }

    /**
     * Wraps the load-more view; onBindViewHolder skips it because only NormalHolder instances are
     * bound.
     */
    static class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置上拉加载更多
     *
     * @param showFooter
     */
    public void isShowFooter(boolean showFooter) {
        // Changes what getItemCount and getItemViewType report from their next call.
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException ioException, String flag) {
        try {
            // Other flags and responses that NetResult.isSuccess3 rejects are ignored. Any
            // exception in parsing or in the later steps, such as a missing data object or a null
            // is_not_dqst, ends in the catch with nothing shown.
            if (flag.equals("goods_detail") && NetResult.isSuccess3(activity, success, object, ioException)) {
                Logger.wtf(object);
                JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                mIsWakeUpTaoBao = jsonObjectData.getString("is_not_dqst");
                mYhqType = jsonObjectData.getString("yhq_type");
                mFnuoUrl = jsonObjectData.getString("fnuo_url");
                mId = jsonObjectData.getString("id");
                // Replaces the tapped id with the server's id, so the WebView block below runs
                // only when the response carries a non-empty fnuo_id.
                mFnuoId = jsonObjectData.getString("fnuo_id");
                mYhqUrl = jsonObjectData.getString("yhq_url");
                mYhqPrice = jsonObjectData.getString("yhq_price");
                mIsSupport = jsonObjectData.getString("is_support"); //是否支持存入生利息

                if (mFnuoId != null && !mFnuoId.equals("")) {
                    // Saves the goods id to preferences under "fnuo_id" for reading outside this
                    // adapter.
                    SPUtils.setPrefString(activity, "fnuo_id", mFnuoId);
                    ((NormalHolder) mHolder).mWvGoodsDetail.loadUrl("http://shop.example/?act=gototaobao&gid=" + mFnuoId + "&js=on");
                    ((NormalHolder) mHolder).mWvGoodsDetail.loadUrl("http://shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId);
                    // Opens the share page through the Baichuan SDK in H5 mode inside this card's
                    // WebView; the callback only logs payment results and errors.
                    AlibcTrade.show(activity, ((NormalHolder) mHolder).mWvGoodsDetail, null, null, new AlibcPage("http://shop.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + mFnuoId), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            //交易成功回调
                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                //加入购物车成功的反馈
                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                // Concatenates the lists of paid and failed orders into one log
                                // line.
                                L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            //交易失败回调
                            L.i("电商SDK出错," + "错误码=" + errCode + " / 错误消息=" + errMsg);

                        }
                    });
                }

                Logger.wtf(mIsWakeUpTaoBao);
                // With "1", the JS bridge must be in place before the page loads, because an
                // interface added to a WebView is seen by pages loaded after it. Otherwise the
                // popup opens right away.
                if (mIsWakeUpTaoBao.equals("1")) {
                    //注册供网页调用的js接口
                    ((NormalHolder) mHolder).mWvGoodsDetail.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    ((NormalHolder) mHolder).mWvGoodsDetail.loadUrl(mFnuoUrl + "&js=on");
                    Logger.wtf(mFnuoUrl + "&js=on");
                } else {
                    showPopGoTaoBao();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //js跳转原生的接口,导航栏
    public class androidJs {
        /**
         * Bridge methods run on a WebView background thread, so this one only stores the URL and
         * sends a broadcast instead of touching views; other flag values are ignored.
         */
        @JavascriptInterface
        public void OnClickMethod(String flag, String value) {
            //通知activity,调起详情
            if (flag.equals("open_web")) {
                // Read by the timer's onFinish, which prefers this URL over mFnuoUrl.
                mDetailUrl = value;
                Intent intent = new Intent("com.example.showpop.receiver");
                activity.sendBroadcast(intent);
            }
        }
    }

    //弹层广播接收者
    public class ShowPopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers run onReceive on the main thread, so the popup, and the timer that leads
            // to the next screen, start from there.
            showPopGoTaoBao();
        }
    }
}
