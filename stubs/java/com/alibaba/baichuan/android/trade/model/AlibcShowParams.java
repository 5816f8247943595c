// Stand-in for the Alibaba Baichuan SDK's AlibcShowParams: how a trade page is to be shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public final OpenType openType;
    public final boolean isClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }
}
