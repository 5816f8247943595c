/*
 * A RecyclerView adapter that shows a list of GoodsAc records as rows, with a fixed header at
 * adapter position 0, one row per list entry, and, while mShowFooter is true, a load-more footer
 * at the end. getItemCount and getItemViewType share the same one-slot offset, so adapter position
 * p is list index p-1 for every item row. onBindViewHolder fills only item rows: which widgets
 * appear depends on the stored "yytype" preference, read again on each bind, and on the item's own
 * flags. Tapping a row writes four of the item's fields into preferences and then opens goods
 * detail. The header holder wraps whatever mHeaderView holds when RecyclerView first creates that
 * view type, so the header must be set before then.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.GoodsAc;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StringTextUtil;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Counted in getItemCount and checked in getItemViewType. The setter below does not notify, so
     * a caller that changes it must call a notify method itself for RecyclerView to see the new
     * count.
     */
    private boolean mShowFooter = true;
    //用来区分item类型的常量
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Returned only for position 0, whatever the list holds.
     */
    public static final int TYPE_HEADER = 2;
    /**
     * Holds the most recently inflated row view. It is only used inside onCreateViewHolder.
     */
    private View itemView;
    private Activity activity;
    private MQuery mq;
    /**
     * Kept by reference, so items added to or removed from the caller's list appear only after the
     * caller notifies the adapter.
     */
    private List<GoodsAc> list;
    private View mHeaderView;

    public ActivityAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Stores the view that the header holder wraps and reports an insert at position 0.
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
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // and leaves attaching to RecyclerView.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
            holder = new MyHolder(itemView);

        } else if (viewType == TYPE_HEADER) {
            // The header view is wrapped in the plain FooterViewHolder. Because it is not a
            // MyHolder, onBindViewHolder leaves it untouched.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // With a null root the layout's own root params are dropped, which is why the next
            // line sets match-parent width and wrap-content height explicitly.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);


        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header and footer holders fail this check, so only item rows are bound.
        if (holder instanceof MyHolder) {
            //第0位是头部，所以数据下标要减1
            final GoodsAc goodsAc = list.get(position - 1);
            // Passes R.mipmap.app_err_image for both image-resource arguments of the loader.
            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);

            ((MyHolder) holder).price.setText(StringTextUtil.formatTextNumString(goodsAc.getGoods_price()));

            ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());

            ((MyHolder) holder).goods_fan_price.setText(goodsAc.getFcommission() + "元");//赚

            ((MyHolder) holder).goods_fan_price_two.setText(goodsAc.getFcommission() + "元");//赚
            ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());//券

            // If jindu is not an integer string, the NumberFormatException is logged and the bar
            // keeps the progress it already had.
            try {
                ((MyHolder) holder).progressBar.setProgress(Integer.valueOf(goodsAc.getJindu()));
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            // Shop ids "1", "2" and "3" each show a shop-type icon and prefix the title with two
            // ideographic spaces. Any other id hides the icon with GONE and shows the bare title.
            // A null shop_id throws inside the first equals; that is caught and logged, leaving
            // title and icon as they were.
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
            // The preference is read on every bind, and a missing key yields "". Only "0" and "1"
            // are handled. Any other value leaves the rob button, wallet label and coupon rows as
            // they were laid out or last bound. Mode "0" shows the rob button and hides the wallet
            // label; mode "1" does the reverse.
            if (SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
                ((MyHolder) holder).rob.setVisibility(View.VISIBLE);//抢
                ((MyHolder) holder).high_save_wallet_type.setVisibility(View.GONE);//不支持;支持钱包
                // is_qg "1" greys the button, sets its sold-out text and shows the home_soldout
                // overlay. Every other value restores the active button and hides the overlay, so
                // a recycled row never keeps a stale overlay.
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
                // Without a coupon, only ll_fan_two shows. With one, ll_lq and ll_fan_one show
                // together with the price label. Both fan rows carry the same Fcommission text, so
                // whichever row is visible shows the same figure. A yhq value other than "0" or
                // "1" changes none of these views.
                if (goodsAc.getYhq().equals("0")) {//未领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.VISIBLE);

                    ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setText("");

                } else if (goodsAc.getYhq().equals("1")) {//领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setText("券后价 ");
                    ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity, R.color.bg_three_red));
                }

            } else if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
                ((MyHolder) holder).rob.setVisibility(View.GONE);//抢
                ((MyHolder) holder).high_save_wallet_type.setVisibility(View.VISIBLE);//不支持;支持钱包
                // The label text and background both follow is_support, and only "1" counts as
                // supported.
                if (goodsAc.getIs_support().equals("1")) {
                    ((MyHolder) holder).high_save_wallet_type.setText("支持存入钱包");
                    ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_on);
                } else {
                    ((MyHolder) holder).high_save_wallet_type.setText("不支持存入钱包");
                    ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_off);
                }
                // In this mode both fan rows stay hidden whatever the coupon state. Only ll_lq and
                // the price label follow yhq.
                if (goodsAc.getYhq().equals("0")) {//未领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);

                    ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setText("");

                } else if (goodsAc.getYhq().equals("1")) {//领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setText("券后价 ");
                    ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity, R.color.bg_three_red));
                }
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four fields overwrite any earlier values under the same fixed keys. They
                    // are written before the jump starts the detail screen.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                    ActivityJump.toGoodsDetail(activity, goodsAc.getFnuo_id());
                }
            });
        }
    }


    /**
     * For example, ten items with the footer shown give 2 + 10 = 12: position 0 is the header, 1
     * to 10 are items and 11 is the footer. A null list counts like an empty one, giving 2 or 1.
     */
    @Override
    public int getItemCount() {
        //头部占一位，显示footer时再加一位
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    /**
     * Setter and getter share the name isShowFooter and differ only by parameter.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * Trace with ten items and the footer shown: count is 12, so position 11 gives 11 + 1 == 12
     * and is the footer. With the footer hidden, count is 11 and position 10 is an item reading
     * list index 9.
     */
    @Override
    public int getItemViewType(int position) {
        //如果是true，获取type，如果返回的是TYPE_FOOTER，那么就显示FooterView
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With an empty list and the footer shown, position 1 is the footer, matching
        // getItemCount().
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Serves as the holder for both the header and the load-more footer. It carries no fields,
     * because neither is bound with data.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up each row widget once when the row is inflated, so binding only sets values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly;
        private ImageView goods_img, home_soldout;
        private ImageView tmall;
        private TextView title, price;
        private TextView lq_fan_price;
        private TextView goods_fan_price;
        private TextView tv_type_price;
        private TextView sales_acount;
        private TextView rob;
        private TextView high_save_wallet_type;
        private ProgressBar progressBar;
        private LinearLayout ll_fan_one, ll_lq, ll_fan_two;
        private TextView goods_fan_price_two;

        /**
         * findViewById returns null for an id missing from item_activity, and that null would
         * surface as a NullPointerException on first bind.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            home_soldout = itemView.findViewById(R.id.home_soldout);
            tmall = itemView.findViewById(R.id.shop_type);//淘宝天猫
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);//商品价格

            ll_fan_one = itemView.findViewById(R.id.ll_fan_one);
            ll_lq = itemView.findViewById(R.id.ll_lq);//券

            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);//领券
            goods_fan_price = itemView.findViewById(R.id.goods_fan_price);//赚
            sales_acount = itemView.findViewById(R.id.goods_sale);

            rob = itemView.findViewById(R.id.tv_rob);
            high_save_wallet_type = itemView.findViewById(R.id.high_save_wallet_type);//是否属于高佣
            progressBar = itemView.findViewById(R.id.progress);

            ll_fan_two = itemView.findViewById(R.id.ll_fan_two);//赚
            goods_fan_price_two = itemView.findViewById(R.id.goods_fan_price_two);//赚

            tv_type_price = itemView.findViewById(R.id.tv_type_price);
        }


    }


}
