/*
 * Exercises the wallet tab, the older wallet fragments, the earnings screens and withdrawal under
 * Robolectric, and holds the static helpers OrderJobsTest imports. Each test starts BackendStandIn
 * with a stored token and resets it afterwards. A test reaches its screen by clicking, jumping or
 * launching, waits with AppDriver.until for the loaded text, then reads the requests back through
 * lastParams and count. Fragments are tested either inside the main screen or inside a bare
 * activity built by host().
 */
package com.zenvovia.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.fragment.SuperWalletFragment;
import com.zenvovia.www.fragment.SuperWalletUpgradeFragment;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.partner.StatementIncomeActivity;
import com.zenvovia.www.ui.person.BindAlipayActivity;
import com.zenvovia.www.utils.InputPriceUtis;
import com.zenvovia.www.utils.JumpMethod;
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

/** The wallet tab and the older wallet screens, earnings (today, records, statement) and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.setPrefString(app, "token", "tok20");
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    static MainActivity launchMain() {
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LinearLayout tabs = main.findViewById(R.id.main_bottom);
        // The bottom bar fills after launch, so callers wait for its five tabs before clicking one
        // or jumping from the main screen.
        AppDriver.until(() -> tabs.getChildCount() == 5);
        return main;
    }

    /** The shown view in the tree whose text is this. */
    static TextView find(View root, String text) {
        // Depth-first in child order: a TextView matches only when its whole text equals the given
        // text and it is shown, so copies on hidden pages or tabs are skipped. The first match
        // wins; null means none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null rather than throwing when the id is not in the layout, so wait conditions
        // written as "x".equals(text(...)) stay false until the view exists.
        return view == null ? null : view.getText().toString();
    }

    static String toast() {
        // Null until a toast has been shown; otherwise the toast's text as AppDriver.texts renders
        // it, which the assertions show ends in a newline.
        return ShadowToast.getLatestToast() == null ? null : AppDriver.texts(ShadowToast.getLatestToast().getView());
    }

    static int count(String act, String ctrl) {
        int n = 0;
        for (String[] request : BackendStandIn.requests()) {
            // The second field of each recorded request is matched by substring, so act and ctrl
            // must sit adjacent and in that order. Tests count before an action and compare
            // afterwards to prove a request was or was not sent.
            n += request[1].contains("act=" + act + "&ctrl=" + ctrl) ? 1 : 0;
        }
        return n;
    }

    /** The records screen's shown page, once its list has loaded. */
    static View recordsPage(EarningRecordActivity records, String type) {
        ViewPager pager = records.findViewById(R.id.vPager);
        // Waits until the latest earingRecord request asked for this type and a record shows, then
        // checks the pager sits on the page with that index: type "1" means page 1. A non-numeric
        // type makes parseInt throw. The pager is returned as the root to search.
        AppDriver.until(() -> {
            Map<String, String> sent = BackendStandIn.lastParams("appMember", "earingRecord");
            return sent != null && type.equals(sent.get("type")) && find(pager, "购物返利") != null;
        });
        assertEquals(Integer.parseInt(type), pager.getCurrentItem());
        return pager;
    }

    @Test
    public void walletTabShowsTheEarningsAndABalanceOpensItsRecords() {
        MainActivity main = launchMain();
        ((LinearLayout) main.findViewById(R.id.main_bottom)).getChildAt(2).performClick();
        // The click on the third bottom tab adds the wallet fragment under this tag only once its
        // transaction runs.
        AppDriver.until(() -> main.getSupportFragmentManager().findFragmentByTag("pub_chaojiqianbao") != null);
        Fragment wallet = main.getSupportFragmentManager().findFragmentByTag("pub_chaojiqianbao");
        AppDriver.until(() -> wallet.getView() != null && find(wallet.getView(), "可用余额") != null);
        // texts lists shown text in tree order, one line each; the head is checked now and the
        // tail later, since the last line loads after the rest.
        String shown = AppDriver.texts(wallet.getView());
        assertTrue(shown, shown.startsWith("超级钱包\n客服\n预估年化收益率(%)\n4.50\n今日收益(元)\n1.20\n更新于 2024-05-02 08:00\n12.30\n可用余额\n"));
        AppDriver.until(() -> AppDriver.texts(wallet.getView()).endsWith("消费总存款\n快报\n用户138****0000 刚刚提现 10.00 元\n"));

        ((View) find(wallet.getView(), "可用余额").getParent()).performClick();
        // Tapping the balance's parent starts the records screen with p "0", the page index
        // recordsPage then expects.
        Intent opened = AppDriver.nextStarted();
        assertEquals("0", opened.getStringExtra("p"));
        View page = recordsPage((EarningRecordActivity) AppDriver.launch(opened), "0");
        // The header with the balance and the withdraw button sits above the records, which show in the list's view.
        TextView record = find(page, "购物返利");
        View list = page.findViewById(R.id.recycler);
        assertEquals("12.30", ((TextView) page.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(page.findViewById(R.id.btn_withdraw).isShown());
        // The record's top must lie above the list's bottom edge on screen, so it is drawn within
        // the list's area rather than pushed below it.
        int[] at = new int[2], listAt = new int[2];
        record.getLocationOnScreen(at);
        list.getLocationOnScreen(listAt);
        assertTrue(at[1] < listAt[1] + list.getHeight());
    }

    @Test
    public void withdrawalTakesTheWholeBalanceAndOpensTheWithdrawRecords() {
        Intent intent = new Intent(app, EarningRecordActivity.class).putExtra("p", "0");
        View page = recordsPage((EarningRecordActivity) AppDriver.launch(intent), "0");
        page.findViewById(R.id.btn_withdraw).performClick();
        WithdrawalActivity withdraw = AppDriver.follow(WithdrawalActivity.class);
        AppDriver.until(() -> "满10元可提现".equals(text(withdraw, R.id.tv_limit_money)));
        assertEquals("可提现余额12.30元", text(withdraw, R.id.tv_all_str));
        assertEquals(withdraw.getResources().getColor(R.color.gray2), ((TextView) withdraw.findViewById(R.id.right)).getCurrentTextColor());

        // With no amount the button only toasts; the unchanged count shows no txDoing request went
        // out.
        int sent = count("appMember", "txDoing");
        withdraw.findViewById(R.id.ok).performClick();
        AppDriver.run(500);
        assertEquals("请输入提现金额\n", toast());
        assertEquals(sent, count("appMember", "txDoing"));

        // The whole-amount link copies the balance 12.30 into the field; it is sent as money with
        // type "0", then the field empties and the withdraw records open with p "3".
        withdraw.findViewById(R.id.tv_all_money).performClick();
        assertEquals("12.30", text(withdraw, R.id.ed_money));
        withdraw.findViewById(R.id.ok).performClick();
        AppDriver.until(() -> count("appMember", "txDoing") == sent + 1);
        assertEquals("12.30", BackendStandIn.lastParams("appMember", "txDoing").get("money"));
        assertEquals("0", BackendStandIn.lastParams("appMember", "txDoing").get("type"));
        AppDriver.until(() -> text(withdraw, R.id.ed_money).isEmpty());
        assertEquals("3", AppDriver.nextStarted().getStringExtra("p"));
    }

    @Test
    public void amountRulesWhileTyping() {
        EditText field = new EditText(app);
        field.setFilters(new android.text.InputFilter[]{new InputPriceUtis()});
        // Each row is typed key by key and must end as its shown entry: a digit after a leading 0
        // is refused, a leading dot is refused so ".3" gives "3", only two decimals stay so
        // "1.234" gives "1.23", and a second dot or a letter is dropped.
        String[][] typed = {{"0", "5"}, {"0", ".", "5"}, {".", "3"}, {"1", ".", "2", "3", "4"}, {"1", ".", "."}, {"a", "8"}};
        String[] shown = {"0", "0.5", "3", "1.23", "1.", "8"};
        for (int i = 0; i < typed.length; i++) {
            field.setText("");
            for (String key : typed[i]) {
                field.getText().append(key);
            }
            assertEquals(shown[i], field.getText().toString());
        }
        // a paste that would make a second dot is refused; a selection is replaced, not added to
        field.setText("1.");
        // Appending "2.5" to "1." would make a second dot, so the whole paste is refused.
        field.getText().append("2.5");
        assertEquals("1.", field.getText().toString());
        field.setText("35");
        // A replaced selection is judged without the old text: "35" with its 5 replaced gives
        // "37", and "1.5" fully replaced by "2.5" is kept though it holds a dot.
        field.getText().replace(1, 2, "7");
        assertEquals("37", field.getText().toString());
        field.setText("1.5");
        field.getText().replace(0, 3, "2.5");
        assertEquals("2.5", field.getText().toString());
    }

    @Test
    public void myEarningsOpenTodayAndTheTotalRecords() {
        JumpMethod.jump(launchMain(), "", "1", "pub_wodeshouyi", "我的收益", "", null);
        MeEarningActivity me = AppDriver.follow(MeEarningActivity.class);
        AppDriver.until(() -> "12.30".equals(text(me, R.id.tv_balance)));
        assertEquals("88.00", text(me, R.id.tv_total));
        assertEquals("1.20", text(me, R.id.tv_today));

        // Today's screen lists three month rows, starting with the current month's estimate.
        me.findViewById(R.id.ll_today).performClick();
        TodayEarningActivity today = AppDriver.follow(TodayEarningActivity.class);
        AppDriver.until(() -> "1.20".equals(text(today, R.id.tv_today_earning)));
        ListView months = today.findViewById(R.id.listview);
        assertEquals(3, months.getAdapter().getCount());
        assertTrue(AppDriver.texts(months).startsWith("本月预估收益\n20.00\n"));

        // The total row opens records on page 1, where the withdraw row is hidden.
        me.findViewById(R.id.ll_total).performClick();
        View page = recordsPage(AppDriver.follow(EarningRecordActivity.class), "1");
        assertEquals(View.GONE, page.findViewById(R.id.ll_withdraw).getVisibility());
    }

    @Test
    public void statementSwitchesDaysAndWithdrawsOnceAlipayIsBound() {
        // A blank value under this key makes the withdraw button start BindAlipayActivity first.
        SPUtils.setPrefString(app, "alipay", "");
        JumpMethod.jump(launchMain(), "", "1", "pub_shouyibaobiao", "收益报表", "", null);
        StatementIncomeActivity statement = AppDriver.follow(StatementIncomeActivity.class);
        AppDriver.until(() -> "60.50元".equals(text(statement, R.id.total_me_price)));
        assertEquals("12.30", text(statement, R.id.tv_kyye_price));
        assertEquals("15.00", text(statement, R.id.tv_byjs_price));
        assertEquals("1.20", text(statement, R.id.today_yesterday_price));
        // Checked with no wait, so yesterday's figures must replace today's within the click
        // itself.
        statement.findViewById(R.id.ll_yesterday).performClick();
        assertEquals("2.50", text(statement, R.id.today_yesterday_price));
        assertEquals("0.50", text(statement, R.id.tv_tdtg_price));

        statement.findViewById(R.id.withdraw).performClick();
        // Binding is started for a result, so the intent is read from Robolectric's
        // started-for-result record instead of AppDriver.nextStarted.
        Intent bind = shadowOf(statement).getNextStartedActivityForResult().intent;
        assertEquals(BindAlipayActivity.class.getName(), bind.getComponent().getClassName());
        SPUtils.setPrefString(app, "alipay", "pay@example.com");
        statement.findViewById(R.id.withdraw).performClick();
        WithdrawalActivity withdraw = AppDriver.follow(WithdrawalActivity.class);
        AppDriver.until(() -> "满10元可提现".equals(text(withdraw, R.id.tv_limit_money)));
        assertEquals("2", BackendStandIn.lastParams("appMember", "withdraw").get("type"));
    }

    private static <T extends Fragment> FragmentActivity host(T fragment) {
        // A FrameLayout with a generated id becomes the content and the fragment is added into it;
        // commit runs asynchronously, so callers wait for the fragment's text.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        content.setId(View.generateViewId());
        host.setContentView(content);
        host.getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        return host;
    }

    @Test
    public void upgradedWalletEntriesOpenTheirRecordsOrSayTheirAmount() {
        // The upgraded wallet asks appFamily/wallet with p "1" and shows four entries; one opens
        // records with p "1", while the frozen entry only toasts its label and amount.
        FragmentActivity host = host(new SuperWalletUpgradeFragment());
        AppDriver.until(() -> "1.20".equals(text(host, R.id.today_earnings_price)));
        GridView entries = host.findViewById(R.id.list);
        AppDriver.until(() -> entries.getChildCount() == 4);
        assertEquals("1", BackendStandIn.lastParams("appFamily", "wallet").get("p"));
        ((View) find(entries, "累计收益").getParent()).performClick();
        assertEquals("1", AppDriver.nextStarted().getStringExtra("p"));
        ((View) find(entries, "冻结金额").getParent()).performClick();
        AppDriver.run(200);
        assertEquals("冻结金额5.00\n", toast());
        host.findViewById(R.id.earnings_about).performClick();
        assertEquals("https://www.mall.example/?mod=wap&act=help&ctrl=wallet", AppDriver.nextStarted().getStringExtra("url"));
    }

    @Test
    public void walletWithoutALearningLinkSaysSoAndOpensTodaysEarnings() {
        // The older wallet shows three entries; with no usable link in its data, the about link
        // toasts instead of opening a page.
        FragmentActivity host = host(new SuperWalletFragment());
        AppDriver.until(() -> "4.50".equals(text(host, R.id.year_earnings_price)));
        GridView entries = host.findViewById(R.id.list);
        AppDriver.until(() -> entries.getChildCount() == 3);
        host.findViewById(R.id.earnings_about).performClick();
        AppDriver.run(200);
        assertEquals("返回的链接无效！\n", toast());
        host.findViewById(R.id.today_earnings_details).performClick();
        assertEquals(TodayEarningActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withdrawPageLoadsItsUrlAndOpensRecordsAndNewWindows() throws Exception {
        String url = "https://www.mall.example/?mod=wap&act=drawals";
        Intent intent = new Intent(app, WebWithdrawActivity.class).putExtra("url", url).putExtra("title", "提现");
        // The page loads the url extra unchanged and shows the title extra.
        WebWithdrawActivity page = (WebWithdrawActivity) AppDriver.launch(intent);
        WebView web = page.findViewById(R.id.main_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("提现", text(page, R.id.WebTitleTxt));

        // Closing opens the records page: the same url with ctrl=record and the stored token
        // appended.
        page.findViewById(R.id.webClose).performClick();
        assertEquals("https://www.mall.example/?mod=wap&act=drawals&ctrl=record&token=tok20",
                AppDriver.nextStarted().getStringExtra("url"));
        // The bridge is fetched by the name registered on the WebView; its like value round-trips,
        // and openNewWindows starts another WebWithdrawActivity with the given title and url.
        WebWithdrawActivity.androidJs js = (WebWithdrawActivity.androidJs) shadowOf(web).getJavascriptInterface("c2cAndroidJs");
        js.setUserLike("shoes");
        assertEquals("shoes", js.getUserLike());
        js.openNewWindows("提现规则", url + "&ctrl=rule");
        WebWithdrawActivity rule = AppDriver.follow(WebWithdrawActivity.class);
        assertEquals(url + "&ctrl=rule", shadowOf((WebView) rule.findViewById(R.id.main_web)).getLastLoadedUrl());
        assertEquals("提现规则", text(rule, R.id.WebTitleTxt));
    }
}
