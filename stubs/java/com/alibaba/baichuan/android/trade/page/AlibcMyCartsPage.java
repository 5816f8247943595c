// Stand-in for the Alibaba Baichuan SDK's AlibcMyCartsPage: the Taobao shopping cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
