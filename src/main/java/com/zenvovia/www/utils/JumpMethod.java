/*
 * Checks login before navigating, then hands off to ActivityJump by view type or by identifier.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.text.TextUtils;

public class JumpMethod {
    public static void jump(final Activity context,String viewtype,String is_need_login,String SkipUIIdentifier,String name,String img,String url){
        // Any non-empty is_need_login, even "0", triggers the login check.
        if (!TextUtils.isEmpty(is_need_login) && !Token.isLogin()) {
            ActivityJump.toLogin(context);
        }else {
            if (!TextUtils.isEmpty(viewtype)) {
                ActivityJump.getUIIdentifier(context, viewtype, name, SkipUIIdentifier, img);
            } else {
                ActivityJump.getMeNewUIIdentifier(context, SkipUIIdentifier, name, url);
            }
        }
    }
}
