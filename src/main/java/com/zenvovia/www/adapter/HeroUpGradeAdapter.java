/*
 * Shows a ranking list of Hero entries with an optional load-more footer and no header, so adapter
 * position equals list index. For each entry, whichever of commission or member count is non-null
 * decides whether the row reads as a commission ranking or a family member ranking. Positions 0 to
 * 2 show a rank image from getImg, later rows show getVal as text, and the footer is the last slot
 * while mShowFooter is true.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.Hero;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class HeroUpGradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Adds one footer slot to getItemCount and makes the last position the footer.
     */
    private boolean mShowFooter = true;

    private Activity activity;
    private MQuery mq;

    private List<Hero> list;
    private View mHeaderView;
    private View v;
    private int lastpostion;

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

    }

    public HeroUpGradeAdapter(Activity activity, List<Hero> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // here inflate your layout
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, parent, false);
            holder = new MyHolder(v);
        } else {
            // Any non-item type gets the load-more view, with explicit full-width params because
            // it is inflated without a parent.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
                // Commission is checked first, so an entry with both commission and count set is
                // shown by commission; an entry with neither is not bound at all and keeps what
                // this recycled holder showed before.
                Hero tbOrder = list.get(position);
                //按佣金排行
                if(list.get(position).getCommission() != null){
                    // Positions 0 to 2 swap the number for a rank image; later rows show the
                    // entry's getVal text, not a number computed from the position.
                    if (position <= 2) {
                        ImageUtils.loadImageViewLoding(activity, tbOrder.getImg(), ((MyHolder) holder).rank_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
                        ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                        ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                        ((MyHolder) holder).rank_num.setText(tbOrder.getVal());
                    }
                    ((MyHolder) holder).rank_name.setText(tbOrder.getNickname());
                    ((MyHolder) holder).rank_price.setText(tbOrder.getCommission() + "元");
                    // In the commission ranking, rank_price shows the commission followed by "元".
                    ImageUtils.loadImageViewLoding(activity, tbOrder.getHead_img(), ((MyHolder) holder).rank_head, R.mipmap.app_err_image, R.mipmap.app_err_image);
                }else if(list.get(position).getCount() != null) {
                    //按家族成员数排行
                    if (position <= 2) {
                        ImageUtils.loadImageViewLoding(activity, tbOrder.getImg(), ((MyHolder) holder).rank_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
                        ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                        ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                        ((MyHolder) holder).rank_num.setText(tbOrder.getVal());
                    }
                    ((MyHolder) holder).rank_name.setText(tbOrder.getNickname());
                    ((MyHolder) holder).rank_price.setText(tbOrder.getCount() + "家族成员");
                    // The count ranking uses the same rank layout, but rank_price shows the count
                    // followed by "家族成员", so a count of 12 reads "12家族成员".
                    ImageUtils.loadImageViewLoding(activity, tbOrder.getHead_img(), ((MyHolder) holder).rank_head, R.mipmap.app_err_image, R.mipmap.app_err_image);
                }
            }
    }

    @Override
    public int getItemCount() {
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only sets the flag; the caller has to refresh the adapter for the footer to appear or
     * disappear.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // With 10 entries and the footer shown, position 10 is the footer; without it, all
        // positions are rows.
        if (mShowFooter && position + 1 == getItemCount()) {
            type = TYPE_FOOTER;
        }
        return type;
    }

    /**
     * Views of one ranking row, taken from the same item_hero layout that HeroAdapter uses.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        TextView rank_num;
        ImageView rank_logo;
        ImageView rank_head;
        TextView rank_name;
        TextView rank_price;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            rank_num = itemView.findViewById(R.id.rank_num);
            rank_logo = itemView.findViewById(R.id.rank_logo);
            rank_head = itemView.findViewById(R.id.rank_head);
            rank_name = itemView.findViewById(R.id.rank_name);
            rank_price = itemView.findViewById(R.id.rank_price);
        }
    }

}
