/*
 * Binds each HomeBean into a cell with a tinted title and an image, and passes taps on the image
 * to one optional OnHomeQuickClickListener. The library calls convert for each row it binds. The
 * listener field is read only when a tap happens, so it can be set before or after binding, and
 * taps made while it is null are ignored.
 */
package com.zenvovia.cus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovia.cus.R;
import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.cus.utils.GlideUtils;
import com.zenvovia.cus.weight.OnHomeQuickClickListener;

import java.util.List;

public class QuickEnterAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    private Context context;
    private OnHomeQuickClickListener homeQuickClickListener;

    public QuickEnterAdapter(@LayoutRes int layoutResId, @Nullable List<HomeBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeBean item) {
        // font_color holds bare hex digits, so "ff5500" becomes "#ff5500". Color.parseColor throws
        // IllegalArgumentException on text it cannot parse. When the value is null or empty the
        // title keeps the color the view already has.
        if (!TextUtils.isEmpty(item.getFont_color())){
            helper.setTextColor(R.id.quick_tilte, Color.parseColor("#"+item.getFont_color()));
        }
        // TextUtils.isEmpty treats null like "", so a missing title falls back to name.
        helper.setText(R.id.quick_tilte, TextUtils.isEmpty(item.getTitle()) ? item.getName(): item.getTitle());
        GlideUtils.setImage(context,item.getImg(),(ImageView) helper.getView(R.id.quick_img));
        helper.getView(R.id.quick_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeQuickClickListener != null){
                    homeQuickClickListener.onHomeClick(item);
                }
            }
        });
    }

    public void setHomeQuickClickListener(OnHomeQuickClickListener homeQuickClickListener) {
        this.homeQuickClickListener = homeQuickClickListener;
    }
}
