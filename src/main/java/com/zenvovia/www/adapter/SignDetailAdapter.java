/*
 * Fills a ListView with sign-in detail entries, showing each entry's title, formatted time,
 * integral text and icon. getView reuses recycled rows by storing a ViewHolder in the view's tag,
 * so child lookups happen only when a row is first inflated. Count, items and bindings all read
 * mList directly, so it must not be null.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.SignDetail;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class SignDetailAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<SignDetail.DataBean> mList;

    public SignDetailAdapter(Activity mActivity, List<SignDetail.DataBean> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    /**
     * The id is simply the position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in, and its holder is stored as
        // the tag so later calls can fetch it.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_sign_detail, viewGroup, false);
            holder.tvSignDetailTitle = view.findViewById(R.id.tv_sign_detail_title);
            holder.tvSignDetailTime = view.findViewById(R.id.tv_sign_detail_time);
            holder.tvSignDetailIntegral = view.findViewById(R.id.tv_sign_detail_integral);
            holder.ivSignDetailCoin = view.findViewById(R.id.iv_sign_detail_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvSignDetailTitle.setText(mList.get(i).getDetail());
        // The raw time value is converted by GetStrTime before display.
        holder.tvSignDetailTime.setText(GetStrTime.getStrTimeYMDHSM(mList.get(i).getTime()));
        holder.tvSignDetailIntegral.setText(mList.get(i).getInteral());
        ImageUtils.setImage(mActivity,mList.get(i).getImg(),holder.ivSignDetailCoin);
        return view;
    }

    /**
     * Caches the four child views of item_sign_detail for one row.
     */
    class ViewHolder {
        TextView tvSignDetailTitle;
        TextView tvSignDetailTime;
        ImageView ivSignDetailCoin;
        TextView tvSignDetailIntegral;
    }
}
