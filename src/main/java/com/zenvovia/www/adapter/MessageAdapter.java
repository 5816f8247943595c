/*
 * Shows a list of Message rows in a RecyclerView, followed by an optional load-more footer.
 * getItemCount adds one slot when mShowFooter is set, getItemViewType marks that last slot
 * TYPE_FOOTER, and onCreateViewHolder inflates the layout that matches the type. Each row shows
 * two times, two titles, an image and a new-item badge, and a tap opens WebActivity with the
 * message URL when it is non-empty. As an OkhttpListener, the adapter removes the entry at
 * lastpostion and refreshes the list after a successful "dele" response.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.Message;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ScreenUtil;

import java.io.IOException;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {
    private List<Message> list;
    private Activity activity;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private View itemView;
    //是否显示底部View
    private boolean mShowFooter = true;
    private MQuery mq;
    private View mHeaderView;
    /**
     * This is the index that onAccessComplete removes from the list when a "dele" request
     * succeeds.
     */
    private int lastpostion;

    public MessageAdapter(Activity activity, List<Message> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            holder = new MyHolder(itemView);
        } else {
            // The footer is inflated without a parent, so it gets no layout params from the
            // RecyclerView. The next step sets full width and wrap-content height explicitly.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            final Message tbOrder = list.get(position);
            ((MyHolder) holder).time_one.setText(tbOrder.getTime());
            ((MyHolder) holder).tv_msg_title.setText(tbOrder.getTitle());
            ((MyHolder) holder).time_two.setText(tbOrder.getDateTime());
            ImageUtils.loadImageViewLoding(activity, tbOrder.getImage(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            // Only "0" hides the badge and only "1" shows it. Any other value leaves whatever
            // visibility the recycled row had before.
            if (tbOrder.getIs_new().equals("0")) {
                ((MyHolder) holder).img_is_new.setVisibility(View.GONE);
            } else if (tbOrder.getIs_new().equals("1")) {
                ((MyHolder) holder).img_is_new.setVisibility(View.VISIBLE);
            }
            ((MyHolder) holder).tv_str.setText(tbOrder.getSecond_title());

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose URL is empty ignore taps.
                    if (!tbOrder.getUrl().equals("")) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", tbOrder.getUrl());
                        activity.startActivity(intent);
                    }
                }
            });

        }
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView time_one, time_two, tv_msg_title, tv_str;
        private LinearLayout ly;
        private ImageView img, img_is_new;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            time_one = itemView.findViewById(R.id.time_one);
            tv_msg_title = itemView.findViewById(R.id.tv_msg_title);
            time_two = itemView.findViewById(R.id.time_two);
            img_is_new = itemView.findViewById(R.id.img_is_new);
            img = itemView.findViewById(R.id.img);
            tv_str = itemView.findViewById(R.id.tv_str);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            // The image is the screen width minus 40 px, with a height of half that width. On a
            // 1080 px screen it is 1040 x 520.
            layoutParams.width = ScreenUtil.getScreenWidth(activity) - 40;
            layoutParams.height = (ScreenUtil.getScreenWidth(activity) - 40) / 2;
            img.setLayoutParams(layoutParams);
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 获取列表数据数量（含底部View）
     */
    @Override
    public int getItemCount() {
        // With the footer on and 10 messages, the count is 11 and position 10 is the footer. A
        // null list gives only the footer slot, or 0 when the footer is off.
        final int i = mShowFooter ? 1 : 0;
        return (list != null ? list.size() : 0) + i;
    }

    /**
     * 设置是否显示加载更多是否可见
     *
     * @param isVisible
     */
    public void isShowFooter(boolean isVisible) {
        // This only sets the flag and calls no notify method, so the footer appears or disappears
        // on the adapter's next refresh.
        mShowFooter = isVisible;
    }

    @Override
    public void onAccessComplete(boolean isOk, String json, IOException e, String mark) {

        // Only responses tagged "dele" are handled. NetResult.isSuccess3 judges the response
        // first, and the row is removed only when the JSON field "success" is "1".
        // notifyDataSetChanged then rebinds every row.
        if (mark.equals("dele")) {
            if (isOk = NetResult.isSuccess3(activity, isOk, json, e)) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject.getString("success").equals("1")) {
                    list.remove(lastpostion);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView
        return (mShowFooter && position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }
}
