package com.zenvovia.cus.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovia.cus.R;
import com.zenvovia.cus.bean.HomeBean;

import java.util.List;

public class BaseRecyclerAdapter<T extends HomeBean, K extends BaseViewHolder> extends
        BaseMultiItemQuickAdapter<T, K> implements BaseQuickAdapter.SpanSizeLookup {

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
        initType();
    }


    @Override
    protected void convert(K helper, T item) {


    }


    /**
     * Item type numbers must match HomeBean.getItemType and the cases in getSpanSize; type 18 has
     * no layout registered here.
     */
    private void initType() {
        addItemType(0, R.layout.item_banner);
        addItemType(1, R.layout.item_income);
        addItemType(2, R.layout.item_quick);
        addItemType(3, R.layout.item_quick_viewpage);
        addItemType(4, R.layout.item_marqueeview);
        addItemType(5, R.layout.item_image_quick);
        addItemType(7, R.layout.item_sort);
        addItemType(8, R.layout.item_goods);
        addItemType(10, R.layout.item_teach);
        addItemType(9, R.layout.item_advertise);
        addItemType(11, R.layout.item_walle_skill);
        addItemType(12, R.layout.item_walle_quick);
        addItemType(13, R.layout.item_walle_top);
        addItemType(14, R.layout.item_walle_activity);
        addItemType(15, R.layout.item_me_head);
        addItemType(16, R.layout.item_me_money);
        addItemType(17, R.layout.item_me_grid);
        addItemType(6, R.layout.item_smallticket);
        addItemType(19, R.layout.item_title);
        addItemType(20, R.layout.item_search);
        setSpanSizeLookup(this);
        // Replays the load animation every time items scroll into view, not only on first display.
        openLoadAnimation();
        isFirstOnly(false);

    }

    /**
     * Spans assume a grid of 20 columns: 20 is a full row, 10 gives two per row, 5 four per row, 4
     * five per row.
     */
    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // position indexes getData directly, so header views, if any are added, would shift it.
        int type = getData().get(position).getItemType();
        // grid spans out of 20 per item type; full width by default
        int spanSize = 20;
        switch (type) {
            case 2:
                spanSize = 4;
                break;
            case 8:
                spanSize = 10;
                break;
            case 11:
                spanSize = 10;
                break;
            case 12:
                spanSize = 5;
                break;
            case 17:
                spanSize = 5;
                break;
            case 18:
                spanSize = 5;
                break;


        }

        return spanSize;
    }
}
