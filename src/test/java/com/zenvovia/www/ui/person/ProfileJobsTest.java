/*
 * Drives the signed-in member's profile, settings and about screens under Robolectric, starting
 * each flow from the member centre and following every activity it launches. setUp starts and
 * resets BackendStandIn and stores a token, so each screen loads as a signed-in user. Tests then
 * check what the screens show and the parameters BackendStandIn recorded for each appMember or
 * appRegister call. Helpers share the application field and reuse the LoginJobsTest steps for
 * typing, codes, toasts and results. A child screen's result must be handed back with returnResult
 * before its caller shows the changed values.
 */
package com.zenvovia.www.ui.person;

import static com.zenvovia.www.ui.login.LoginJobsTest.getCode;
import static com.zenvovia.www.ui.login.LoginJobsTest.memberCentre;
import static com.zenvovia.www.ui.login.LoginJobsTest.next;
import static com.zenvovia.www.ui.login.LoginJobsTest.returnResult;
import static com.zenvovia.www.ui.login.LoginJobsTest.toast;
import static com.zenvovia.www.ui.login.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.SettingActivity;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.login.FindPassActivity;
import com.zenvovia.www.ui.service.AboutAppActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.utils.Md5;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** Check and bind a phone; profile (avatar, nickname); bind Alipay and its details; settings; about. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    /**
     * Filled by setUp before each test; the helpers read preferences and shadows, such as the
     * latest popup, through it.
     */
    private Application app;

    @Before
    public void setUp() {
        // Reset runs both before and after each test, so replies one test sets with
        // BackendStandIn.reply, such as the user info without a phone, are not meant to reach the
        // next test.
        BackendStandIn.start();
        BackendStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        // This token marks the session as signed in; tests compare it with the token sent to
        // updateUser, and the log-out test expects it set to "".
        SPUtils.setPrefString(app, "token", "tk13800000000");
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /** The member centre of a signed-in user, once it has stored the user's info. */
    private View signedInMemberCentre() {
        View me = memberCentre();
        // memberCentre can return before the user info arrives; waiting for a non-empty loginname
        // preference means later screens read a stored user rather than blanks.
        AppDriver.until(() -> !SPUtils.getPrefString(app, "loginname", "").isEmpty());
        return me;
    }

    private PersonalMsgActivity profile() {
        signedInMemberCentre().findViewById(R.id.me_head_ll).performClick();
        return AppDriver.follow(PersonalMsgActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stock user info, with no phone bound. */
    private static void replyUserInfoWithoutPhone() throws IOException {
        // The path is relative to the working directory. The replace matches only the exact text
        // "phone":"13800000000" with no spaces; if the file differs, the reply goes out unchanged
        // and the phone stays bound.
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/replies/appMember-getUserInfo.json")), "UTF-8");
        BackendStandIn.reply("appMember-getUserInfo", info.replace("\"phone\":\"13800000000\"", "\"phone\":\"\""));
    }

    private View popup() {
        // Taken from the application shadow, so it is whichever popup any screen showed last; the
        // assert fails at once if that one is already dismissed.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Types a code sent to the phone shown, and goes on. */
    private static void passCode(Activity screen, String code) {
        // getCode asks for a code for the phone already in the field, so callers must type or
        // prefill the phone before calling this.
        getCode(screen);
        type(screen, R.id.phone_code, code);
        screen.findViewById(R.id.next).performClick();
    }

    @Test
    public void changesTheNicknameAndTheAvatar() {
        PersonalMsgActivity msg = profile();
        assertEquals("测试用户", text(msg, R.id.nickname));
        // The mask keeps the first three and the last four digits, so 13800000000 shows as
        // 138****0000.
        assertEquals("138****0000", text(msg, R.id.phone));
        assertEquals("未绑定", text(msg, R.id.alipay));

        msg.findViewById(R.id.rl_modify_nickname).performClick();
        ModifyNickNameActivity nick = AppDriver.follow(ModifyNickNameActivity.class);
        assertEquals("测试用户", text(nick, R.id.nick_text));
        // An empty nickname must not be sent: the screen shows a toast and stays open, and
        // run(100) gives the toast time to post.
        type(nick, R.id.nick_text, "");
        nick.findViewById(R.id.ok).performClick();
        AppDriver.run(100);
        assertEquals("请输入昵称~", toast());
        type(nick, R.id.nick_text, "新昵称");
        nick.findViewById(R.id.ok).performClick();
        AppDriver.until(nick::isFinishing);
        Map<String, String> sent = BackendStandIn.lastParams("appMember", "updateUser");
        assertEquals("新昵称", sent.get("nickname"));
        assertEquals("tk13800000000", sent.get("token"));
        // Without handing the result back, the profile would still show the old nickname.
        returnResult(msg, nick);
        assertEquals("新昵称", text(msg, R.id.nickname));

        // The permission is granted first, so the popup choice opens the camera directly instead
        // of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        msg.findViewById(R.id.rl_modify_head).performClick();
        // In the avatar popup, R.id.female is the entry that starts the camera, as the intent
        // checked next shows.
        popup().findViewById(R.id.female).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(msg).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // A 600 by 450 photo goes in and the head view must end up 400 by 400, so a 4:3 input
        // still comes out square at that size.
        Bitmap photo = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        shadowOf(msg).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView head = msg.findViewById(R.id.head);
        // The scaled image is set after later work, so the loop waits until a bitmap of width 400
        // is in place before checking its height.
        AppDriver.until(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 400);
        assertEquals(400, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
        // Setting the avatar also uploads it, sending a non-empty image parameter to updateUser.
        assertFalse(BackendStandIn.lastParams("appMember", "updateUser").get("image").isEmpty());
    }

    @Test
    public void bindsAPhoneWhenNoneIsBound() throws IOException {
        replyUserInfoWithoutPhone();
        PersonalMsgActivity msg = profile();
        assertEquals("未绑定", text(msg, R.id.phone));
        // The bind prompt comes up after a delay; 1100 ms gets past it, and
        // leavingAtOnceShowsNoBindPrompt waits the same time to show that leaving first stops it.
        AppDriver.run(1100);
        assertTrue(AppDriver.texts(popup()).contains("请先绑定手机号"));
        // Dismissed so that later popup() calls do not find this prompt still showing.
        shadowOf(app).getLatestPopupWindow().dismiss();

        msg.findViewById(R.id.rl_bind_phone).performClick();
        BindPhoneActivity bind = AppDriver.follow(BindPhoneActivity.class);
        assertEquals("绑定手机号码", text(bind, R.id.title));
        type(bind, R.id.edit_phone, "13912345678");
        passCode(bind, "1122");
        AppDriver.until(bind::isFinishing);
        Map<String, String> sent = BackendStandIn.lastParams("appMember", "updateUser");
        assertEquals("13912345678", sent.get("phone"));
        // The code travels under the key "captch", next to the new phone.
        assertEquals("1122", sent.get("captch"));
        returnResult(msg, bind);
        assertEquals("139****5678", text(msg, R.id.phone));
    }

    @Test
    public void leavingAtOnceShowsNoBindPrompt() throws IOException {
        replyUserInfoWithoutPhone();
        PersonalMsgActivity msg = profile();
        msg.onBackPressed();
        AppDriver.run(1100);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Passes when no popup was ever shown, when the latest one is closed, or when it holds
        // other text.
        assertFalse(popup != null && popup.isShowing() && AppDriver.texts(popup.getContentView()).contains("请先绑定手机号"));
    }

    @Test
    public void checksTheBoundPhoneThenBindsAnother() {
        PersonalMsgActivity msg = profile();
        msg.findViewById(R.id.rl_bind_phone).performClick();
        CheckPhoneActivity check = AppDriver.follow(CheckPhoneActivity.class);
        assertEquals("13800000000", text(check, R.id.edit_phone));
        // With a phone already bound, the same row opens the check screen, which shows that phone
        // read-only.
        assertFalse(check.findViewById(R.id.edit_phone).isFocusable());
        passCode(check, "3344");
        // Passing the check sends the bound phone as username to appRegister register and then
        // opens the bind screen titled for changing the phone.
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        assertEquals("13800000000", BackendStandIn.lastParams("appRegister", "register").get("username"));
        assertEquals("修改绑定手机", text(bind, R.id.title));

        type(bind, R.id.edit_phone, "13712345678");
        passCode(bind, "5566");
        AppDriver.until(bind::isFinishing);
        assertEquals("13712345678", BackendStandIn.lastParams("appMember", "updateUser").get("phone"));
        // Results go back in the reverse order the screens opened: bind to check, then check to
        // the profile.
        returnResult(check, bind);
        returnResult(msg, check);
        assertEquals("137****5678", text(msg, R.id.phone));
    }

    @Test
    public void bindsAlipayShowsItsDetailsAndChangesIt() {
        PersonalMsgActivity msg = profile();
        msg.findViewById(R.id.rl_bind_alipay).performClick();
        BindAlipayActivity bind = AppDriver.follow(BindAlipayActivity.class);
        assertEquals("绑定支付宝", text(bind, R.id.title));
        type(bind, R.id.ed_alipay_acount, "pay@example.com");
        // OK is not clickable while only the account is filled; it needs the real name too.
        assertFalse(bind.findViewById(R.id.ok).isClickable());
        type(bind, R.id.ed_alipay_name, "李四");
        bind.findViewById(R.id.ok).performClick();
        AppDriver.until(bind::isFinishing);
        Map<String, String> sent = BackendStandIn.lastParams("appMember", "updateUser");
        assertEquals("pay@example.com", sent.get("zfb_au"));
        assertEquals("李四", sent.get("realname"));
        returnResult(msg, bind);
        assertEquals("pay********.com", text(msg, R.id.alipay));

        // Once an account is bound, this row opens the details screen instead of the bind form.
        msg.findViewById(R.id.rl_bind_alipay).performClick();
        AlipayDetailsActivity details = AppDriver.follow(AlipayDetailsActivity.class);
        assertEquals("pay********.com", text(details, R.id.alipay));
        assertEquals("李四", text(details, R.id.name));
        details.findViewById(R.id.ok).performClick();
        // Changing the bound account first sends the user through the phone check.
        CheckPhoneActivity check = AppDriver.follow(CheckPhoneActivity.class);
        passCode(check, "7788");
        BindAlipayActivity change = next(BindAlipayActivity.class);
        assertEquals("更换支付宝", text(change, R.id.title));
        type(change, R.id.ed_alipay_acount, "13700001111");
        type(change, R.id.ed_alipay_name, "王五");
        change.findViewById(R.id.ok).performClick();
        AppDriver.until(change::isFinishing);
        returnResult(check, change);
        returnResult(details, check);
        // The 11-character account 13700001111 masks to 137 + 4 stars + 1111.
        assertEquals("137****1111", text(details, R.id.alipay));
        assertEquals("王五", text(details, R.id.name));
    }

    @Test
    public void changesThePasswordAfterCheckingTheBoundPhone() {
        PersonalMsgActivity msg = profile();
        msg.findViewById(R.id.rl_modify_password).performClick();
        FindPassActivity find = AppDriver.follow(FindPassActivity.class);
        assertEquals("13800000000", text(find, R.id.edit_phone));
        passCode(find, "9900");
        // After the code passes, the same screen retitles itself for setting a new password, so
        // the loop waits for that title.
        AppDriver.until(() -> text(find, R.id.title).equals("修改登录密码"));
        type(find, R.id.edit_password, "newpass");
        type(find, R.id.edit_password_again, "newpass");
        find.findViewById(R.id.register).performClick();
        AppDriver.until(find::isFinishing);
        Map<String, String> sent = BackendStandIn.lastParams("appMember", "updateUser");
        // The password is sent as its MD5 hash, never as the typed text.
        assertEquals(Md5.MD5("newpass"), sent.get("password"));
        assertEquals("tk13800000000", sent.get("token"));
    }

    private SettingActivity settings() {
        View me = signedInMemberCentre();
        // The settings entry is looked up inside the member centre's recycler.
        me.findViewById(R.id.home_recycler).findViewById(R.id.me_setting).performClick();
        return AppDriver.follow(SettingActivity.class);
    }

    @Test
    public void settingsCheckForAnUpdate() {
        SettingActivity setting = settings();
        // The first check, made before any new reply is set, must report the app as up to date.
        AppDriver.until(() -> text(setting, R.id.update_tv).equals("已是最新版本"));
        // This reply flags a new version with two change lines, which the update popup lists in
        // order.
        BackendStandIn.reply("appset-checkVersion", "{\"success\":1,\"data\":{\"is_new\":\"1\",\"version\":\"9\","
                + "\"url\":\"https://www.mall.example/app.apk\",\"con\":[{\"con\":\"修复已知问题\"},{\"con\":\"更快的搜索\"}]}}");
        setting.findViewById(R.id.rl_update).performClick();
        // the main screen's own pop-ups may come up meanwhile
        AppDriver.until(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.update_list) != null);
        ListView lines = popup().findViewById(R.id.update_list);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("更快的搜索", ((TextView) lines.getAdapter().getView(1, null, lines)).getText().toString());
        popup().findViewById(R.id.ok).performClick();
        // Confirming opens the download address with ACTION_VIEW.
        Intent download = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.mall.example/app.apk", download.getDataString());
    }

    @Test
    public void settingsClearTheCache() throws IOException {
        SettingActivity setting = settings();
        // One file goes in the cache directory and one in the files directory; clearing is
        // expected to empty the cache and also delete the file kept outside it.
        File cached = new File(setting.getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        File kept = new File(setting.getFilesDir(), "b.txt");
        Files.write(kept.toPath(), new byte[]{4});
        setting.findViewById(R.id.rl_clear).performClick();
        assertTrue(AppDriver.texts(popup()).contains("确定要清除缓存吗？"));
        popup().findViewById(R.id.ok).performClick();
        AppDriver.until(() -> "缓存已清空".equals(toast()));
        assertEquals(0, setting.getCacheDir().list().length);
        assertFalse(kept.exists());
    }

    @Test
    public void settingsLogOutAndHideLogOutWhenSignedOut() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.login_out).performClick();
        // The default "x" would come back if the key were removed, so "" shows the token is stored
        // as empty rather than deleted.
        assertEquals("", SPUtils.getPrefString(app, "token", "x"));
        assertTrue(setting.isFinishing());

        // A fresh settings screen, opened after sign-out, must hide the log-out row.
        SettingActivity again = (SettingActivity) AppDriver.launch(new Intent(app, SettingActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.login_out).getVisibility());
    }

    @Test
    public void aboutShowsTheAppAndOpensItsPages() {
        // The about screen's link is read from this preference, which the final assert checks.
        SPUtils.setPrefString(app, "appsupermodeUrl", "https://www.mall.example/?mod=wap&act=help&ctrl=cjms");
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        // The main screen builds its tabs later, so the loop waits until the service entry exists.
        AppDriver.until(() -> main.findViewById(R.id.ll_service) != null);
        main.findViewById(R.id.ll_service).performClick();
        ServiceActivity service = AppDriver.follow(ServiceActivity.class);
        service.findViewById(R.id.rl_about_app).performClick();
        AboutAppActivity about = AppDriver.follow(AboutAppActivity.class);
        String name = app.getString(R.string.app_name);
        assertEquals("关于" + name, text(about, R.id.title));
        // The version line starts with the app name followed by "V".
        assertTrue(text(about, R.id.tv_appname_version).startsWith(name + "V"));
        Drawable logo = ((ImageView) about.findViewById(R.id.logo)).getDrawable();
        assertTrue(logo != null);
        about.findViewById(R.id.rl_about_app).performClick();
        Intent page = AppDriver.nextStarted();
        // The about row opens WebActivity with the stored address in its url extra.
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.mall.example/?mod=wap&act=help&ctrl=cjms", page.getStringExtra("url"));
    }
}
