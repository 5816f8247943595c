/*
 * Shows QuickEntry items as image-only cells inflated from item_activity_header_two. Each cell is
 * a quarter of the screen width, so four fit across. Clicks on a cell's ly container go to
 * ActivityJump. They use getUIIdentifier when the entry carries a view type and
 * getMeNewUIIdentifier with the entry's URL when it does not.
 */
package com.zenvovia.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.QuickEntry;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ScreenUtil;

import java.util.List;

public class QuickEctryTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    private List<QuickEntry> list;

    public QuickEctryTwoAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_activity_header_two, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {

            // These paddings are raw pixels, not converted from dp. The first cell gets 15 on both
            // sides and later cells get 15 on the right only, so neighbouring cells are separated
            // by a single 15-pixel gap.
            if (position == 0) {
                ((MyHolder) holder).ly.setPadding(15, 5, 15, 5);
            } else {
                ((MyHolder) holder).ly.setPadding(0, 5, 15, 5);
            }
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uiIdentifier = list.get(position).getSkipUIIdentifier();
                    String mag = list.get(position).getView_type();
                    // TextUtils.isEmpty treats null and "" the same way, so either value sends the
                    // jump down the URL branch.
                    if (!TextUtils.isEmpty(mag)) {
                        ActivityJump.getUIIdentifier(activity, mag, list.get(position).getName(), uiIdentifier, list.get(position).getGoodslist_img());
                    } else {
                        ActivityJump.getMeNewUIIdentifier(activity, uiIdentifier, list.get(position).getName(), list.get(position).getUrl());
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            img = itemView.findViewById(R.id.img);
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            // The screen width is divided by four with integer division, so 1080 pixels gives 270
            // per cell. The width is computed once when the holder is built and reused on every
            // rebind.
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 4;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(layoutParams);
        }
    }
}
