/*
 * A RecyclerView adapter for a two-column grid of GoodsAc items, using the same header, item and
 * optional footer layout as the list adapter: position 0 is the header, position p is list index
 * p-1, and the footer is the last position while mShowFooter is true. Each row holder sizes its
 * image height and row width to half the screen width. Binding picks left or right padding from
 * the item's index parity and shows the coupon row according to the item's yhq flag. A tap first
 * stores the item's fields in preferences, then either shows a sold-out message or opens goods
 * detail.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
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
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.T;

import java.util.List;

public class BrandDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The setter below does not notify, so a caller that changes it must notify the adapter
     * itself.
     */
    private boolean mShowFooter = true;
    //用来区分item类型的常量
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private View itemView;
    private Activity activity;
    private MQuery mq;
    /**
     * Kept by reference, so changes made by the caller appear only after a notify call.
     */
    private List<GoodsAc> list;
    private View mHeaderView;

    public BrandDetailsAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Must be called before the header view type is first created, because that holder wraps the
     * current mHeaderView.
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
            // Inflated against the parent, so getLayoutParams in MyHolder returns the params that
            // it then resizes.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_details, parent, false);
            holder = new MyHolder(itemView);

        } else if (viewType == TYPE_HEADER) {
            // The header reuses the empty FooterViewHolder and is never bound.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // With a null root the layout's params are lost, so full-width, wrap-content params
            // are set by hand.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Uses the list index position-1 for parity. Position 1 (index 0) gets padding 10,5,5,5
        // and position 2 (index 1) gets 5,5,10,5, in pixels.
        if (holder instanceof MyHolder) {
            //两列布局，左右两列的内边距不同
            if ((position-1) % 2 == 0) {
                ((MyHolder) holder).ly.setPadding(10, 5, 5, 5);
            } else{
                ((MyHolder) holder).ly.setPadding(5, 5, 10, 5);
            }
            final GoodsAc goodsAc = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);

            ((MyHolder) holder).price.setText(goodsAc.getGoods_price());

            ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());

            ((MyHolder) holder).tv_save_str.setText(goodsAc.getCr_str());

            ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());//券

            try {
                // Shop ids "1" to "3" show an icon and prefix the title with two ideographic
                // spaces. Other ids hide the icon. A null id is caught and logged, leaving the
                // recycled title and icon.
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
            // In both modes, both states set ll_lq explicitly so a recycled row shows the right state.
            if (SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
                // Only ll_lq changes here, and both yytype branches behave the same. A yytype
                // other than "0" or "1", or a yhq other than "0" or "1", leaves ll_lq as recycled.
                if (goodsAc.getYhq().equals("0")) {//未领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);

                } else if (goodsAc.getYhq().equals("1")) {//领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                }

            } else if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
                if (goodsAc.getYhq().equals("0")) {//未领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);

                } else if (goodsAc.getYhq().equals("1")) {//领券
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);

                }
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These preference values are written even when the item turns out to be sold
                    // out.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                    // is_qg "1" shows a toast and stays on this screen. Any other value opens
                    // goods detail with fnuo_id.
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
     * Header plus list size, plus one when the footer shows. For example, six items without the
     * footer give 7.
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

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        //如果是true，获取type，如果返回的是TYPE_FOOTER，那么就显示FooterView
        if (position == 0) {
            return TYPE_HEADER;
        }
        // An empty list makes position 1 the footer, so nothing is read from the list for it.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Inner, not static, so it can read the outer activity to get the screen width.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView tmall;
        private TextView title, price;
        private TextView lq_fan_price;
        private TextView sales_acount;
        private TextView tv_save_str;
        private LinearLayout ll_lq;

        /**
         * Fields stay null if an id is missing from item_brand_details.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            tmall = itemView.findViewById(R.id.shop_type);//淘宝天猫
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);//商品价格
            ll_lq = itemView.findViewById(R.id.ll_lq);//券

            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);//领券
            sales_acount = itemView.findViewById(R.id.goods_sale);
            tv_save_str = itemView.findViewById(R.id.tv_save_str);//预估省

            //图片高度和条目宽度都取屏幕宽度的一半
            ViewGroup.LayoutParams imageParams = goods_img.getLayoutParams();
            imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // For example, a screen 1080 px wide gives the image a height of 540 while its width
            // wraps its content.
            imageParams.height = ScreenUtil.getScreenWidth(activity)/2;
            goods_img.setLayoutParams(imageParams);
            ViewGroup.LayoutParams itemParams = ly.getLayoutParams();
            // The same 1080 px screen makes each row 540 px wide, so two rows fill one line. This
            // is applied once per holder, not on each bind.
            itemParams.width = ScreenUtil.getScreenWidth(activity)/2;
            itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(itemParams);
        }


    }


}
