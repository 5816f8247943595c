/*
 * Sets a ListView's layout height to the summed measured height of its first rows plus the
 * dividers between them, so a list inside a scrolling parent shows those rows without scrolling
 * itself. The public methods differ only in the row cap they pass to setHeight: either every row,
 * or the first three for the folded state.
 */
package com.zenvovia.www.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按行高设置 ListView 的高度（放在 ScrollView 里时用）
 */
public class ListViewHeightUtil {
    /** 收起时显示的行数：少于这个数的列表不需要“查看更多” */
    private static final int FOLDED_ROWS = 3;

    /** 高度容纳全部行 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setHeight(listView, Integer.MAX_VALUE);
    }

    /** 行数较少的列表：高度容纳全部行 */
    public static void setListViewHeightBasedChildren(ListView listView) {
        setHeight(listView, Integer.MAX_VALUE);
    }

    /** 收起状态：只容纳前几行，点“查看更多”后再用 setListViewHeightBasedOnChildren 展开 */
    public static void setListViewHeightBasedOn2Children(ListView listView) {
        setHeight(listView, FOLDED_ROWS);
    }

    private static void setHeight(ListView listView, int maxRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Integer.MAX_VALUE as the cap simply means every row the adapter has.
        int rows = Math.min(adapter.getCount(), maxRows);
        // Before the list is laid out its width is 0, so rows are then measured with no width
        // limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            // A fresh row view is built for each counted position with no recycled view, so each
            // call costs one getView per row.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows: 3 rows of 40 px with a 1 px divider give 120 + 2 = 122.
        // Zero rows give 0, because Math.max keeps rows - 1 from going negative.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, rows - 1);
        listView.setLayoutParams(params);
    }
}
