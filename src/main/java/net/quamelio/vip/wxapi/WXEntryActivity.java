package net.quamelio.vip.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Same WeChat callback entry for the net.quamelio.vip package.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
