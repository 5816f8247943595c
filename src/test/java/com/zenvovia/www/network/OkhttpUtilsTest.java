package com.zenvovia.www.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilsTest {
    private static final String USER_INFO = "://vip.shop.example/?mod=super&act=appMember&ctrl=getUserInfo";

    private Activity activity;
    /** Each call: success, result, error, flag, whether it came on the main thread. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * The fifth slot tells whether the callback ran on the main looper's thread.
     */
    private final OkhttpUtils.OkhttpListener listener = (success, result, e, flag) ->
            calls.add(new Object[]{success, result, e, flag, Looper.myLooper() == Looper.getMainLooper()});

    @Before
    public void setUp() {
        BackendStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void postsTheParamsWithTheTokenAndHandsTheReplyWithItsFlagOnTheMainThread() {
        // The token stored here must come back as a "token" param at the server.
        SPUtils.setPrefString(activity, "token", "t0k3n");
        Map<String, String> map = new HashMap<>();
        map.put("p", "2");
        new MQuery(activity).okRequest().setParams2(map).setFlag("msg").byPost("https" + USER_INFO, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog is showing while the request is in flight, and the reply must
        // dismiss it.
        assertTrue(dialog.isShowing());

        awaitCalls(1);
        Object[] call = calls.get(0);
        assertEquals(true, call[0]);
        assertEquals(1, JSON.parseObject((String) call[1]).getIntValue("success"));
        assertNull(call[2]);
        assertEquals("msg", call[3]);
        assertEquals(true, call[4]);
        assertFalse(dialog.isShowing());
        Map<String, String> sent = BackendStandIn.lastParams("appMember", "getUserInfo");
        assertEquals("t0k3n", sent.get("token"));
        assertEquals("2", sent.get("p"));
    }

    @Test
    public void byCachePostHandsTheKeptReplyFirstThenTheNewOne() {
        Map<String, String> map = new HashMap<>();
        map.put("username", "13800000000");
        // The first byCachePost has nothing kept, so it gives just one callback.
        new OkhttpUtils(activity).setParams(map).setFlag("get").byCachePost("http" + USER_INFO, listener);
        awaitCalls(1);
        // This test stored no token, and no token param reached the server.
        assertFalse(BackendStandIn.lastParams("appMember", "getUserInfo").containsKey("token"));

        new OkhttpUtils(activity).setParams(map).setFlag("get").byCachePost("http" + USER_INFO, listener);
        // The second run gives two more callbacks. The kept reply comes first and matches the
        // first call's text, and the fresh reply follows, so there are three in all.
        awaitCalls(3);
        assertEquals(calls.get(0)[1], calls.get(1)[1]);
        assertEquals(true, calls.get(2)[0]);
    }

    @Test
    public void aFailedConnectionReachesTheListenerAsAnIOExceptionOrAVolleyError() throws IOException {
        int closed;
        // Binding port 0 and closing the socket gives a port that was just freed, so connecting to
        // it is expected to be refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closed + "/?mod=super&act=appMember&ctrl=getUserInfo";
        new OkhttpUtils(activity).setFlag("get").showDialog(false).byPost(url, listener);
        new MQuery(activity).request().setParams2(new HashMap<>()).setFlag("sign")
                .byPost(url, (success, object, error, flag) -> calls.add(new Object[]{success, object, error, flag}));
        awaitCalls(2);
        // The two requests may fail in either order, so their flags are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("get", "sign")), new HashSet<>(Arrays.asList(calls.get(0)[3], calls.get(1)[3])));
        for (Object[] call : calls) {
            assertEquals(false, call[0]);
            assertNull(call[1]);
            // The OkhttpUtils path reports an IOException and the MQuery.request path reports
            // Volley's NoConnectionError, and either may be the one seen here.
            assertTrue(call[2] instanceof IOException || call[2] instanceof NoConnectionError);
        }
    }

    private void awaitCalls(int n) {
        // Polls every 10 ms of real time while the main looper runs, and fails after 20 s.
        for (long end = System.currentTimeMillis() + 20000; calls.size() < n; ) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted along with the final callback, such as the dialog
        // dismissal that the first test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
