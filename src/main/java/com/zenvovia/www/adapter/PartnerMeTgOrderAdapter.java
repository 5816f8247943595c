/*
 * Shows promotion orders one per row, followed by a load-more footer while mShowFooter is true.
 * getItemViewType marks only the last position as the footer when it is shown. onCreateViewHolder
 * inflates either the footer or an item_promotion_order row, and onBindViewHolder fills only
 * MyHolder rows, reading list directly by position since there is no header.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.PartnerMeTgOrder;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

/**
 * Promotion order rows plus an optional load-more footer at the end.
 */
public class PartnerMeTgOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Context context;
    private List<PartnerMeTgOrder> list;
    /**
     * True from the start, so a new adapter shows the footer until isShowFooter(false) is called
     * and the list refreshed.
     */
    private boolean mShowFooter = true;

    public PartnerMeTgOrderAdapter(Context context, List<PartnerMeTgOrder> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Inflated without a parent, which drops the root's XML layout params, so the full
            // width and wrapped height are set here.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_promotion_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // With no header, the adapter position is the list index.
            PartnerMeTgOrder order = list.get(position);
            MyHolder myHolder = (MyHolder) holder;
            ImageUtils.setImage(context, order.getGoods_img(), myHolder.goods_img);
            myHolder.order_number.setText("订单号：" + order.getOrderId());
            myHolder.status.setText(order.getStatus());
            myHolder.goods_title.setText(order.getGoods_title());
            myHolder.goods_price.setText("付款金额：￥" + order.getPayment());
            myHolder.commission.setText("佣金：" + order.getCommission() + "元");
            // The creation date is formatted by GetStrTime.getStrTimeYMDHSM before the label is
            // prefixed.
            myHolder.time.setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(order.getCreateDate()));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 orders with the footer give 11 rows, with position 10 as the footer;
        // with no orders, the footer alone is row 0.
        return list.size() + (mShowFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 == getItemCount() picks out the last row, such as position 10 of 11.
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Only changes the count; the caller refreshes the list.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private TextView order_number, status, goods_title, goods_price, commission, time;

        public MyHolder(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img);
            order_number = itemView.findViewById(R.id.order_number);
            status = itemView.findViewById(R.id.status);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            commission = itemView.findViewById(R.id.commission);
            time = itemView.findViewById(R.id.time);
        }
    }
}
