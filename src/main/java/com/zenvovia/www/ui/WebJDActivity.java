/*
 * Hosts one in-app WebView page opened with the "url" and "title" intent extras, with back, close,
 * share and refresh controls. WebViewClient callbacks keep http and https links in the WebView and
 * hand tel: and weixin pay links to other apps. They also record each started URL for refresh and,
 * when a started URL is a product page (a /product/ path or a wareId query), cut out its id and
 * post the URL to a server through MQuery. The reply reaches onAccessComplete, which opens
 * WebTBActivity with the returned jd_url and the parsed id, then steps this WebView back one page.
 * The back button and the hardware back key share one rule: step back in page history when
 * possible, otherwise finish.
 */
package com.zenvovia.www.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.T;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements OkhttpListener so that the posts made by getData report back to onAccessComplete with
 * the "get" flag. OnClickListener serves only the refresh button wired in createActivity.
 */
public class WebJDActivity extends BaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener{
	private TextView WebTitleTxt;
	private TextView loadtips;
	private String urlVal;
	private WebView mainWeb;
	private ImageButton webBack;
	private ImageButton webShare;
	private ImageButton webClose;
	/**
	 * URL of the last page that started loading, which refresh reloads. It is null until the first
	 * onPageStarted.
	 */
	private String gobackUrl;
	/**
	 * Set to "1" once a back action steps back in page history. From then on, any started page
	 * whose URL contains act=gototaobao closes the activity.
	 */
	private String goubackType;
	private SharedPreferences USER_DATA;
	private RelativeLayout WebLoad;
	private View webLoadJd;
	/**
	 * Screen width in pixels, used as the full width of the progress bar webLoadJd.
	 */
	private int windowsWidth=0;

	private String shareTitle;
	private String shareUrl;

	/**
	 * Back actions step back in history only while this is true and WebView.canGoBack also holds;
	 * otherwise they finish the activity.
	 */
	private boolean gobacke=true;
    private String details_jd_url;
	/**
	 * Id parsed from the most recent product URL. onAccessComplete forwards whatever value is held
	 * when the reply arrives.
	 */
	private String details_jd_id;

	/**
	 * Each handler reaches the activity only through a WeakReference, so a queued message does not
	 * keep a finished activity in memory.
	 */
	private final ShareHandler shareHandler = new ShareHandler(this);
	private final LoadingOverlayHandler showWebLoadHandler = new LoadingOverlayHandler(this);
	private final MyHandler showLoadHandler = new MyHandler(this);
	private final ClearHistoryHandler webViewCleanHandler = new ClearHistoryHandler(this);
	private final ToastHandler showMsgHandler = new ToastHandler(this);
	private final TitleHandler changeTitleHandler = new TitleHandler(this);
	private final WebHandler showWebHandler = new WebHandler(this);
	private MQuery mq;
	/**
	 * On what 1, shows msg.obj as a toast and closes the activity. Other codes do nothing, and
	 * nothing happens once the activity has been collected.
	 */
	private static class WebHandler extends Handler {
		private final WeakReference<WebJDActivity> mActivity;

