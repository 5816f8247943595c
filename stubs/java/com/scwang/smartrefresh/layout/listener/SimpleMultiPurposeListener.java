// Stand-in for SmartRefreshLayout's listener.SimpleMultiPurposeListener: told how far the header
// is pulled while dragging and while it springs back.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {

    /**
     * @param percent offset / headerHeight, above 1 when pulled past the refresh point
     */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
