/*
 * Fills a filter grid with source names and colours each cell from isCheckMap. The constructor
 * seeds the map so position 0 is true and all others false, so the first choice draws red before
 * any tap. The caller updates entries and refreshes, and getView reads the map on every draw.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.ScreenSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter choice grid. The first choice is checked at start; the caller marks the tapped position
 * in isCheckMap and refreshes, and the checked choice shows in red.
 */
public class ScreenGoodsClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<ScreenSource> list;
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public ScreenGoodsClassifyAdapter(Context context, List<ScreenSource> list) {
        this.context = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // For three items the map becomes {0=true, 1=false, 2=false}; an empty list leaves the
            // map empty and nothing checked.
            isCheckMap.put(i, i == 0);
        }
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
        // A reused cell keeps its old text and colour, so both are reset below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_goods, parent, false);
        }
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setText(list.get(position).getName());
        // Boolean.TRUE.equals treats a missing key (null) as unchecked, so such a cell draws gray
        // instead of failing on unboxing.
        tv_name.setTextColor(ContextCompat.getColor(context, Boolean.TRUE.equals(isCheckMap.get(position)) ? R.color.red : R.color.gray));
        return convertView;
    }
}
