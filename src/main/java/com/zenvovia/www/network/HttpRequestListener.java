/*
 * Callbacks for a request's result: parsed success, failure text, or unauthorized.
 */
package com.zenvovia.www.network;

import android.content.Context;

import org.json.JSONObject;

public interface HttpRequestListener {
    void onSuccess(JSONObject result);
    void onFail(String error);
    void onUnauthorized(Context context);
}
