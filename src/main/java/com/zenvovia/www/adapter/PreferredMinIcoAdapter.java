/*
 * Binds a list of HomeGrid entries to title-and-image rows inflated from item_preferred_min_ico.
 * Each row's ly container has a click handler that passes the entry to ActivityJump, and the
 * entry's view type decides which ActivityJump call is made. There is a second click path through
 * MyHolder. It forwards clicks on the whole item view, with the holder's current adapter position,
 * to the OnItemClickListener most recently registered on any instance, because that listener lives
 * in a static field.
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
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferredMinIcoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private FragmentActivity activity;
    private List<HomeGrid> list;


    public PreferredMinIcoAdapter(FragmentActivity activity, List<HomeGrid> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_preferred_min_ico, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Only the first row gets a left padding of 10, passed through DensityUtil.dip2px.
            // Every row gets a right padding of 15, so the first tile is inset from the leading
            // edge and the tiles are spaced by their right padding alone.
            if (position == 0) {
                ((MyHolder) holder).ly.setPadding(DensityUtil.dip2px(activity, 10), 0, DensityUtil.dip2px(activity, 15), 0);
            } else {
                ((MyHolder) holder).ly.setPadding(0, 0, DensityUtil.dip2px(activity, 15), 0);
            }
            ((MyHolder) holder).title.setText(list.get(position).getName());
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uiIdentifier = list.get(position).getSkipUIIdentifier();
                    String viewType = list.get(position).getView_type();
                    // TextUtils.isEmpty treats null and "" alike. Either one sends the jump
                    // through getMeNewUIIdentifier with the entry's URL. Otherwise getUIIdentifier
                    // is called, and it also receives the view type and the goods-list image.
                    if (!TextUtils.isEmpty(viewType)) {
                        ActivityJump.getUIIdentifier(activity, viewType, list.get(position).getName(), uiIdentifier, list.get(position).getGoodslist_img());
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

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        LinearLayout ly;
        ImageView img_logo;

        public MyHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            ly = view.findViewById(R.id.ly);
            img_logo = view.findViewById(R.id.img_logo);
            // The whole item view reports its clicks to this holder, which forwards them to the
            // shared listener below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read when the click happens, so it gives the row's place at
            // that moment rather than the value from the last bind.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * This field is static, so one listener is shared by every adapter instance. Calling
     * setOnItemClickListener on any instance replaces it for all of them.
     */
    private static OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
