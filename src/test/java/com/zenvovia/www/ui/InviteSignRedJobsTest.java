/*
 * Robolectric tests, run against BackendStandIn, for the invite pages, the daily sign-in reached
 * from the main screen's fourth tab, the multi-level invite detail and the shake-for-red-envelope
 * screen. launchMain waits for the bottom tabs, and jump opens an entry the way the main screen's
 * grids do. Popups are read from the last window added, toasts through ShadowToast and reloads by
 * counting requests. Every test stores a login token first, and resets the backend afterwards so
 * overridden replies do not carry over.
 */
package com.zenvovia.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.invite.InviteActivity;
import com.zenvovia.www.ui.invite.InviteUpgradeActivity;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Invite, share earnings and the invite detail; daily sign-in from the main tab; red envelopes. */
@RunWith(RobolectricTestRunner.class)
public class InviteSignRedJobsTest {
    /**
     * The test application, used for preferences, sensors and the started-activity shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.setPrefString(app, "token", "t0k3n");
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /** The main screen with its bottom tabs, as the app shows it after the start. */
    private MainActivity launchMain() {
        // Waits for five tabs in the bottom bar, because the tests click tabs by index.
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        LinearLayout tabs = main.findViewById(R.id.main_bottom);
        AppDriver.until(() -> tabs.getChildCount() == 5);
        return main;
    }

