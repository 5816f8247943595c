/*
 * Binds a list of GoodsAc items into a RecyclerView and appends one load-more footer row after the
 * last item while mShowFooter is true. getItemCount reserves the extra slot, getItemViewType marks
 * that last slot as TYPE_FOOTER, onCreateViewHolder inflates either an item row (MyHolder) or the
 * footer layout, and onBindViewHolder fills only item rows. How a row looks depends on the shared
 * preference "yytype": "0" shows a grab button plus coupon and rebate blocks, while "1" shows a
 * wallet-support label instead. Tapping a row saves the item's fields to preferences and opens the
 * detail screen unless the item is sold out.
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
import com.zenvovia.www.utils.T;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a goods row; TYPE_FOOTER is only ever returned for the final slot.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的

    /**
     * Starts true, so a fresh adapter reports list size plus one row for the footer.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;

    private Activity activity;
    /**
     * Holds the most recently inflated item view; it is overwritten each time onCreateViewHolder
     * builds an item row.
     */
    private View v;
    private List<GoodsAc> list;
    private MQuery mq;

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * up after the RecyclerView is notified.
     */
    public SearchResultAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Any viewType other than TYPE_ITEM gets the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
            holder = new MyHolder(v);
        } else {
            // The footer is inflated with a null root, so its XML layout params are not applied;
            // the next line sets match-parent width and wrap-content height explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * Footer holders fall through unbound. Item positions run from 0 to size-1 because the footer
     * is always last, so position indexes the list directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            final GoodsAc goodsAc = list.get(position);
                // The error image serves both as the placeholder while loading and as the fallback
                // on failure.
                ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).price.setText(StringTextUtil.formatTextNumString(goodsAc.getGoods_price()));
                ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());
                ((MyHolder) holder).goods_fan_price.setText(goodsAc.getFcommission()+"元");
                ((MyHolder) holder).goods_fan_price_two.setText(goodsAc.getFcommission()+"元");
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                // jindu is parsed as an integer for the progress bar (e.g. "45" gives 45).
                // Non-numeric text is caught, and a null value is skipped, so the bar keeps
                // whatever progress the reused holder last had.
                try {
                    if (goodsAc.getJindu() != null) {
                        ((MyHolder) holder).progressBar.setProgress(Integer.valueOf(goodsAc.getJindu()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // shop_id "1", "2" and "3" each show a small badge and prefix the title with two
                // ideographic spaces (U+3000) to leave blank room beside it. Other values hide the
                // badge and show the plain title. Any exception, such as a null shop_id, is caught
                // here and leaves the title and badge as previously bound.
                try {
                    if (goodsAc.getShop_id().equals("1")) {
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_taobao);
                        ((MyHolder) holder).title.setText("\u3000\u3000" + goodsAc.getGoods_title());
                    } else if (goodsAc.getShop_id().equals("2")) {
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_tmall);
                        ((MyHolder) holder).title.setText("\u3000\u3000" + goodsAc.getGoods_title());
                    } else if (goodsAc.getShop_id().equals("3")) {
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_jd);
                        ((MyHolder) holder).title.setText("\u3000\u3000" + goodsAc.getGoods_title());
                    } else {
                        ((MyHolder) holder).title.setText(goodsAc.getGoods_title());
                        ((MyHolder) holder).tmall.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // yytype is read from preferences on every bind. The default "" matches neither
                // branch, so the grab button, wallet label and coupon views then keep their
                // recycled state.
                if(SPUtils.getPrefString(activity,"yytype","").equals("0")){
                    ((MyHolder) holder).rob.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).high_save_wallet_type.setVisibility(View.GONE);
                    // is_qg "1" greys the button and shows the sold-out overlay. Every other value
                    // resets both, which matters because a holder may be reused after showing a
                    // sold-out item.
                    if(goodsAc.getIs_qg().equals("1")){
                        ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_off);
                        ((MyHolder) holder).rob.setText("已抢光");
                        ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity,R.color.gray1));
                        ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                    }else{
                        ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_on);
                        ((MyHolder) holder).rob.setText("马上抢");
                        ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity,R.color.red));
                        ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                    }

                    // yhq "0" hides the coupon block and the first rebate layout, shows the second
                    // rebate layout and clears the price label. yhq "1" does the reverse and sets
                    // a red label. Other values leave these views untouched.
                    if (goodsAc.getYhq().equals("0")){
                        ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setText("");

                    }else if (goodsAc.getYhq().equals("1")){
                        ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).ll_fan_one.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tv_type_price.setText("券后价 ");
                        ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity,R.color.bg_three_red));
                    }

                }else if(SPUtils.getPrefString(activity,"yytype","").equals("1")){
                    ((MyHolder) holder).rob.setVisibility(View.GONE);
                    ((MyHolder) holder).high_save_wallet_type.setVisibility(View.VISIBLE);
                    // In mode "1", is_support "1" selects the supported text and on background.
                    // Any other value selects the unsupported text and off background.
                    if (goodsAc.getIs_support().equals("1")){
                        ((MyHolder) holder).high_save_wallet_type.setText("支持存入钱包");
                        ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_on);
                    }else {
                        ((MyHolder) holder).high_save_wallet_type.setText("不支持存入钱包");
                        ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_off);
                    }
                    // Both rebate layouts stay hidden in this mode. yhq only decides whether the
                    // coupon block and the price label appear.
                    if (goodsAc.getYhq().equals("0")){
                        ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setText("");

                    }else if (goodsAc.getYhq().equals("1")){
                        ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                        ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                        ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tv_type_price.setText("券后价 ");
                        ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity,R.color.bg_three_red));
                    }
                }
                ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The four preferences are written before the sold-out check, so they
                        // change even when the tap only shows a toast.
                        SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                        SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                        SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                        SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                        // A sold-out item only shows a message. Otherwise the detail screen is
                        // opened with this item's fnuo_id.
                        if (goodsAc.getIs_qg().equals("1")) {
                            T.showMessage(activity, "商品太火爆了，已被抢光~");
                        } else {
                            ActivityJump.toGoodsDetail(activity, goodsAc.getFnuo_id());
                        }
                    }
                });
        }
    }

    /**
     * For example, 20 items with the footer gives 21. A null list with the footer gives 1, which
     * is just the footer row.
     */
    @Override
    public int getItemCount() {
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only sets the flag and does not notify the RecyclerView, so callers must refresh it for the
     * count change to take effect.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * With 20 items and the footer on, position 20 satisfies 20 + 1 == 21 and becomes the footer,
     * while positions 0 to 19 are items. With the footer off, the result is always TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (mShowFooter && position + 1 == getItemCount()) {  //最后一个，应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Looks up each child view of item_activity once per inflated row, so rebinding never calls
     * findViewById again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView home_soldout;
        private ImageView tmall;
        private TextView price;
        private TextView goods_fan_price;
        private TextView lq_fan_price;
        private TextView rob;
        private TextView title;
        private TextView sales_acount;
        private ProgressBar progressBar;
        private LinearLayout ll_fan_one;
        private TextView high_save_wallet_type;
        private LinearLayout ll_lq;
        private LinearLayout ll_fan_two;
        private TextView tv_type_price;
        private TextView goods_fan_price_two;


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

        }
    }

    /**
     * Carries no fields; the footer's content is whatever layout_load_more contains, and
     * onBindViewHolder never touches it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
