/*
 * Robolectric tests of the goods detail screens, run against BackendStandIn. open() reproduces the
 * intent a goods list sends, then waits until the recommended-goods adapter is set. Each test then
 * checks the rows or presses the buy button. Buying takes a different route depending on
 * preference switches (appopentaobao_onoff, dg_goods_open_type, jd_open_app, pdd_open_app) and on
 * which apps the package manager reports. AlibcTrade.OPENED and KeplerApiManager.OPENED record the
 * trade pages the app opened and are cleared before each test. row, shownView and sentBy find
 * laid-out rows, visible views and this test's own requests.
 */
package com.zenvovia.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.kepler.jd.login.KeplerApiManager;
import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.GoodsDetailJPTJAdapter;
import com.zenvovia.www.adapter.GoodsDetailsJPTJAdapter;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** Goods details: pictures, coupon, detail images, recommended goods; buying through Taobao, JD and Pinduoduo. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {
    /**
     * The test application, used for preferences and the shadow package manager.
     */
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared so that last(...) in a test sees only pages that test opened.
        AlibcTrade.OPENED.clear();
        KeplerApiManager.OPENED.clear();
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /**
     * Takes key, value pairs; an odd count makes pairs[i + 1] throw ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private void set(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            SPUtils.setPrefString(app, pairs[i], pairs[i + 1]);
        }
    }

    /** Opens a goods detail with the intent a goods list builds, once its recommended goods are in. */
    static GoodsNewDetailActivity open(String fnuoId, String goodsType) {
        // A plain started activity serves as the screen the jump leaves from.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // In these tests goods type "0" leads to the Taobao/Tmall route, "1" to Pinduoduo and "2"
        // to JD.
        ActivityJump.toGoodsDetail(list, fnuoId, goodsType);
        return shown(AppDriver.follow(GoodsNewDetailActivity.class));
    }

    private static GoodsNewDetailActivity shown(GoodsNewDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.recycler);
        // Polls until the adapter is GoodsDetailJPTJAdapter, which the tests treat as the detail
        // being fully shown.
        AppDriver.until(() -> list.getAdapter() instanceof GoodsDetailJPTJAdapter);
        return detail;
    }

    /**
     * Only rows that are laid out are children, so a test must scroll a position into view first;
     * otherwise this throws.
     */
    private static View row(RecyclerView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("row " + position + " is not shown");
    }

    /**
     * Depth-first search for the first view with the id that is shown; isShown also requires every
     * ancestor to be visible. The main screen can hold views with the same id on pages that are
     * hidden.
     */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws on an empty list (get(-1)), which fails a test that expected something to be opened.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Takes the next started intent and checks its target class; when nothing was started, the
     * intent is null and the check throws.
     */
    private static Intent started(Class<?> type) {
        Intent intent = AppDriver.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The request that this test's user sends (tests of the whole run share the stand-in). */
    private static Map<String, String> sentBy(String token, String act, String ctrl) {
        // Polls until the last matching request carries this token, because a request from another
        // test may still be the latest.
        AppDriver.until(() -> BackendStandIn.lastParams(act, ctrl) != null
                && token.equals(BackendStandIn.lastParams(act, ctrl).get("token")));
        return BackendStandIn.lastParams(act, ctrl);
    }

    private void installed(String packageName) {
        // Registers a package so that the app's installed-app check finds it, which switches JD
        // and Pinduoduo to their app routes.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void aHomeGoodsOpensItsPicturesCouponDetailImagesAndRecommendedGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // Scrolls the home list 300 px on each poll until a goods item is shown, since the first
        // goods sit below the banners.
        AppDriver.until(() -> {
            View home = shownView(decor, R.id.recycler);
            if (home != null) {
                home.scrollBy(0, 300);
            }
            return shownView(decor, R.id.item_goods) != null;
        });
        shownView(decor, R.id.item_goods).performClick();
        GoodsNewDetailActivity detail = shown(AppDriver.follow(GoodsNewDetailActivity.class));
        // The detail asks for the goods that was clicked, id 6001 from the home reply.
        assertEquals("6001", BackendStandIn.lastParams("newgoods_detail", "index").get("fnuo_id"));

        RecyclerView list = detail.findViewById(R.id.recycler);
        String head = AppDriver.texts(row(list, 0));
        // The title begins with two full-width spaces, and the header shows the coupon and the
        // Tmall price.
        assertTrue(head, head.contains("　　纯棉短袖T恤\n20元券\n") && head.contains("天猫价 ￥59.90"));
        assertEquals("领券购买", ((TextView) detail.findViewById(R.id.quan_str)).getText().toString());
        // the recommended goods are asked for by the goods' own title and platform
        Map<String, String> asked = BackendStandIn.lastParams("tj_goods", null);
        assertEquals("纯棉短袖T恤", asked.get("goods_title"));
        assertEquals("pub_ksrktaobao", asked.get("SkipUIIdentifier"));

        // header, then the detail images in one full-width row, then the recommended goods two a line
        assertEquals(4, list.getAdapter().getItemCount());
        // Scrolls by the header's height so that row 1, the detail images, gets laid out; run(100)
        // lets the layout happen.
        list.scrollBy(0, row(list, 0).getHeight());
        AppDriver.run(100);
        RecyclerView images = (RecyclerView) row(list, 1);
        // The image row spans the whole list, unlike the recommended goods below it.
        assertEquals(list.getWidth(), images.getWidth());
        assertEquals(2, images.getAdapter().getItemCount());
        // Scrolls far past the end so that the recommended goods rows are laid out.
        list.scrollBy(0, 100000);
        AppDriver.run(100);
        View cup = row(list, 2);
        View umbrella = row(list, 3);
        // Same top and the second starts right of the first: two goods share a line.
        assertEquals(cup.getTop(), umbrella.getTop());
        assertTrue(umbrella.getLeft() >= cup.getRight());
        assertEquals("推荐保温杯\n10元券\n￥49.00\n月销 800\n4.00元\n", AppDriver.texts(cup));

        cup.performClick();
        // A recommended goods opens another detail for its own id, 901.
        assertEquals("901", AppDriver.follow(GoodsNewDetailActivity.class).getIntent().getStringExtra("fnuo_id"));
    }

    @Test
    public void recommendedGoodsPageOnForTheSameGoodsAndPlatform() {
        // 20 goods per page make a full page; {{p}} in the title is filled by the backend with the
        // page param.
        StringBuilder page = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"fnuo_id\":\"").append(i).append("\",\"goods_title\":\"第{{p}}页\"}");
        }
        BackendStandIn.reply("tj_goods", page + "]}");
        GoodsNewDetailActivity detail = open("10086", "2");
        RecyclerView list = detail.findViewById(R.id.recycler);
        // 23 items: header, image row, 20 goods and one more row; page 2 adds 20 more, which gives
        // 43.
        assertEquals(23, list.getAdapter().getItemCount());

        // Scrolling to the last position asks for the next page.
        list.smoothScrollToPosition(22);
        AppDriver.until(() -> list.getAdapter().getItemCount() == 43);
        Map<String, String> asked = BackendStandIn.lastParams("tj_goods", null);
        assertEquals("2", asked.get("p"));
        // Page 2 is asked for with the same JD goods title and JD platform id as page 1.
        assertEquals("京东蓝牙耳机", asked.get("goods_title"));
        assertEquals("pub_ksrkjingdong", asked.get("SkipUIIdentifier"));
    }

    @Test
    public void buyingThroughTaobaoFollowsTheOpenSwitches() {
        set("token", "taobao-buyer", "fanli_name", "元", "appopentaobao_onoff", "0", "dg_goods_open_type", "0");
        // Goods 555 of type 0, the Taobao/Tmall route.
        GoodsNewDetailActivity detail = open("555", "0");
        View buy = detail.findViewById(R.id.go);

        // With both switches at 0, the buy opens WebTBActivity on a Baichuan page for the Tmall
        // item.
        buy.performClick();
        WebTBActivity taobao = AppDriver.follow(WebTBActivity.class);
        assertEquals("https://detail.tmall.com/item.htm?id=555", ((AlibcPage) last(AlibcTrade.OPENED)).url);
        // The rebate line uses the amount from the detail reply and the fanli_name unit stored
        // above.
        assertEquals("本单预计返3.20元", ((TextView) taobao.findViewById(R.id.tv_return_price)).getText().toString());
        // The buy also reports the click to the server with the goods id and this test's token.
        assertEquals("555", sentBy("taobao-buyer", "newgoods_detail", "click_yhq").get("fnuo_id"));

        set("appopentaobao_onoff", "1");
        // With appopentaobao_onoff 1, WebTBActivity gets the server's redirect URL for the goods
        // instead of a Baichuan page.
        buy.performClick();
        assertEquals("https://api.shop.example/?act=gototaobao&ctrl=js&fnuo_id=555",
                started(WebTBActivity.class).getStringExtra("url"));

        // Baichuan's own item page: the trade answers unpaid and the order is checked with the server
        set("dg_goods_open_type", "1");
        buy.performClick();
        assertEquals("555", ((AlibcDetailPage) last(AlibcTrade.OPENED)).itemId);
        // Waits for the order check that this test's token sends.
        sentBy("taobao-buyer", "jsorder", "html");
    }

    @Test
    public void withoutLoginTheBuyAsksToSignInOrGoesOnWithoutRebate() {
        set("appopentaobao_onoff", "0", "dg_goods_open_type", "0");
        // setUp stores no token, so this test runs as a user who has not logged in.
        GoodsNewDetailActivity detail = open("555", "0");
        detail.findViewById(R.id.go).performClick();
        // The buy first shows a popup that asks whether to log in to get the rebate.
        View ask = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("登录后才能获得返利，是否立即登录？", ((TextView) ask.findViewById(R.id.pop_title)).getText().toString());
        ask.findViewById(R.id.ok).performClick();
        started(LoginActivity.class);

        detail.findViewById(R.id.go).performClick();
        PopupWindow again = shadowOf(app).getLatestPopupWindow();
        // Cancelling closes the popup and goes on to the Tmall page without a rebate.
        again.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
        assertEquals("https://detail.tmall.com/item.htm?id=555", started(WebTBActivity.class).getStringExtra("url"));
    }

    @Test
    public void aWakeUpGoodsLoadsItsPageWhichOpensTheTaobaoLink() throws Exception {
        // Loads the default detail reply and changes only is_not_dqst to 1, keeping every other
        // field.
        String reply = new String(Files.readAllBytes(Paths.get("stubs/server/replies/newgoods_detail-index.json")), "UTF-8");
        BackendStandIn.reply("newgoods_detail-index", reply.replace("\"is_not_dqst\":\"0\"", "\"is_not_dqst\":\"1\""));
        GoodsNewDetailActivity detail = open("555", "0");
        detail.findViewById(R.id.go).performClick();
        WebView page = detail.findViewById(R.id.webView);
        // With is_not_dqst 1, the buy loads the item with js=on in the detail's own WebView and
        // starts no activity.
        assertEquals("https://detail.tmall.com/item.htm?id=555&js=on", shadowOf(page).getLastLoadedUrl());
        assertNull(AppDriver.nextStarted());

        ((GoodsNewDetailActivity.androidJs) shadowOf(page).getJavascriptInterface("AndroidWebView"))
                .OnClickMethod("open_web", "https://s.click.taobao.com/t?e=555");
        // The page's JavaScript bridge call open_web with a link starts WebActivity on that link.
        assertEquals("https://s.click.taobao.com/t?e=555", started(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void jdGoodsOpenInKeplerWithTheAppElseInTheJdPageWhichFindsTheirLink() {
        GoodsNewDetailActivity detail = open("10086", "2");
        // Type 2 goods load their detail from the JD detail endpoint.
        assertEquals("10086", BackendStandIn.lastParams("appJdGoodsDetail", "jdIndex").get("fnuo_id"));
        set("jd_open_app", "0");
        // With jd_open_app 0, the buy opens WebJDActivity on the item's mobile page.
        detail.findViewById(R.id.go).performClick();
        WebJDActivity jd = AppDriver.follow(WebJDActivity.class);
        String item = "https://item.m.jd.com/product/10086.html";
        assertEquals(item, jd.getIntent().getStringExtra("url"));
        // the JD page reaches a product: its link is looked up and opened in the Taobao/JD page screen
        WebView web = jd.findViewById(R.id.main_web);
        // Reports that the page started loading the product URL, which makes the screen look up
        // the goods' link.
        shadowOf(web).getWebViewClient().onPageStarted(web, item, null);
        Intent[] next = new Intent[1];
        // Polls because the link lookup is a request that answers later.
        AppDriver.until(() -> (next[0] = AppDriver.nextStarted()) != null);
        assertEquals(WebTBActivity.class.getName(), next[0].getComponent().getClassName());
        // The looked-up link is the union link for the item page and carries the JD id along.
        assertEquals("https://union-click.jd.com/jdc?url=" + item, next[0].getStringExtra("url"));
        assertEquals("10086", next[0].getStringExtra("details_jd_id"));
        assertTrue(BackendStandIn.lastUrl("act=appGoodsDetail&ctrl=index").startsWith("https://"));

        set("jd_open_app", "1");
        installed("com.jingdong.app.mall");
        // With jd_open_app 1 and the JD app installed, Kepler opens the goods id and no activity
        // is started.
        detail.findViewById(R.id.go).performClick();
        assertEquals("10086", last(KeplerApiManager.OPENED));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void pinduoduoGoodsOpenTheirLinkInTheAppOrOnTheWeb() {
        GoodsNewDetailActivity detail = open("777", "1");
        View buy = detail.findViewById(R.id.go);
        Intent[] next = new Intent[1];
        set("pdd_open_app", "0");
        // With pdd_open_app 0, the buy fetches the goods' link from the server and starts a screen
        // on its coupon landing page.
        buy.performClick();
        AppDriver.until(() -> (next[0] = AppDriver.nextStarted()) != null);
        assertEquals("777", BackendStandIn.lastParams("appPddGoodsDetail", "pddUrl").get("fnuo_id"));
        assertEquals("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=777", next[0].getStringExtra("url"));

        set("pdd_open_app", "1");
        // With pdd_open_app 1 but no Pinduoduo app installed, WebActivity opens the goods page.
        buy.performClick();
        AppDriver.until(() -> (next[0] = AppDriver.nextStarted()) != null);
        assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=777", next[0].getStringExtra("url"));

        installed("com.xunmeng.pinduoduo");
        // With the app installed, a VIEW intent carries the coupon landing link behind the app's
        // own scheme.
        buy.performClick();
        AppDriver.until(() -> (next[0] = AppDriver.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=777",
                next[0].getDataString());
    }

    @Test
    public void aGoodsLinkDetailShowsTheGoodsThenTheRedirectPopupOpensTaobao() {
        set("token", "t1", "appopentaobao_onoff", "0", "dg_goods_open_type", "0");
        String link = "https://item.taobao.com/item.htm?id=600";
        // This screen recognises goods from a pasted link passed in the "url" extra.
        GoodsDetailsActivity detail = (GoodsDetailsActivity) AppDriver.launch(
                new Intent(app, GoodsDetailsActivity.class).putExtra("url", link));
        RecyclerView list = detail.findViewById(R.id.recycler);
        AppDriver.until(() -> list.getAdapter() instanceof GoodsDetailsJPTJAdapter);
        // The link is sent to appGoodsDetail as it was given.
        assertEquals(link, BackendStandIn.lastParams("appGoodsDetail", "index").get("url"));
        View head = ((GoodsDetailsJPTJAdapter) list.getAdapter()).getHeaderView();
        assertEquals("　　链接识别的商品", ((TextView) head.findViewById(R.id.goods_title)).getText().toString());
        // 3 items for this link's goods: the header and two more rows.
        assertEquals(3, list.getAdapter().getItemCount());

        // The buy first shows a redirect popup and starts nothing while it is up.
        detail.findViewById(R.id.go).performClick();
        PopupWindow redirect = shadowOf(app).getLatestPopupWindow();
        assertTrue(redirect.isShowing());
        assertNull(AppDriver.nextStarted());
        // After 1600 ms of looper time the popup is gone and the Taobao page opens on the link.
        AppDriver.run(1600);
        assertFalse(redirect.isShowing());
        assertEquals(link, started(WebTBActivity.class).getStringExtra("url"));
    }
}
