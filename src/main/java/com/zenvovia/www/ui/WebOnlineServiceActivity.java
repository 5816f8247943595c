/*
 * Shows a web page from the launching intent's "url" extra in a WebView, with a title bar, a
 * progress bar and a rating popup. findViews sets up the WebView and its clients, setListener
 * wires the title bar buttons, and createActivity then loads the page and builds the three rating
 * options. The WebView client records each started URL for the refresh button and closes the
 * screen after a load error. The back button or key walks WebView history before finishing. The
 * rating popup keeps the chosen type in star and posts it with the typed text through MQuery,
 * whose reply comes back to onAccessComplete under the flag "get".
 */
package com.zenvovia.www.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.CommentAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.Comment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.NOScrollGridView;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the refresh and comment buttons, and as the OkhttpListener
 * that receives the rating reply.
 */
public class WebOnlineServiceActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private String urlVal;
    private int windowsWidth = 0;
    private TextView loadtips;
    private View webLoadJd;
    private RelativeLayout WebLoad;
    private ImageButton webBack, webShare, webClose;
    private TextView WebTitleTxt;
    private WebView mainWeb;
    private boolean gobacke = true;
    private SharedPreferences USER_DATA;
    /**
     * URL of the most recent page load to start, set in onPageStarted; the refresh button reloads
     * it.
     */
    private String gobackUrl;
    private String shareTitle;
    private String shareUrl;
    private PopupWindowUtils popWindowBindPhone;
    private NOScrollGridView gridView;
    private List<Comment> list;
    /**
     * Rating type sent on submit. It starts at "3", the type of the first option, and as a field
     * it keeps the last choice across popups.
     */
    private String star = "3";
    private CommentAdapter adapter;
    /**
     * Null until the first back navigation inside the WebView, then "1", which turns on the check
     * in onPageStarted.
     */
    private String goubackType;
    private String comment = "";
    private Button ok;
    private ImageView close;
    private LinearLayout getpoint;
    private EditText editText;
    private Comment c;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_online_service);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before loadUrl below, since it enables JavaScript and installs the clients that
        // handle this first load.
        findViews();
        setListener();
        urlVal = getIntent().getStringExtra("url");
        String titleVal = getIntent().getStringExtra("title");
        WebTitleTxt.setText(titleVal);
        mainWeb.loadUrl(urlVal);
        // Fills windowsWidth, which onProgressChanged scales to size the progress bar.
        readWindowWidth(this);
        mq = new MQuery(this);
        // Both buttons route to this activity's onClick.
        mq.id(R.id.refresh).clicked(this);
        mq.id(R.id.webComment).clicked(this);
        // Rating options in display order: positions 0, 1 and 2 carry types "3", "2" and "1", and
        // the item click copies that type into star.
        list = new ArrayList<>();
        c = new Comment("3", R.mipmap.onlinecs_eval_great, "满意");
        list.add(c);
        c = new Comment("2", R.mipmap.onlinecs_eval_general, "一般");
        list.add(c);
        c = new Comment("1", R.mipmap.onlinecs_eval_bad, "不满意");
        list.add(c);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    private void findViews() {
        loadtips = findViewById(R.id.loadtips);
        webLoadJd = findViewById(R.id.webLoadJd);
        WebLoad = findViewById(R.id.WebLoad);
        webBack = findViewById(R.id.webBack);
        webShare = findViewById(R.id.webShare);
        webClose = findViewById(R.id.webClose);
        WebTitleTxt = findViewById(R.id.WebTitleTxt);
        mainWeb = findViewById(R.id.main_web);
        WebSettings webSet = mainWeb.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setDomStorageEnabled(true);
        webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        mainWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself, so tel: links go
                // to an intent and any other scheme that is not http or https is dropped. Only
                // http: and https: return false and load in place.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle tel:, the exception is printed and the link is
                        // still consumed.
                        e.printStackTrace();
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebLoad.setVisibility(View.GONE);
                // Saved for the refresh button before the close check below.
                gobackUrl = url;
                // goubackType is "1" only after a back navigation, so a page whose URL contains
                // act=gototaobao closes this screen only once the user has gone back at least
                // once.
                if (goubackType != null && goubackType.equals("1") && gobackUrl.contains("act=gototaobao")) {
                    finish();
                    onDestroy();
                }
                super.onPageStarted(view, url, favicon);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                L.i(errorCode + "---" + description + "--" + failingUrl);
                // Blanks the WebView before showing the dialog, whose confirm button closes the
                // screen.
                view.loadData("", "text/html", "UTF-8");
                errorDialog(getText(R.string.point_out).toString(), getText(R.string.serverError).toString());
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onPageFinished(WebView view, String url) {
                WebLoad.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            //  证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mainWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The tip text is updated on every progress step, even though WebLoad is hidden in
                // both branches below.
                loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");
                // At 100 the bar width goes back to 0, so the bar disappears until the next load
                // reports progress.
                if (newProgress == 100) {
                    WebLoad.setVisibility(View.GONE);
                    ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                    webLoadJd.getLayoutParams();
                    pp.width = 0;
                    webLoadJd.setLayoutParams(pp);
                } else {
                    WebLoad.setVisibility(View.GONE);
                    ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                    webLoadJd.getLayoutParams();
                    // The bar width is a share of the screen width, e.g. 1080 px at 40% gives 432
                    // px. windowsWidth stays 0 unless readWindowWidth set it, and then the bar
                    // keeps zero width.
                    pp.width = windowsWidth * newProgress / 100;
                    webLoadJd.setLayoutParams(pp);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the title taken from the intent with the page's own title once the page
                // reports it.
                WebTitleTxt.setText(title);
            }
        });

        // Page scripts reach androidJs through the global AndroidWebView object; this needs
        // JavaScript enabled above.
        mainWeb.addJavascriptInterface(new androidJs(), "AndroidWebView");
    }

    public void readWindowWidth(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // rect.top is the top of the visible frame. The width is read only when it is 0, so a
        // frame that starts below the status bar leaves windowsWidth at 0.
        if (rect.top == 0) {
            try {
                // Reflection on the platform's internal dimen class. Any exception from this
                // lookup skips the metrics read below, so windowsWidth is set only if the whole
                // lookup succeeds.
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int statusBarHeightId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                activity.getResources().getDimensionPixelSize(statusBarHeightId);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Width in pixels taken from the default display's metrics.
                windowsWidth = dm.widthPixels;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                // Reloads the URL of the last page load that started, not the original urlVal.
                mainWeb.loadUrl(gobackUrl);
                break;
            case R.id.webComment:
                showPopBindPhone();
                break;
        }
    }


    /**
     * 显示弹窗
     */
    private void showPopBindPhone() {
        // A new popup, adapter and view set is built on every tap. The selection marks therefore
        // start fresh each time, while star keeps its old value.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_comment, null);
        popWindowBindPhone = new PopupWindowUtils(this, view);
        ok = view.findViewById(R.id.ok);
        close = view.findViewById(R.id.close);
        getpoint = view.findViewById(R.id.getpoint);
        editText = view.findViewById(R.id.ed_comment);
        // Tapping the getpoint area focuses the text field and toggles the soft keyboard.
        getpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        gridView = view.findViewById(R.id.gridview);
        adapter = new CommentAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Clears every existing mark before setting the tapped one, which leaves exactly
                // one option marked.
                for (Iterator<Map.Entry<Integer, Boolean>> it = adapter.isCheckMap.entrySet().iterator();
                     it.hasNext(); ) {
                    Map.Entry<Integer, Boolean> item = it.next();
                    item.setValue(false);
                }
                adapter.isCheckMap.put(position, true);//设置当前item为选中
                // star holds the chosen entry's type string, "3", "2" or "1", and is sent as the
                // star value.
                star = list.get(position).getType();
                adapter.notifyDataSetChanged();
            }
        });
        ok.setText("提交");
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindowBindPhone.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read at submit time and may be empty; the popup stays open until the
                // server answers with success.
                comment = editText.getText().toString();
                submitRating(star,comment);
            }
        });
        popWindowBindPhone.setAnimationStyle(R.style.take_comment_bottom_anim);
        // Anchored at the bottom of the pop_main view, using the animation style set above.
        popWindowBindPhone.showAtLocation((View) findViewById(R.id.pop_main),
                Gravity.BOTTOM, 0, 0);
    }

    private void submitRating(String star,String content) {
        // Form fields sent: star is "1", "2" or "3", content is the free text, and type is fixed
        // at "2".
        HashMap<String, String> map=new HashMap<>();
        map.put("star",star);
        map.put("content",content);
        map.put("type","2");
        // The "get" flag is how onAccessComplete recognises this reply.
        mq.okRequest()
                .setParams2(map)
                .setFlag("get")
                .byPost("http://service.example/?mod=super&act=appServer&ctrl=serverEvaluate", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        // Only replies tagged "get" are handled, and NetResult.isSuccess3 decides whether the
        // result is usable before the body is parsed.
        if(flag.equals("get")){
            if(NetResult.isSuccess3(this,isSuccess,object,e)) {
                JSONObject jsonObject=JSONObject.parseObject(object);
                String res=jsonObject.getString("success");

                // Any success value other than "1" leaves the popup open with no message.
                if(res.equals("1")) {
                    popWindowBindPhone.dismiss();
                    T.showMessage(this,"评价成功！");
                }
            }
        }
    }


    private View.OnClickListener webShareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Title and URL are joined with no separator into one plain-text share.
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + shareUrl);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    };

    /**
     * The empty handler makes the loading overlay clickable, so taps on it do not reach the views
     * behind it.
     */
    private View.OnClickListener loadNull = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener webBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes back in WebView history when possible and sets goubackType, so later loads go
            // through the gototaobao check; with no history the screen closes.
            if (mainWeb.canGoBack() && gobacke) {
                mainWeb.goBack();
                goubackType = "1";
            } else {
                finish();
                onDestroy();
            }
        }
    };

    private View.OnClickListener webCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            onDestroy();
        }
    };

    public class androidJs {
        /**
         * code = 2 时跳转登录页
         */
        @JavascriptInterface
        public void OnClickMethod(int code, String data) {
            // Code 2 opens the login screen; every other code is ignored.
            if (code == 2) {
                ActivityJump.toLogin(WebOnlineServiceActivity.this);
            }
        }
    }

    private void setListener() {
        webBack.setOnClickListener(webBackListener);
        webClose.setOnClickListener(webCloseListener);
        WebLoad.setOnClickListener(loadNull);
        webShare.setOnClickListener(webShareListener);
    }

    /**
     * The dialog offers only a confirm button, and that button closes the screen.
     */
    protected void errorDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setNegativeButton(getText(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                onDestroy();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as webBackListener. Returning true stops the default back handling from
            // also finishing the activity.
            if (mainWeb.canGoBack() && gobacke) {
                mainWeb.goBack();
                goubackType = "1";
            } else {
                finish();
                onDestroy();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Swaps the title bar's back and share buttons: what 1 shows share and hides back, and what 2
     * does the reverse. It is static and holds the activity through a weak reference, so a queued
     * message does not keep a finished activity alive.
     */
    private static class ShareHandler extends Handler {
        private final WeakReference<WebOnlineServiceActivity> mActivity;

        public ShareHandler(WebOnlineServiceActivity activity) {
            mActivity = new WeakReference<WebOnlineServiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebOnlineServiceActivity activity = mActivity.get();
            int isShare = msg.what;
            switch (isShare) {
                case 1:
                    activity.webBack.setVisibility(View.GONE);
                    activity.webShare.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    activity.webBack.setVisibility(View.VISIBLE);
                    activity.webShare.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * what 1 shows the loading overlay with msg.obj as its text; what 2 hides it.
     */
    private static class LoadingOverlayHandler extends Handler {
        private final WeakReference<WebOnlineServiceActivity> mActivity;

        public LoadingOverlayHandler(WebOnlineServiceActivity activity) {
            mActivity = new WeakReference<WebOnlineServiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebOnlineServiceActivity activity = mActivity.get();
            int isShow = msg.what;
            switch (isShow) {
                case 1:
                    String tips = msg.obj.toString();
                    activity.loadtips.setText(tips);
                    activity.WebLoad.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    activity.WebLoad.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Each handler is built with this activity during field initialization and binds to the looper
     * of the thread that creates the activity.
     */
    private final ShareHandler shareHandler = new ShareHandler(this);
    private final LoadingOverlayHandler showWebLoadHandler = new LoadingOverlayHandler(this);


    /**
     * Controls the progress bar's visibility: what 1 shows it and any other value hides it.
     * Messages that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WebOnlineServiceActivity> mActivity;

        public MyHandler(WebOnlineServiceActivity activity) {
            mActivity = new WeakReference<WebOnlineServiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebOnlineServiceActivity activity = mActivity.get();
            if (activity != null) {
                int showLoad = msg.what;
                switch (showLoad) {
                    case 1:
                        activity.webLoadJd.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        activity.webLoadJd.setVisibility(View.GONE);
                        break;
                    case 3:
                        activity.webLoadJd.setVisibility(View.GONE);
                        break;
                    default:
                        activity.webLoadJd.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Clears the WebView's back history on any message, so the next back press closes the screen
     * instead of going back.
     */
    private static class ClearHistoryHandler extends Handler {
        private final WeakReference<WebOnlineServiceActivity> mActivity;

        public ClearHistoryHandler(WebOnlineServiceActivity activity) {
            mActivity = new WeakReference<WebOnlineServiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebOnlineServiceActivity activity = mActivity.get();
            activity.mainWeb.clearHistory();
        }
    }

    private final MyHandler showLoadHandler = new MyHandler(this);
    private final ClearHistoryHandler webViewCleanHandler = new ClearHistoryHandler(this);

    /**
     * Shows msg.obj, cast to String, as a toast.
     */
    private static class ToastHandler extends Handler {
        private final WeakReference<WebOnlineServiceActivity> mActivity;

        public ToastHandler(WebOnlineServiceActivity activity) {
            mActivity = new WeakReference<WebOnlineServiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebOnlineServiceActivity activity = mActivity.get();
            String title = (String) msg.obj;
            T.showMessage(activity, title);
        }
    }

    /**
     * Sets the title text to msg.obj, cast to String, replacing any title set by onReceivedTitle.
     */
    private static class TitleHandler extends Handler {
        private final WeakReference<WebOnlineServiceActivity> mActivity;

        public TitleHandler(WebOnlineServiceActivity activity) {
            mActivity = new WeakReference<WebOnlineServiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebOnlineServiceActivity activity = mActivity.get();
            String title = (String) msg.obj;
            activity.WebTitleTxt.setText(title);
        }
    }

    private final ToastHandler showMsgHandler = new ToastHandler(this);
    private final TitleHandler changeTitleHandler = new TitleHandler(this);

    /**
     * what 1 shows msg.obj as a toast and then closes the screen; other values do nothing.
     */
    private static class WebHandler extends Handler {
        private final WeakReference<WebOnlineServiceActivity> mActivity;

        public WebHandler(WebOnlineServiceActivity activity) {
            mActivity = new WeakReference<WebOnlineServiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebOnlineServiceActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        String tips = msg.obj.toString();
                        T.showMessage(activity, tips);
                        activity.finish();
                        activity.onDestroy();
                        break;
                }
            }
        }
    }

    private final WebHandler showWebHandler = new WebHandler(this);
}
