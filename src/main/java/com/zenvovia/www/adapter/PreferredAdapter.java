/*
 * Shows a product list with a header view at position 0, one row per GoodsAc, and an optional
 * load-more footer in the last slot. getItemCount and getItemViewType together define that layout,
 * and onBindViewHolder maps an item position p to list index p - 1. Each row shows price, sales
 * text and a shop badge, and the price layout depends on the "yytype" preference and the item's
 * coupon flag. Tapping a row writes the item's fields to preferences, then opens the detail screen
 * or shows a sold-out message.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;

import java.util.List;

//精选好货
public class PreferredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MQuery mq;
    private View v;
    private boolean mShowFooter = true;
    private Activity activity;
    private List<GoodsAc> list;

    /**
     * Must be set before the RecyclerView creates the holder for position 0, because that holder
     * wraps this view directly.
     */
    private View mHeaderView;
    //条目的类型
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Only notifies an insert; getItemCount already counts slot 0 as the header whether or not
        // one is set.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    /**
     * @param data 适配器数据源
     */
    public PreferredAdapter(Activity activity, List<GoodsAc> data) {
        this.activity = activity;
        this.list = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preferred, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses FooterViewHolder because that class is a plain wrapper with no
            // bound fields.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            View ve = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            // Inflated without a parent, so match-width layout params are set here to make the
            // footer span the list.
            ve.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(ve);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Position 0 is the header, so item rows are shifted by one. For example, position 1
            // binds list index 0.
            final GoodsAc goodsAc = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).price.setText(goodsAc.getGoods_price());
            ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());
            ((MyHolder) holder).goods_cost_price.setText("原价" + goodsAc.getGoods_cost_price());
            //返利钱
            ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
            // Any exception while reading shop_id is printed, and binding goes on with the price
            // section.
            try {
                //1为淘宝  2为天猫   3为京东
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
            //设置价格
            if (SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).rmb.setText("￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.VISIBLE);
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rmb.setText("券后价￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.GONE);
                }
            } else if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).rmb.setText("￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.VISIBLE);
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rmb.setText("券后价￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.GONE);
                }
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These values are written to preferences before navigating, so the next
                    // screen can read them from there.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                    // An is_qg of "1" blocks navigation and only shows a sold-out message.
                    if (goodsAc.getIs_qg().equals("1")) {
                        //秒杀商品
                        T.showMessage(activity, "商品太火爆了，已被抢光~");
                    } else {
                        ActivityJump.toGoodsDetail(activity, goodsAc.getFnuo_id());
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header slot, plus one for the footer when it is shown. For example, 5 goods
        // with the footer shown give 7: header 0, items 1 to 5, footer 6.
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    public void isShowFooter(boolean showFooter) {
        // Only stores the flag; the count and the footer slot change on the next refresh of the
        // list.
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // When the footer is shown the last slot is always typed as the footer, even with an
        // empty list.
        return position == 0 ? TYPE_HEADER : (mShowFooter && position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }


    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private LinearLayout ly;
        private TextView title;
        private TextView price;
        private TextView rmb;
        private TextView goods_cost_price;
        private TextView sales_acount;
        private ImageView tmall;
        private ImageView home_soldout;
        private LinearLayout ll_lq;
        private TextView rob;
        private TextView lq_fan_price;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            home_soldout = itemView.findViewById(R.id.home_soldout);
            tmall = itemView.findViewById(R.id.shop_type);
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);
            rmb = itemView.findViewById(R.id.rmb);
            goods_cost_price = itemView.findViewById(R.id.goods_cost_price);
            // setFlags replaces the paint's flag set with strike-through, giving the original
            // price its crossed-out look.
            goods_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ll_lq = itemView.findViewById(R.id.ll_lq);
            sales_acount = itemView.findViewById(R.id.goods_sale);
            rob = itemView.findViewById(R.id.tv_rob);
            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


}
