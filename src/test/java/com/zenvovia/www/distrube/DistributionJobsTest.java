/*
 * Robolectric tests that drive the distribution centre screens through AppDriver, with every
 * network reply coming from BackendStandIn, and check the texts shown, the intents started and the
 * params the app sent. Each test first starts the backend and stores a login token in preferences,
 * and afterwards resets it so replies overridden with reply() and requests still under way do not
 * reach the next test. Most tests enter through centre(), which launches DistributionActivity and
 * waits for the invite code that the centre's reply carries. They then click one entry and follow
 * the activity it starts.
 */
package com.zenvovia.www.distrube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.WithdrawalActivity;
import com.zenvovia.www.ui.agent.AgentActivity;
import com.zenvovia.www.ui.agent.ApplicationAgentActivity;
import com.zenvovia.www.ui.partner.PartnerJobsTest;
import com.zenvovia.www.ui.person.BindAlipayActivity;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Distribution centre: totals, commission, income, team levels, orders, agent report and the own QR code. */
@RunWith(RobolectricTestRunner.class)
public class DistributionJobsTest {
    /**
     * The test application, used as the Context for SPUtils preferences and the clipboard.
     */
    private Application app;

    @Before
    public void setUp() {
        // Must run before any app code so that the app's HTTP client is made while the proxy and
        // trust-store properties already point at the backend.
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // A non-empty token makes the screens behave as if a user is logged in, and the app sends
        // it with its requests.
        SPUtils.setPrefString(app, "token", "t0k3n");
    }

    @After
    public void tearDown() {
        // Drops replies set with BackendStandIn.reply, so the next test gets the default replies
        // again.
        BackendStandIn.reset();
    }

