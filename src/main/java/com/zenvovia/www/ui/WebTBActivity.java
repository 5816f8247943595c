/*
 * Opens a shopping page through the AlibcTrade SDK inside this activity's own WebView, with a
 * progress strip, a page title and back handling. initData builds a WebViewClient and a
 * WebChromeClient and keeps them in fields. initView loads the url extra, then passes the WebView
 * and both clients to AlibcTrade.show together with taoke parameters read from Pid. The SDK result
 * only reaches the log: a pay result logs its order lists, and a failure logs its code and
 * message. A return_price extra, when present, fills a rebate line under the title.
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.AppNameUtis;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.Pid;

import java.util.HashMap;

/**
 * 淘宝页面：把 "url" 经百川（AlibcTrade.show，带淘客 pid）在本页的 WebView 里打开；
 * 带 "return_price"（商品返利）时在标题栏下提示本单预计返利，没有时不显示。
 */
public class WebTBActivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;
    private WebView mainWeb;
    private View webLoadJd;
    private int windowsWidth;
    /**
     * The clients are kept as fields because the same objects are set on the WebView and also
     * handed to AlibcTrade.show.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_tb);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        windowsWidth = getResources().getDisplayMetrics().widthPixels;
        webLoadJd = findViewById(R.id.webLoadJd);
        mainWeb = findViewById(R.id.main_web);
        mainWeb.getSettings().setJavaScriptEnabled(true);
        mainWeb.getSettings().setDomStorageEnabled(true);
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in the WebView. Everything else goes to the system through
                // ACTION_VIEW and is consumed by returning true, even if no app handled it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // taobao:// 等其他协议交给系统打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        };
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                // The width is a share of the screen: 30 on a 720 px screen gives 720*30/100 = 216
                // px, and 100 gives 0, which hides the strip.
                pp.width = newProgress == 100 ? 0 : windowsWidth * newProgress / 100;
                webLoadJd.setLayoutParams(pp);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar shows whatever title the page reports.
                mq.id(R.id.WebTitleTxt).text(title);
            }
        };
        mainWeb.setWebViewClient(webViewClient);
        mainWeb.setWebChromeClient(webChromeClient);
    }

    @Override
    public void initView() {
        mq.id(R.id.webBack).clicked(this);
        mq.id(R.id.webClose).clicked(this);
        String returnPrice = getIntent().getStringExtra("return_price");
        // A null or empty return_price leaves the rebate view as the layout sets it. Otherwise the
        // text joins the amount with the name from AppNameUtis.getFanliName.
        if (!TextUtils.isEmpty(returnPrice)) {
            mq.id(R.id.tv_return_price).text("本单预计返" + returnPrice + AppNameUtis.getFanliName(this)).visibility(View.VISIBLE);
        }
        String url = getIntent().getStringExtra("url");
        mainWeb.loadUrl(url);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        // pid and subPid both take Pid.pid, and adzoneid and the taokeAppkey extra also come from
        // Pid.
        alibcTaokeParams.pid = Pid.pid;
        alibcTaokeParams.subPid = Pid.pid;
        alibcTaokeParams.adzoneid = Pid.adzoneid;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Pid.taokeappkey);
        // OpenType.H5 together with this WebView and its two clients has the SDK drive this page's
        // WebView. The empty HashMap passes no extra parameters.
        AlibcTrade.show(this, mainWeb, webViewClient, webChromeClient, new AlibcPage(url),
                new AlibcShowParams(OpenType.H5, false), alibcTaokeParams, new HashMap<String, String>(), new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        // Only a TYPEPAY result is logged, and other result types are ignored. The
                        // leading empty string makes the + join the two order lists as text.
                        if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                            L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure is only logged, and the page stays open.
                        L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webBack:
                goBack();
                break;
            case R.id.webClose:
                finish();
                break;
        }
    }

    /**
     * Steps back in the WebView history, or closes the activity when there is nothing to go back
     * to.
     */
    private void goBack() {
        if (mainWeb.canGoBack()) {
            mainWeb.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Consuming the back key keeps the default back handling from running after goBack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
