/*
 * Shows one page of a flat HomeGrid list as a grid; each instance shows page curIndex of size
 * pageSize and maps a local position p to list index curIndex*pageSize+p. Tapping a cell opens
 * StoreTypeActivity for four quick-entry identifiers and otherwise routes through ActivityJump.
 */
package com.zenvovia.www.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.HomeGrid;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.ui.StoreTypeActivity;
import com.zenvovia.www.utils.ActivityJump;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    List<HomeGrid> list;
    FragmentActivity activity;
    ViewHolder holder;
    MQuery mq;
    private int curIndex;
    private int pageSize;

    public HomeGridAdapter(List<HomeGrid> list, FragmentActivity activity, int curIndex, int pageSize) {
        this.list = list;
        this.activity = activity;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Full pages return pageSize, and the last page returns the remainder. With 10 entries and
        // pageSize 8, page 0 gives 8 (10 > 8) and page 1 gives 10-8=2; with exactly 16 entries,
        // page 1 gives 16-8=8.
        return list.size() > (curIndex + 1) * pageSize ? pageSize : (list.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return list.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, not the local position.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery is built on every call.
        mq = new MQuery(activity);
        // Inflated cells keep their ViewHolder in the tag, so recycled cells skip the findViewById
        // calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_home_grid, parent, false);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.img);
            holder.text = (TextView) convertView
                    .findViewById(R.id.home_grid_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The absolute index is captured for the click listener.
        final int pos = position + curIndex * pageSize;
        Glide.with(activity).load(list.get(pos).getImg()).dontAnimate().into(holder.img);

        mq.id(holder.text).text(list.get(pos).getName());
        // font_color is stored without "#", and Color.parseColor throws on a value that is not
        // valid hex. When it is empty the colour is left untouched, so a recycled cell keeps its
        // earlier colour.
        if(!TextUtils.isEmpty(list.get(pos).getFont_color())){
            holder.text.setTextColor(Color.parseColor("#"+list.get(pos).getFont_color()));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skipUIIdentifier=list.get(pos).getSkipUIIdentifier();
                String view_type=list.get(pos).getView_type();
                // skipUIIdentifier must be non-null or equals throws.
                if(skipUIIdentifier.equals("pub_ksrktaobao")||skipUIIdentifier.equals("pub_ksrktianmao")||skipUIIdentifier.equals("pub_ksrkjingdong")||skipUIIdentifier.equals("pub_ksrkpinduoduo")){
                    Intent intent = new Intent(activity,StoreTypeActivity.class);
                    intent.putExtra("SkipUIIdentifier",skipUIIdentifier);
                    intent.putExtra("keyword",list.get(pos).getMr_keyword());
                    intent.putExtra("title",list.get(pos).getName());
                    activity.startActivity(intent);
                }else{
                    // A non-empty view_type goes to getUIIdentifier with the goods-list image;
                    // otherwise getMeNewUIIdentifier gets the entry's url.
                    if (!TextUtils.isEmpty(view_type)){
                        ActivityJump.getUIIdentifier(activity,view_type,list.get(pos).getName(),skipUIIdentifier,list.get(pos).getGoodslist_img());
                    }else {
                        ActivityJump.getMeNewUIIdentifier(activity,skipUIIdentifier,list.get(pos).getName(),list.get(pos).getUrl());
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView text;
    }

}
