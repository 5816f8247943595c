// Stand-in for the Alibaba Baichuan SDK's pay result: the orders paid and not paid.
package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

public class AlibcPayResult {
    public List<String> paySuccessOrders = new ArrayList<>();
    public List<String> payFailedOrders = new ArrayList<>();
}
