/*
 * Shows a withdrawal web page in a WebView and bridges that page to native screen controls.
 * onCreate reads the url and title extras, wires the views and listeners, loads the page, and then
 * measures the screen width used to size the progress bar. Page script calls the c2cAndroidJs
 * bridge. Its methods either read and write USER_DATA preferences directly or post Messages to
 * small static Handlers, which change views on the main thread and reach the activity through a
 * WeakReference. The gobacke flag, set by the page, decides whether Back steps through WebView
 * history or closes the screen. shareTitle and shareUrl, set by openShare, supply the text for the
 * share button.
 */
package com.zenvovia.www.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovia.www.R;
import com.zenvovia.www.network.Urls;
import com.zenvovia.www.ui.person.PersonalMsgActivity;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.Token;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class WebWithdrawActivity extends Activity {
	
	private WebView mainWeb;
	private TextView loadtips;
	private View webLoadJd;
	private RelativeLayout WebLoad;
	private ImageButton webBack;
	private TextView webClose;
	private ImageButton webShare;
	private TextView WebTitleTxt;
	/**
	 * Screen width in pixels, used to scale the progress bar. It stays 0 unless readWindowWidth
	 * sets it, and while it is 0 every computed bar width is also 0.
	 */
	private int windowsWidth = 0;
	/**
	 * The page switches this with closeBack and openBack. While it is false, both the on-screen
	 * back button and the hardware Back key close the activity even when the WebView has history.
	 */
	private boolean gobacke = true;//与Android网页连接的回退控制
	private SharedPreferences USER_DATA;//用户数据
	/**
	 * These Handlers are built in field initialisers while the activity is constructed on the main
	 * thread. Each one binds to the main Looper, so handleMessage runs on the UI thread even when
	 * bridge calls arrive on another thread.
	 */
	private final ShareHandler shareHandler = new ShareHandler(WebWithdrawActivity.this);//左上分享控件
	private final LoadingOverlayHandler showWebLoadHandler = new LoadingOverlayHandler(WebWithdrawActivity.this);//遮罩提示
	private final MyHandler showLoadHandler = new MyHandler(WebWithdrawActivity.this);//进度条显示
	private final ClearHistoryHandler webViewCleanHandler = new ClearHistoryHandler(WebWithdrawActivity.this);//清除浏览历史
	private final ToastHandler showMsgHandler = new ToastHandler(WebWithdrawActivity.this);//提示信息
	private final TitleHandler changeTitleHandler = new TitleHandler(WebWithdrawActivity.this);//切换标题
	private final WebHandler showWebHandler = new WebHandler(WebWithdrawActivity.this);//关闭页面
	
	
	/**
	 * Both fields stay null until openShare sets them. If the share button is used before that,
	 * string concatenation puts the text "null" into the shared message.
	 */
	private String shareTitle;//分享标题
	private String shareUrl;//分享地址
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_web_withdraw);
		USER_DATA = getSharedPreferences("USER_DATA", MODE_PRIVATE);
		findViews();
		setListener();
		Intent intent = getIntent();
		// Callers such as openNewWindows pass both the url and the title extras.
		String url = intent.getStringExtra("url");//取得Url
		String title = intent.getStringExtra("title");
		WebTitleTxt.setText(title);
		mainWeb.loadUrl(url);
		//取得屏幕宽度

		readWindowWidth(this);
		
	}
	
	
	private void findViews(){
		//网页进度提示
		loadtips = findViewById(R.id.loadtips);//进度条文字
		webLoadJd = findViewById(R.id.webLoadJd);//进度条
		WebLoad = findViewById(R.id.WebLoad);//遮罩
		webBack = findViewById(R.id.webBack);//关闭网页按钮
		webShare = findViewById(R.id.webShare);//分享
		webClose = findViewById(R.id.webClose);//关闭
		WebTitleTxt = findViewById(R.id.WebTitleTxt);
		
		mainWeb = findViewById(R.id.main_web);
		mainWeb.getSettings().setJavaScriptEnabled(true);//支持JS
		mainWeb.getSettings().setDomStorageEnabled(true);//启用DOM存储
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
		mainWeb.setWebViewClient(new WebViewClient(){
			//重载网页地址
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// The default WebViewClient answer keeps every navigation inside this WebView
				// rather than handing it to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			//网页开始加载
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The overlay is hidden at the start of every page, so an overlay opened by
				// showLoad on an earlier page does not carry over.
				WebLoad.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			
			//网页载入错误
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The failing page is replaced with an empty document before the dialog appears.
				// Confirming that dialog finishes the activity.
				view.loadData("","text/html","UTF-8");//清除界面
				errorDialog(getText(R.string.point_out).toString(),getText(R.string.serverError).toString());
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			//网页完成载入
			@Override
			public void onPageFinished(WebView view, String url) {
				WebLoad.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			
			
		});
		
		mainWeb.setWebChromeClient(new WebChromeClient(){
			//设置进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The label is the loading_tips text followed by the percent, so at 45 it ends in
				// "45%".
				loadtips.setText(getText(R.string.loading_tips).toString()+newProgress+"%");
				if(newProgress == 100)
				{
					//载入加载完成
					WebLoad.setVisibility(View.GONE);
					//重置进度条
					ViewGroup.LayoutParams pp =  webLoadJd.getLayoutParams();
					webLoadJd.getLayoutParams();
					// At 100 percent the bar width goes back to 0, which hides the bar until the
					// next load starts.
					pp.width = 0;
					webLoadJd.setLayoutParams(pp);
				}else
				{
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp =  webLoadJd.getLayoutParams();
					webLoadJd.getLayoutParams();
					// Multiplying before dividing keeps integer precision. For example, a width of
					// 1080 and progress of 45 give 1080*45 = 48600, and 48600/100 = 486 pixels.
					pp.width = windowsWidth * newProgress / 100;
					webLoadJd.setLayoutParams(pp);
				}
				
			}
			
			//设置标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				WebTitleTxt.setText(title);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
				// Page alert() calls are replaced with a native dialog that carries a fixed title
				// and an OK button.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());	
				builder.setTitle("提示信息").setMessage(message).setPositiveButton("确定",
				            new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									L.i("message");
									// Only an alert whose text equals this fixed string makes OK
									// open PersonalMsgActivity. The "phone" extra this activity
									// received is forwarded to it.
									if(message.equals("没有绑定支付宝，请先绑定"))
									{
										Intent intent = new Intent(WebWithdrawActivity.this,PersonalMsgActivity.class);
										intent.putExtra("phone", getIntent().getStringExtra("phone"));
										startActivity(intent);
									}
								}
							});
				// The listener returns true for every key, including Back. Together with
				// setCancelable(false), this means only the OK button can dismiss the dialog.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Log.v("onJsAlert","keyCode==" + keyCode + "event=" + event);  
						return true; 
					}
				});
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				// The alert is confirmed at once, so page script carries on without waiting for
				// the user. Returning true tells the WebView the alert has been handled, which
				// stops its default dialog from showing.
				result.confirm();  
				return true;
			}
		
		});
	

		// Page script reaches this object as c2cAndroidJs. Only the methods marked
		// @JavascriptInterface can be called from the page.
		mainWeb.addJavascriptInterface(new androidJs(),"c2cAndroidJs");
	}
	
	public void readWindowWidth(Activity activity) {
	    Rect frame = new Rect();  
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	    // The width is read only when the visible frame's top is 0. In every other case
	    // windowsWidth keeps its current value.
	    if (frame.top == 0) {  
	        try {
	            Class<?> c = Class.forName("com.android.internal.R$dimen");  
	            Object obj = c.newInstance();  
	            Field field = c.getField("status_bar_height");  
	            int statusBarHeightId = Integer.parseInt(field.get(obj).toString());  
	            activity.getResources().getDimensionPixelSize(statusBarHeightId);  
	            // The width comes from the default display metrics and is stored for
	            // onProgressChanged.
	            DisplayMetrics dm = new DisplayMetrics();  
	            getWindowManager().getDefaultDisplay().getMetrics(dm);  
	            windowsWidth = dm.widthPixels;
	        } catch (ClassNotFoundException e) {  
	            // Any reflection failure is printed and skips the width assignment, which leaves
	            // windowsWidth at 0.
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
	
	private void setListener(){
		
		webBack.setOnClickListener(webBackListener);
		webClose.setOnClickListener(webCloseListener);
		
		// An empty listener makes the overlay clickable, so taps on it are consumed and do not
		// reach the views underneath.
		WebLoad.setOnClickListener(loadNull);
		webShare.setOnClickListener(webShareListener);
	}
	
	//分享
	private View.OnClickListener webShareListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);  
			// The shared text is the title, then the share_one string, then the url, joined with
			// no separators.
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + WebWithdrawActivity.this.getText(R.string.share_one) + shareUrl);  
			sendIntent.setType("text/plain"); 
			startActivity(sendIntent); 
		}
	};

	//关闭提醒弹出框
	protected void errorDialog(String title,String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNegativeButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				WebWithdrawActivity.this.finish();
				WebWithdrawActivity.this.onDestroy();
			}
		});
		builder.create().show();
		
	}
	
	//打开提现记录
	private View.OnClickListener webCloseListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WebWithdrawActivity.this, WebActivity.class);
			// Builds the record URL by appending the fixed query and the current token to
			// Urls.ImageROOT. The URL opens in WebActivity, and this screen stays on the back
			// stack.
			intent.putExtra("url",Urls.ImageROOT + "drawals&ctrl=record&token="+Token.getToken(WebWithdrawActivity.this));
			startActivity(intent);
		}
	};
	
	//点击遮罩
	 private View.OnClickListener loadNull =new View.OnClickListener(){
		 
		public void onClick(View v) {
			
		}
	 };
	
	//关闭网页按钮
	private View.OnClickListener webBackListener = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			// Goes back one page only when history exists and the page has not called closeBack.
			// Otherwise the activity closes.
			if(mainWeb.canGoBack() && gobacke == true){
				mainWeb.goBack();
			}else{
				WebWithdrawActivity.this.finish();
				WebWithdrawActivity.this.onDestroy();
			}
		}
		
	};
	
	//网页返回与关闭
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies the same rule as the on-screen back button. Returning true stops the default
		// Back handling from also running.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(mainWeb.canGoBack() && gobacke == true){
				mainWeb.goBack();
			}else{
				WebWithdrawActivity.this.finish();
				WebWithdrawActivity.this.onDestroy();
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	
	/**
	 * 公共方法
	 *
	 */
	public class androidJs {
		/**
		 * Starts a fresh instance of this activity for the new url. Pressing Back in that instance
		 * returns to this one.
		 */
		@JavascriptInterface //打开新的网页
		public void openNewWindows(String title,String url){
			Intent i = new Intent();
			i.setClass(WebWithdrawActivity.this, WebWithdrawActivity.class);
			i.putExtra("url",url);
			i.putExtra("title",title);
			WebWithdrawActivity.this.startActivity(i);
		}
		
		@JavascriptInterface 
		public void signShow(int type){//控制进度条显示
			// The type value becomes the message code for MyHandler. A value of 1 shows the bar, 2
			// hides it, 3 shows a login-error toast, and any other value shows a generic error
			// toast.
			Message msg = new Message();
			msg.what = type;
			showLoadHandler.sendMessage(msg);
		}
		@JavascriptInterface //关闭浏览页面
		public void closeWindows(String msg){
			// WebHandler shows the text as a toast and then closes this activity.
			Message m = new Message();
			m.what = 1;
			m.obj = msg;
			showWebHandler.sendMessage(m);
		}
		
		
		@JavascriptInterface //显示消息
		public void showMsg(String msg){
			Message m = new Message();
			m.obj = msg;
			showMsgHandler.sendMessage(m);
		}
		
		@JavascriptInterface //修改标题
		public void changeTitle(String title){
			Message m = new Message();
			m.obj = title;
			changeTitleHandler.sendMessage(m);
		}
		
		@JavascriptInterface //获得用户喜爱的内容
		public String getUserLike(){
			// Returns an empty string if nothing has been saved yet.
			return USER_DATA.getString("USER_LIKE", "");
		}
		
		@JavascriptInterface //保存用户喜爱的内容
		public void setUserLike(String ulike){
			// commit() writes to storage synchronously on the bridge call's thread, not on the
			// main thread.
			USER_DATA.edit().putString("USER_LIKE", ulike).commit();
		}
		
		
		@JavascriptInterface //取回用户名
		public String getUser(){
			String USER_NAME = USER_DATA.getString("USER_NAME", null);
			String USER_PWD = USER_DATA.getString("USER_PWD", null);
			
			// Returns an empty string unless both a name and a password are stored and non-empty.
			// For example, a stored name "a" and password "b" give "&username=a&pwd=b", with both
			// values inserted as stored.
			if(USER_NAME == null || USER_NAME.isEmpty() || USER_PWD == null || USER_PWD.isEmpty()){
				return "";
			}else{
				return "&username="+USER_NAME+"&pwd="+USER_PWD;
			}
			
		}
		
		@JavascriptInterface //清除浏览历史
		public void cleanHis(){
			Message msg = new Message();
			msg.what = 1;
			webViewCleanHandler.sendMessage(msg);
		}
		
		@JavascriptInterface //存入用户名
		public void setUser(String username,String userpwd,String user_nick){
			// Three separate edits are made, each with its own synchronous commit.
			USER_DATA.edit().putString("USER_NAME", username).commit();
			USER_DATA.edit().putString("USER_PWD", userpwd).commit();
			USER_DATA.edit().putString("USER_NICK", user_nick).commit();
		}
		
		@JavascriptInterface //显示提示信息
		public void showLoad(String tips){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			showWebLoadHandler.sendMessage(msg);
		}
		
		@JavascriptInterface //隐藏提示信息
		public void closeLoad(){
			Message msg = new Message();
			msg.what = 2;
			showWebLoadHandler.sendMessage(msg);
		}
		
		@JavascriptInterface //打开分享按钮
		public void openShare(String shareTitle,String shareUrl){
			Message msg = new Message();
			msg.what = 1;
			// The share fields are assigned before the message is posted, so they are already set
			// when ShareHandler swaps the back button for the share button.
			WebWithdrawActivity.this.shareTitle = shareTitle;
			WebWithdrawActivity.this.shareUrl =  shareUrl;
			shareHandler.sendMessage(msg);
		}
		
		@JavascriptInterface //关闭分享按钮
		public void closeShare(){
			Message msg = new Message();
			msg.what = 2;
			shareHandler.sendMessage(msg);
		}
		
		@JavascriptInterface //禁用返回
		public void closeBack(){
			// This is written on the bridge thread and later read by the back handling on the main
			// thread.
			gobacke = false;
		}
		
		@JavascriptInterface //开启返回
		public void openBack(){
			gobacke = true;
		}
		
		
	}

	//容错处理消息
	private static class MyHandler extends Handler{
		private final WeakReference<WebWithdrawActivity> mActivity;
		public MyHandler(WebWithdrawActivity activity)
		{
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
	
		/**
		 * Messages are posted only from signShow, so msg.what is whatever type the page passed.
		 */
		public void handleMessage(Message msg)
		{
			WebWithdrawActivity activity = mActivity.get();
			if(activity != null)
			{
				// Each error case also hides the bar, so a failed operation never leaves it
				// showing.
				switch(msg.what)
				{
					case 1:
						activity.webLoadJd.setVisibility(View.VISIBLE);
						break;
	
					case 2:
						activity.webLoadJd.setVisibility(View.GONE);
						break;
						
					case 3://登陆错误
						Toast.makeText(activity, activity.getText(R.string.my_login_error), Toast.LENGTH_SHORT).show();
						activity.webLoadJd.setVisibility(View.GONE);
						break;
						
					default:
						Toast.makeText(activity, activity.getText(R.string.home_sing_errorweb), Toast.LENGTH_SHORT).show();
						activity.webLoadJd.setVisibility(View.GONE);
						break;	
					
				}
			}
		}
	}
	
	
	/*页面加载途中的进度显示*/
	private static class LoadingOverlayHandler extends Handler{
		private final WeakReference<WebWithdrawActivity> mActivity;
		public LoadingOverlayHandler(WebWithdrawActivity activity)
		{
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
	
		public void handleMessage(Message msg)
		{
			WebWithdrawActivity activity = mActivity.get();
			// Message code 1 shows the overlay with text, and 2 hides it. Any other code does
			// nothing.
			switch(msg.what)
			{
			//显示
				case 1:
					// Code 1 comes only from showLoad, which always attaches the tips string as
					// obj.
					String tips = msg.obj.toString();
					activity.loadtips.setText(tips);
					activity.WebLoad.setVisibility(View.VISIBLE);
					break;
			//隐藏
				case 2:
					activity.WebLoad.setVisibility(View.GONE);
					break;
				default:
					break;		
			}
		}
	}
	
	//清除浏览历史
	private static class ClearHistoryHandler extends Handler{
		private final WeakReference<WebWithdrawActivity> mActivity;
		public ClearHistoryHandler(WebWithdrawActivity activity)
		{
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
	
		public void handleMessage(Message msg)
		{
			WebWithdrawActivity activity = mActivity.get();
			// Runs on the main thread, as WebView method calls require. The page receives no code
			// or payload from this handler.
			activity.mainWeb.clearHistory();
		}
	}
	
	//提示信息
	private static class ToastHandler extends Handler{
		private final WeakReference<WebWithdrawActivity> mActivity;
		public ToastHandler(WebWithdrawActivity activity)
		{
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
	
		public void handleMessage(Message msg)
		{	
			WebWithdrawActivity activity = mActivity.get();
			String title = (String)msg.obj;
			// The message text is the string the page passed to showMsg.
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}
	
	//分享信息
	private static class ShareHandler extends Handler{
		private final WeakReference<WebWithdrawActivity> mActivity;
		public ShareHandler(WebWithdrawActivity activity)
		{
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
	
		public void handleMessage(Message msg)
		{	
			WebWithdrawActivity activity = mActivity.get();
			switch(msg.what)
			{
			//显示
				case 1:
					// Back and share occupy the same slot in the header. Code 1 shows share and
					// hides back, and code 2 does the reverse.
					activity.webBack.setVisibility(View.GONE);
					activity.webShare.setVisibility(View.VISIBLE);
					break;
			//隐藏
				case 2:
					activity.webBack.setVisibility(View.VISIBLE);
					activity.webShare.setVisibility(View.GONE);
					break;
			}
		}
	}
	
	//切换标题
	private static class TitleHandler extends Handler{
		private final WeakReference<WebWithdrawActivity> mActivity;
		public TitleHandler(WebWithdrawActivity activity)
		{
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
	
		public void handleMessage(Message msg)
		{	
			WebWithdrawActivity activity = mActivity.get();
			String title = (String)msg.obj;
			
			
			// Replaces any title set by the intent extra or by onReceivedTitle, until the next
			// page reports its own title.
			activity.WebTitleTxt.setText(title);
			
		}
	}
	
	//提示后关闭页面
	private static class WebHandler extends Handler{
		private final WeakReference<WebWithdrawActivity> mActivity;
		public WebHandler(WebWithdrawActivity activity)
		{
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
	
		public void handleMessage(Message msg)
		{	
			WebWithdrawActivity activity = mActivity.get();
			// If the activity has already been collected, the message is dropped and nothing is
			// shown.
			if(activity != null)
			{
				switch(msg.what)
				{
					case 1:
						String tips = msg.obj.toString();
						Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
						activity.finish();
						activity.onDestroy();
						break;
						
					
				}
			}
		}
	}
}
