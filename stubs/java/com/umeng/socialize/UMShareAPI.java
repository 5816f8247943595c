// Stand-in for the Umeng social SDK's UMShareAPI, third-party sign-in: a plain stand-in. A sign-in
// answers with the account that a run or test handed over with setAccount, or with an error when
// none was.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> account;

    /** The platform of the last sign-in the app asked for. */
    public static SHARE_MEDIA lastPlatform;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The account a sign-in answers with (keys such as openid, screen_name, nickname,
     * headimgurl), or null for none.
     */
    public static void setAccount(Map<String, String> data) {
        account = data == null ? null : new HashMap<>(data);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Does nothing in this stub; in the SDK this call delivers the sign-in result to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        lastPlatform = platform;
        final Map<String, String> data = account == null ? null : new HashMap<>(account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    listener.onError(platform, action, new IllegalStateException("no account signed in"));
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
