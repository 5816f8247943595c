/*
 * Shows a row of quick-entry tiles, each an image and a name from a QuickEntry, sized so five fit
 * across the screen width. onBindViewHolder loads the image and the title and attaches a click
 * listener that passes the entry's fields to ActivityJump. Which ActivityJump method runs depends
 * on whether the entry carries a view type. Holders are inner classes that read the adapter's
 * activity to measure the screen.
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

public class HomeQuickTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    private List<QuickEntry> list;

    public HomeQuickTwoAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_quick_two, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // The same error drawable is passed for both resource arguments of the image loader.
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).tv_title.setText(list.get(position).getName());
            //快速入口点击跳转
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the list at the position captured when the row was bound,
                    // so the list must not change under a bound row without a rebind.
                    String skipUiIdentifier = list.get(position).getSkipUIIdentifier();
                    String view_type = list.get(position).getView_type();
                    // A non-empty view type goes through getUIIdentifier with the goods list
                    // image. A null or empty one goes through getMeNewUIIdentifier with the
                    // entry's URL instead.
                    if (!TextUtils.isEmpty(view_type)) {
                        ActivityJump.getUIIdentifier(activity,view_type,list.get(position).getName(),skipUiIdentifier,list.get(position).getGoodslist_img());
                    } else {
                        ActivityJump.getMeNewUIIdentifier(activity, skipUiIdentifier, list.get(position).getName(), list.get(position).getUrl());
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

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            img = itemView.findViewById(R.id.img);
            tv_title = itemView.findViewById(R.id.tv_title);
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            // Each tile gets a fifth of the screen width (1080 px gives 216 px) and the full
            // height of the row. This is set once per holder, so recycled holders keep it.
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 5;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(layoutParams);
        }
    }

}
