/*
 * Reads the saved login token from preferences under the key "token", with an empty string as the
 * default. isLogin treats any non-empty token as logged in. getNewToken and isLogin use the
 * application context, so they need no caller context.
 */
package com.zenvovia.www.utils;

import android.content.Context;

import com.zenvovia.www.push.MyApplication;

/**
 * token
 *
 */

public class Token {
    /**
     * @param mContext
     * @return 得到token
     */
    public static String getToken(Context mContext) {
        return SPUtils.getPrefString(mContext, "token", "");
    }


    public static String getNewToken() {
        return SPUtils.getPrefString(MyApplication.getContext(), "token", "");
    }
    public static boolean isLogin() {
        String token = SPUtils.getPrefString(MyApplication.getContext(), "token", "");
       return !token.equals("");
    }

}
