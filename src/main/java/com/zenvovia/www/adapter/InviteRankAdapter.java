/*
 * Fills a ListView invite ranking, one row per InviteRank, with a rank badge, avatar, nickname,
 * amount and a suffix chosen from a stored preference. getView reuses row views through a holder
 * stored as the view's tag. The holder field is shared and reassigned on every call.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.InviteRank;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;

import java.util.List;

public class InviteRankAdapter extends BaseAdapter {
    private Activity activity;
    private List<InviteRank> list;
    ViewHolder holder;

    public InviteRankAdapter(Activity activity, List<InviteRank> list) {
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh holder is made on each call, but it is replaced by the tagged one when a row
        // view is recycled, so only a new inflation keeps it.
        holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_invite_rank, viewGroup, false);

            holder.rank_num = convertView.findViewById(R.id.rank_num);
            holder.rank_logo = ((ImageView) convertView.findViewById(R.id.rank_logo));
            holder.rank_head = ((ImageView) convertView.findViewById(R.id.rank_head));
            holder.rank_name = ((TextView) convertView.findViewById(R.id.rank_name));
            holder.rank_text_one = ((TextView) convertView.findViewById(R.id.rank_fan_text_one));
            holder.rank_fanprice = ((TextView) convertView.findViewById(R.id.rank_fan_price));
            holder.rank_text_two = ((TextView) convertView.findViewById(R.id.rank_fan_text_two));

            // Tagging the view lets later calls with this convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //图片实现排行
        if (position <= 2) {
            ImageUtils.setImage(activity, list.get(position).getLogo(), holder.rank_logo);
            holder.rank_logo.setVisibility(View.VISIBLE);
            holder.rank_num.setVisibility(View.GONE);
        } else {
            holder.rank_logo.setVisibility(View.GONE);
            holder.rank_num.setVisibility(View.VISIBLE);
            holder.rank_num.setText(list.get(position).getNum());
        }
        //头像
        ImageUtils.setImage(activity, list.get(position).getHead_img(), holder.rank_head);
        holder.rank_name.setText(list.get(position).getNickname());
        holder.rank_text_one.setText("已获");
        holder.rank_fanprice.setText(list.get(position).getCommission_sum());
        // The preference is read twice, and "1" and "0" pick the two suffixes. Any other value,
        // including the "" default, leaves the suffix text the row view already had.
        if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
            holder.rank_text_two.setText("元收益");
        } else if(SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
            holder.rank_text_two.setText("元返利");
        }
        return convertView;
    }

    class ViewHolder {
        TextView rank_num;//排行
        ImageView rank_logo;//图标
        ImageView rank_head;//头像
        TextView rank_name;//用户名
        TextView rank_text_one;//已获
        TextView rank_fanprice;//返利金额
        TextView rank_text_two;//收益或返利
    }

}
