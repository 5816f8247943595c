/*
 * Binds each MyOrderDetail into the row layout passed to the constructor, so that layout must
 * contain every view id used in convert. The order number, status, goods info, image, creation
 * time, payment and saved amount are written with fixed Chinese labels, and the two money fields
 * get a ¥ prefix.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.MyOrderDetail;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class MyOrderDetailAdapter extends BaseQuickAdapter<MyOrderDetail, BaseViewHolder> {
    private Activity mActivity;

    public MyOrderDetailAdapter(Activity context, @LayoutRes int layoutResId, @Nullable List<MyOrderDetail> data) {
        super(layoutResId, data);
        this.mActivity = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderDetail item) {
        helper.setText(R.id.tv_order_num, "订单号：" + item.getOrderId());
        helper.setText(R.id.tv_state, item.getStatus());
        helper.setText(R.id.tv_order_title, item.getGoodsInfo());
        ImageUtils.setImage(mActivity, item.getGoods_img(), (ImageView) helper.getView(R.id.iv_order_img));
        // createDate is formatted by GetStrTime.getStrTimeYMDHSM before display rather than shown
        // as stored.
        helper.setText(R.id.tv_order_time, "下单时间 " + GetStrTime.getStrTimeYMDHSM(item.getCreateDate()));
        helper.setText(R.id.tv_order_price,"存入金额："+ "¥" + item.getPayment());
        helper.setText(R.id.tv_save_money,"存入：¥" + item.getCk_commision());
    }
}
