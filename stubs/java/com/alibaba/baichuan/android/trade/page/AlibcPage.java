// Stand-in for the Alibaba Baichuan SDK's AlibcPage: a Taobao page given by its address.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    public final String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
