/*
 * Checks how NetResult judges a server reply. Only "success":1 passes. Any other reply makes it
 * toast the server's msg or message, or a fixed fallback, and some msg texts are answered
 * silently. The first test drives the member-centre flow against a canned getUserInfo reply until
 * the stored token is cleared. It then shows that isSuccess3 alone, given the same reply, only
 * toasts the text. The second test feeds isSuccess3 and isSuccess replies one by one and reads the
 * token in SPUtils and the toasts after each.
 */
package com.zenvovia.www.network;

import static com.zenvovia.www.ui.login.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.ui.login.LoginJobsTest;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** NetResult's rules: success, the server's messages, and the two that end a session. */
@RunWith(RobolectricTestRunner.class)
public class NetResultTest {
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        // reset waits for calls still under way and clears canned replies, so nothing from an
        // earlier test reaches this one.
        BackendStandIn.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears the reply override set by reply so it cannot answer the next test.
        BackendStandIn.reset();
    }

    @Test
    public void anUnknownUserIsSentToLogInOnce() {
        // A token is stored first so that clearing it can be seen.
        SPUtils.setPrefString(app, "token", "tk-gone");
        BackendStandIn.reply("appMember-getUserInfo", "{\"success\":0,\"msg\":\"用户不存在\"}");
        LoginJobsTest.memberCentre();
        // The default "x" keeps a missing key from passing. Only a stored empty value ends the
        // wait.
        AppDriver.until(() -> SPUtils.getPrefString(app, "token", "x").isEmpty());
        assertEquals("请重新登录", toast());
        Intent login = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The same reply passed straight to isSuccess3 only toasts its msg and starts nothing. So
        // the re-login prompt and the LoginActivity start above do not come from this call with
        // this reply.
        assertFalse(NetResult.isSuccess3(screen, true, "{\"success\":0,\"msg\":\"用户不存在\"}", null));
        assertEquals("用户不存在", toast());
        // The login intent was already taken by nextStarted, so null here means nothing new was
        // started.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void onlySuccessPassesAndEveryOtherReplyTellsWhy() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.setPrefString(app, "token", "tk1");
        assertTrue(NetResult.isSuccess3(screen, true, "{\"success\":1}", null));
        assertFalse(NetResult.isSuccess3(screen, true, "{\"success\":0,\"msg\":\"请求过于频繁\"}", null));
        // A rate-limit msg leaves the token as it was.
        assertEquals("tk1", SPUtils.getPrefString(app, "token", ""));
        assertFalse(NetResult.isSuccess3(screen, true, "{\"success\":0,\"msg\":\"您的账号在其他终端登陆，请重新登陆！\"}", null));
        // The logged-in-elsewhere msg stores an empty token. A removed key would give the default
        // "x" instead.
        assertEquals("", SPUtils.getPrefString(app, "token", "x"));
        assertFalse(NetResult.isSuccess3(screen, false, null, new IOException("down")));
        // None of the four calls above showed a toast: success, rate limit, logged in elsewhere,
        // and a failed request with an IOException.
        assertEquals(0, ShadowToast.shownToastCount());

        assertFalse(NetResult.isSuccess3(screen, true, "{\"success\":0,\"msg\":\"验证码错误\"}", null));
        assertEquals("验证码错误", toast());
        // Any success value other than 1 fails. The text is also taken from a "message" key.
        assertFalse(NetResult.isSuccess3(screen, true, "{\"success\":2,\"message\":\"系统维护中\"}", null));
        assertEquals("系统维护中", toast());
        // With no success field, a fixed retry message is shown.
        assertFalse(NetResult.isSuccess3(screen, true, "{\"code\":1}", null));
        assertEquals("获取数据失败，请重试", toast());
        // A body that is not JSON gets the invalid-data message.
        assertFalse(NetResult.isSuccess3(screen, true, "<html>", null));
        assertEquals("返回数据无效！", toast());
        // isSuccess, unlike isSuccess3 with an IOException, toasts a network message for a
        // NoConnectionError.
        assertFalse(NetResult.isSuccess(screen, false, null, new NoConnectionError()));
        assertEquals("网络连接失败，请检查网络", toast());
    }
}
