/*
 * Builds a multi-type RecyclerView adapter on the BaseRecyclerViewAdapterHelper library for lists
 * of HomeBean items. Each item type is mapped to its own row layout. The adapter also serves as
 * the grid span lookup, so one GridLayoutManager can mix full-width rows with tiles two, four or
 * five to a row. A load animation is switched on that replays whenever a row appears again.
 */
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

    /**
     * initType runs inside the constructor, so every type's layout is registered before the
     * adapter is attached to a RecyclerView.
     */
    public BaseRecyclerAdapter(List<T> data) {
        super(data);
        initType();
    }


    /**
     * Binds nothing, so rows show only what their inflated layouts hold unless a subclass
     * overrides this.
     */
    @Override
    protected void convert(K helper, T item) {


    }


    /**
     * Each addItemType pairs a HomeBean type constant with the layout that is inflated for rows of
     * that type.
     */
    private void initType() {
        addItemType(HomeBean.BANNER, R.layout.item_banner);
        addItemType(HomeBean.INCOME, R.layout.item_income);
        addItemType(HomeBean.QUICK_ONE, R.layout.item_quick);
        addItemType(HomeBean.QUICK_PAGER, R.layout.item_quick_viewpage);
        addItemType(HomeBean.MARQUEE, R.layout.item_marqueeview);
        addItemType(HomeBean.IMAGE_QUICK, R.layout.item_image_quick);
        addItemType(HomeBean.SORT, R.layout.item_sort);
        addItemType(HomeBean.GOOD, R.layout.item_goods);
        addItemType(HomeBean.TEACH, R.layout.item_teach);
        addItemType(HomeBean.ADVERTISE, R.layout.item_advertise);
        addItemType(HomeBean.WALLE_SKIL, R.layout.item_walle_skill);
        addItemType(HomeBean.WALLE_QUICK, R.layout.item_walle_quick);
        addItemType(HomeBean.WALLE_INCOME, R.layout.item_walle_top);
        addItemType(HomeBean.WALLE_ACTIVITY, R.layout.item_walle_activity);
        addItemType(HomeBean.ME_HEAD, R.layout.item_me_head);
        addItemType(HomeBean.ME_WITHRAW, R.layout.item_me_money);
        addItemType(HomeBean.ME_GRID, R.layout.item_me_grid);
        addItemType(HomeBean.SMALL_TICKET, R.layout.item_smallticket);
        addItemType(HomeBean.LITTLETITLE, R.layout.item_title);
        addItemType(HomeBean.SEARCH, R.layout.item_search);
        // Registers getSpanSize for grid layout managers. isFirstOnly(false) makes the load
        // animation play every time a row comes into view, not only the first time.
        setSpanSizeLookup(this);
        openLoadAnimation();
        isFirstOnly(false);

    }

    /**
     * Worked sizes on a 20-span grid: GOOD and WALLE_SKIL take 10 and sit two per row.
     * WALLE_QUICK, ME_GRID and QUICK_THREE take 5 and sit four per row. QUICK_ONE takes 4 and fits
     * five per row. Every other type fills the whole row.
     */
    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        int type = getData().get(position).getItemType();
        // grid spans out of 20 per item type; full width by default
        int spanSize = 20;
        switch (type) {
            case HomeBean.QUICK_ONE:
                spanSize = 4;
                break;
            case HomeBean.GOOD:
                spanSize = 10;
                break;
            case HomeBean.WALLE_SKIL:
                spanSize = 10;
                break;
            case HomeBean.WALLE_QUICK:
                spanSize = 5;
                break;
            case HomeBean.ME_GRID:
                spanSize = 5;
                break;
            case HomeBean.QUICK_THREE:
                spanSize = 5;
                break;


        }

        return spanSize;
    }
}
