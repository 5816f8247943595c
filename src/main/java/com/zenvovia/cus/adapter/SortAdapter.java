/*
 * Shows a list of Sort categories, each with a marker view that is orange for the one chosen entry
 * and white for the rest. A tap on a different entry is reported to an OnSortItemClickListener.
 * The constructor marks entry 0 as chosen, and lastPosition starts at 0 to match. Each tap moves
 * the chosen flag in the data, repaints the tapped row at once and asks the adapter to rebind the
 * old row. Rows without an image are shrunk to a fixed cell, and other rows get their inflated
 * size back.
 */
package com.zenvovia.cus.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovia.cus.R;
import com.zenvovia.cus.bean.Sort;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.cus.utils.GlideUtils;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<Sort, BaseViewHolder> {

    public OnSortItemClickListener onSortItemClickListener;
    private Context activity;
    /**
     * Index of the chosen entry. It must agree with the choose flags in getData(), since the click
     * handler clears the flag at this index.
     */
    private int lastPosition = 0;
    /**
     * Field initializers run right after super(), so this is true when the constructor body runs
     * and initSort always executes. With an empty list nothing is marked.
     */
    private boolean frist = true;

    public SortAdapter(@LayoutRes int layoutResId, @Nullable List<Sort> data, Context activity) {
        super(layoutResId, data);
        if (frist){
            initSort();
        }
        this.activity = activity;
    }

    /**
     * Uses the item_sort_item layout.
     */
    public SortAdapter(@Nullable List<Sort> data, Context activity) {
        this(R.layout.item_sort_item, data, activity);
    }

    // Marks only the first item as chosen
    private void initSort() {
        frist = false;
        for (int i = 0;i<getData().size();i++){
            getData().get(i).setChoose(i == 0);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Sort item) {
        // Captured when the row is bound; the click handler below uses it as the index into
        // getData().
        final int currentPosition = helper.getAdapterPosition();
        // Items without an image get a fixed 60x45 dp cell. A null img throws here; a holder
        // resized this way gets its layout size back when reused for an item that has an image.
        View sortItem = helper.getView(R.id.item_sort_item);
        // The first bind of a holder stores its inflated width and height in a tag keyed by the
        // same view id. This keeps the original size available after the 60x45 branch has
        // overwritten the layout params.
        int[] layoutSize = (int[]) sortItem.getTag(R.id.item_sort_item);
        if (layoutSize == null) {
            ViewGroup.LayoutParams initialParams = sortItem.getLayoutParams();
            layoutSize = new int[]{initialParams.width, initialParams.height};
            sortItem.setTag(R.id.item_sort_item, layoutSize);
        }
        if (item.getImg().equals("")){
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.item_sort_item).getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(activity,45);
            layoutParams.width = DensityUtil.dip2px(activity,60);
            helper.getView(R.id.item_sort_item).setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = sortItem.getLayoutParams();
            layoutParams.width = layoutSize[0];
            layoutParams.height = layoutSize[1];
            sortItem.setLayoutParams(layoutParams);
        }
        helper.setText(R.id.text_sorthead, item.getCategory_name());
        GlideUtils.setImage(activity, item.getImg(), (ImageView) helper.getView(R.id.img_sorthead));
        // 0xffff5500 is opaque orange for the chosen entry and 0xffffffff is opaque white for the
        // others.
        helper.setBackgroundColor(R.id.view_choose, item.isChoose() ? 0xffff5500 :0xffffffff);

        helper.getView(R.id.item_sort_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the entry that is already chosen does nothing and does not call the
                // listener. Example: with entry 0 chosen, tapping entry 3 marks 3, clears 0,
                // rebinds row 0 so it turns white, and sets lastPosition to 3.
                if (currentPosition != lastPosition) {
                    // The tapped row is colored directly rather than rebound; only the previous
                    // row goes through notifyItemChanged.
                    helper.setBackgroundColor(R.id.view_choose, 0xffff5500);
                    getData().get(currentPosition).setChoose(true);
                    getData().get(lastPosition).setChoose(false);
                    notifyItemChanged(lastPosition);
                    lastPosition = currentPosition;
                    if (onSortItemClickListener != null){
                        onSortItemClickListener.onSortItemClick(item);
                    }
                }
            }
        });

    }

    public void setOnSortItemClickListener(OnSortItemClickListener onSortItemClickListener) {
        this.onSortItemClickListener = onSortItemClickListener;
    }

    /**
     * Called only when a tap moves the choice to a different entry, and receives the newly chosen
     * Sort.
     */
    public interface OnSortItemClickListener {
        void onSortItemClick(Sort item);
    }
}
