/*
 * Each instance gathers params, a flag and a dialog choice; byPost or byCachePost then turns the
 * params into a form body and enqueues it on one OkHttpClient shared by all instances. Replies
 * arrive on OkHttp's thread and are reposted to the main looper, where the dialog is dismissed
 * before the listener runs. Setters must come before the post call, since post reads params and
 * flag when it starts.
 */
package com.zenvovia.www.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zenvovia.www.utils.SPUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a request's params as a form with OkHttp and hands the reply (or the IOException),
 * with the request's flag, to the listener on the main thread.
 * setParams sends the params as given; setParams2 adds the signed-in user's token.
 */
public class OkhttpUtils {

    public interface OkhttpListener {
        void onAccessComplete(boolean success, String result, IOException e, String flag);
    }

    /**
     * Static, so every instance reuses one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private Map<String, String> params;
    private String flag;
    private boolean showDialog = true;

    public OkhttpUtils(Context context) {
        this.context = context;
    }

    public OkhttpUtils setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** The params and the stored token (a token that the caller put stays). */
    public OkhttpUtils setParams2(Map<String, String> params) {
        this.params = params;
        // Writes into the caller's map itself, not a copy, so the caller sees the added token; a
        // null map throws NullPointerException here, unlike setParams.
        if (!params.containsKey("token")) {
            params.put("token", SPUtils.getPrefString(context, "token", ""));
        }
        return this;
    }

    public OkhttpUtils setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public OkhttpUtils showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void byPost(String url, OkhttpListener listener) {
        post(url, listener, null, null);
    }

    /** Hands the last reply kept for this url and params first, then posts and keeps the new one. */
    public void byCachePost(String url, final OkhttpListener listener) {
        SharedPreferences cache = context.getSharedPreferences("okhttp_cache", Context.MODE_PRIVATE);
        // TreeMap sorts the params, so the same pairs in any order give one key: for url u and
        // params {b=2, a=1} the key is u{a=1, b=2}.
        String key = url + (params == null ? "" : new TreeMap<>(params).toString());
        final String kept = cache.getString(key, null);
        // Copied now so a later setFlag on this object cannot change what the queued callback
        // reports.
        final String flag = this.flag;
        // The kept reply is posted to the main queue now, ahead of the network reply, which can
        // only be posted later; the listener may then get two success calls.
        if (kept != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAccessComplete(true, kept, null, flag);
                }
            });
        }
        post(url, listener, cache, key);
    }

    private void post(String url, final OkhttpListener listener, final SharedPreferences cache, final String key) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty strings, since FormBody.Builder does not accept
                // null.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // No dialog without an Activity or while it is finishing, since a dialog needs a live
        // window.
        final ProgressDialog dialog = showDialog && context instanceof Activity && !((Activity) context).isFinishing()
                ? ProgressDialog.show(context, null, "加载中...") : null;
        final Handler main = new Handler(Looper.getMainLooper());
        final String flag = this.flag;
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        listener.onAccessComplete(false, null, e, flag);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String result;
                try {
                    // Reading the body can itself fail; that error goes through onFailure so the
                    // listener still gets one call and the dialog closes.
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Only 2xx replies are cached; other statuses still reach the listener as success
                // true with their body.
                if (cache != null && response.isSuccessful()) {
                    cache.edit().putString(key, result).apply();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        listener.onAccessComplete(true, result, null, flag);
                    }
                });
            }
        });
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
