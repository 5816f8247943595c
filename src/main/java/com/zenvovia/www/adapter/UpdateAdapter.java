/*
 * Binds the text of each Update into the single text view of one row in the dialog's list. The
 * constructor takes the list first and the context second.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.Update;

import java.util.List;

/**
 * The lines of what a new version brings, listed in the update dialog.
 */
public class UpdateAdapter extends BaseAdapter {
    private List<Update> list;
    private Context context;

    public UpdateAdapter(List<Update> list, Context context) {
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
            // Rows are reused; setting the text each time replaces the line shown before.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_update, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_con)).setText(list.get(position).getCon());
        return convertView;
    }
}
