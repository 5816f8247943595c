// Stand-in for the JD Kepler SDK's KeplerApiManager (JD item pages): a plain stand-in, no JD page
// opens and nothing is bought. Each item asked for is kept in OPENED for a run or test to read;
// the action is told that opening started and then ended.
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class KeplerApiManager {

    private static final int STATUS_START = 1;
    private static final int STATUS_END = 2;
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    /** The JD item ids the app opened, oldest first. */
    public static final List<String> OPENED = new ArrayList<>();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public KelperTask openItemDetailsPage(String skuId, KeplerAttachParameter parameter, Context context,
                                          final OpenAppAction action, int timeout)
            throws KeplerBufferOverflowException, JSONException {
        OPENED.add(skuId);
        if (action != null) {
            action.onStatus(STATUS_START);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.onStatus(STATUS_END);
                }
            });
        }
        return new KelperTask(skuId);
    }
}
