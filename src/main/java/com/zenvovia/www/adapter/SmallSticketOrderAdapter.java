/*
 * Shows a list of small-ticket orders in a RecyclerView, followed by a load-more footer row.
 * Binding an order row sets its status badge, its amount or failure text and whether the save row
 * shows, all from the order's type. Tapping a row opens the details screen with the order id.
 * Tapping delete records the row position and opens a confirm popup, and confirming posts the id
 * with the flag "dele". The adapter is its own network listener, so a reply whose success field is
 * "1" removes the recorded position from the shared list and refreshes.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.SmallSticketOrder;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SmallTicketDetailsActivity;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SmallSticketOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {
    public static final int TYPE_ITEM = 0; //普通Item View
    public static final int TYPE_FOOTER = 1;
    /**
     * When true, getItemCount adds one position after the orders and getItemViewType reports that
     * position as TYPE_FOOTER; the list itself never holds a footer entry.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    /**
     * Recreated on each item bind, and getDele sends its request through whichever instance the
     * latest bind made.
     */
    private MQuery mq;
    private View v;
    private List<SmallSticketOrder> list;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Holds only one pending index: the latest delete tap before a reply arrives decides which
     * index onAccessComplete removes.
     */
    private int lastpostion;
    private View mHeaderView;

    /**
     * The list is kept by reference, so removals after a confirmed delete also change the caller's
     * list.
     */
    public SmallSticketOrderAdapter(Activity activity, List<SmallSticketOrder> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Footer holders are inflated without a parent, so the layout params from their root are not
     * applied; the code sets MATCH_PARENT width and WRAP_CONTENT height explicitly. Item rows are
     * inflated against the parent and keep their own params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_ticket_order, parent, false);
            holder = new MyHolder(v);
        } else {
            View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * Footer holders get no binding. Each order must have a non-null type, or equals throws. A
     * type other than "0" to "3" matches no branch, so a recycled holder keeps the status views
     * its previous order set.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            final SmallSticketOrder tbOrder = list.get(position);
            String status = tbOrder.getType();
            // Type "3" shows the delete control and the failure message in gray. It does not
            // rewrite tv_str_left or tv_str_right, so a recycled row keeps whatever labels an
            // earlier bind wrote there.
            if (status.equals("3")) {
                ((MyHolder) holder).status.setText(tbOrder.getChecks());
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_notuse);
                ((MyHolder) holder).ll_del.setVisibility(View.VISIBLE);
                ((MyHolder) holder).ll_save.setVisibility(View.GONE);
                ((MyHolder) holder).goods_describe.setText(tbOrder.getFailMsg());
                ((MyHolder) holder).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray2));
            } else if (status.equals("2")) {
                ((MyHolder) holder).status.setText(tbOrder.getChecks());
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_havesave);
                ((MyHolder) holder).ll_del.setVisibility(View.GONE);
                ((MyHolder) holder).tv_str_left.setText("订单金额：");
                ((MyHolder) holder).goods_describe.setText(tbOrder.getCr_money());
                ((MyHolder) holder).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).tv_str_right.setText("元");
                ((MyHolder) holder).ll_save.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tv_str_left_save.setText("已存入：");
                ((MyHolder) holder).goods_describe_save.setText(tbOrder.getCr_money());
                ((MyHolder) holder).goods_describe_save.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).tv_str_right_save.setText("元");
            } else if (status.equals("1")) {
                ((MyHolder) holder).status.setText(tbOrder.getChecks());
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_notsave);
                ((MyHolder) holder).ll_del.setVisibility(View.GONE);
                ((MyHolder) holder).ll_save.setVisibility(View.GONE);
                ((MyHolder) holder).tv_str_left.setText("订单金额：");
                ((MyHolder) holder).goods_describe.setText(tbOrder.getCr_money());
                ((MyHolder) holder).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).tv_str_right.setText("元");
            } else if (status.equals("0")) {
                ((MyHolder) holder).status.setText(tbOrder.getChecks());
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_notsave);
                ((MyHolder) holder).ll_del.setVisibility(View.GONE);
                ((MyHolder) holder).ll_save.setVisibility(View.GONE);
                ((MyHolder) holder).tv_str_left.setText("订单金额：");
                ((MyHolder) holder).goods_describe.setText(tbOrder.getCr_money());
                ((MyHolder) holder).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).tv_str_right.setText("元");
            }
            ((MyHolder) holder).order_number.setText("订单号:" + tbOrder.getOrderId());
            ((MyHolder) holder).tv_ms.setText(tbOrder.getBz());
            ((MyHolder) holder).tv_time_ymd.setText("上传时间："+ GetStrTime.getStrTimeYMD(tbOrder.getTime()));
            ((MyHolder) holder).tv_time_hsm.setText(GetStrTime.getStrTimeHSM(tbOrder.getTime()));
            // The same error image serves as both the loading placeholder and the failure image.
            ImageUtils.loadImageViewLoding(activity, tbOrder.getImg(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);

            ((MyHolder) holder).ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored because the row is removed only when the server reply
                    // arrives later. notifyDataSetChanged after each removal rebinds every row, so
                    // captured positions match the list again.
                    lastpostion = position;
                    showPop(tbOrder.getId());
                }
            });
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SmallTicketDetailsActivity.class);
                    intent.putExtra("id", tbOrder.getId());
                    activity.startActivity(intent);
                }
            });

        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly, ll_del,ll_save;
        private ImageView goods_img;
        private TextView order_number, tv_ms, goods_describe, status, tv_time_ymd, tv_time_hsm, tv_str_left, tv_str_right, tv_str_left_save, tv_str_right_save, goods_describe_save;

        public MyHolder(View itemView) {
            super(itemView);
            // pop_main is the row's clickable root. showPop anchors its popup to the first view
            // with this id found in the activity's window.
            ly = itemView.findViewById(R.id.pop_main);
            tv_time_ymd = itemView.findViewById(R.id.tv_time_ymd);
            tv_time_hsm = itemView.findViewById(R.id.tv_time_hsm);
            goods_img = itemView.findViewById(R.id.goods_img);
            order_number = itemView.findViewById(R.id.order_number);
            tv_ms = itemView.findViewById(R.id.tv_ms);
            goods_describe = itemView.findViewById(R.id.goods_describe);
            status = itemView.findViewById(R.id.status);
            ll_del = itemView.findViewById(R.id.ll_del);
            tv_str_left = itemView.findViewById(R.id.tv_str_left);
            tv_str_right = itemView.findViewById(R.id.tv_str_right);
            ll_save = itemView.findViewById(R.id.ll_save);
            tv_str_left_save = itemView.findViewById(R.id.tv_str_left_save);
            tv_str_right_save = itemView.findViewById(R.id.tv_str_right_save);
            goods_describe_save = itemView.findViewById(R.id.goods_describe_save);
        }
    }
    /**
     * Binds nothing; the load-more layout is shown as inflated.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Posts the id without a progress dialog, using the flag "dele". Because this adapter is
     * passed as the listener, the reply comes back to onAccessComplete.
     */
    private void getDele(String id){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        mq.okRequest().setParams2(map).setFlag("dele").showDialog(false).byPost("http://vip.example/?mod=super&act=appXP&ctrl=orderdel", this);
    }

    /**
     * 删除弹窗
     */
    private void showPop(final String id) {
        // A new PopupWindowUtils replaces the field on each call, so the close, cancel and confirm
        // handlers all dismiss the popup built by this call.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_delete, null);
        popupWindowUtils = new PopupWindowUtils(activity, view);
        ImageView close = view.findViewById(R.id.close);
        TextView pop_title = view.findViewById(R.id.pop_title);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView ok = view.findViewById(R.id.ok);
        pop_title.setText("确定要删除订单吗？");
        cancel.setText("取消");
        ok.setText("确认");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the request is sent here; the row stays until the server confirms, and a
                // failed request leaves the list unchanged.
                getDele(id);
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation((View) activity.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

    @Override
    public int getItemCount() {
        // Example: 10 orders with the footer shown gives 11 positions, and the footer sits at
        // position 10. A null list gives 1 or 0.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }
    /**
     * Changing the flag does not notify the RecyclerView, so the footer appears or vanishes only
     * after the caller triggers a refresh.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }
    public boolean isShowFooter() {
        return this.mShowFooter;
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("dele")) {
            if (NetResult.isSuccess3(activity, success, object, error)) {
                JSONObject obj = JSONObject.parseObject(object);
                String cd = obj.getString("success");
                if (cd.equals("1")) {
                    // Removal is by index (remove(int)), followed by a full refresh rather than a
                    // single-item notification.
                    list.remove(lastpostion);
                    notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Example: with the footer shown and 11 positions, position 10 gives 10 + 1 == 11, so it is
     * the footer; positions 0 to 9 are items.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

}
