/*
 * Feeds a RecyclerView with agent order rows, plus an optional trailing load-more footer
 * controlled by mShowFooter. getItemCount reserves one extra slot for the footer, getItemViewType
 * marks that last slot as TYPE_FOOTER, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills order rows from the list and leaves the footer untouched.
 */
package com.zenvovia.www.enty;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvovia.www.R;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.GetStrTime;

import java.util.List;

public class AgentOrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Activity activity;
    private List<AgentOrderDetails> list;
    private View mHeaderView;
    private View v;
    /**
     * Starts true, so the footer slot is counted until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    private MQuery mq;

    public AgentOrderDetailsAdapter(Activity activity, List<AgentOrderDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // v holds the most recently inflated item view.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_order_details, parent, false);
            holder = new AgentOrderDetailsAdapter.MyHolder(v);
        } else {
            // Inflated with no parent, so layout params are set explicitly to fill the width and
            // wrap the height.
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new AgentOrderDetailsAdapter.FooterViewHolder(view2);
        }

        return holder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AgentOrderDetailsAdapter.MyHolder) {
            mq = new MQuery(activity);
            // Item positions run from 0 to size-1 because the footer is always last, so the
            // position indexes the list directly.
            AgentOrderDetails homeGoods = list.get(position);
            // dontAnimate stops Glide's load animation on the image.
            Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).order_number.setText("订单号：" + homeGoods.getOrderId());
            ((MyHolder) holder).status.setText(homeGoods.getStatus());
            ((MyHolder) holder).goods_title.setText(homeGoods.getGoods_title());
            ((MyHolder) holder).goods_price.setText("付款金额：￥" + homeGoods.getPayment());
            ((MyHolder) holder).commission.setText("佣金：" + homeGoods.getCommission() + "元");
            ((MyHolder) holder).time.setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(homeGoods.getCreateDate()));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 orders with the footer shown gives 6; a null list with the footer shown gives
        // 1, and with it hidden, 0.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();  //有数据，在重新加list的size
        }
        return begin;
    }

    /**
     * Setter sharing the getter's name; it changes only the flag, so counts and view types follow
     * from the next read.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * 根据位置判断是item 还是 foot的view
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {

        // With 5 orders and the footer shown, position 5 gives 5 + 1 == 6, so it is TYPE_FOOTER;
        // with the footer hidden, every position is an item.
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }


    /**
     * 上拉加载更多的 view
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {


        /**
         * The footer holder binds no data; it only shows its layout.
         */
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up each row's child views once when the holder is made, so binding only sets text and
     * images.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView order_number;
        private TextView status;
        private ImageView goods_img;
        private TextView goods_title, goods_price, commission, time;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            order_number = itemView.findViewById(R.id.order_number);
            status = itemView.findViewById(R.id.status);
            goods_img = itemView.findViewById(R.id.goods_img);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            commission = itemView.findViewById(R.id.commission);
            time = itemView.findViewById(R.id.time);
        }
    }
}
