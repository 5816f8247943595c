/*
 * Exercises the member centre and the partner features reached from it: the partner-centre entry,
 * the agent and partner applications, the partner goods list with its search and filter popups,
 * family, fans and team lists, promotion orders and the hero board. Each test starts with a token
 * stored in preferences and BackendStandIn answering requests. Tests steer the app by setting the
 * preference flags "hhr_openCheck", "hhr_checks" and "is_hhr", or by giving BackendStandIn a
 * failing reply. They then follow whichever screen the app starts with AppDriver.follow, or read
 * the next started intent with AppDriver.nextStarted. Helpers find views by their shown text and
 * gather a window's or toast's text, so assertions can check both what the screens show and the
 * parameters BackendStandIn recorded.
 */
package com.zenvovia.www.ui.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.distrube.QRCodeActivity;
import com.zenvovia.www.fragment.MeFragment;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.agent.ApplicationAgentActivity;
import com.zenvovia.www.ui.agent.ApplicationFailActivity;
import com.zenvovia.www.ui.agent.ApplicationResultActivity;
import com.zenvovia.www.ui.agent.ApplicationWaitActivity;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.ui.upgradepartner.FamilyMemberActivity;
import com.zenvovia.www.ui.upgradepartner.HeroUpGradeAcrivity;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Member centre, partner application and its states, partner centre and goods, team, fans, orders, hero board. */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // A non-empty token makes the app treat the user as logged in; one test later clears it to
        // reach the logged-out route.
        SPUtils.setPrefString(app, "token", "t0k3n");
    }

    @After
    public void tearDown() {
        // BackendStandIn is reset only after each test, so a failing reply set in one test doesn't
        // carry over.
        BackendStandIn.reset();
    }

    /** The "我的" tab of the main screen, once its user info has been stored. */
    public static View memberCentre() {
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LinearLayout tabs = main.findViewById(R.id.main_bottom);
        AppDriver.until(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(4).performClick();
        AppDriver.until(() -> main.getSupportFragmentManager().findFragmentByTag("pub_huiyuanzhongxin") != null);
        View me = main.getSupportFragmentManager().findFragmentByTag("pub_huiyuanzhongxin").getView();
        RecyclerView list = me.findViewById(R.id.home_recycler);
        // Waiting for the stored "hhr_checks" as well as the row text means the user-info answer
        // has been saved. The partner-centre branches that tests check read that flag.
        AppDriver.until(() -> AppDriver.texts(list).contains("合伙人中心")
                && !SPUtils.getPrefString(main, "hhr_checks", "").isEmpty());
        return me;
    }

    /** Clicks the view (or its nearest clickable parent) that shows the text. */
    public static void tap(View root, String text) {
        // Text usually sits in a non-clickable child of a row, so the loop climbs to the nearest
        // clickable ancestor. If the text is not found, find returns null and the first
        // isClickable call throws.
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, including styled text. The search is
        // depth-first in child order, so the first matching view wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's last message (T.showMessage shows it in a toast view of its own). */
    public static String toast() {
        // Unlike the login tests' helper, there is no null check, so calling this before any toast
        // throws.
        return AppDriver.texts(ShadowToast.getLatestToast().getView()).trim();
    }

    private static String texts(Activity activity) {
        // The decor view covers the whole window, so the text includes the title bar as well as
        // the content.
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void memberCentrePartnerEntryFollowsTheStoredReviewFlags() {
        SPUtils.setPrefString(app, "hhr_openCheck", "0");
        View me = memberCentre();
        tap(me, "我的粉丝");
        // These taps only start a screen; the test reads the queued intent without bringing the
        // screen up.
        assertEquals(MeFansActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        tap(me, "分享订单");
        assertEquals(MeTgOrderActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // getUserInfo stored is_hhr "0" and hhr_checks "0": not a partner, application under review
        tap(me, "合伙人中心");
        // With "hhr_openCheck" at "0" and "hhr_checks" at "0", the form finishes itself straight
        // away and opens the waiting screen.
        ApplicationAgentActivity form = AppDriver.follow(ApplicationAgentActivity.class);
        assertTrue(form.isFinishing());
        ApplicationWaitActivity wait = AppDriver.follow(ApplicationWaitActivity.class);
        assertTrue(texts(wait).contains("正在审核中...！"));

        SPUtils.setPrefString(app, "hhr_openCheck", "1");
        tap(me, "合伙人中心");
        // With "hhr_openCheck" at "1", the same under-review state starts no screen and only shows
        // a toast.
        assertNull(AppDriver.nextStarted());
        assertEquals("您的申请正在审核中!", toast());

        SPUtils.setPrefString(app, "hhr_checks", "2");
        // "hhr_checks" at "2" shows the failure toast and opens the form again.
        tap(me, "合伙人中心");
        assertEquals("您的申请审核失败，请重新提交!", toast());
        AppDriver.follow(ApplicationAgentActivity.class);

        SPUtils.setPrefString(app, "hhr_checks", "1");
        // Only "hhr_checks" at "1" reaches the partner centre itself.
        tap(me, "合伙人中心");
        PartnerCenterActivity centre = AppDriver.follow(PartnerCenterActivity.class);
        AppDriver.until(() -> texts(centre).contains("初级合伙人"));
        assertTrue(texts(centre).contains("测试用户\n初级合伙人\n"));
        assertTrue(texts(centre).contains("家族成员\n8\n人"));
        assertTrue(texts(centre).contains("英雄榜\n你上英雄榜了吗\n"));
        GridView grid = centre.findViewById(R.id.my_grid);
        // The item positions are grid indexes: 1 opens family members, 4 the QR code, 8 the hero
        // board and 9 a web page whose URL comes in the "url" extra.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppDriver.follow(FamilyMemberActivity.class);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        AppDriver.follow(QRCodeActivity.class);
        grid.performItemClick(grid.getChildAt(8), 8, 8);
        AppDriver.follow(HeroUpGradeAcrivity.class);
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        assertEquals("https://www.mall.example/?mod=wap&act=help&ctrl=hhr_question", AppDriver.nextStarted().getStringExtra("url"));
    }

    @Test
    public void agentApplicationChecksTheFormThenShowsTheOutcome() {
        SPUtils.setPrefString(app, "hhr_checks", "3");
        ApplicationAgentActivity form = (ApplicationAgentActivity) AppDriver.launch(new Intent(app, ApplicationAgentActivity.class));
        AppDriver.until(() -> texts(form).contains("审核通过后成为合伙人"));
        EditText name = form.findViewById(R.id.ed_name);
        EditText phone = form.findViewById(R.id.ed_phone);
        // The checks run in order: an empty name is refused first, then a seven-digit phone.
        // Neither sends sqhhr, which the null from lastParams confirms.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入真实姓名", toast());
        name.setText("张三");
        phone.setText("1380000");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的手机号", toast());
        assertNull(BackendStandIn.lastParams("appHhr", "sqhhr"));

        phone.setText("13800000000");
        form.findViewById(R.id.btn_submit).performClick();
        AppDriver.until(form::isFinishing);
        Map<String, String> sent = BackendStandIn.lastParams("appHhr", "sqhhr");
        assertEquals("张三", sent.get("realname"));
        assertEquals("13800000000", sent.get("phone"));
        // A successful application sets "hhr_checks" to "0" before the result screen opens.
        assertEquals("0", SPUtils.getPrefString(app, "hhr_checks", ""));
        ApplicationResultActivity result = AppDriver.follow(ApplicationResultActivity.class);
        assertTrue(texts(result).contains("代理申请发送成功！"));

        // refused by the server: the failure screen, whose button starts a new application
        SPUtils.setPrefString(app, "hhr_checks", "2");
        // A success 0 reply routes the app to the failure screen instead of the result screen.
        BackendStandIn.reply("appHhr-sqhhr", "{\"success\":0,\"msg\":\"资料有误\"}");
        ApplicationAgentActivity again = (ApplicationAgentActivity) AppDriver.launch(new Intent(app, ApplicationAgentActivity.class));
        ((EditText) again.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) again.findViewById(R.id.ed_phone)).setText("13800000000");
        again.findViewById(R.id.btn_submit).performClick();
        AppDriver.until(again::isFinishing);
        ApplicationFailActivity fail = AppDriver.follow(ApplicationFailActivity.class);
        assertTrue(texts(fail).contains("审核失败！"));
        // The failure screen's button starts a new form and closes the failure screen.
        fail.findViewById(R.id.btn_ok).performClick();
        AppDriver.follow(ApplicationAgentActivity.class);
        assertTrue(fail.isFinishing());
    }

    @Test
    public void memberPageAppliesForPartnerWithoutReviewAndRoutesItsCells() {
        SPUtils.setPrefString(app, "hhr_openCheck", "0");
        // MeFragment is hosted in a bare FragmentActivity so it runs without MainActivity's tabs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commit();
        // The wait covers the fragment view existing, its three cells being bound, and the
        // user-info answer having stored "is_hhr" as "0".
        AppDriver.until(() -> host.findViewById(R.id.recycler_tgzq) != null
                && ((RecyclerView) host.findViewById(R.id.recycler_tgzq)).getChildCount() == 3
                && SPUtils.getPrefString(app, "is_hhr", "").equals("0"));
        RecyclerView cells = host.findViewById(R.id.recycler_tgzq);
        assertTrue(texts(host).contains("测试用户\nID：10086\n"));
        assertTrue(BackendStandIn.lastUrl("act=appNew&ctrl=userico").startsWith("https://"));

        // While "is_hhr" is "0", the second cell leads to the agent form rather than its own page.
        cells.getChildAt(1).findViewById(R.id.ly).performClick();
        AppDriver.follow(ApplicationAgentActivity.class);
        host.findViewById(R.id.rl_tgzq).performClick();
        ApplicationPartnerActivity apply = AppDriver.follow(ApplicationPartnerActivity.class);
        AppDriver.until(() -> texts(apply).contains("审核通过后成为合伙人"));
        // With "hhr_openCheck" at "0", applying needs no review: the app stores "is_hhr" as "1"
        // and opens the partner centre.
        apply.findViewById(R.id.btn_apply).performClick();
        AppDriver.until(apply::isFinishing);
        assertEquals("1", SPUtils.getPrefString(app, "is_hhr", ""));
        AppDriver.follow(PartnerCenterActivity.class);

        // now a partner: the cells open their own pages; logged out, they open login
        cells.getChildAt(1).findViewById(R.id.ly).performClick();
        AppDriver.follow(MeFansActivity.class);
        // With the token cleared, a cell opens login instead of its page.
        SPUtils.setPrefString(app, "token", "");
        cells.getChildAt(2).findViewById(R.id.ly).performClick();
        AppDriver.follow(LoginActivity.class);
    }

    @Test
    public void partnerGoodsSearchAndPopupsFilterTheList() {
        View me = memberCentre();
        RecyclerView list = me.findViewById(R.id.home_recycler);
        // The goods entry sits in the last row, which the RecyclerView does not bind until it is
        // scrolled into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.until(() -> AppDriver.texts(list).contains("商品库"));
        tap(me, "商品库");
        PartnerGoodsActivity goods = AppDriver.follow(PartnerGoodsActivity.class);
        AppDriver.until(() -> texts(goods).contains("推广好物"));
        assertTrue(texts(goods).contains("分享赚3.98元"));
        goods.findViewById(R.id.search).performClick();
        // An empty search is refused with a toast before any request goes out.
        assertEquals("请输入您要查询的商品标题", toast());
        ((EditText) goods.findViewById(R.id.search_tv)).setText("连衣裙");
        goods.findViewById(R.id.search).performClick();
        AppDriver.until(() -> texts(goods).contains("连衣裙推广好物"));

        goods.findViewById(R.id.ll_classify).performClick();
        // pop_grid holds the grid of whichever popup was opened last, so each item click goes to
        // the popup just shown.
        goods.pop_grid.performItemClick(null, 1, 1);
        AppDriver.run(500);
        assertEquals("美食", ((TextView) goods.findViewById(R.id.tv_classify)).getText().toString());
        goods.findViewById(R.id.ll_today).performClick();
        goods.pop_grid.performItemClick(null, 3, 3);
        AppDriver.run(500);
        goods.findViewById(R.id.ll_screen).performClick();
        // The price fields live in the popup's own window, found from the grid's root view.
        View screen = goods.pop_grid.getRootView();
        goods.pop_grid.performItemClick(null, 2, 2);
        ((EditText) screen.findViewById(R.id.start_price)).setText("10");
        ((EditText) screen.findViewById(R.id.end_price)).setText("50");
        screen.findViewById(R.id.ok).performClick();
        AppDriver.run(1000);
        // The last getGoods request carries every filter at once: the searched keyword, cid "12"
        // from classify position 1, sort "4" from position 3 of the second popup, source "3" from
        // position 2 of the screen popup, the price range, and page "1".
        Map<String, String> sent = BackendStandIn.lastParams("appHhr", "getGoods");
        assertEquals("连衣裙", sent.get("keyword"));
        assertEquals("12", sent.get("cid"));
        assertEquals("4", sent.get("sort"));
        assertEquals("3", sent.get("source"));
        assertEquals("10", sent.get("start_price"));
        assertEquals("50", sent.get("end_price"));
        assertEquals("1", sent.get("p"));
    }

    @Test
    public void familyFansAndTeamListsFollowTheChosenTabAndSort() {
        FamilyMemberActivity family = (FamilyMemberActivity) AppDriver.launch(new Intent(app, FamilyMemberActivity.class));
        AppDriver.until(() -> texts(family).contains("家人0"));
        // Switching the family tab reloads the list, which the second family member's name shows.
        family.findViewById(R.id.ll_two_member).performClick();
        AppDriver.until(() -> texts(family).contains("家人1"));
        family.findViewById(R.id.right).performClick();
        assertEquals("https://www.mall.example/?mod=wap&act=help&ctrl=family", AppDriver.nextStarted().getStringExtra("url"));

        MeFansActivity fans = (MeFansActivity) AppDriver.launch(new Intent(app, MeFansActivity.class));
        AppDriver.until(() -> texts(fans).contains("粉丝乙"));
        assertTrue(texts(fans).contains("累计2人"));
        // Choosing the commission ordering sends sort "3" with the next myFan request.
        fans.findViewById(R.id.ll_commis).performClick();
        AppDriver.run(1000);
        assertEquals("3", BackendStandIn.lastParams("appHhr", "myFan").get("sort"));

        MeTeamActivity team = (MeTeamActivity) AppDriver.launch(new Intent(app, MeTeamActivity.class));
        AppDriver.until(() -> texts(team).contains("合伙人0"));
        assertTrue(texts(team).contains("累计3人"));
        RecyclerView tabs = team.findViewById(R.id.head_recycler_classify);
        // The second team tab asks myHhr for members whose is_hhr is "1".
        tabs.getChildAt(1).performClick();
        AppDriver.until(() -> texts(team).contains("合伙人1"));
        assertEquals("1", BackendStandIn.lastParams("appHhr", "myHhr").get("is_hhr"));
    }

    @Test
    public void promotionOrdersFollowTheChosenPlatform() {
        MeTgOrderActivity mine = (MeTgOrderActivity) AppDriver.launch(new Intent(app, MeTgOrderActivity.class));
        AppDriver.until(() -> texts(mine).contains("淘宝推广商品"));
        assertTrue(texts(mine).contains("订单号：T001"));
        // tap climbs from the platform label to its clickable button, and the list reloads for
        // that platform.
        tap(mine.getWindow().getDecorView(), "拼多多");
        AppDriver.until(() -> texts(mine).contains("拼多多推广商品"));

        TeamTgOrderActivity team = (TeamTgOrderActivity) AppDriver.launch(new Intent(app, TeamTgOrderActivity.class));
        AppDriver.until(() -> texts(team).contains("家族推广商品"));
        assertTrue(texts(team).contains("已结算"));

        // a platform tap does nothing while no platforms have come in
        BackendStandIn.reply("appJdPdd-getType", "{\"success\":0,\"msg\":\"稍后再试\"}");
        TeamTgOrderActivity early = (TeamTgOrderActivity) AppDriver.launch(new Intent(app, TeamTgOrderActivity.class));
        AppDriver.run(500);
        early.findViewById(R.id.rb_tmall).performClick();
        MeTgOrderActivity mineEarly = (MeTgOrderActivity) AppDriver.launch(new Intent(app, MeTgOrderActivity.class));
        AppDriver.run(500);
        mineEarly.findViewById(R.id.rb_tmall).performClick();
    }

    @Test
    public void heroBoardSwitchesBetweenFamilySizeAndCommission() {
        HeroUpGradeAcrivity hero = (HeroUpGradeAcrivity) AppDriver.launch(new Intent(app, HeroUpGradeAcrivity.class));
        AppDriver.until(() -> texts(hero).contains("家族王"));
        // Switching to commission sends type "1" to teamUser and swaps the heading and value
        // labels.
        hero.findViewById(R.id.ll_commission).performClick();
        AppDriver.until(() -> texts(hero).contains("佣金王"));
        assertTrue(texts(hero).contains("获得佣金"));
        assertEquals("1", BackendStandIn.lastParams("appFamily", "teamUser").get("type"));
    }
}
