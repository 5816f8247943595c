// Stand-in for the Alibaba Baichuan SDK's AlibcResultType: what a trade ended with.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
