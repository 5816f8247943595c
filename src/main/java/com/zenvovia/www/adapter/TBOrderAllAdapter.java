/*
 * Shows a list of orders in a RecyclerView as order rows, a trailing load-more footer, or a full
 * empty-state view, and lets the user open an order's details or delete it. Each bound row styles
 * itself from the order's status code. Clicking a row's delete area stores that row's position in
 * lastpostion and opens a confirmation popup. Confirming posts a delete request through the MQuery
 * created during binding. The reply arrives in onAccessComplete under the "dele" flag, which
 * removes the order at lastpostion and redraws the list, so a delete can only be sent after at
 * least one row has been bound.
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
import com.zenvovia.www.enty.TBOrder;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.OrderDetailsActivity;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own network listener, so every request it sends reports back to onAccessComplete.
 */
public class TBOrderAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {
    private MQuery mq;//http请求
    private View v;
    private Activity activity;
    private List<TBOrder> list;
  /**
   * Adapter position of the row whose delete area was last tapped; onAccessComplete removes that
   * index from list once the server reports success.
   */
  private int lastpostion;

    public static final int TYPE_ITEM = 0;//普通Item View
    public static final int TYPE_FOOTER = 1;//底部FootView
    public static final int TYPE_EMPTY = 2;//空数据View
    /**
     * When true, getItemCount adds one extra position at the end for the load-more footer; callers
     * switch it through isShowFooter(boolean).
     */
    private boolean mShowFooter = true;
    private View mHeaderView;
  private PopupWindowUtils popupWindowUtils;
    public TBOrderAllAdapter(Activity activity, List<TBOrder> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tb_order_all, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            // Inflated without a parent, so the layout's own root params are not applied; setting
            // MATCH_PARENT width here keeps the footer spanning the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        } else {
            // Also inflated without a parent; MATCH_PARENT in both directions lets the empty state
            // fill the list area.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_empty, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new EmptyViewHolder(view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {

        if (holder2 instanceof MyHolder) {
            // A new MQuery is made on every bind, and getDele uses whichever one was made last, so
            // deleting depends on at least one row having been bound.
            mq = new MQuery(activity);
            final TBOrder tbOrder = list.get(position);
            final String status = tbOrder.getT();
            // When xrhb is null the badge visibility is left as the recycled row had it; "1" shows
            // the badge and any other value hides it.
            if (tbOrder.getXrhb() != null) {
                if (tbOrder.getXrhb().equals("1")) {
                    ((MyHolder) holder2).iv_new_red.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder2).iv_new_red.setVisibility(View.GONE);
                }
            }
            // Only status 2 shows tv_str_left, tv_str_right and ll_save; they are cleared first so
            // a recycled row does not keep status-2 amounts.
            ((MyHolder) holder2).ll_save.setVisibility(View.GONE);
            ((MyHolder) holder2).tv_str_left.setText("");
            ((MyHolder) holder2).tv_str_right.setText("");
            // Status codes pick the badge background and body text: 3, 1, 4 and 0 show orderResult
            // in gray, while 2 shows the payment total and the deposit line in red; only 4 and 0
            // expose the delete area.
            if (status.equals("3")) {
                ((MyHolder) holder2).status.setText(tbOrder.getStatus());
                ((MyHolder) holder2).status.setBackgroundResource(R.drawable.bg_order_statuts_savefails);
                ((MyHolder) holder2).ll_del.setVisibility(View.GONE);
                ((MyHolder) holder2).goods_describe.setText(tbOrder.getOrderResult());
                ((MyHolder) holder2).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray2));
            } else if (status.equals("2")) {
                ((MyHolder) holder2).status.setText(tbOrder.getStatus());
                ((MyHolder) holder2).status.setBackgroundResource(R.drawable.bg_order_statuts_havesave);
                ((MyHolder) holder2).ll_del.setVisibility(View.GONE);
                ((MyHolder) holder2).tv_str_left.setText("订单总金额：");
                ((MyHolder) holder2).goods_describe.setText(tbOrder.getPayment());
                ((MyHolder) holder2).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder2).tv_str_right.setText("元");
                ((MyHolder) holder2).ll_save.setVisibility(View.VISIBLE);
                ((MyHolder) holder2).tv_str_left_save.setText(tbOrder.getCr_str());
                ((MyHolder) holder2).goods_describe_save.setText(tbOrder.getDeposit());
                ((MyHolder) holder2).goods_describe_save.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder2).tv_str_right_save.setText("元");

            } else if (status.equals("1")) {

                ((MyHolder) holder2).status.setText(tbOrder.getStatus());
                ((MyHolder) holder2).status.setBackgroundResource(R.drawable.bg_order_statuts_notsave);
                ((MyHolder) holder2).ll_del.setVisibility(View.GONE);
                ((MyHolder) holder2).goods_describe.setText(tbOrder.getOrderResult());
                ((MyHolder) holder2).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray2));

            } else if (status.equals("4")) {

                ((MyHolder) holder2).status.setText(tbOrder.getStatus());
                ((MyHolder) holder2).status.setBackgroundResource(R.drawable.bg_order_statuts_notuse);
                ((MyHolder) holder2).ll_del.setVisibility(View.VISIBLE);
                ((MyHolder) holder2).goods_describe.setText(tbOrder.getOrderResult());
                ((MyHolder) holder2).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray2));
            } else if (status.equals("0")) {

                ((MyHolder) holder2).status.setText(tbOrder.getStatus());
                ((MyHolder) holder2).status.setBackgroundResource(R.drawable.bg_order_statuts_notpay);
                ((MyHolder) holder2).ll_del.setVisibility(View.VISIBLE);
                ((MyHolder) holder2).goods_describe.setText(tbOrder.getOrderResult());
                ((MyHolder) holder2).goods_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray2));
            }

            ((MyHolder) holder2).tv_lose_efficacy.setText(tbOrder.getXrhb_str());
            ((MyHolder) holder2).net_name.setText(tbOrder.getShop_type());
            ((MyHolder) holder2).order_number.setText("订单号:" + tbOrder.getOrderId());
            ((MyHolder) holder2).time.setText(tbOrder.getCreateDate());



            ImageUtils.loadImageViewLoding(activity, tbOrder.getGoods_img(), ((MyHolder) holder2).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);


            ((MyHolder) holder2).goods_title.setText(tbOrder.getGoodsInfo());

            ((MyHolder) holder2).ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// position is the bind-time index captured by this listener; it is stored so
                	// the response handler knows which entry to drop.
                	lastpostion = position;
                    showPop(tbOrder.getOrderId());
                }
            });

            ((MyHolder) holder2).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the order id and its raw status code so the details screen can load
                    // the same order.
                    Intent intent = new Intent(activity, OrderDetailsActivity.class);
                    intent.putExtra("oid", tbOrder.getOrderId());
                    intent.putExtra("t", tbOrder.getT());
                    activity.startActivity(intent);
                }
            });

        }
    }
    private void getDele(String id) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("oid", id);
        // The flag "dele" routes the reply to the matching branch in onAccessComplete; the only
        // parameter posted is oid, and no progress dialog is shown.
        mq.okRequest().setParams2(map).setFlag("dele").showDialog(false).byPost("http://shop.example/?mod=super&act=appOrder&ctrl=delOrder", this);
    }
    /**
     * Builds a new popup on each call and keeps it in popupWindowUtils so the button listeners can
     * dismiss it; close and cancel only dismiss, while ok sends the delete first and then
     * dismisses.
     */
    private void showPop(final String id) {
        View v1 = LayoutInflater.from(activity).inflate(R.layout.pop_delete, null);
        popupWindowUtils = new PopupWindowUtils(activity, v1);

        ImageView close = v1.findViewById(R.id.close);
        TextView pop_title = v1.findViewById(R.id.pop_title);
        TextView cancel = v1.findViewById(R.id.cancel);
        TextView ok = v1.findViewById(R.id.ok);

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
            	getDele(id);
            	popupWindowUtils.dismiss();
            
            }
        });

        // The anchor is looked up by id pop_main in the activity's window and the popup is centred
        // with no offset, so the activity layout must contain that id.
        popupWindowUtils.showAtLocation((View) activity.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

    }
    @Override
    public int getItemCount() {
        // Example: 5 orders with the footer on gives 6 positions, the last (index 5) being the
        // footer; a null list gives just the footer slot, or zero without it.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView net_name;
        private TextView order_number;
        private TextView time;
        private ImageView goods_img;
        private TextView goods_title;
        private TextView goods_describe;
        private TextView status;
        private LinearLayout ll_del;
        private TextView tv_str_left;
        private TextView tv_str_right;
        private ImageView iv_new_red;
        private LinearLayout ll_save;
        private TextView tv_str_left_save;
        private TextView tv_str_right_save;
        private TextView goods_describe_save;
        private TextView tv_lose_efficacy;

        public MyHolder(View itemView) {
            super(itemView);
            // The row's clickable container is found by id pop_main, the same id showPop looks for
            // in the activity.
            ly = itemView.findViewById(R.id.pop_main);
            net_name = itemView.findViewById(R.id.net_name);
            order_number = itemView.findViewById(R.id.order_number);

            time = itemView.findViewById(R.id.time);
            goods_img = itemView.findViewById(R.id.goods_img);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_describe = itemView.findViewById(R.id.goods_describe);
            status = itemView.findViewById(R.id.status);
            ll_del = itemView.findViewById(R.id.ll_del);
            tv_str_left = itemView.findViewById(R.id.tv_str_left);
            tv_str_right = itemView.findViewById(R.id.tv_str_right);
            iv_new_red = itemView.findViewById(R.id.iv_new_red);

            ll_save = itemView.findViewById(R.id.ll_save);
            tv_str_left_save = itemView.findViewById(R.id.tv_str_left_save);
            tv_str_right_save = itemView.findViewById(R.id.tv_str_right_save);
            goods_describe_save = itemView.findViewById(R.id.goods_describe_save);
            tv_lose_efficacy = itemView.findViewById(R.id.tv_lose_efficacy);
        }
    }
    /**
     * 底部显示FootView加载更多
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Reads element 0 whatever the position is. If the first order reports isEmpty, every row
        // becomes the empty view.
        if (list != null && !list.isEmpty() && list.get(0) != null && list.get(0).isEmpty()) {
            return TYPE_EMPTY;
        } else if (!mShowFooter) {
            return TYPE_ITEM;
        } else if (position + 1 == getItemCount()) {
            // Only the last position becomes the footer, matching the extra slot getItemCount
            // adds.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }
	@Override
	public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("dele")) {
            // Only a reply that NetResult.isSuccess3 accepts is parsed, and only a "success" value
            // of "1" removes the row.
            if (NetResult.isSuccess3(activity, success, object, error)) {
                JSONObject jo = JSONObject.parseObject(object);
                if (jo.getString("success").equals("1")) {
                	// Removes by the stored position, then redraws every row rather than one, so
                	// the footer and empty-view types are worked out again.
                	list.remove(lastpostion);
            		notifyDataSetChanged();
                } 
            }
        }
	}
}
