/*
 * Shows selectable tabs, each a name with its count; both texts turn red when the tab's position
 * is true in isCheckMap and grey otherwise. Clicks go to the single listener stored on this
 * instance, so each adapter, a PartnerMeTeamHeadAdapter included, needs its own
 * setOnItemClickListener call. The adapter itself never moves the selection.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.PartnerMeTeam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title tabs showing a name with its count. isCheckMap marks the selected tab by position (the
 * first one at start); the caller moves the mark in its item click listener and refreshes.
 */
public class PartnerMeTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PartnerMeTeam> list;
    /**
     * Only position 0 starts true; a position without an entry binds as unselected.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();
    private OnItemClickListener onItemClickListener;

    public PartnerMeTeamAdapter(Context context, List<PartnerMeTeam> list) {
        this.context = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, i == 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_partner_me_team, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        int color = ContextCompat.getColor(context, Boolean.TRUE.equals(isCheckMap.get(position)) ? R.color.red : R.color.gray);
        myHolder.tv_name.setText(list.get(position).getName());
        myHolder.tv_num.setText(list.get(position).getNum());
        myHolder.tv_name.setTextColor(color);
        myHolder.tv_num.setTextColor(color);
        // The listener receives the position captured when this row was bound.
        myHolder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener has been set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Applies to this instance only, unlike the class-wide listener of ClassifyAdapter.
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView tv_name;
        private TextView tv_num;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }
}
