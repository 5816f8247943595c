/*
 * Picks one of three toast messages for a Volley failure: timeout, no connection, or any other
 * error. When the show flag is false, nothing is displayed.
 */
package com.zenvovia.www.network;

import android.app.Activity;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenvovia.www.utils.T;

/**
 * Tells the user why a request failed.
 */
public class VolleyErrorMsg {
    public static void printError(boolean show, Activity activity, VolleyError error) {
        if (!show) {
            return;
        }
        // TimeoutError is checked first. Every other error type, server errors included, falls
        // through to the generic message.
        if (error instanceof TimeoutError) {
            T.showMessage(activity, "网络请求超时，请重试");
        } else if (error instanceof NoConnectionError) {
            T.showMessage(activity, "网络连接失败，请检查网络");
        } else {
            T.showMessage(activity, "网络请求失败");
        }
    }
}
