/*
 * Shows the user's promotion link and QR code image, and lets them copy the link or share it
 * through the Umeng share SDK. initView fires two independent requests, and their replies may
 * arrive in either order. The "get" reply fills the link text, share_url and the QR image, and the
 * "share_info" reply fills share_word and share_img. Each share button builds its ShareAction from
 * these three fields at click time, so a share made before both replies arrive carries null
 * fields. hideShare hides the Sina button when no Sina key is configured.
 */
package com.zenvovia.www.distrube;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.L;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * 二维码
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener,
	OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private TextView link_url;
    private ImageView img;
    /**
     * Title and text for every share; null until the "share_info" reply arrives.
     */
    private String share_word = null;

    /**
     * Image address for the shared UMImage, taken from the "share_info" reply.
     */
    private String share_img = null;

    /**
     * Link target for shares, set from the same "tg_url" that is shown in link_url.
     */
    private String share_url = null;
    UMShareAPI mShareAPI;
    /**
     * Only logs the outcome; nothing on screen changes on success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
	@Override
	public void onResult(SHARE_MEDIA platform) {
	    Log.d("plat", "platform" + platform);
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
	    L.i(platform + " 分享失败啦");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	    L.i(platform + " 分享取消了");
	}
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
	setContentView(R.layout.activity_qr_code);
    }

    @Override
    public void initData() {
	mShareAPI = UMShareAPI.get(QRCodeActivity.this);
	mq = new MQuery(this);
	mq.id(R.id.title).text("二维码");
	mq.id(R.id.back).clicked(this);
	mq.id(R.id.copy).clicked(this);
	mq.id(R.id.wechat_circle).clicked(this);
	mq.id(R.id.wechat_friend).clicked(this);
	mq.id(R.id.sina).clicked(this);
	mq.id(R.id.qzone).clicked(this);
	img = findViewById(R.id.qr_img);
	link_url = findViewById(R.id.link_url);
	// Passing a null typeface keeps the current font and sets its style to normal.
	link_url.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void initView() {
	getData();
	getShareInfo();
	hideShare();
    }

    private void hideShare() {
	// A Sina entry must already be registered in PlatformConfig.configs, because its appKey is
	// read directly; an empty key hides the button.
	PlatformConfig.SinaWeibo weibo = (PlatformConfig.SinaWeibo) PlatformConfig.configs
		.get(SHARE_MEDIA.SINA);
	String appId = weibo.appKey;
	if (TextUtils.isEmpty(appId)) {
	    mq.id(R.id.sina).visibility(View.GONE);
	}
    }

    @Override
    public void onClick(View v) {
	// Built on every click, including back and copy, from whatever share_img holds at that moment.
	UMImage image = new UMImage(QRCodeActivity.this, share_img);
	switch (v.getId()) {
	case R.id.back:
	    finish();
	    break;
	case R.id.wechat_circle:
	    new ShareAction(QRCodeActivity.this)
		    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
		    .setCallback(umShareListener).withTargetUrl(share_url)
		    .withMedia(image).withText(share_word).withTitle(share_word)
		    .share();
	    break;
	case R.id.wechat_friend:
	    new ShareAction(QRCodeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
		    .setCallback(umShareListener).withMedia(image)
		    .withTitle(share_word).withText(share_word)
		    .withTargetUrl(share_url).share();
	    break;
	case R.id.sina:
	    new ShareAction(QRCodeActivity.this).setPlatform(SHARE_MEDIA.SINA)
		    .setCallback(umShareListener).withText(share_word)
		    .withMedia(image).withTitle(share_word)
		    .withTargetUrl(share_url).share();
	    break;
	// This button shares to SHARE_MEDIA.QQ, not to a Qzone target.
	case R.id.qzone:
	    new ShareAction(QRCodeActivity.this).setPlatform(SHARE_MEDIA.QQ)
		    .setCallback(umShareListener).withText(share_word)
		    .withTitle(share_word).withTargetUrl(share_url)
		    .withMedia(image).share();
	    break;
	case R.id.copy:
	    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    // 将文本内容放到系统剪贴板里。
	    cm.setText(mq.id(R.id.link_url).getText().toString());
	    Toast.makeText(QRCodeActivity.this, "复制成功", Toast.LENGTH_SHORT)
		    .show();
	    break;

	}
    }

    private void getData() {

	HashMap<String, String> map = new HashMap<String, String>();

	mq.okRequest().setParams2(map).setFlag("get")
		.byPost("https://vip.shop.example/?act=fxapi&ctrl=qrcode", this);
    }

    private void getShareInfo() {
	HashMap<String, String> map = new HashMap<String, String>();
	// Uses setParams rather than setParams2, with an empty map, so no parameters are added here.
	mq.okRequest().setParams(map).setFlag("share_info")
		.byPost("https://vip.shop.example/?act=api&ctrl=getShareInfo", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object,
	    IOException error, String flag) {
	// Any exception during parsing or binding is caught and dropped, so a malformed reply leaves
	// the screen and the share fields as they were.
	try {
	    if (flag.equals("get")
		    && NetResult.isSuccess3(QRCodeActivity.this, success,
			    object, error)) {
		JSONObject json = JSONObject.parseObject(object);
		// Expects "data" to hold "tg_url" for the link and "qrcode_url" for the image; Glide loads
		// the image without a fade animation.
		JSONObject res = json.getJSONObject("data");
		mq.id(R.id.link_url).text(res.getString("tg_url"));
		share_url = res.getString("tg_url");
		Glide.with(QRCodeActivity.this).load(res.getString("qrcode_url"))
			.dontAnimate().into(img);
	    }
	    if (flag.equals("share_info")
		    && NetResult.isSuccess3(QRCodeActivity.this, success,
			    object, error)) {
		JSONObject json = JSONObject.parseObject(object);
		// Expects "data" to hold "word" and "img".
		JSONObject res = json.getJSONObject("data");
		share_word = res.getString("word");
		share_img = res.getString("img");
	    }
	} catch (Exception e) {

	}

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Passes results to UMShareAPI so the share SDK can finish its callbacks after an external app
	// returns.
	UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