    /** Opens an entry the way the main screen's grids and tabs do (an item that needs login). */
    private static void jump(Activity from, String skipUIIdentifier, String name) {
        // The empty arguments are the fields the grids pass and these entries do not use.
        JumpMethod.jump(from, "", "1", skipUIIdentifier, name, "", null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The root view of the window (popup) shown last. */
    static View topWindow() {
        // The last root name is the window added most recently, such as a popup or dialog; with no
        // window, names.length - 1 is -1 and the lookup throws.
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        return global.getRootView(names[names.length - 1]);
    }

    /**
     * Counts requests whose URL has act and then ctrl side by side; a request whose params are
     * only in the body is not counted. Tests compare counts before and after an action to see a
     * reload.
     */
    static int count(String act, String ctrl) {
        int n = 0;
        for (String[] request : BackendStandIn.requests()) {
            if (request[1].contains("act=" + act + "&ctrl=" + ctrl)) {
                n++;
            }
        }
        return n;
    }

    static String toast() {
        // Null when no toast was shown; otherwise the toast's texts, each ending with a newline.
        return ShadowToast.getLatestToast() == null ? null : AppDriver.texts(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void theSignTabOpensSignInWhereSigningShowsTheRewardAndReloadsTheWeek() {
        LinearLayout tabs = launchMain().findViewById(R.id.main_bottom);
        // Child 3 of the bottom bar is the sign-in tab.
        tabs.getChildAt(3).performClick();
        SignActivity sign = AppDriver.follow(SignActivity.class);
        AppDriver.until(() -> "立即签到".equals(text(sign, R.id.btn_sign)));
        assertEquals("t0k3n", BackendStandIn.lastParams("dg_fls", "qiandao").get("token"));
        // Tuesday is shown with the signed icon, while Wednesday has the unsigned icon and gray
        // text.
        assertEquals("周二", text(sign, R.id.tv_sign_tuesday));
        assertEquals(R.mipmap.sign_day_on, shadowOf(((ImageView) sign.findViewById(R.id.iv_sign_tuesday)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.sign_day_off, shadowOf(((ImageView) sign.findViewById(R.id.iv_sign_wednesday)).getDrawable()).getCreatedFromResId());
        assertEquals(sign.getResources().getColor(R.color.gray), ((TextView) sign.findViewById(R.id.tv_sign_wednesday)).getCurrentTextColor());

        ListView details = sign.findViewById(R.id.lv_sign_detail);
        AppDriver.until(() -> details.getAdapter() != null);
        // The record list shows 4 rows, and pressing "more" then reports that there are no more.
        assertEquals(4, details.getAdapter().getCount());
        sign.findViewById(R.id.ll_sign_more).performClick();
        assertEquals("没有更多了", text(sign, R.id.tv_sign_more));

        // Counted before signing, so the reload after confirming shows up as exactly one more
        // request.
        int loads = count("dg_fls", "qiandao");
        sign.findViewById(R.id.btn_sign).performClick();
        AppDriver.until(() -> topWindow().findViewById(R.id.tv_sign_integral) != null);
        TextView reward = topWindow().findViewById(R.id.tv_sign_integral);
        assertEquals("签到成功，连续签到4天，获得20积分", reward.getText().toString());
        Spanned spanned = (Spanned) reward.getText();
        // The first colour span covers only the points earned, "20", within the sentence.
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("20", spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        topWindow().findViewById(R.id.btn_sign_confirm).performClick();
        // Confirming the reward popup reloads the week with one more sign-in request.
        AppDriver.until(() -> count("dg_fls", "qiandao") == loads + 1);
    }

    @Test
    public void signInNeedsLoginShowsAnEmptyRecordAndTheServersRefusal() {
        // An empty token makes the sign-in tab start LoginActivity instead of the sign-in screen.
        SPUtils.setPrefString(app, "token", "");
        LinearLayout tabs = launchMain().findViewById(R.id.main_bottom);
        tabs.getChildAt(3).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        SPUtils.setPrefString(app, "token", "t0k3n");
        // An empty record reply and a refusal of the sign itself.
        BackendStandIn.reply("dg_fls-qd_jl", "{\"success\":1,\"msg\":\"\",\"data\":[]}");
        BackendStandIn.reply("dg_fls-qd_doing", "{\"success\":0,\"msg\":\"今天已经签到过了\"}");
        tabs.getChildAt(3).performClick();
        SignActivity sign = AppDriver.follow(SignActivity.class);
        // An empty record shows the empty view and hides the "more" row.
        AppDriver.until(() -> sign.findViewById(R.id.ll_sign_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sign.findViewById(R.id.ll_sign_more).getVisibility());
        sign.findViewById(R.id.btn_sign).performClick();
        // The refusal's msg is shown as a toast, and no reward popup appears.
        AppDriver.until(() -> "今天已经签到过了\n".equals(toast()));
        assertNull(topWindow().findViewById(R.id.tv_sign_integral));
    }

    @Test
    public void shareEarningsShowsTheInvitePageItsNoticeAndSharesTheInviteLink() {
        MainActivity main = launchMain();
        // Cleared so that index 0 below is the share made in this test.
        ShareAction.SHARED.clear();
        jump(main, "pub_fenxiangzhuanqian", "分享赚钱");
        InviteActivity invite = AppDriver.follow(InviteActivity.class);
        ListView ranks = invite.findViewById(R.id.rank_listview);
        AppDriver.until(() -> ranks.getAdapter() != null);
        assertEquals(2, ranks.getAdapter().getCount());
        assertEquals(2, ((GridView) invite.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals("每邀请1位好友注册，奖励1元", text(invite, R.id.rule));
        // The notice of a recent invite appears and later hides again; the test waits for both.
        AppDriver.until(() -> invite.findViewById(R.id.invite_name_time).getVisibility() == View.VISIBLE);
        assertEquals("用户138****0000刚刚邀请了1位好友", text(invite, R.id.invite_name));
        AppDriver.until(() -> invite.findViewById(R.id.invite_name_time).getVisibility() == View.GONE);

        invite.findViewById(R.id.imageView).performClick();
        View pop = topWindow();
        // The share popup hides one platform button, sina.
        assertEquals(View.GONE, pop.findViewById(R.id.sina).getVisibility());
        pop.findViewById(R.id.wechat_friend).performClick();
        ShareAction shared = ShareAction.SHARED.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("邀请好友一起省钱", shared.title);
        assertEquals("领券购物再返利", shared.text);
        // The link shared is the invite link with invite code 10086.
        assertEquals("https://www.mall.example/?mod=wap&act=invite&tid=10086", shared.targetUrl);
        assertNotNull(shared.media);
    }

    @Test
    public void myFriendsListsTheInvitedAndReloadsSortedByRegistration() {
        MainActivity main = launchMain();
        jump(main, "pub_wodehaoyou", "我的好友");
        InviteUpgradeActivity friends = AppDriver.follow(InviteUpgradeActivity.class);
        assertEquals("我的好友", text(friends, R.id.title));
        RecyclerView list = friends.findViewById(R.id.recycler);
        AppDriver.until(() -> list.getChildCount() > 0);
        // The list is sorted by registration time, and the first friend is 好友1-0.
        assertEquals("注册时间", text(friends, R.id.tv_login));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("好友1-0", ((TextView) list.getChildAt(0).findViewById(R.id.rank_name)).getText().toString());

        int loads = count("appFamily", "invite");
        // Each click on the sort header reloads the list, so the count rises by one.
        friends.findViewById(R.id.ll_login).performClick();
        AppDriver.until(() -> count("appFamily", "invite") == loads + 1);
        // Gives the first reload time to finish before the second click.
        AppDriver.run(500);
        friends.findViewById(R.id.ll_login).performClick();
        // After the second click, the first row changes to 好友1-1.
        AppDriver.until(() -> "好友1-1".equals(((TextView) list.getChildAt(0).findViewById(R.id.rank_name)).getText().toString()));
        assertEquals("t0k3n", BackendStandIn.lastParams("appFamily", "invite").get("token"));

        // A full page of 20 friends whose names hold {{p}}, the page param the backend fills in.
        StringBuilder page = new StringBuilder("{\"success\":1,\"data\":{\"phbArr\":[\"a\",\"b\",\"c\"],\"inviteGains\":[],\"phb\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"nickname\":\"好友{{p}}\"}");
        }
        BackendStandIn.reply("appFamily-invite", page + "]}}");
        friends.findViewById(R.id.ll_login).performClick();
        // 21 items: 20 friends and one more row; page 2 brings 20 more, which gives 41.
        AppDriver.until(() -> list.getAdapter().getItemCount() == 21);
        list.smoothScrollToPosition(20);
        AppDriver.until(() -> list.getAdapter().getItemCount() == 41);
        assertEquals("2", BackendStandIn.lastParams("appFamily", "invite").get("p"));

        // With no friends in phb, the screen shows its empty image and hides the list.
        BackendStandIn.reply("appFamily-invite", "{\"success\":1,\"data\":{\"phbArr\":[\"a\",\"b\",\"c\"],\"phb\":[],\"inviteGains\":[]}}");
        friends.findViewById(R.id.ll_login).performClick();
        AppDriver.until(() -> friends.findViewById(R.id.tv_img_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void spreadDetailListsEachInviteLevelWithItsHeader() {
        MainActivity main = launchMain();
        jump(main, "pub_sanjicunru", "三级存入");
        SpreadDetailActivity detail = AppDriver.follow(SpreadDetailActivity.class);
        RecyclerView members = detail.findViewById(R.id.rv_invited_vip);
        // Waits for both the first-level header and the first members, because they come from
        // different requests.
        AppDriver.until(() -> members.getChildCount() > 0 && "一级会员 2 人".equals(text(detail, R.id.tv_invited_one)));
        assertEquals("会员1-1", ((TextView) members.getChildAt(0).findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals("多级邀请推广明细", text(detail, R.id.title));

        // Picking the second level changes the header at once; its members then come from mem_list
        // with id 2.
        detail.findViewById(R.id.rb_second_invited).performClick();
        assertEquals("二级会员 1 人", text(detail, R.id.tv_invited_one));
        AppDriver.until(() -> "会员2-1".equals(((TextView) members.getChildAt(0).findViewById(R.id.tv_vip_name)).getText().toString()));
        assertEquals("2", BackendStandIn.lastParams("appSYD", "mem_list").get("id"));
    }

    @Test
    public void spreadDetailLevelsAnswerBeforeTheirHeaderArrives() {
        // The header request fails, so the level headers never arrive.
        BackendStandIn.reply("appSYD-yq_index", "{\"success\":0,\"msg\":\"稍后再试\"}");
        jump(launchMain(), "pub_sanjicunru", "三级存入");
        SpreadDetailActivity detail = AppDriver.follow(SpreadDetailActivity.class);
        // Even without a header, picking the third level asks for its members with id 3.
        detail.findViewById(R.id.rb_third_invited).performClick();
        AppDriver.until(() -> {
            Map<String, String> sent = BackendStandIn.lastParams("appSYD", "mem_list");
            return sent != null && "3".equals(sent.get("id"));
        });
    }

    @Test
    public void shakingOpensARedEnvelopeOnItsWebPage() {
        // Registers an accelerometer, because without one the screen cannot listen for shakes.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity main = launchMain();
        jump(main, "pub_yaoyiyao", "摇一摇");
        RedActivity red = AppDriver.follow(RedActivity.class);
        AppDriver.until(() -> "摇一摇领红包".equals(text(red, R.id.title)));
        assertEquals("3", text(red, R.id.red_times));
        // The progress bar's width is set from the reply, here 90 dp.
        assertEquals(DensityUtil.dip2px(90), red.findViewById(R.id.red_progress).getLayoutParams().width);
        RecyclerView records = red.findViewById(R.id.recycler);
        AppDriver.until(() -> records.getChildCount() == 2
                && "小红摇到1.20元红包".equals(((TextView) records.getChildAt(0).findViewById(R.id.red_text)).getText().toString()));
        // The record list asks for its records with id 1.
        AppDriver.until(() -> "1".equals(BackendStandIn.lastParams("appYhb", "yhb_jl").get("id")));

        // The title bar's right button opens the rules page in a web screen.
        red.findViewById(R.id.right).performClick();
        assertEquals("https://www.mall.example/?mod=wap&act=help&ctrl=yhb_rule", AppDriver.nextStarted().getStringExtra("url"));

        SensorManager sensors = (SensorManager) red.getSystemService(Context.SENSOR_SERVICE);
        // Sends one accelerometer event with 20 on x besides gravity on z, which the screen takes
        // as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{20, 0, 9.8f}).setTimestamp(1).build());
        assertEquals(View.VISIBLE, red.findViewById(R.id.shake_dog_bg).getVisibility());
        // A shake shows the shaking dog and vibrates for 500 ms.
        assertEquals(500, shadowOf((Vibrator) red.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // 3200 ms lets the shake animation and its request finish; the red envelope popup is then
        // the top window.
        AppDriver.run(3200);
        View pop = topWindow();
        assertEquals("好店铺", ((TextView) pop.findViewById(R.id.red_name)).getText().toString());
        assertEquals("恭喜发财，大吉大利", ((TextView) pop.findViewById(R.id.red_text)).getText().toString());
        pop.findViewById(R.id.red_open).performClick();
        AppDriver.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = AppDriver.nextStarted();
        // Opening the envelope sends its id 501 and starts a web screen.
        assertEquals("501", BackendStandIn.lastParams("appYhb", "open_hb").get("lq_id"));
        // Launches the started intent to check that its WebView loads the envelope detail for id
        // 501.
        WebActivity web = (WebActivity) AppDriver.launch(opened);
        assertEquals("https://www.mall.example/?mod=wap&act=yhb&ctrl=detail&lq_id=501",
                shadowOf((WebView) web.findViewById(R.id.main_web)).getLastLoadedUrl());
    }

    @Test
    public void withNoShakesLeftTheDogOnlySaysSo() {
        // is_rock 0 means no shakes are left; tsy is the message shown, and jd 100 sets the
        // progress.
        BackendStandIn.reply("appYhb-index", "{\"success\":1,\"data\":{\"is_rock\":\"0\",\"tsy\":\"今天的次数已用完\",\"jd\":\"100\"}}");
        int shakes = count("appYhb", "zb_lhb");
        RedActivity red = (RedActivity) AppDriver.launch(new Intent(app, RedActivity.class));
        // With jd 100, the progress bar is 180 dp wide.
        AppDriver.until(() -> red.findViewById(R.id.red_progress).getLayoutParams().width == DensityUtil.dip2px(180));
        // Tapping the dog only toasts the message from the reply.
        red.findViewById(R.id.shake_dog).performClick();
        assertEquals("今天的次数已用完", ShadowToast.getTextOfLatestToast());
        AppDriver.run(3200);
        // Even after the shake's delay has passed, no envelope request was sent.
        assertEquals(shakes, count("appYhb", "zb_lhb"));
    }
}
