/*
 * Binds QuickEntry items to RecyclerView cells that each show an image and a name and are sized to
 * one fifth of the screen width. Tapping a cell routes through ActivityJump: getUIIdentifier when
 * view_type is set, otherwise getMeNewUIIdentifier with the entry's url.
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
 * 首页快捷入口Adapter
 */

public class HomeQuickOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    private List<QuickEntry> list;

    public HomeQuickOneAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the layout params set in MyHolder
        // take effect.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_quick_one, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns MyHolder, so this check always passes.
        if (holder instanceof MyHolder) {

            // The same image is used for both the loading state and the error state.
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).tv_title.setText(list.get(position).getName());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the cell is bound, so the adapter must be notified
                    // after the list changes or a tap will read a stale index.
                    String skipUIIdentifier=list.get(position).getSkipUIIdentifier();
                    String view_type=list.get(position).getView_type();
                    if (!TextUtils.isEmpty(view_type)){
                        ActivityJump.getUIIdentifier(activity,view_type,list.get(position).getName(),skipUIIdentifier,list.get(position).getGoodslist_img());
                    }else {
                        ActivityJump.getMeNewUIIdentifier(activity,skipUIIdentifier,list.get(position).getName(),list.get(position).getUrl());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declared as an inner class so the constructor can read the adapter's activity for the screen
     * width.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tv_title;
        private LinearLayout ly;

        public MyHolder(View itemView) {
            super(itemView);
            ly =  itemView.findViewById(R.id.ly);
            img = itemView.findViewById(R.id.img);
            tv_title = itemView.findViewById(R.id.tv_title);
            ViewGroup.LayoutParams layoutParams1 = ly.getLayoutParams();
            // One fifth of the screen width lets five cells span the screen; on a 1080 px wide
            // screen each cell is 216 px.
            layoutParams1.width = ScreenUtil.getScreenWidth(activity) / 5;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(layoutParams1);
        }
    }
}
