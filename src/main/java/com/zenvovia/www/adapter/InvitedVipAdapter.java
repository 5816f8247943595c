/*
 * Binds each InvitedVip into a BaseQuickAdapter row whose layout the caller supplies, and that
 * layout must hold the IDs used in convert. convert writes the number, registration time, nickname
 * and total spent as text and loads the avatar image.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.InvitedVip;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class InvitedVipAdapter extends BaseQuickAdapter<InvitedVip,BaseViewHolder>{
    private Activity mActivity;


    public InvitedVipAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<InvitedVip> data) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitedVip item) {
        helper.setText(R.id.tv_order,item.getNum());
        // The registration time is converted twice by GetStrTime and the two results are joined by
        // a newline, so they show on two lines.
        helper.setText(R.id.tv_register_time,GetStrTime.getStrTimeYMD(item.getReg_time())+"\n"+GetStrTime.getStrTimeHSM(item.getReg_time()));
        helper.setText(R.id.tv_vip_name,item.getNickname());
        helper.setText(R.id.tv_cumulative_consumption,item.getOrderSum());
        ImageUtils.setImage(mActivity,item.getHead_img(), (ImageView) helper.getView(R.id.civ_vip_head));
    }
}
