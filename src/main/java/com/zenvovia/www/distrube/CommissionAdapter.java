/*
 * Shows commission records as rows of name, amount and time, one row per Commission in the list it
 * is given.
 */
package com.zenvovia.www.distrube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovia.www.R;

import java.util.List;

/**
 * Commission records: who it came from, the amount and when.
 */
public class CommissionAdapter extends BaseAdapter {
    private List<Commission> list;
    private Context context;

    public CommissionAdapter(List<Commission> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commission, parent, false);
        }
        // Each row is read fresh by position and all three fields are set, so a reused row shows
        // only this record; the amount gets a "+" prefix, and a null commission would read
        // "+null".
        Commission item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_commission)).setText("+" + item.getCommission());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getTime());
        return convertView;
    }
}
