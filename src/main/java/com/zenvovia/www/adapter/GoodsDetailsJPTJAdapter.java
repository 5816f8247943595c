/*
 * Shows a product list below one fixed header row, with an optional load-more footer, and binds
 * each product's image, price, commission, coupon, progress and store badge into a shared row
 * layout. Adapter positions are offset by one: position 0 is always the header, the last position
 * is the footer while mShowFooter is true, and each position in between maps to list index
 * position minus one. getItemViewType picks the slot type, onCreateViewHolder inflates or wraps
 * the matching view, and onBindViewHolder fills product rows only, choosing a layout style from
 * the "yytype" preference. Tapping a row saves the product to preferences and opens its detail
 * screen.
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

public class GoodsDetailsJPTJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;  //说明是带有Header的
    /**
     * Read by both getItemCount and getItemViewType, so changing it changes the item count and the
     * type of the last slot together.
     */
    private boolean mShowFooter = true;

    private Activity activity;
    private MQuery mq;

    private List<GoodsAc> list;
    /**
     * Supplied by setHeaderView and used directly as the view of the position-0 holder, so it has
     * to be set before the RecyclerView creates that holder.
     */
    private View mHeaderView;
    private View v;

    /**
     * Plain holder used for both the header and the load-more footer; onBindViewHolder never binds
     * them, so they show whatever their views already contain.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

    }

    public GoodsDetailsJPTJAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }


    /**
     * Reports an insertion at position 0, although getItemCount reserves that slot whether or not
     * a header has been set.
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
        // here inflate your layout
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // Product rows inflate against the parent with attachToRoot false, so the row layout's
            // own layout params take effect.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(mHeaderView);
        }else{
            // getItemViewType only returns item, header or footer, so this branch builds the
            // load-more footer.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_load_more, null);
            // Inflated without a parent, the footer has no layout params, so full-width,
            // wrap-content params are set here.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not MyHolder and are skipped, and a product row at
        // position 1 reads list index 0.
        if (holder instanceof MyHolder) {
                //第0个位置是Header
                final GoodsAc goodsAc = list.get(position - 1);
                //图片
                ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                //价格
                ((MyHolder) holder).price.setText(StringTextUtil.formatTextNumString(goodsAc.getGoods_price()));
                //抢光状态


                ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());


                //分佣
                ((MyHolder) holder).goods_fan_price.setText(goodsAc.getFcommission() + "元");
                ((MyHolder) holder).goods_fan_price_two.setText(goodsAc.getFcommission() + "元");
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                //进度条
                try {
                    ((MyHolder) holder).progressBar.setProgress(Integer.valueOf(goodsAc.getJindu()));

                } catch (NumberFormatException e) {
                    // A jindu value that is not an integer, such as "85%", is only logged, and the
                    // bar keeps the progress this recycled holder showed last; "85" would set 85.
                    e.printStackTrace();
                }
                try {
                    // Shop id "1", "2" or "3" shows the matching store badge and indents the title
                    // with two ideographic spaces; any other id hides the badge and shows the bare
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
                    // A null shop id or title, or any other exception above, is only logged, and
                    // the badge and title stay as this holder last had them.
                    e.printStackTrace();
                }
                // "yytype" "0" gives the normal style: grab button shown, wallet tag hidden, and
                // yhq "1" shows the coupon row, the first commission row and a red "券后价 " label,
                // while yhq "0" shows the second commission row instead. "1" gives the wallet
                // style, and any other value, including the empty default, changes none of these
                // views.
                if (SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
                    //普通
                    //按钮
                    ((MyHolder) holder).rob.setVisibility(View.VISIBLE);
                    //高省钱包
                    ((MyHolder) holder).high_save_wallet_type.setVisibility(View.GONE);
                    // is_qg "1" greys the button to "已抢光" and shows the sold-out overlay; any
                    // other value restores the red "马上抢" button and hides the overlay, so a
                    // recycled sold-out row does not carry over.
                    if (goodsAc.getIs_qg().equals("1"))
                    //已抢光
                    {
                        ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_off);
                        ((MyHolder) holder).rob.setText("已抢光");
                        ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
                        ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                    } else
                    //马上抢
                    {
                        ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_on);
                        ((MyHolder) holder).rob.setText("马上抢");
                        ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                    }
                    //优惠券是否存在
                    if (goodsAc.getYhq().equals("0"))
                    //没有优惠券
                    {
                        ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setText("");
                    } else if (goodsAc.getYhq().equals("1"))
                    //有优惠券
                    {
                        ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).ll_fan_one.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tv_type_price.setText("券后价 ");
                        ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity, R.color.bg_three_red));
                    }
                } else if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
                    //高省钱包
                    //按钮
                    ((MyHolder) holder).rob.setVisibility(View.GONE);
                    //高省钱包
                    ((MyHolder) holder).high_save_wallet_type.setVisibility(View.VISIBLE);
                    // is_support "1" shows the "支持存入钱包" tag on the on background; anything else
                    // shows "不支持存入钱包" on the off background. In this style both commission rows
                    // stay hidden whatever yhq is; only the coupon row and the label follow yhq.
                    if (goodsAc.getIs_support().equals("1"))
                    //支持存入钱包
                    {
                        ((MyHolder) holder).high_save_wallet_type.setText("支持存入钱包");
                        ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_on);
                    } else
                    //不支持存入钱包
                    {
                        ((MyHolder) holder).high_save_wallet_type.setText("不支持存入钱包");
                        ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_off);
                    }
                    //优惠券是否存在
                    if (goodsAc.getYhq().equals("0"))
                    //没有优惠券
                    {
                        ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setText("");
                    } else if (goodsAc.getYhq().equals("1"))
                    //有优惠券
                    {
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
                        // The product's id, title, image and link are written to preferences, then
                        // the detail screen is opened with the same id; goodsAc is the product
                        // captured at bind time, and each new bind sets a new listener.
                        SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                        SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                        SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                        SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                        ActivityJump.toGoodsDetail(activity, goodsAc.getFnuo_id());
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        // One slot is always reserved for the header and one more for the footer while it is
        // shown; 3 products give 5 with the footer and 4 without, and an empty or null list gives
        // 2 or 1.
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only sets the flag and does not notify the RecyclerView, so the caller has to refresh the
     * adapter before the count and the last slot's type change on screen.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Position 0 is the header even when the list is empty; with a footer of a 5-slot list,
        // position 4 is the footer and positions 1 to 3 are products.
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (mShowFooter && position + 1 == getItemCount()) {
            type = TYPE_FOOTER;
        }
        return type;
    }

    /**
     * Views of one product row, looked up once when the holder is created and reused on every
     * bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        //图片
        private ImageView goods_img;
        //底部商城分类
        private ImageView tmall;
        //商品标题
        private TextView title;
        //价格
        private TextView price;
        //销量或者领券数量
        private TextView sales_acount;
        //抢购按钮
        private TextView rob;
        //抢购图片遮罩
        private ImageView home_soldout;
        //主要显示高省钱包支持
        private TextView high_save_wallet_type;
        //进度条
        private ProgressBar progressBar;
        //一佣金
        private LinearLayout ll_fan_one;
        /**
         * Receives the product's yhq_span text on each bind.
         */
        private TextView lq_fan_price;
        /**
         * goods_fan_price and goods_fan_price_two both get the commission with "元"; which one is
         * visible depends on the style and on yhq.
         */
        private TextView goods_fan_price;
        //二佣金
        private LinearLayout ll_fan_two;
        private TextView goods_fan_price_two;
        /**
         * Coupon row, whose visibility follows yhq in both styles.
         */
        private LinearLayout ll_lq;
        //佣金之下的价格
        private TextView tv_type_price;

        /**
         * Click target for the whole row; its listener is replaced on every bind.
         */
        private LinearLayout ly;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            home_soldout = itemView.findViewById(R.id.home_soldout);
            // The view with id shop_type is held as tmall and shows whichever store badge shop_id
            // selects.
            tmall = itemView.findViewById(R.id.shop_type);
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);
            ll_fan_one = itemView.findViewById(R.id.ll_fan_one);
            ll_lq = itemView.findViewById(R.id.ll_lq);
            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
            goods_fan_price = itemView.findViewById(R.id.goods_fan_price);
            // goods_sale receives the getQgStr text.
            sales_acount = itemView.findViewById(R.id.goods_sale);
            rob = itemView.findViewById(R.id.tv_rob);
            high_save_wallet_type = itemView.findViewById(R.id.high_save_wallet_type);
            progressBar = itemView.findViewById(R.id.progress);
            ll_fan_two = itemView.findViewById(R.id.ll_fan_two);
            goods_fan_price_two = itemView.findViewById(R.id.goods_fan_price_two);
            tv_type_price = itemView.findViewById(R.id.tv_type_price);
        }
    }
}
