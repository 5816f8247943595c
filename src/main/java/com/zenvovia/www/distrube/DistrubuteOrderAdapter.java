/*
 * Turns each DistributeOrder into a row with the goods image, order number, status, title,
 * payment, commission and order time. Each label is fixed text plus the order's value, and the
 * time passes through GetStrTime first.
 */
package com.zenvovia.www.distrube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

/**
 * Distribution order rows.
 */
public class DistrubuteOrderAdapter extends BaseAdapter {
    private List<DistributeOrder> list;
    private Context context;

    public DistrubuteOrderAdapter(List<DistributeOrder> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_order, parent, false);
        }
        // All seven views are set on every call, so a reused row keeps nothing of the order it
        // showed before.
        DistributeOrder order = list.get(position);
        // Values are shown as received; for example, payment "59.90" and commission "3.20" read as
        // 付款金额：￥59.90 and 佣金：3.20元, and a null payment or commission shows the word null after its
        // label.
        ImageUtils.setImage(context, order.getGoods_img(), (ImageView) convertView.findViewById(R.id.goods_img));
        ((TextView) convertView.findViewById(R.id.order_number)).setText("订单号：" + order.getOrderId());
        ((TextView) convertView.findViewById(R.id.status)).setText(order.getStatus());
        ((TextView) convertView.findViewById(R.id.goods_title)).setText(order.getGoods_title());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("付款金额：￥" + order.getPayment());
        ((TextView) convertView.findViewById(R.id.commission)).setText("佣金：" + order.getCommission() + "元");
        ((TextView) convertView.findViewById(R.id.time)).setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(order.getCreateDate()));
        return convertView;
    }
}
