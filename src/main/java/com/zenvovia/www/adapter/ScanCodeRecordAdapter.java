/*
 * Lists scan-code records; each row shows date, time, barcode, goods image, title, price and
 * count. An optional load-more footer can follow the rows. getItemCount adds one slot when the
 * footer flag is on, and getItemViewType marks that last slot as TYPE_FOOTER, so
 * onCreateViewHolder builds a FooterViewHolder for it. Tapping a row opens
 * ComparPriceResultActivity with the record's code number. As an OkhttpUtils listener, the adapter
 * also handles responses tagged "dele", removing the row at lastpostion when the server reports
 * success.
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
import com.zenvovia.www.enty.ScanCodeRecord;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.ComparPriceResultActivity;
import com.zenvovia.www.utils.ImageUtils;

import java.io.IOException;
import java.util.List;

public class ScanCodeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {

    private Activity activity;
    private List<ScanCodeRecord> list;
    private MQuery mq;
    /**
     * Index of the row that a successful "dele" response removes from list.
     */
    private int lastpostion;
    private View v;


    //footing
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Starts true, so a new adapter reports one extra footer slot until isShowFooter(false) is
     * called.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;

    public ScanCodeRecordAdapter(Activity activity, List<ScanCodeRecord> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_code_record, parent, false);
            holder = new MyHolder(v);
        } else {
            // The footer is inflated with a null parent, so the layout's own root params are
            // dropped. These explicit match-parent width and wrap-content height params take their
            // place.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through with nothing bound; only item rows receive data.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            final ScanCodeRecord tbOrder = list.get(position);
            ((MyHolder) holder).tv_time_ymd.setText(tbOrder.getDateTime());
            ((MyHolder) holder).tv_time_hs.setText(tbOrder.getTime());
            ImageUtils.loadImageViewLoding(activity, tbOrder.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).tv_code.setText("条形码：" + tbOrder.getCode_num());
            ((MyHolder) holder).goods_title.setText(tbOrder.getGoods_title());
            ((MyHolder) holder).goods_price.setText("￥" + tbOrder.getGoods_price());
            ((MyHolder) holder).sum.setText(tbOrder.getGoods_count());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ComparPriceResultActivity.class);
                    intent.putExtra("code", tbOrder.getCode_num());
                    activity.startActivity(intent);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // With the footer on, three records give a count of four. A null list still yields one
        // slot for the footer alone.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        } else {
            return begin;
        }


    }

    /**
     * This only sets the flag; the caller must notify the adapter for the footer slot to appear or
     * disappear.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    /**
     * 获取加载更多的FootView是否显示
     *
     * @return
     */
    public boolean isShowFooter() {
        return this.mShowFooter;
    }



    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String url0) {
        // Only responses tagged "dele" are handled here; responses with any other tag are ignored.
        if (url0.equals("dele")) {
            if (NetResult.isSuccess3(activity, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                // The row is removed only after NetResult.isSuccess3 accepts the response and the
                // "success" field is the string "1".
                if (jsonObject.getString("success").equals("1")) {
                    list.remove(lastpostion);
                    // A full refresh follows the removal, which also moves the footer slot to the
                    // new last position.
                    notifyDataSetChanged();
                }
            }
        }
    }




    @Override
    public int getItemViewType(int position) {
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // The footer is the last slot. With three records and the footer on, positions 0 to 2 are
        // items and position 3 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    //自定义 ViewHolder
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView tv_time_ymd, tv_time_hs, tv_code, goods_title, goods_price, sum;
        private ImageView goods_img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.pop_main);
            tv_time_ymd = itemView.findViewById(R.id.tv_time_ymd);
            tv_time_hs = itemView.findViewById(R.id.tv_time_hs);
            goods_img = itemView.findViewById(R.id.goods_img);
            tv_code = itemView.findViewById(R.id.tv_code);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            sum = itemView.findViewById(R.id.tv_sum);
        }


    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }

    }

}
