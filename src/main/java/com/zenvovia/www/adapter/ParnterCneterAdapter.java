/*
 * Fills the partner-center list, one item_partner_center row per PartnerCenter, with its icon and
 * name. Only positions 1, 2 and 8 show a description: red text followed by "人" at position 1, and
 * gray text at the other two. getView reuses recycled rows through a holder stored in the view's
 * tag.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.PartnerCenter;

import java.util.List;

public class ParnterCneterAdapter extends BaseAdapter {

    private Activity activity;
    private List<PartnerCenter> list;
    /**
     * Shared across all getView calls, so it only ever refers to the holder of the row bound last.
     */
    ViewHolder holder;

    public ParnterCneterAdapter(Activity activity, List<PartnerCenter> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are the positions themselves, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        // A fresh holder is built on every call, but for a recycled view it is replaced at once by
        // the one stored in the tag.
        holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_partner_center, viewGroup, false);
            holder.img = view.findViewById(R.id.img);
            holder.me_title = view.findViewById(R.id.me_title);
            holder.tv_describe = view.findViewById(R.id.tv_describe);
            holder.tv_describe_right = view.findViewById(R.id.tv_describe_right);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        holder.img.setImageResource(list.get(i).getImg());
        holder.me_title.setText(list.get(i).getName());
        // Both descriptions are cleared first because recycled rows may still hold text from
        // positions 1, 2 or 8.
        holder.tv_describe.setText("");
        holder.tv_describe_right.setText("");
        // Text color is only set for these three positions; other rows keep whatever color the
        // view had, which is invisible while their text is empty.
        if (i == 1){
            holder.tv_describe.setText(list.get(i).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity, R.color.red));
            holder.tv_describe_right.setText("人");
        }
        if (i == 2){
            holder.tv_describe.setText(list.get(i).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }
        if (i == 8){
            holder.tv_describe.setText(list.get(i).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }

        return view;
    }

    class ViewHolder {
        private ImageView img;
        private TextView me_title;
        private TextView tv_describe;
        private TextView tv_describe_right;
    }
}
