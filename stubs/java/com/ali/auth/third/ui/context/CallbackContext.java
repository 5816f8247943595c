// Stand-in for the Alibaba auth SDK's CallbackContext: the sign-in page's activity results. The
// stand-in sign-in opens no page, so there is nothing to hand on.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
