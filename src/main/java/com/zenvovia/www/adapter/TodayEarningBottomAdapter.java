/*
 * Lists today's earnings lines, each row pairing a label from getStr with an amount from
 * getEaringMoney. The row count follows the list size, and the list object is the caller's, so
 * edits show after a refresh.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.TodayEarningBottom;

import java.util.List;

/**
 * Today's earnings breakdown: a label and its amount per row.
 */
public class TodayEarningBottomAdapter extends BaseAdapter {
    private Context context;
    private List<TodayEarningBottom> list;

    public TodayEarningBottomAdapter(Context context, List<TodayEarningBottom> list) {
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
            // Both text views are set on every call, so a reused row is fully rebound; an empty
            // list draws no rows at all.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_today_earning_bottom, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_str)).setText(list.get(position).getStr());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(list.get(position).getEaringMoney());
        return convertView;
    }
}
