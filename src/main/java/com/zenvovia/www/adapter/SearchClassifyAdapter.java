/*
 * Shows one page of SearchClassify entries in an AdapterView; curIndex selects the page and
 * pageSize sets its length. getCount, getItem and getItemId turn a position within the page into a
 * full-list index by adding curIndex times pageSize. Tapping an entry starts
 * SearchResultNewActivity with the category name and the type given to the constructor. It then
 * finishes the current activity.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.SearchClassify;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.ui.SearchResultNewActivity;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class SearchClassifyAdapter extends BaseAdapter {

    Activity activity;
    private int curIndex;
    private int pageSize;
    List<SearchClassify> list;
    private String type;
    MQuery mq;
    ViewHolder holder;

    public SearchClassifyAdapter(List<SearchClassify> list, Activity activity, int curIndex, int pageSize, String mtype) {
        this.list = list;
        this.activity = activity;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.type = mtype;
    }

    @Override
    public int getCount() {
        // A page is full unless it is the last one. With 23 entries and pageSize 10, pages 0 and 1
        // hold 10 each, and page 2 holds 23 - 20 = 3.
        return list.size() > (curIndex + 1) * pageSize ? pageSize : (list.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return list.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are full-list indexes, so they stay distinct across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        mq = new MQuery(activity);
        // Recycled views carry their ViewHolder in the tag, which avoids repeating the
        // findViewById calls on rebind.
        if (v == null) {
            holder = new ViewHolder();
            v =  LayoutInflater.from(activity).inflate(R.layout.item_search_classify, parent,false);
            holder.ly = v.findViewById(R.id.ly);
            holder.goods_img = v.findViewById(R.id.goods_img);
            holder.title = v.findViewById(R.id.goods_title);
            holder.description = v.findViewById(R.id.description);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        int position = 0;
        // Converts the in-page position to a full-list index; for example, pos 2 on page 1 with
        // pageSize 10 is index 12.
        position = pos + curIndex * pageSize;
        String storeImg = list.get(position).getImg();
        ImageUtils.loadImageViewLoding(activity, storeImg, holder.goods_img, R.mipmap.app_err_image,R.mipmap.app_err_image);
        mq.id(holder.title).text(list.get(position).getCatename());
        mq.id(holder.description).text(list.get(position).getMiaoshu());
        v.setPadding(0,5,10,5);
        // Copied into a final local so the click listener can read it.
        final int finalPosition = position;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchResultNewActivity.class);
                intent.putExtra("title", list.get(finalPosition).getCatename());
                intent.putExtra("home_type",type);
                activity.startActivity(intent);
                // Finishing removes the calling activity from the back stack, so pressing back
                // from the results does not return to this list.
                activity.finish();
            }
        });
        return v;
    }

    class ViewHolder {
        private ImageView goods_img;
        TextView title;
        TextView description;
        LinearLayout ly;
    }
}
