/*
 * Lists invited users as rows with an avatar, nickname, registration time, total spent and amount
 * saved, plus an optional header at position 0 and a load-more footer at the end. The footer flag
 * adds one slot in getItemCount and drives getItemViewType. onBindViewHolder shifts positions down
 * by one when a header is set before indexing the list. Rows have no click handling.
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
import com.zenvovia.www.enty.InviteRank;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class InviteUpgradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<InviteRank> list;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * True by default, so the footer slot exists from the start until a caller turns it off.
     */
    private boolean mShowFooter = true;
    private MQuery mq;
    private View v;
    private View mHeaderView;

    public InviteUpgradeAdapter(Activity activity, List<InviteRank> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setHeaderView(View headerView) {
        // Notifying an insert at 0 shifts existing rows down by one, which matches the index
        // offset used in binding.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Also stored in the field v, which therefore points at the last item view inflated.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_rank_upgrade, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header holder wraps the caller's view as it is. It is only created when
            // getItemViewType saw a non-null header.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflated with no parent, hence the explicit full-width, wrap-height params.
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
        // Header and footer holders are skipped here and show their layout unchanged.
        if (holder instanceof MyHolder) {
            // For example, with a header, three users and the footer on, the count is 5: positions
            // 1 to 3 read list indexes 0 to 2, and position 4 is the footer.
            final InviteRank goodsAc = list.get(mHeaderView != null ? position - 1 : position);
            //图片
            ImageUtils.loadImageViewLoding(activity, goodsAc.getHead_img(), ((MyHolder) holder).rank_head, R.mipmap.app_err_image, R.mipmap.app_err_image);
            //用户昵称
            ((MyHolder) holder).rank_name.setText(goodsAc.getNickname());
            //注册时间
            ((MyHolder) holder).login_time.setText(goodsAc.getReg_time());
            //累计消费
            ((MyHolder) holder).tv_total_save.setText(goodsAc.getOrderSum());
            //为我节省
            ((MyHolder) holder).tv_me_save.setText(goodsAc.getCommission());
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one for a set header and one while the footer is shown.
        // A null list leaves only those slots.
        int begin = (mShowFooter ? 1 : 0) + (mHeaderView != null ? 1 : 0);
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only sets the flag. The adapter is not notified here, so the caller must refresh the list.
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
        // With the footer off, every position after a header is an item.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // Only the final position is the footer, so list indexes match adapter positions, less one
        // for a set header.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView rank_head;
        private TextView rank_name;
        private TextView login_time;
        private TextView tv_total_save;
        private TextView tv_me_save;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            rank_head = itemView.findViewById(R.id.rank_head);
            rank_name = itemView.findViewById(R.id.rank_name);
            login_time = itemView.findViewById(R.id.login_time);
            tv_total_save = itemView.findViewById(R.id.tv_total_save);
            tv_me_save = itemView.findViewById(R.id.tv_me_save);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }


}
