/*
 * Fills a grid with MyGrid entries, each showing an image and a name through MQuery and reusing
 * recycled views through a ViewHolder stored as the view's tag. A tap sends the user to login when
 * the token is empty, and otherwise ignores entries that have no skip identifier. Entries whose
 * name contains "客服" are routed by the stored "kf_type" preference to an online service page, a QQ
 * chat link built from the service URL, or a web page. All other entries go to getUIIdentifier
 * when view_type is set, and otherwise to getMeNewUIIdentifier with the entry's URL.
 */
package com.zenvovia.www.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.MyGrid;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppNameUtis;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.Token;

import java.util.List;

/*
 * 我的 适配器
 */
public class MyGridAdapter extends BaseAdapter {

    FragmentActivity activity;
    List<MyGrid> list = null;
    /**
     * This field is reassigned on every getView call, so it holds only the holder of the row
     * currently being bound.
     */
    ViewHolder holder;

    MQuery mq;

    public MyGridAdapter(List<MyGrid> list, FragmentActivity activity) {
        this.list = list;
        this.activity = activity;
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

        // Item ids are just positions, so an entry's id changes whenever the order of the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mq = new MQuery(activity);
        // The new holder is filled only when a view is inflated. A recycled view replaces it with
        // the holder stored in its tag.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_me, parent, false);
            holder.img = convertView.findViewById(R.id.img);
            holder.title = convertView.findViewById(R.id.me_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mq.id(holder.img).image(list.get(position).getImg());

        mq.id(holder.title).text(list.get(position).getName());

        // A new listener is attached on every bind, so the captured position always matches the
        // row being shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if ((Token.getNewToken().equals(""))) {
                    ActivityJump.toLogin(activity);
                } else {
                    String uIdentifier = list.get(position).getSkipUIIdentifier();
                    String view_type = list.get(position).getView_type();
                    if (uIdentifier != null) {
                        if (list.get(position).getName().contains("客服")) {
                            //1 H5  2 QQ  3 网页
                            if (SPUtils.getPrefString(activity, "kf_type", "").equals("1")) {
                                ActivityJump.toWebOnlineServiceActivity(activity, AppNameUtis.getServiceUrl(activity));
                            } else if (SPUtils.getPrefString(activity, "kf_type", "").equals("2")) {
                                // Only service URLs containing "qq.com" are parsed. For any other
                                // URL, kf_type "2" opens nothing.
                                if (AppNameUtis.getServiceUrl(activity).contains("qq.com")) {

                                    String url = AppNameUtis.getServiceUrl(activity);
                                    // Takes the uin value, up to the next "&" or the end, as the QQ
                                    // number. Nothing is opened when the URL has no uin.
                                    int start = url.indexOf("uin=") + 4;
                                    // For example, with "...?uin=12345&site=x", start points just
                                    // past "uin=", end is at the "&", and s becomes "12345".
                                    int end = url.indexOf("&", start);
                                    // When "uin=" is absent, indexOf returns -1, start becomes 3,
                                    // and this test rejects it.
                                    if (start >= 4) {
                                        String s = url.substring(start, end < 0 ? url.length() : end);
                                        String newUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + s;
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
                                    }
                                }

                            } else if (SPUtils.getPrefString(activity, "kf_type", "").equals("3")) {
                                ActivityJump.toWebActivity(activity, AppNameUtis.getServiceUrl(activity));
                            }
                        } else {
                            if (!TextUtils.isEmpty(view_type)) {
                                ActivityJump.getUIIdentifier(activity, view_type, list.get(position).getName(), uIdentifier, list.get(position).getGoodslist_img());
                            } else {
                                ActivityJump.getMeNewUIIdentifier(activity, uIdentifier, list.get(position).getName(), list.get(position).getUrl());
                            }
                        }

                    }


                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;

    }

}
