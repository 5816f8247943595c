// Stand-in for Logger (com.orhanobut:logger): writes each message to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "PRETTY_LOGGER";

    private Logger() {
    }

    /**
     * Logs at the ASSERT level, as the library does, through Log.println so that no
     * "terrible failure" handler is triggered.
     */
    public static void wtf(String message) {
        Log.println(Log.ASSERT, TAG, message == null ? "null" : message);
    }
}
