/*
 * Lists earning records below a header view and, optionally, above a load-more footer. Position 0
 * is always the header and the records follow at positions 1 to n. The footer comes last only when
 * it is enabled and the list has records, and getItemCount and getItemViewType must agree on this
 * layout. Each record row shows a time, a detail and an amount, and the amount's colour depends on
 * its is_zc flag.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.EarningRecord;
import com.zenvovia.www.network.MQuery;

import java.util.List;

public class EarningRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public  static final int TYPE_FOOTER = 1;//底部FootView
    public  static final int TYPE_HEADER = 2;//頭部HeadView

    private Activity activity;
    private List<EarningRecord> list;

    private View mHeaderView;
    private boolean mShowFooter = true;
    private MQuery mq;
    private View v;

    public EarningRecordAdapter(Activity activity, List<EarningRecord> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Notifies an insertion at 0 so that a list already on screen adds the header row.
        // getItemCount counts the header slot even before this is called, so a header must be set
        // before the first header row is created.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_earning_record, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header is wrapped in the plain FooterViewHolder class and gets the single
            // mHeaderView instance.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // The footer is inflated without a parent, so it gets its layout params explicitly:
            // full width and content height.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Records are shifted by one for the header, so position 1 binds list item 0.
            EarningRecord goodsAc = list.get(position - 1);
                ((MyHolder) holder).time.setText(goodsAc.getTime());
                ((MyHolder) holder).title.setText(goodsAc.getDetail());
                ((MyHolder) holder).price.setText(goodsAc.getInteral());
            // An is_zc of "0" colours the amount red, and "1" uses the order-status colour.
            if (goodsAc.getIs_zc().equals("0")) {
                ((MyHolder) holder).price.setTextColor(ContextCompat.getColor(activity,R.color.red));
            }else if(goodsAc.getIs_zc().equals("1")){
                ((MyHolder) holder).price.setTextColor(ContextCompat.getColor(activity,R.color.order_status_havesave_color));
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is the header plus the records, plus the footer when it is shown and the list
        // is not empty. For example, with 5 records and the footer shown it is 7: header at 0,
        // records at 1 to 5, footer at 6.
        int begin = (mShowFooter && list != null && list.size() != 0) ? 2 : 1;
        if(list!=null)
            begin += list.size();
        return begin;
    }

    public void isShowFooter(boolean showFooter) {
        // Only stores the flag. The caller must refresh the adapter for the footer to appear or
        // disappear.
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (mShowFooter && (position + 1) == getItemCount()&&list.size()!=0) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly;
        private TextView time;
        private TextView title;
        private TextView price;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            time = itemView.findViewById(R.id.tv_time);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.tv_price);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
