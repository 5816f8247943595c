/*
 * Shows wallet entries in a grid, one cell per list item, binding the title text, amount text and
 * image of each SuperWallet. The constructor stores the caller's list object, so changes the
 * caller makes to it show after notifyDataSetChanged.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.SuperWallet;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

/**
 * Wallet earnings grid: icon, title and amount of each entry.
 */
public class SuperWalletAdapter extends BaseAdapter {
    private Context context;
    private List<SuperWallet> list;

    public SuperWalletAdapter(Context context, List<SuperWallet> list) {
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
        // Inflates only when no recycled cell is given; all three views are rebound below, so no
        // earlier item's data remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_super_wallet, parent, false);
        }
        SuperWallet item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_str)).setText(item.getStr());
        ((TextView) convertView.findViewById(R.id.money)).setText(item.getMoney());
        // Image loading is left to ImageUtils with the stored context; the amount above is set as
        // the raw string from getMoney, with no formatting.
        ImageUtils.setImage(context, item.getImg(), (ImageView) convertView.findViewById(R.id.img));
        return convertView;
    }
}
