/*
 * Drives the login, registration, WeChat phone-binding and password-recovery screens under
 * Robolectric, with BackendStandIn answering and recording every request the app sends. Each test
 * launches a screen or reaches it from the main screen, types into its fields and taps its
 * buttons. It then waits with AppDriver.until for the app's asynchronous work to show in the UI.
 * Assertions read back what reached BackendStandIn (parameters, URLs, request counts), the latest
 * toast, and what the app stored through SPUtils. The public static helpers wrap the steps the
 * tests repeat: reaching the member centre, typing, tapping "get code" past ClickLimit, and
 * handing an activity result back to its caller.
 */
package com.zenvovia.www.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.person.LoginPhoneActivity;
import com.zenvovia.www.utils.ClickLimit;
import com.zenvovia.www.utils.Md5;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Log in with phone and password or WeChat, register with an SMS code, find the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Application app;

    @Before
    public void setUp() {
        // start comes before reset so that reset acts on a running BackendStandIn and each test
        // begins from its default replies.
        BackendStandIn.start();
        BackendStandIn.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Resetting again here keeps a failing reply set by one test, such as the wrong-password
        // one, from reaching the next.
        BackendStandIn.reset();
        // Clears the account that the WeChat test hands to UMShareAPI, so later tests don't see an
        // authorised user.
        UMShareAPI.setAccount(null);
    }

    /** The main screen's "我的" tab, once its rows are shown. */
    public static View memberCentre() {
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LinearLayout tabs = main.findViewById(R.id.main_bottom);
        // The bottom bar is filled after launch, and tapping child 4 before all five tabs exist
        // would hit a null child.
        AppDriver.until(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(4).performClick();
        // The fragment is added only after the tab click is processed, so it is looked up by tag
        // once it exists.
        AppDriver.until(() -> main.getSupportFragmentManager().findFragmentByTag("pub_huiyuanzhongxin") != null);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("pub_huiyuanzhongxin");
        RecyclerView rows = me.getView().findViewById(R.id.home_recycler);
        // The rows arrive asynchronously; returning earlier would leave callers without the views
        // they tap.
        AppDriver.until(() -> rows.getChildCount() > 0);
        return me.getView();
    }

    public static String toast() {
        // Returns null when no toast has been shown yet, so assertEquals fails cleanly instead of
        // throwing. Otherwise it joins the text of every view in the toast and trims it.
        return ShadowToast.getLatestToast() == null ? null : AppDriver.texts(ShadowToast.getLatestToast().getView()).trim();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** How many requests for act-ctrl reached the stand-in so far. */
    public static long sent(String act, String ctrl) {
        // Index 1 of each recorded request holds its URL text, and a request counts when that text
        // contains the act/ctrl pair. For example, sent("appRegister", "login") matches any
        // request whose text contains "act=appRegister&ctrl=login". Tests compare the count before
        // and after an action to prove no request went out.
        return BackendStandIn.requests().stream().filter(r -> r[1].contains("act=" + act + "&ctrl=" + ctrl)).count();
    }

    /** Taps "get code". ClickLimit spaces these taps by the wall clock, which a test can't move on. */
    public static void tapGetCode(Activity screen) {
        try {
            // lastClickTime is a static field, so setLong(null, 0) writes it without an instance.
            // With it at zero, the next tap counts as far from any earlier one.
            Field last = ClickLimit.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field turns into a test failure rather than a silently skipped
            // reset.
            throw new AssertionError(e);
        }
        screen.findViewById(R.id.get_phonecode).performClick();
    }

    /** Taps "get code" and waits for the countdown that the code's arrival starts. */
    public static void getCode(Activity screen) {
        tapGetCode(screen);
        // The button is disabled only once the countdown starts, so this wait ends after the code
        // request has been answered.
        AppDriver.until(() -> !screen.findViewById(R.id.get_phonecode).isEnabled());
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    public static void returnResult(Activity parent, Activity child) {
        // Only a child that has finished holds a result worth delivering.
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult started;
        // Walks the parent's queue of activities started for a result, skipping entries for other
        // classes until one targets the child's class. If none matches, the queue runs out and the
        // loop fails with an exception.
        do {
            started = shadowOf(parent).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().equals(child.getClass().getName()));
        // Delivers the request code of the matching start, together with the child's result code
        // and result intent, to the parent's onActivityResult.
        shadowOf(parent).callOnActivityResult(started.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The screen that the app starts next, once it has started it. */
    public static <T extends Activity> T next(Class<T> type) {
        // Waits until the app has actually queued a start, then hands over to AppDriver.follow to
        // bring up that screen.
        AppDriver.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.follow(type);
    }

    @Test
    public void logsInWithPhoneAndPasswordFromTheMemberCentre() {
        View me = memberCentre();
        // Tapping the head area while logged out leads to the login screen.
        me.findViewById(R.id.me_head_ll).performClick();
        LoginActivity login = AppDriver.follow(LoginActivity.class);
        type(login, R.id.edit_phone, "13912345678");
        type(login, R.id.password, "secret1");
        // Once both fields hold text, the login button becomes clickable; with empty fields it is
        // not.
        assertTrue(login.findViewById(R.id.login_one).isClickable());
        login.findViewById(R.id.login_one).performClick();

        AppDriver.until(login::isFinishing);
        // Only the MD5 of the password reaches the server, never the typed text.
        assertEquals(Md5.MD5("secret1"), BackendStandIn.lastParams("appRegister", "login").get("password"));
        assertTrue(BackendStandIn.lastUrl("act=appRegister&ctrl=login").startsWith("https://"));
        // A successful login stores the returned token and the phone number as the login name in
        // preferences.
        assertEquals("tk13912345678", SPUtils.getPrefString(app, "token", ""));
        assertEquals("13912345678", SPUtils.getPrefString(app, "loginname", ""));
    }

    @Test
    public void logInRefusesEmptyFieldsAndShowsTheServersMessage() {
        // Taken as a baseline so the later check can show that the local checks sent no login
        // request at all.
        long logins = sent("appRegister", "login");
        LoginActivity login = (LoginActivity) AppDriver.launch(new Intent(app, LoginActivity.class));
        assertFalse(login.findViewById(R.id.login_one).isClickable());
        // performClick runs the listener even though the button is not clickable, so the
        // empty-field messages come from the listener's own checks.
        login.findViewById(R.id.login_one).performClick();
        // Gives the main looper time to post the toast before it is read.
        AppDriver.run(100);
        assertEquals("请输入正确的手机号！", toast());
        type(login, R.id.edit_phone, "13912345678");
        login.findViewById(R.id.login_one).performClick();
        AppDriver.run(100);
        assertEquals("请输入密码！", toast());
        assertEquals(logins, sent("appRegister", "login"));

        // The reply key joins act and ctrl with a hyphen; success 0 makes the app show the
        // server's msg as its toast.
        BackendStandIn.reply("appRegister-login", "{\"success\":0,\"msg\":\"密码错误\"}");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login_one).performClick();
        AppDriver.until(() -> "密码错误".equals(toast()));
        // A refused login keeps the screen open and stores no token.
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.getPrefString(app, "token", ""));
    }

    @Test
    public void logsInWithWeChatAndBindsAPhoneFirst() {
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx42");
        account.put("nickname", "微信用户");
        account.put("headimgurl", "https://www.mall.example/Upload/wx.png");
        // The map plays the WeChat account that UMShareAPI reports back after authorisation.
        UMShareAPI.setAccount(account);
        LoginActivity login = (LoginActivity) AppDriver.launch(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.wechat_login).performClick();
        LoginPhoneActivity bind = next(LoginPhoneActivity.class);
        assertEquals(SHARE_MEDIA.WEIXIN, UMShareAPI.lastPlatform);
        Map<String, String> sent = BackendStandIn.lastParams("appRegister", "threelogin");
        // WeChat logins send type "3" to threelogin, together with the openid and nickname from
        // the account.
        assertEquals("3", sent.get("type"));
        assertEquals("wx42", sent.get("weixinid"));
        assertEquals("微信用户", sent.get("weixin_screen_name"));

        type(bind, R.id.edit_phone, "13912345678");
        getCode(bind);
        type(bind, R.id.phone_code, "2468");
        bind.findViewById(R.id.next).performClick();
        AppDriver.until(bind::isFinishing);
        sent = BackendStandIn.lastParams("appMember", "updateUser");
        assertEquals("13912345678", sent.get("phone"));
        assertEquals("2468", sent.get("captch"));
        // The token returned by threelogin is sent along with the phone binding and is also kept
        // in preferences.
        assertEquals("tk3wx42", sent.get("token"));
        assertEquals("tk3wx42", SPUtils.getPrefString(app, "token", ""));

        // The login screen closes only after it receives the binding screen's result.
        returnResult(login, bind);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registersWithAnSmsCode() {
        LoginActivity login = (LoginActivity) AppDriver.launch(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = AppDriver.follow(RegisterActivity.class);
        type(register, R.id.edit_phone, "13912345678");
        getCode(register);
        assertEquals("验证码已发送至13912345678", toast());
        // The countdown starts at 60 seconds as soon as the code request has been answered.
        assertEquals("60秒后重新获取", ((TextView) register.findViewById(R.id.get_phonecode)).getText().toString());
        // A registration code request sends type "1".
        assertEquals("1", BackendStandIn.lastParams("appRegister", "getCode").get("type"));

        type(register, R.id.phone_code, "1357");
        register.findViewById(R.id.next).performClick();
        // A correct code reveals the password section on the same screen.
        AppDriver.until(() -> register.findViewById(R.id.ly_pass).getVisibility() == View.VISIBLE);
        assertEquals("注册", ((TextView) register.findViewById(R.id.title)).getText().toString());
        type(register, R.id.edit_password, "secret1");
        type(register, R.id.edit_password_again, "secret1");
        register.findViewById(R.id.register).performClick();
        AppDriver.until(register::isFinishing);
        Map<String, String> sent = BackendStandIn.lastParams("appRegister", "register");
        assertEquals(Md5.MD5("secret1"), sent.get("password"));
        assertEquals("1357", sent.get("captch"));
        assertTrue(BackendStandIn.lastUrl("act=appRegister&ctrl=register").startsWith("https://"));
        assertEquals("13912345678", sent.get("username"));
        assertEquals("注册成功", toast());

        // Advancing the main looper by 60 seconds runs the whole countdown. This works because the
        // countdown runs on looper time, unlike ClickLimit's wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Button again = register.findViewById(R.id.get_phonecode);
        assertEquals("重新获取验证码", again.getText().toString());
        assertTrue(again.isEnabled());
    }

    @Test
    public void findsThePassword() {
        LoginActivity login = (LoginActivity) AppDriver.launch(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.forget_pass).performClick();
        FindPassActivity find = AppDriver.follow(FindPassActivity.class);
        type(find, R.id.edit_phone, "13912345678");
        getCode(find);
        type(find, R.id.phone_code, "8642");
        find.findViewById(R.id.next).performClick();
        AppDriver.until(() -> find.findViewById(R.id.ly_pass).getVisibility() == View.VISIBLE);
        // FindPassActivity reuses the registration layout's ids, so the title is what tells the
        // two flows apart.
        assertEquals("找回登录密码", ((TextView) find.findViewById(R.id.title)).getText().toString());
        type(find, R.id.edit_password, "newpass");
        type(find, R.id.edit_password_again, "newpass");
        find.findViewById(R.id.register).performClick();
        AppDriver.until(find::isFinishing);
        Map<String, String> sent = BackendStandIn.lastParams("appMember", "updatePWD");
        assertEquals("13912345678", sent.get("username"));
        assertEquals(Md5.MD5("newpass"), sent.get("password"));
        assertEquals("8642", sent.get("captch"));
        assertEquals("密码已重置", toast());
    }

    @Test
    public void theCodeFormsRefuseAWrongPhoneAShortPasswordAndTwoDifferentOnes() {
        long pwds = sent("appMember", "updatePWD");
        long codes = sent("appRegister", "getCode");
        RegisterActivity register = (RegisterActivity) AppDriver.launch(new Intent(app, RegisterActivity.class));
        // An 11-digit number starting with 12 fails the phone check, so no getCode request is
        // counted.
        type(register, R.id.edit_phone, "12345678901");
        tapGetCode(register);
        AppDriver.run(100);
        assertEquals("请输入正确的手机号码！", toast());
        assertEquals(codes, sent("appRegister", "getCode"));

        // Launched with the extra "pw" set to "1", and the test fills the password fields directly
        // without going through the code step.
        FindPassActivity find = (FindPassActivity) AppDriver.launch(new Intent(app, FindPassActivity.class).putExtra("pw", "1"));
        type(find, R.id.edit_password, "abc");
        type(find, R.id.edit_password_again, "abc");
        find.findViewById(R.id.register).performClick();
        AppDriver.run(100);
        // Three characters fail the length check first.
        assertEquals("密码必须大于5位!", toast());
        // Both entries now have six characters and differ only in the last letter, so the length
        // check passes and the mismatch check fires.
        type(find, R.id.edit_password_again, "abcdef");
        type(find, R.id.edit_password, "abcdeg");
        find.findViewById(R.id.register).performClick();
        AppDriver.run(100);
        assertEquals("两次输入的密码不一致！", toast());
        assertEquals(pwds, sent("appMember", "updatePWD"));
    }
}
