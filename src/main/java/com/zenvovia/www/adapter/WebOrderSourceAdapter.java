/*
 * Lists order sources as named rows with a single highlighted choice, held in each HomeGrid's
 * check flag. The constructor selects the first entry and setCheck moves the selection; convert
 * then shows the tick image and brighter text only on the checked row.
 */
package com.zenvovia.www.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.HomeGrid;

import java.util.List;

public class WebOrderSourceAdapter extends BaseQuickAdapter<HomeGrid, BaseViewHolder> {

    public WebOrderSourceAdapter(@Nullable List<HomeGrid> data) {
        super(R.layout.item_weborder_source, data);
        setCheck(0);
    }

    /**
     * Sets exactly one flag true, the one at the given index; an index outside the list clears
     * every flag. Only the data changes, so callers refresh the views afterwards.
     */
    public void setCheck(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setCheck(i == position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGrid item) {
        helper.setText(R.id.tv_item_weborder_name, item.getName());
        helper.getView(R.id.img_item_weborer_choose).setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        // Checked text is opaque white; unchecked text is the same white with a lower alpha.
        helper.setTextColor(R.id.tv_item_weborder_name, item.isCheck() ? 0xFFFFFFFF : 0xbbffffff);
    }
}
