// Stand-in for the Alibaba Baichuan SDK's AlibcTrade (Taobao trade pages): a plain stand-in, no
// Taobao page opens. Each page asked for is kept in OPENED for a run or test to read, and the
// trade answers not paid; only a test's own call to setPaidOrder changes that.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcPayResult;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlibcTrade {

    /** Error code of a trade left without paying. */
    public static final int NOT_PAID = -1;

    /** Every trade page the app opened, oldest first. */
    public static final List<AlibcBasePage> OPENED = new ArrayList<>();

    private static String paidOrder;

    /**
     * For a test's own use only: later trades answer as paid with this order id; null (the
     * default) answers not paid.
     */
    public static void setPaidOrder(String orderId) {
        paidOrder = orderId;
    }

    public static int show(Activity activity, WebView webView, WebViewClient webViewClient,
                           WebChromeClient webChromeClient, AlibcBasePage tradePage, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback tradeCallback) {
        // The WebView and its clients are ignored here, while the Baichuan SDK loads the trade
        // page into the given WebView.
        return show(activity, tradePage, showParams, taokeParams, trackParams, tradeCallback);
    }

    public static int show(Activity activity, AlibcBasePage tradePage, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams, final AlibcTradeCallback tradeCallback) {
        OPENED.add(tradePage);
        final String order = paidOrder;
        if (tradeCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (order == null) {
                        tradeCallback.onFailure(NOT_PAID, "not paid");
                        return;
                    }
                    AlibcTradeResult result = new AlibcTradeResult();
                    result.resultType = AlibcResultType.TYPEPAY;
                    result.payResult = new AlibcPayResult();
                    result.payResult.paySuccessOrders.add(order);
                    tradeCallback.onTradeSuccess(result);
                }
            });
        }
        return 0;
    }
}
