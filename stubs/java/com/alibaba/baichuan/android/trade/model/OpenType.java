// Stand-in for the Alibaba Baichuan SDK's OpenType: open a trade page in H5 or in the Taobao app.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5, Native
}
