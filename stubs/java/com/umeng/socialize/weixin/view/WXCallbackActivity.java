// Stand-in for the Umeng social SDK's weixin.view.WXCallbackActivity, the activity that WeChat
// calls back into: a plain Activity that closes at once, as there is no WeChat to answer.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
