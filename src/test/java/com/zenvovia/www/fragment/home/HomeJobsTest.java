/*
 * Drives MainActivity and HomeQuickActivity end to end under Robolectric against BackendStandIn,
 * whose replies come from files under stubs/server/replies or are set per test. Each test launches
 * a screen through AppDriver, waits with AppDriver.until for the list to fill, and clicks views it
 * finds by id or by the text they show. It checks three things: the texts the list shows, the
 * parameters of the last request to each endpoint through lastParams, and the Intent each click
 * starts through nextStarted. setUp starts the backend and clears SplashActivity.isFirstIn;
 * tearDown resets the backend after each test.
 */
package com.zenvovia.www.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.cus.adapter.NewHomeAdapter;
import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.GoodsNewDetailActivity;
import com.zenvovia.www.ui.HighSuperActivity;
import com.zenvovia.www.ui.LingQuanActivity;
import com.zenvovia.www.ui.ScanCodeRecordActiviy;
import com.zenvovia.www.ui.SearchActivity;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.ui.newhomegrid.ViewTypeFristActivity;
import com.zenvovia.www.ui.newhomegrid.ViewTypeSecondActivity;
import com.zenvovia.www.ui.newhomegrid.ViewTypeZeroActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.ui.start.SplashActivity;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** The home tab and its feed, its jumps, the quick-entry screen, the preferred tab and the home pop-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeJobsTest {
    /** Image-text and advert modules: with them the first screen is full, so goods load page by page. */
    private static final String MORE_MODULES = "{\"type\":\"index_tuwenwei_01\",\"list\":["
            + "{\"name\":\"9.9包邮\",\"image\":\"https://www.mall.example/Upload/t1.png\",\"goodslist_str\":\"9.9包邮\",\"view_type\":\"2\",\"SkipUIIdentifier\":\"jiujiu\"},"
            + "{\"name\":\"品牌\",\"image\":\"https://www.mall.example/Upload/t2.png\",\"goodslist_str\":\"品牌特卖\",\"view_type\":\"3\",\"SkipUIIdentifier\":\"pinpai\"}]},"
            + "{\"type\":\"index_guanggao_01\",\"list\":[{\"img\":\"https://www.mall.example/Upload/ad.png\",\"title\":\"秒杀\",\"view_type\":\"4\",\"SkipUIIdentifier\":\"miaosha\"}]},";
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // A static flag: the pop-up test sets it to true to get the newcomer envelope, and the
        // other tests keep it false.
        SplashActivity.isFirstIn = false;
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /**
     * Reads a stored reply relative to the working directory; a read failure becomes an
     * AssertionError so the test fails and shows its cause.
     */
    private static String reply(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/server/replies/" + name + ".json")), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A goods page of n items, titled by the page asked for. */
    private static String goods(int n) {
        // Example: goods(2) yields ids 70 and 71, titles p{{p}}-0 and p{{p}}-1, and only item 1
        // marked is_qg 1; since each page is titled by the page asked for, the tests find p1-0 on
        // page 1.
        StringBuilder s = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < n; i++) {
            s.append(i == 0 ? "" : ",").append("{\"fnuo_id\":\"7").append(i).append("\",\"goods_title\":\"p{{p}}-")
                    .append(i).append("\",\"goods_price\":\"9.90\",\"goods_img\":\"https://www.mall.example/Upload/g.png\","
                            + "\"shop_id\":\"1\",\"yhq\":\"1\",\"yhq_span\":\"5元券\",\"goods_sales\":\"10\",\"is_qg\":\"")
                    .append(i == 1 ? "1" : "0").append("\",\"qgStr\":\"已抢光\"}");
        }
        return s.append("]}").toString();
    }

    /**
     * Counts rows of one item type; the tests count goods rows as type 8 and the sort bar as type
     * 7.
     */
    private static int rowsOfType(NewHomeAdapter adapter, int type) {
        int n = 0;
        for (HomeBean bean : adapter.getData()) {
            n += bean.getItemType() == type ? 1 : 0;
        }
        return n;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; returns
     * null when there is none.
     */
    private static View find(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the first row of this type into view. */
    private static void show(RecyclerView list, int type) {
        // Nothing is scrolled if no row has the type; the 300ms run lets the list lay out
        // afterwards.
        NewHomeAdapter adapter = (NewHomeAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getItemType() == type) {
                list.scrollToPosition(i);
                break;
            }
        }
        AppDriver.run(300);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row is what makes the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.run(300);
    }

    private PopupWindow popup() {
        // The most recent pop-up shown in the app, so a later call returning the same object means
        // no new pop-up appeared.
        return org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
    }

    private MainActivity launchHome() {
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        // Waits first for the list view and then for at least one goods row, so the first goods
        // page has arrived before the test goes on.
        AppDriver.until(() -> main.findViewById(R.id.home_recycler) != null);
        RecyclerView list = main.findViewById(R.id.home_recycler);
        AppDriver.until(() -> list.getAdapter() != null && rowsOfType((NewHomeAdapter) list.getAdapter(), 8) > 0);
        return main;
    }

    @Test
    public void homeFeedShowsItsModulesAndPagesGoodsSortsThemAndRefreshesWithoutRepeating() {
        // Splices MORE_MODULES in before the goods module of the stored reply.
        BackendStandIn.reply("superZdyIndex-getIndex", reply("superZdyIndex-getIndex").replace("{\"type\":\"index_goods_01\"",
                MORE_MODULES + "{\"type\":\"index_goods_01\""));
        BackendStandIn.reply("newGetGoods-getGoods", goods(5));
        MainActivity main = launchHome();
        RecyclerView list = main.findViewById(R.id.home_recycler);
        NewHomeAdapter adapter = (NewHomeAdapter) list.getAdapter();
        // The news line arrives by its own request, so its text is waited for separately.
        AppDriver.until(() -> AppDriver.texts(list).contains("刚刚提现")); // the news line has its own request
        String shown = AppDriver.texts(list);
        // startsWith pins the order: quick entries, then the news line, then the image-text
        // modules.
        assertTrue(shown, shown.startsWith("淘宝\n京东\n拼多多\n比价\n小票\n快报\n用户138****0000 刚刚提现 10.00 元\n9.9包邮\n品牌\n"));
        assertEquals("1", BackendStandIn.lastParams("superZdyIndex", "getIndex").get("version"));
        assertEquals("shouye", BackendStandIn.lastParams("newGetGoods", "getCates").get("type"));
        Map<String, String> sent = BackendStandIn.lastParams("newGetGoods", "getGoods");
        // The first goods request: page 1, is_index 1, sort 1, cid 0, joined into one string so a
        // failure shows all four.
        assertEquals("1|1|1|0", sent.get("p") + "|" + sent.get("is_index") + "|" + sent.get("sort") + "|" + sent.get("cid"));
        // Exactly one sort bar.
        assertEquals(1, rowsOfType(adapter, 7));

        scrollToEnd(list);
        // Page 2 adds five more goods: 5 + 5 = 10.
        AppDriver.until(() -> rowsOfType(adapter, 8) == 10);
        assertEquals("2", BackendStandIn.lastParams("newGetGoods", "getGoods").get("p"));
        // The next page now holds one item, which makes 11 rows.
        BackendStandIn.reply("newGetGoods-getGoods", goods(1));
        scrollToEnd(list);
        AppDriver.until(() -> rowsOfType(adapter, 8) == 11);
        scrollToEnd(list);
        assertTrue(AppDriver.texts(list).endsWith("没有更多了\n"));
        // A page shorter than five ends paging: the next scroll shows the end footer and sends no
        // request for page 4.
        assertEquals("3", BackendStandIn.lastParams("newGetGoods", "getGoods").get("p"));

        // a sort tab or a category starts again at page 1 and replaces the goods under the sort bar
        BackendStandIn.reply("newGetGoods-getGoods", goods(5));
        // Brings the sort bar on screen so its tabs can be clicked.
        show(list, 7);
        main.findViewById(R.id.head_ll_sales).performClick();
        AppDriver.until(() -> rowsOfType(adapter, 8) == 5);
        // The sales tab starts over at page 1 with sort 2, and the goods are replaced (5 rows),
        // not appended.
        assertEquals("1|2", BackendStandIn.lastParams("newGetGoods", "getGoods").get("p") + "|"
                + BackendStandIn.lastParams("newGetGoods", "getGoods").get("sort"));
        int before = BackendStandIn.requests().size();
        main.findViewById(R.id.head_ll_price).performClick();
        AppDriver.run(1000);
        // The price tab sends exactly one request, with sort 4, and the row count stays at 5.
        assertEquals(1, BackendStandIn.requests().size() - before);
        assertEquals("4", BackendStandIn.lastParams("newGetGoods", "getGoods").get("sort"));
        assertEquals(5, rowsOfType(adapter, 8));
        ((ViewGroup) main.findViewById(R.id.recyycler_sort)).getChildAt(1).findViewById(R.id.item_sort_item).performClick();
        AppDriver.run(1000);
        // The second category sends cid 21, keeps the price sort 4 and starts again at page 1.
        assertEquals("21|4|1", BackendStandIn.lastParams("newGetGoods", "getGoods").get("cid") + "|"
                + BackendStandIn.lastParams("newGetGoods", "getGoods").get("sort") + "|"
                + BackendStandIn.lastParams("newGetGoods", "getGoods").get("p"));
        assertEquals(5, rowsOfType(adapter, 8));

        // pull to refresh builds the same rows again, once
        int rows = adapter.getData().size();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.home_refresh)).autoRefresh();
        // A refresh is given 3 seconds to finish; equal row counts and a single row each of types
        // 0 and 7 show the rows were built once, not twice.
        AppDriver.run(3000);
        assertEquals(rows, adapter.getData().size());
        assertEquals(1, rowsOfType(adapter, 0));
        assertEquals(1, rowsOfType(adapter, 7));
    }

    @Test
    public void homeBannersEntriesModulesAndGoodsOpenTheirScreens() {
        BackendStandIn.reply("superZdyIndex-getIndex", reply("superZdyIndex-getIndex").replace("{\"type\":\"index_goods_01\"",
                MORE_MODULES + "{\"type\":\"index_goods_01\""));
        BackendStandIn.reply("newGetGoods-getGoods", goods(5));
        MainActivity main = launchHome();
        RecyclerView list = main.findViewById(R.id.home_recycler);

        // The banner's first child is the ViewPager that holds its pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Intent coupon = AppDriver.nextStarted();
        assertEquals(LingQuanActivity.class.getName(), coupon.getComponent().getClassName());
        // The extras are joined so a single assertion checks the title, type and banner_type
        // together.
        assertEquals("领券中心|lingquan|lingquan", coupon.getStringExtra("title") + "|" + coupon.getStringExtra("type")
                + "|" + coupon.getStringExtra("banner_type"));
        banner.getChildAt(1).performClick();
        assertEquals(HighSuperActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        ((View) find(list, "京东").getParent()).findViewById(R.id.quick_img).performClick();
        // The quick entry opens HomeQuickActivity, passing its platform type.
        Intent quick = AppDriver.nextStarted();
        assertEquals(HomeQuickActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals("pub_ksrkjingdong", quick.getStringExtra("type"));

        ((View) find(list, "品牌").getParent().getParent()).performClick();
        // The image-text module opens the category screen with the module's title and
        // SkipUIIdentifier.
        Intent brand = AppDriver.nextStarted();
        assertEquals(ViewTypeFristActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("品牌特卖|pinpai", brand.getStringExtra("title") + "|" + brand.getStringExtra("type_two"));
        main.findViewById(R.id.advertise_iv).performClick();
        assertEquals(ViewTypeSecondActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // Brings the goods rows on screen so the find below can reach them.
        show(list, 8);
        ((View) find(list, "p1-0").getParent().getParent()).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 70 is the id goods(5) gives item 0.
        assertEquals("70", detail.getStringExtra("fnuo_id"));
        ((View) find(list, "p1-1").getParent().getParent()).performClick();
        // Item 1 is marked is_qg 1, so tapping it starts nothing and the sold-out text is shown
        // instead.
        assertNull(AppDriver.nextStarted());
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("已抢光"));

        main.findViewById(R.id.ll_service).performClick();
        assertEquals(ServiceActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void homePopUpsOfferTheNewcomerEnvelopeTodaysDealAndAnUpdateThatCanBeSkipped() {
        SplashActivity.isFirstIn = true;
        MainActivity first = launchHome();
        PopupWindow red = popup();
        assertTrue(AppDriver.texts(red.getContentView()).contains("点击上方按钮\n随机领取现金红包"));
        // The newcomer envelope's button opens the login screen and closes the pop-up.
        red.getContentView().findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertFalse(red.isShowing());
        first.finish();

        // a signed-in user gets today's deal; buying it opens the goods
        SplashActivity.isFirstIn = false;
        // A stored token makes the user signed in, which is what brings up today's deal.
        SPUtils.setPrefString(app, "token", "t1");
        SPUtils.setPrefString(app, "appopentaobao_onoff", "1");
        launchHome();
        PopupWindow deal = popup();
        String dealText = AppDriver.texts(deal.getContentView());
        assertTrue(dealText, dealText.contains("今日特惠 保温杯\n特惠价：9.90元\n原价：29.90元\n2倍存入"));
        deal.getContentView().findViewById(R.id.btn_rob).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 6009 is the deal goods id that the stored reply gives.
        assertEquals("6009", detail.getStringExtra("fnuo_id"));
        assertFalse(deal.isShowing());

        // a new version is offered until the user ticks "don't remind" and cancels
        BackendStandIn.reply("api-getkuang", "{\"success\":\"1\",\"data\":[]}");
        // With an empty api-getkuang reply and a newer version on offer, the latest pop-up is the
        // update dialog.
        BackendStandIn.reply("appset-checkVersion", "{\"success\":1,\"data\":{\"is_new\":\"1\",\"version\":\"2\","
                + "\"url\":\"https://www.mall.example/app.apk\",\"con\":[{\"con\":\"修复问题\"}]}}");
        launchHome();
        PopupWindow update = popup();
        assertTrue(AppDriver.texts(update.getContentView()).startsWith("发现新版本，是否立即更新？\n修复问题\n"));
        update.getContentView().findViewById(R.id.ok).performClick();
        // OK starts an Intent whose data is the download URL.
        assertEquals("https://www.mall.example/app.apk", AppDriver.nextStarted().getDataString());
        launchHome();
        update = popup();
        ((android.widget.CheckBox) update.getContentView().findViewById(R.id.update_check)).setChecked(true);
        update.getContentView().findViewById(R.id.cancel).performClick();
        // Ticking "don't remind" and cancelling stores the offered version under my_version.
        assertEquals("2", SPUtils.getPrefString(app, "my_version", ""));
        launchHome();
        // Still the same pop-up object, so no new update dialog was shown on this launch.
        assertTrue(popup() == update);
    }

    @Test
    public void quickEntryScreenLoadsItsPlatformPageAndTicketEntriesNeedSignIn() {
        HomeQuickActivity quick = (HomeQuickActivity) AppDriver.launch(new Intent(app, HomeQuickActivity.class)
                .putExtra("type", "pub_ksrktaobao"));
        RecyclerView list = quick.findViewById(R.id.home_recycler);
        AppDriver.until(() -> list.getAdapter() != null && AppDriver.texts(list).contains("精选好物 第1页"));
        assertTrue(AppDriver.texts(list).startsWith("超值\n邀请\n精选\n女装\n数码\n综合\n"));
        // The quick screen loads its page through superKSRK, with the platform passed as gn_type
        // and both flags set to 0.
        assertEquals("pub_ksrktaobao|0|0", BackendStandIn.lastParams("superKSRK", "getIndex").get("gn_type") + "|"
                + BackendStandIn.lastParams("superKSRK", "getIndex").get("is_jphh") + "|"
                + BackendStandIn.lastParams("superKSRK", "getIndex").get("is_index"));
        assertEquals("pub_ksrktaobao", BackendStandIn.lastParams("newGetGoods", "getCates").get("gnType"));
        Map<String, String> sent = BackendStandIn.lastParams("newGetGoods", "getGoods");
        // Its goods request carries the same platform as gnType, starting at page 1.
        assertEquals("1|0|0|pub_ksrktaobao", sent.get("p") + "|" + sent.get("is_index") + "|" + sent.get("is_jphh") + "|" + sent.get("gnType"));

        ((View) find(list, "超值").getParent()).findViewById(R.id.quick_img).performClick();
        Intent opened = AppDriver.nextStarted();
        assertEquals(ViewTypeFristActivity.class.getName(), opened.getComponent().getClassName());
        // The quick entry's SkipUIIdentifier arrives as type_two.
        assertEquals("chaozhi", opened.getStringExtra("type_two"));
        ((View) find(list, "邀请").getParent()).findViewById(R.id.quick_img).performClick();
        // The invite entry needs sign-in, so it opens the login screen.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        quick.findViewById(R.id.ll_search).performClick();
        Intent search = AppDriver.nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Search carries the platform type as home_type.
        assertEquals("pub_ksrktaobao", search.getStringExtra("home_type"));

        // refresh builds the page once more, not twice
        int rows = ((NewHomeAdapter) list.getAdapter()).getData().size();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) quick.findViewById(R.id.home_refresh)).autoRefresh();
        AppDriver.run(3000);
        // The refresh rebuilds the page once, so the row count is unchanged.
        assertEquals(rows, ((NewHomeAdapter) list.getAdapter()).getData().size());
        quick.findViewById(R.id.back).performClick();
        assertTrue(quick.isFinishing());

        // the price-compare entry shows its ticket row: records, guide and the camera (after sign-in)
        HomeQuickActivity compare = (HomeQuickActivity) AppDriver.launch(new Intent(app, HomeQuickActivity.class)
                .putExtra("type", "pub_ksrkbijia"));
        AppDriver.until(() -> compare.findViewById(R.id.code_ll) != null);
        // Reads the texts of code_ll's parent (or code_ll itself when it has no parent), which
        // must be exactly the records and guide labels.
        assertEquals("扫码记录\n查看攻略\n", AppDriver.texts(compare.findViewById(R.id.code_ll).getParent() instanceof View
                ? (View) compare.findViewById(R.id.code_ll).getParent() : compare.findViewById(R.id.code_ll)));
        compare.findViewById(R.id.code_ll).performClick();
        assertEquals(ScanCodeRecordActiviy.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        compare.findViewById(R.id.strategy_ll).performClick();
        Intent guide = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://www.mall.example/help/bijia", guide.getStringExtra("url"));
        compare.findViewById(R.id.camere_img).performClick();
        // The camera needs sign-in, so it opens the login screen.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void preferredTabShowsItsFeedAndItsEntriesOpenTheCategoryScreens() {
        MainActivity main = launchHome();
        ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(1).performClick();
        AppDriver.run(100);
        View page = main.getSupportFragmentManager().findFragmentByTag("pub_youxuan").getView();
        RecyclerView list = page.findViewById(R.id.home_recycler);
        // With the modules short of a screen the next page is asked for at once, and either page may come first.
        AppDriver.until(() -> list.getAdapter() != null && AppDriver.texts(list).contains("精选好物 第")
                && AppDriver.texts(list).contains("刚刚提现"));
        assertTrue(AppDriver.texts(list).startsWith("秒杀\n品牌\n分享赚钱\n快报\n用户138****0000 刚刚提现 10.00 元\n精选\n"));
        assertEquals("youxuan", BackendStandIn.lastParams("newGetGoods", "getCates").get("type"));
        Map<String, String> sent = BackendStandIn.lastParams("newGetGoods", "getGoods");
        // This tab's goods are requested with is_jphh 1 and is_index 0.
        assertEquals("1|0", sent.get("is_jphh") + "|" + sent.get("is_index"));

        ((View) find(list, "秒杀").getParent()).findViewById(R.id.quick_img).performClick();
        Intent second = AppDriver.nextStarted();
        assertEquals(ViewTypeSecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("秒杀|miaosha", second.getStringExtra("title") + "|" + second.getStringExtra("type"));
        ((View) find(list, "分享赚钱").getParent()).findViewById(R.id.quick_img).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        ((ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        Intent zero = AppDriver.nextStarted();
        assertEquals(ViewTypeZeroActivity.class.getName(), zero.getComponent().getClassName());
        assertEquals("jiujiu|0", zero.getStringExtra("type_two") + "|" + zero.getStringExtra("item"));
        ((View) find(list, AppDriver.texts(list).replaceAll("(?s).*?(精选好物 第\\d页).*", "$1")).getParent().getParent()).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped goods id is also stored in preferences under fnuo_id.
        assertEquals("6001", SPUtils.getPrefString(app, "fnuo_id", ""));
        // A single tap starts only one screen.
        assertNull(AppDriver.nextStarted());
        page.findViewById(R.id.ll_search).performClick();
        // Search from this tab gets home_type 1.
        assertEquals("1", AppDriver.nextStarted().getStringExtra("home_type"));
    }
}
