/*
 * Lists team members as rows, framed by an optional header and an optional load-more footer.
 * headerCount is 0 or 1 and shifts every member position, so getItemCount, getItemViewType and
 * onBindViewHolder all use it to map adapter positions to list indexes. Header and footer are
 * wrapped in FooterViewHolder and never bound, while member rows show the avatar, nickname,
 * registration date and contributed commission.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.PartnerMeTeamList;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

/**
 * Member rows, after an optional caller-supplied header at position 0 and before an optional
 * load-more footer at the end.
 */
public class PartnerMeTeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private Context context;
    private List<PartnerMeTeamList> list;
    private View mHeaderView;
    private boolean mShowFooter = true;

    public PartnerMeTeamListAdapter(Context context, List<PartnerMeTeamList> list) {
        this.context = context;
        this.list = list;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView that a row appeared at 0, which shifts the members down by one.
        notifyItemInserted(0);
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FooterViewHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            // Inflated without a parent, which drops the root's XML layout params, so the full
            // width and wrapped height are set by hand.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_partner_me_team_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // The member index is the position minus the header: with a header, position 3 reads
            // list index 2.
            PartnerMeTeamList item = list.get(position - headerCount());
            ImageUtils.setImage(context, item.getHead_img(), ((MyHolder) holder).head_img);
            ((MyHolder) holder).tv_name.setText(item.getNickname());
            ((MyHolder) holder).tv_time.setText("注册时间：" + GetStrTime.getStrTimeYMD(item.getReg_time()));
            ((MyHolder) holder).tv_commission.setText("贡献佣金：" + item.getCommission());
        }
    }

    @Override
    public int getItemCount() {
        // For example, a header, 3 members and the footer give 5 rows: 0 is the header, 1 to 3 are
        // members and 4 is the footer.
        return headerCount() + list.size() + (mShowFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // The last position is the footer only while mShowFooter is true; everything between the
        // header and it is a member row.
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Only changes the count; the caller refreshes the list.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * Wraps the header or footer view; nothing is bound to it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView head_img;
        private TextView tv_name, tv_time, tv_commission;

        public MyHolder(View itemView) {
            super(itemView);
            head_img = itemView.findViewById(R.id.head_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_commission = itemView.findViewById(R.id.tv_commission);
        }
    }
}
