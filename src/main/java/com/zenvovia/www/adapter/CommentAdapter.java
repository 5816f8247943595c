/*
 * Lists rating choices, each an icon resource and a label, with the selection kept in isCheckMap
 * by position. getView reuses convertView and sets the image, alpha, label and colour on every
 * call, so a recycled row never keeps the previous row's checked look.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.Comment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rating choices (icon and label). The first choice is checked at start; the caller marks the
 * tapped position in isCheckMap and refreshes. An unchecked choice is dimmed.
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<Comment> list;
    /**
     * Only position 0 starts true; a missing key counts as unchecked in getView.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public CommentAdapter(Context context, List<Comment> list) {
        this.context = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        }
        boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
        ImageView img = convertView.findViewById(R.id.img);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        img.setImageResource(list.get(position).getImg());
        // Checked choices draw at full opacity and the others at 40 percent.
        img.setAlpha(checked ? 1f : 0.4f);
        tv_name.setText(list.get(position).getName());
        tv_name.setTextColor(ContextCompat.getColor(context, checked ? R.color.red : R.color.gray));
        return convertView;
    }
}
