// Stand-in for the Alibaba Baichuan SDK's AlibcTradeResult: the outcome of a trade page.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public AlibcPayResult payResult;
}
