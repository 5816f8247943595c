/*
 * Lists special offers as cards with a banner, logo, texts and a countdown to each offer's end,
 * with an optional header view at position 0 and a load-more footer at the end. getItemCount and
 * getItemViewType decide which slot is header, item or footer, and onCreateViewHolder builds the
 * matching holder. onBindViewHolder maps an item position back to a list index by subtracting one
 * when a header is set. Tapping a card opens BrandDetailsActivity with the offer's fields as
 * extras. Callers set the footer flag through isShowFooter, and it is read on each count.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.HomeSpecial;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.ui.BrandDetailsActivity;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SystemTime;
import com.zenvovia.www.widget.HomeDownTimerView;

import java.util.List;

public class HomeSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<HomeSpecial> list;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Starts true, so a fresh adapter reports one footer slot even for an empty list.
     */
    private boolean mShowFooter = true;
    private MQuery mq;
    private View v;
    private View mHeaderView;
    /**
     * Holds the end time of the most recently bound row and is overwritten on each bind.
     */
    private String time;

    public HomeSpecialAdapter(Activity activity, List<HomeSpecial> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * notifyItemInserted(0) tells the RecyclerView that every existing row moved down one, which
     * matches the offset used in onBindViewHolder.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // The inflated view is also kept in the field v, so v refers to the last item view
            // created.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_special, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses FooterViewHolder only as a plain wrapper around the supplied view,
            // and the same view object goes into any header holder created.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // The footer is inflated without a parent, so its layout params are set explicitly
            // below to fill the width and wrap the height.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // With a header, adapter position 1 reads list index 0. Without one, positions and
            // indexes match.
            final HomeSpecial goodsAc = list.get(mHeaderView != null ? position - 1 : position);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getBanner(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getLogo(), ((MyHolder) holder).logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).name.setText(goodsAc.getName());
            ((MyHolder) holder).description.setText(goodsAc.getStr());
            ((MyHolder) holder).tv_str_left.setText(goodsAc.getStr1());
            ((MyHolder) holder).tv_str_right.setText("距结束");
            //获取结束时间和系统时间判断
            time = goodsAc.getEnd_time();
            // Both times are parsed as whole numbers and subtracted to give seconds left. A
            // non-numeric value makes Integer.parseInt throw NumberFormatException during binding.
            int t = Integer.parseInt(time) - Integer.parseInt(SystemTime.getTime());

            // An offer already past its end shows a zero countdown rather than a negative one.
            if (t <= 0) {
                ((MyHolder) holder).rob_red_time.setTime(0, 0, 0);
                ((MyHolder) holder).rob_red_time.start();
            } else {
                // For example, t = 3725 gives 1 hour; 3725 / 60 = 62 and 62 % 60 = 2 minutes; and
                // 5 seconds. Hours are not capped, so 90000 gives 25.
                int hour = t / 3600; //小时
                int minute = t / 60 % 60;   //分钟
                int second = t % 60;   //秒
                ((MyHolder) holder).rob_red_time.setTime(hour, minute, second);
                ((MyHolder) holder).rob_red_time.start();
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry the card's fields, and the banner passed on comes from
                    // getDpbanner, not the getBanner image shown on the card.
                    Intent intent = new Intent(activity, BrandDetailsActivity.class);
                    intent.putExtra("id", goodsAc.getDp_id());
                    intent.putExtra("goods_img", goodsAc.getDpbanner());
                    intent.putExtra("name", goodsAc.getName());
                    intent.putExtra("description", goodsAc.getStr());
                    intent.putExtra("time", goodsAc.getEnd_time());
                    intent.putExtra("logo", goodsAc.getLogo());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra slot for a set header and one for the footer when it is shown. A null
        // list yields only those slots, or 0.
        int begin = (mShowFooter ? 1 : 0) + (mHeaderView != null ? 1 : 0);
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only stores the flag. Callers must notify the adapter themselves for the footer to appear or
     * vanish.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Without a footer, every non-header slot is an item.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // The footer is always the last position, so every other position maps to
        // list.get(position), less one for a set header.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView logo;
        private TextView name;
        private TextView description;
        private TextView tv_str_left;
        private TextView tv_str_right;
        private HomeDownTimerView rob_red_time;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            tv_str_left = itemView.findViewById(R.id.tv_str_left);
            tv_str_right = itemView.findViewById(R.id.tv_str_right);
            rob_red_time = itemView.findViewById(R.id.rob_red_time);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }


}
