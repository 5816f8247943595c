/*
 * Shows one web page in a WebView with a progress strip, a title bar and back, close and refresh
 * buttons. initData builds the WebView and its two clients. initView then sets the starting title,
 * wires the buttons and loads the url extra, so initData must run first because initView uses mq
 * and mainWeb. Links with http or https stay in the WebView, and any other scheme is handed to the
 * system. A load error and a missing url both end in a dialog whose button finishes the activity,
 * and back walks the WebView history before closing.
 */
package com.zenvovia.www.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;

/**
 * 网页：加载 "url"，标题先用 "title"，页面报出标题后改用页面的；返回键在网页历史里后退。
 * 调用方可能不带 url（如签到入口），此时提示没有可打开的页面，确定后关闭。
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;
    private WebView mainWeb;
    private View webLoadJd;
    private String urlVal;
    /**
     * Screen width in pixels, which is the full length of the progress strip webLoadJd.
     */
    private int windowsWidth;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_web);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        urlVal = getIntent().getStringExtra("url");
        windowsWidth = getResources().getDisplayMetrics().widthPixels;
        webLoadJd = findViewById(R.id.webLoadJd);
        mainWeb = findViewById(R.id.main_web);
        // Scripts and DOM storage are on so that pages which rely on them run, and LOAD_DEFAULT
        // uses cached data while it is valid and the network otherwise.
        mainWeb.getSettings().setJavaScriptEnabled(true);
        mainWeb.getSettings().setDomStorageEnabled(true);
        mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mainWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // tel:、微信支付等其他协议交给系统打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from handling the scheme itself, even when no
                // app could open it and the exception was only logged.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // WebLoad is hidden as soon as any page starts loading, including pages reached by
                // links and reloads.
                mq.id(R.id.WebLoad).visibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Loading an empty page replaces the WebView's own error page before the dialog
                // appears, and that dialog closes the activity on confirm.
                view.loadData("", "text/html", "UTF-8");
                errorDialog(getText(R.string.serverError).toString());
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mainWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The tip text is the loading_tips string followed by the current percent.
                mq.id(R.id.loadtips).text(getText(R.string.loading_tips).toString() + newProgress + "%");
                ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                // The width grows with progress: on a 1080 px screen, 45 gives 1080*45/100 = 486
                // px. At 100 the width drops to 0, which hides the strip, and multiplying before
                // dividing keeps integer division from rounding the width to 0.
                pp.width = newProgress == 100 ? 0 : windowsWidth * newProgress / 100;
                webLoadJd.setLayoutParams(pp);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title the page reports replaces the title extra set in initView.
                mq.id(R.id.WebTitleTxt).text(title);
            }
        });
    }

    @Override
    public void initView() {
        // The title extra is set before loading, so the bar has text until onReceivedTitle
        // replaces it.
        mq.id(R.id.WebTitleTxt).text(getIntent().getStringExtra("title"));
        mq.id(R.id.webBack).clicked(this);
        mq.id(R.id.webClose).clicked(this);
        mq.id(R.id.refresh).clicked(this);
        // A null or empty url shows the dialog instead of loading, so the activity closes once the
        // user confirms.
        if (TextUtils.isEmpty(urlVal)) {
            errorDialog("没有可打开的页面");
        } else {
            mainWeb.loadUrl(urlVal);
        }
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
            case R.id.refresh:
                mainWeb.reload();
                break;
        }
    }

    /**
     * Steps back one page in the WebView history; with no history left, it closes the activity.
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
            // Returning true consumes the back key, so the default back handling does not also run
            // after goBack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提示后关闭本页
     */
    private void errorDialog(String msg) {
        // The dialog has a single button, and finish is its only action; both load errors and a
        // missing url come through here.
        new AlertDialog.Builder(this).setTitle(getText(R.string.point_out)).setMessage(msg)
                .setNegativeButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }
}
