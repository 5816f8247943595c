/*
 * Shows QuickEntry items as icon-and-title cells inflated from item_activity_header_one. Each cell
 * is sized to a fifth of the screen width, so five fit across. A click on a cell's ly container
 * hands the entry to ActivityJump. It uses getUIIdentifier when the entry has a view type and
 * getMeNewUIIdentifier with the entry's URL otherwise.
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
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.QuickEntry;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ScreenUtil;

import java.util.List;

/**
 *  每屏显示五个
 */
public class QuickEctryOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private FragmentActivity activity;
    private List<QuickEntry> list;


    public QuickEctryOneAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_activity_header_one, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).tv_title.setText(list.get(position).getName());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uiIdentifier = list.get(position).getSkipUIIdentifier();
                    String mag = list.get(position).getView_type();
                    // mag holds the entry's view type. A null or empty value takes the URL-based
                    // branch below.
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
        private TextView tv_title;

        /**
         * The holder is an inner class so it can read activity to get the screen width. Sizing
         * happens once for each created holder, not on every bind.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            img = itemView.findViewById(R.id.img);
            tv_title = itemView.findViewById(R.id.tv_title);
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            // This is integer division: a 1080-pixel-wide screen gives each cell 216 pixels. The
            // height matches the parent, so cells fill the row's height.
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 5;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The params must be written back for the changed width and height to take effect.
            ly.setLayoutParams(layoutParams);
        }
    }
}