    /**
     * All texts under the activity's window, in one string; the assertions only check what it
     * contains.
     */
    private static String texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private static DistributionActivity centre() {
        DistributionActivity centre = (DistributionActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DistributionActivity.class));
        // Waits for the invite code 10086 from the centre's reply; clicks made before this would
        // reach views whose data has not arrived yet.
        AppDriver.until(() -> texts(centre).contains("我的邀请码：10086"));
        return centre;
    }

    @Test
    public void memberCentreOpensTheDistributionCentreAndItsCommission() {
        // Enters the centre the way a user does, from the member centre screen, by tapping the
        // entry labelled 分销中心.
        PartnerJobsTest.tap(PartnerJobsTest.memberCentre(), "分销中心");
        DistributionActivity centre = AppDriver.follow(DistributionActivity.class);
        AppDriver.until(() -> texts(centre).contains("我的邀请码：10086"));
        // 88.00 is an amount from the centre's reply, which shows that the totals were filled in
        // and not only the invite code.
        assertTrue(texts(centre).contains("88.00"));

        centre.findViewById(R.id.money).performClick();
        CommissionActivity commission = AppDriver.follow(CommissionActivity.class);
        // Waits for one commission amount and then checks a second, since both come from the same
        // reply.
        AppDriver.until(() -> texts(commission).contains("20.00"));
        assertTrue(texts(commission).contains("12.50"));
        commission.findViewById(R.id.go).performClick();
        // The commission screen's button starts its next screen with the extra type "2", the same
        // type the withdrawal below carries.
        assertEquals("2", AppDriver.nextStarted().getStringExtra("type"));

        // withdrawing without a bound Alipay account binds one first, then withdraws
        SPUtils.setPrefString(app, "alipay", "");
        centre.findViewById(R.id.withdraw).performClick();
        Intent bind = AppDriver.nextStarted();
        assertEquals(BindAlipayActivity.class.getName(), bind.getComponent().getClassName());
        // Hands the centre the result of the bind screen with request code 12 and no data; the
        // test relies on the centre reacting to code 12 by going straight on to the withdrawal.
        shadowOf(centre).receiveResult(bind, 12, null);
        Intent withdraw = AppDriver.nextStarted();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("2", withdraw.getStringExtra("type"));
    }

    @Test
    public void incomeShowsTheLevelsOfTheStoredDistributionDepth() {
        // Stored depth 2: the income screen should list two levels, ¥20.00 and ¥7.00, and leave
        // out the third level's ¥3.00, while the page still shows 30.00.
        SPUtils.setPrefString(app, "djtg_lv", "2");
        centre().findViewById(R.id.shouyi).performClick();
        IncomeActivity income = AppDriver.follow(IncomeActivity.class);
        AppDriver.until(() -> texts(income).contains("30.00"));
        assertTrue(texts(income).contains("¥20.00"));
        assertTrue(texts(income).contains("¥7.00"));
        assertTrue(!texts(income).contains("¥3.00"));
    }

    @Test
    public void teamPagesThroughItsMembersAndOpensTheNextLevels() {
        // Builds 20 member rows with ids 0 to 19, one full page, and puts a comma before every row
        // but the first.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"nickname\":\"会员").append(i).append("\",\"time\":\"2024\"}");
        }
        // a scroll that stops while no page has come in does nothing
        BackendStandIn.reply("fxapi-qdcy", "{\"success\":0,\"msg\":\"稍后再试\"}");
        // The first visit gets the failing reply set just above, so no member list ever arrives.
        centre().findViewById(R.id.team).performClick();
        ListView empty = AppDriver.follow(TeamActivity.class).findViewById(R.id.team_list);
        AppDriver.until(() -> BackendStandIn.lastParams("fxapi", "qdcy") != null);
        // Gives the failure reply time to be handled before the scroll, so the scroll meets a
        // screen that has no page.
        AppDriver.run(300);
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(empty, "mOnScrollListener"))
                .onScrollStateChanged(empty, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // No adapter was set, so the idle scroll neither loaded a page nor built a list.
        assertNull(empty.getAdapter());

        BackendStandIn.reply("fxapi-qdcy", "{\"success\":1,\"msg\":\"\",\"data\":{\"list\":[" + rows + "]}}");
        // A second visit with the full 20-row page set just above.
        centre().findViewById(R.id.team).performClick();
        TeamActivity team = AppDriver.follow(TeamActivity.class);
        ListView list = team.findViewById(R.id.team_list);
        // 21 items: the 20 rows plus one more item, the footer that the list shows while more
        // pages may follow.
        AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertTrue(texts(team).contains("团队成员"));

        // Removes the 20-row reply, so page 2 comes from the default replies, which return a
        // single row.
        BackendStandIn.reset();
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 12 plus 9 visible rows reaches the total of 21, the list end; the idle
        // state that follows asks for the next page.
        scroll.onScroll(list, 12, 9, 21);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 has one row and the footer is gone: 20 rows plus 1 still gives 21 items, and the
        // footer count drops to 0 because the page was short.
        AppDriver.until(() -> list.getAdapter().getCount() == 21 && list.getFooterViewsCount() == 0);
        assertEquals("2", BackendStandIn.lastParams("fxapi", "qdcy").get("p"));
        // The default reply fills the page number into the nickname, so position 20 holds member 7
        // of page 2.
        assertEquals("成员7 第2页", ((Team) list.getItemAtPosition(20)).getNickname());

        // Clicking member 7 opens the second level of the team for that member, and its request
        // carries the member's id.
        list.getAdapter().getView(20, null, list).performClick();
        TeamTwoActivity two = AppDriver.follow(TeamTwoActivity.class);
        ListView twoList = two.findViewById(R.id.team_list);
        AppDriver.until(() -> twoList.getAdapter() != null && twoList.getAdapter().getCount() == 1);
        assertEquals("7", BackendStandIn.lastParams("fxapi", "qdcy").get("id"));
        twoList.getAdapter().getView(0, null, twoList).performClick();
        TeamThreeActivity three = AppDriver.follow(TeamThreeActivity.class);
        ListView threeList = three.findViewById(R.id.team_list);
        AppDriver.until(() -> threeList.getAdapter() != null && threeList.getAdapter().getCount() == 1);
        assertEquals("成员777 第1页", ((Team) threeList.getItemAtPosition(0)).getNickname());
        // Team requests go out over HTTPS; BackendStandIn records the URL as the app sent it.
        assertTrue(BackendStandIn.lastUrl("act=fxapi&ctrl=qdcy").startsWith("https://"));
        threeList.getAdapter().getView(0, null, threeList).performClick();
        // A member on the third level opens nothing further.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void commissionDetailAndOrdersShowTheirTabs() {
        DistributionActivity centre = centre();
        centre.findViewById(R.id.detail).performClick();
        MyCommissionActivity detail = AppDriver.follow(MyCommissionActivity.class);
        AppDriver.until(() -> texts(detail).contains("小明"));
        assertTrue(texts(detail).contains("+2.00"));
        // Switching to the withdrawal-record tab asks for earingRecord with type=3. Both params
        // are wrapped in & before matching, so only whole params match.
        PartnerJobsTest.tap(detail.getWindow().getDecorView(), "提现记录");
        // the first tab's request may reach the stand-in after it
        AppDriver.until(() -> BackendStandIn.requests().stream().anyMatch(r -> ("&" + r[2] + "&").contains("&ctrl=earingRecord&") && ("&" + r[2] + "&").contains("&type=3&")));

        centre.findViewById(R.id.order).performClick();
        DistrubuteOrderActivity orders = AppDriver.follow(DistrubuteOrderActivity.class);
        AppDriver.until(() -> texts(orders).contains("订单号：D001"));
        // The order tabs appear in this order, each label followed by a newline in the joined
        // texts.
        assertTrue(texts(orders).contains("全部\n待付款\n已付款\n已完成"));
    }

    @Test
    public void agentReportOpensOnlyForAnApprovedAgent() {
        DistributionActivity centre = centre();
        // With review state 3 the report entry sends the user to the agent application screen;
        // state 1 opens the report itself.
        SPUtils.setPrefString(app, "hhr_checks", "3");
        centre.findViewById(R.id.baobiao).performClick();
        assertEquals(ApplicationAgentActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        SPUtils.setPrefString(app, "hhr_checks", "1");
        centre.findViewById(R.id.baobiao).performClick();
        AgentActivity agent = AppDriver.follow(AgentActivity.class);
        AppDriver.until(() -> texts(agent).contains("测试商品"));
        assertTrue(texts(agent).contains("订单号：1001"));
    }

    @Test
    public void ownQrCodeShowsTheLinkCopiesItAndSharesIt() {
        centre().findViewById(R.id.qr_code).performClick();
        QRCodeActivity qr = AppDriver.follow(QRCodeActivity.class);
        // The link to register under invite code 10086, which the QR screen shows and shares.
        String link = "https://www.mall.example/?mod=wap&act=reg&tid=10086";
        // Waits both for the link and for the share-info request, because sharing uses that
        // reply's image.
        AppDriver.until(() -> texts(qr).contains(link) && BackendStandIn.lastParams("api", "getShareInfo") != null);
        // Lets the share-info reply be applied before the share button is pressed.
        AppDriver.run(500);
        qr.findViewById(R.id.copy).performClick();
        assertEquals(link, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // SHARED collects each ShareAction that was sent; it is cleared so that index 0 is this
        // click's share.
        ShareAction.SHARED.clear();
        qr.findViewById(R.id.wechat_friend).performClick();
        ShareAction shared = ShareAction.SHARED.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals(link, shared.targetUrl);
        assertEquals("一起来省钱赚钱", shared.text);
        // The shared image is the one from the share-info reply.
        assertEquals("https://www.mall.example/Upload/share.png", shared.media.url);
    }
}
