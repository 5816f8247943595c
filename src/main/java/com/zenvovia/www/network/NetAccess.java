package com.zenvovia.www.network;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * The request helper with Volley's error types: it posts through OkhttpUtils (Volley 1.0.19's
 * own HTTP stack needs the Apache HTTP classes that the platform no longer has) and hands a
 * failed connection to the listener as a VolleyError.
 */
public class NetAccess {

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String object, VolleyError error, String flag);
    }

    private final OkhttpUtils request;

    public NetAccess(Context context) {
        request = new OkhttpUtils(context);
    }

    /**
     * Only the token-adding variant is offered here. A request made without calling it sends an
     * empty form.
     */
    public NetAccess setParams2(Map<String, String> params) {
        request.setParams2(params);
        return this;
    }

    public NetAccess setFlag(String flag) {
        request.setFlag(flag);
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        request.showDialog(showDialog);
        return this;
    }

    public void byPost(String url, final NetAccessListener listener) {
        request.byPost(url, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String result, IOException e, String flag) {
                // A null exception stays null. A SocketTimeoutException becomes TimeoutError, and
                // any other IOException becomes NoConnectionError wrapping e, so the cause stays
                // reachable.
                VolleyError error = e == null ? null
                        : e instanceof SocketTimeoutException ? new TimeoutError() : new NoConnectionError(e);
                // This runs on the main thread, because OkhttpUtils posts every reply there.
                listener.onAccessComplete(success, result, error, flag);
            }
        });
    }
}
