/*
 * Feeds a grid of invite gains. getView reuses convertView, or inflates item_invite_recode against
 * the grid without attaching it, then writes the top, middle and bottom texts of the InviteRank at
 * that position.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.InviteRank;

import java.util.List;

/**
 * Invite gains grid: each cell shows the three texts of one entry, top to bottom.
 */
public class InviteRecodeAdapter extends BaseAdapter {
    private Context context;
    private List<InviteRank> list;

    public InviteRecodeAdapter(Context context, List<InviteRank> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_recode, parent, false);
        }
        // All three texts are set on each call, so a recycled cell never shows an earlier entry.
        InviteRank item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_top)).setText(item.getInviteTop());
        ((TextView) convertView.findViewById(R.id.tv_mid)).setText(item.getInviteMid());
        ((TextView) convertView.findViewById(R.id.tv_btm)).setText(item.getInviteBtm());
        return convertView;
    }
}