		public WebHandler(WebJDActivity activity) {
			mActivity = new WeakReference<WebJDActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebJDActivity activity = mActivity.get();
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

	/**
	 * Puts msg.obj, cast to String, into the title bar for any message code.
	 */
	private static class TitleHandler extends Handler {
		private final WeakReference<WebJDActivity> mActivity;
		public TitleHandler(WebJDActivity activity) {
			mActivity = new WeakReference<WebJDActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebJDActivity activity = mActivity.get();
			String title = (String) msg.obj;
			activity.WebTitleTxt.setText(title);
		}
	}

	/**
	 * Shows msg.obj, cast to String, as a toast for any message code.
	 */
	private static class ToastHandler extends Handler {
		private final WeakReference<WebJDActivity> mActivity;
		public ToastHandler(WebJDActivity activity) {
			mActivity = new WeakReference<WebJDActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebJDActivity activity = mActivity.get();
			String title = (String) msg.obj;
			T.showMessage(activity,title);
		}
	}

	/**
	 * Clears the WebView back history, so that a later back action finishes the activity instead
	 * of stepping back.
	 */
	private static class ClearHistoryHandler extends Handler {
		private final WeakReference<WebJDActivity> mActivity;
		public ClearHistoryHandler(WebJDActivity activity) {
			mActivity = new WeakReference<WebJDActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebJDActivity activity = mActivity.get();
			activity.mainWeb.clearHistory();
		}
	}

	/**
	 * What 1 shows the webLoadJd bar; every other code, including 2 and 3, hides it.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<WebJDActivity> mActivity;

		public MyHandler(WebJDActivity activity) {
			mActivity = new WeakReference<WebJDActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebJDActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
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
	 * What 1 puts msg.obj into the overlay text and shows WebLoad, and what 2 hides it. Other
	 * codes are ignored.
	 */
	private static class LoadingOverlayHandler extends Handler {
		private final WeakReference<WebJDActivity> mActivity;

		public LoadingOverlayHandler(WebJDActivity activity) {
			mActivity = new WeakReference<WebJDActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebJDActivity activity = mActivity.get();
			switch (msg.what) {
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
	 * Swaps which header button is visible: what 1 shows share and hides back, what 2 does the
	 * reverse.
	 */
	private static class ShareHandler extends Handler {
		private final WeakReference<WebJDActivity> mActivity;

		public ShareHandler(WebJDActivity activity) {
			mActivity = new WeakReference<WebJDActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebJDActivity activity = mActivity.get();
			switch (msg.what) {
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
	 * Registered for page scripts as AndroidWebView. Its methods run on a WebView background
	 * thread, not the UI thread. Type 2 opens the login screen, and other types do nothing.
	 */
	public class androidJs {
		@JavascriptInterface
		public void OnClickMethod(int type, String data) {
			 if (type == 2) {
				 ActivityJump.toLogin(WebJDActivity.this);
			}
			
		}
	}
	/**
	 * setContentView must come first so findViews can locate the views. findViews must then run
	 * before setListener, the title assignment and loadUrl, which all use the fields it fills.
	 */
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.layout_web);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		urlVal = getIntent().getStringExtra("url");

		String titleVal = getIntent().getStringExtra("title");

		findViews();
        setListener();
		WebTitleTxt.setText(titleVal);
			mainWeb.loadUrl(urlVal);

		readWindowWidth(this);
		mq = new MQuery(this);
		// Routes R.id.refresh to this activity's onClick, which reloads gobackUrl.
		mq.id(R.id.refresh).clicked(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findViews() {
		loadtips = findViewById(R.id.loadtips);
		webLoadJd = findViewById(R.id.webLoadJd);
		WebLoad = findViewById(R.id.WebLoad);
		webBack = findViewById(R.id.webBack);
		webShare = findViewById(R.id.webShare);
		webClose = findViewById(R.id.webClose);
		WebTitleTxt = findViewById(R.id.WebTitleTxt);
		mainWeb = findViewById(R.id.main_web);
		mainWeb.getSettings().setJavaScriptEnabled(true);
		mainWeb.getSettings().setDomStorageEnabled(true);
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mainWeb.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // Returning false lets the WebView load the URL itself; true keeps it out of the
				 // WebView. b starts true, so any scheme other than tel:, http, https or weixin
				 // pay is neither loaded nor handed to another app.
				 boolean b = true;
				if (url.startsWith("tel:")) {
					try {
						// Hands the number to the app that handles ACTION_VIEW for tel: URIs. If
						// none exists, the exception is only logged.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					b = true;
				}
				else if (url.startsWith("http:") || url.startsWith("https:")) {
					b=false;
				}
				//微信支付链接跳转
				else if (url.startsWith("weixin://wap/pay?")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return b;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				WebLoad.setVisibility(View.GONE);
				// Saved for the refresh button. This runs for every page start, including pages
				// reached by going back.
				gobackUrl = url;
				if (goubackType != null && goubackType.equals("1")) {
					if (gobackUrl.contains("act=gototaobao")) {
						finish();
						onDestroy();
					}
				}

				try {
					// Matches either a /product/ path or a wareId query on a page whose URL
					// contains none of List, newWarePicShow.action or order.action.
					if ((url.contains("?wareId=") && !url.contains("List") && !url.contains("newWarePicShow.action") && !url.contains("order.action")) || url.contains("/product/")) {
						if (url.contains("/product/")) {
                            // getData runs before the id is cut out, so the request is sent even
                            // when the substring below throws. The exception is caught further
                            // down, and details_jd_id keeps its old value.
                            getData(url);
                            // For ".../product/12345.html", indexOf("product/") + 8 points just
                            // past the slash and endIndex is the start of ".html", giving "12345".
                            int beginIndex = url.indexOf("product/") + 8;
                            int endIndex = url.indexOf(".html");
                            details_jd_id = url.substring(beginIndex, endIndex);
							L.v("details_jd_id_p", details_jd_id);
						} else if (!url.contains("&")) {
                            getData(url);
                            // For "...?wareId=678" with no ampersand anywhere, indexOf("wareId=")
                            // + 7 points past the equals sign and the rest of the URL, "678", is
                            // the id.
                            int beginIndex = url.indexOf("wareId=") + 7;
                            details_jd_id = url.substring(beginIndex);
							L.v("details_jd_id_w", details_jd_id);
						} else {
                            getData(url);
                            int beginIndex = url.indexOf("wareId=") + 7;
                            // For "...?wareId=678&x=1", the id runs up to the first ampersand,
                            // giving "678".
                            int endIndex = url.indexOf("&");
                            details_jd_id = url.substring(beginIndex, endIndex);
							L.v("details_jd_id_w&", details_jd_id);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				L.i(errorCode+"---"+description+"--"+failingUrl);
				// Replaces the failed page with empty HTML before the dialog appears; confirming
				// the dialog finishes the activity.
				view.loadData("", "text/html", "UTF-8");
				errorDialog(getText(R.string.point_out).toString(), getText(R.string.serverError).toString());
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				WebLoad.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancels the load of any resource with a certificate error, and nothing is shown
				// to the user.
				handler.cancel();
			}

		});
		mainWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");
				// At 100 the bar width is reset to 0, so the bar vanishes once the page is fully
				// loaded.
				if (newProgress == 100) {
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp = webLoadJd.getLayoutParams();
					pp.width = 0;
					webLoadJd.setLayoutParams(pp);
				} else {
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp = webLoadJd.getLayoutParams();
					// The bar width follows the load progress as a share of the screen width. For
					// example, windowsWidth 1080 at 40% gives 432 px. The product is computed
					// before dividing, so integer division only drops the fraction. windowsWidth
					// stays 0 unless readWindowWidth filled it, in which case the bar stays at
					// zero width.
					pp.width = windowsWidth * newProgress / 100;
					webLoadJd.setLayoutParams(pp);
				}
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				WebTitleTxt.setText(title);
			}
		});
		// Exposes androidJs to page scripts as the global object AndroidWebView.
		mainWeb.addJavascriptInterface(new androidJs(), "AndroidWebView");
	}
	/**
	 * Posts the page URL as the "url" parameter with the flag "get"; the reply arrives in this
	 * activity's onAccessComplete.
	 */
	private void getData(String goodsurl){
		HashMap<String, String> map = new HashMap<>();
		map.put("url",goodsurl);
		mq.okRequest().setParams(map).setFlag("get").byPost("https://vip.shop.example/?mod=super&act=appGoodsDetail&ctrl=index", this);
	}
	/**
	 * Fills windowsWidth with the display width in pixels, but only when the visible frame's top
	 * is 0. The reflective lookup of the status_bar_height dimension must also succeed first,
	 * since any exception caught below skips the assignment.
	 */
	public void readWindowWidth(Activity activity) {
		Rect localRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		if (0 == localRect.top) {
			Class<?> localClass;
			try {
				localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int statusBarHeightId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				activity.getResources().getDimensionPixelSize(statusBarHeightId);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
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
		// Reloads the last started URL. Before any page has started, gobackUrl is still null.
		switch (v.getId()) {
			case R.id.refresh:
				mainWeb.loadUrl(gobackUrl);
				break;
		}
	}

	@Override
	public void onAccessComplete(boolean success, String object, IOException error,String flag) {
		try {
			if(flag.equals("get")){
				if(NetResult.isSuccess3(this, success, object, error)){
					JSONObject json = JSONObject.parseObject(object);
					if(json.getJSONObject("data")!=null){
						JSONObject data=json.getJSONObject("data");
						if(data.getString("jd_url")!=null){
							details_jd_url=data.getString("jd_url");
							Intent intent=new Intent(WebJDActivity.this,WebTBActivity.class);
							intent.putExtra("url",details_jd_url);
							intent.putExtra("details_jd_id",details_jd_id);
							startActivity(intent);
							// Steps this WebView back off the product page, so returning from
							// WebTBActivity shows the page before it.
							mainWeb.goBack();
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setListener() {
		webBack.setOnClickListener(webBackListener);
		webClose.setOnClickListener(webCloseListener);
		// A no-op listener makes WebLoad consume taps, so touches on the overlay do not reach the
		// views beneath it.
		WebLoad.setOnClickListener(loadNull);
		webShare.setOnClickListener(webShareListener);
	}

	private View.OnClickListener webShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// Title and URL are joined with no separator; a null field appears as the text "null".
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle+shareUrl);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
	};

	private View.OnClickListener loadNull = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private View.OnClickListener webBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the hardware back key in onKeyDown; stepping back also sets
			// goubackType, which arms the act=gototaobao check in onPageStarted.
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

	/**
	 * Shows a dialog with a single confirm button, and pressing it finishes the activity.
	 */
	protected void errorDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNegativeButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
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
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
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
}
