/*
 * Feeds a list view with advertisement entries, each showing two images, a title and a
 * description. getView recycles rows through a ViewHolder stored in the row's tag. A tap opens a
 * screen through ActivityJump: getUIIdentifier when the entry has a view_type, otherwise
 * getMeNewUIIdentifier with the entry's URL.
 */
package com.zenvovia.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.PreferredGuangGao;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class PreferredGGaoAdapter extends BaseAdapter {

    private FragmentActivity activity;
    private List<PreferredGuangGao> list;

    public PreferredGGaoAdapter(FragmentActivity activity, List<PreferredGuangGao> list) {
        this.activity = activity;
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
        // The position itself serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    ViewHolder holder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but for a recycled row it is replaced by the one
        // in the tag.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_preferred_ggao, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            holder.goods_img = convertView.findViewById(R.id.goods_img);
            holder.img_logo = convertView.findViewById(R.id.img_logo);
            holder.description = convertView.findViewById(R.id.description);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.loadImageViewLoding(activity, list.get(position).getImg1(), holder.goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        holder.title.setText(list.get(position).getName1());
        holder.description.setText(list.get(position).getName2());
        ImageUtils.setImage(activity, list.get(position).getImg2(), holder.img_logo);

        //广告数据跳转
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skipUIIdentifier = list.get(position).getSkipUIIdentifier();
                String view_type = list.get(position).getView_type();
                // An empty or null view_type selects the second branch, which passes the entry's
                // URL instead of its goods-list image.
                if (!TextUtils.isEmpty(view_type)){
                    ActivityJump.getUIIdentifier(activity, view_type, list.get(position).getName1(),skipUIIdentifier,list.get(position).getGoodslist_img());
                }else {
                    ActivityJump.getMeNewUIIdentifier(activity,skipUIIdentifier,list.get(position).getName1(),list.get(position).getUrl());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title, description;
        ImageView img_logo, goods_img;

    }


}
