/*
 * Drives the search screens through Robolectric against BackendStandIn and checks both what each
 * screen shows and which request parameters it sends. Each test launches or follows a screen with
 * AppDriver and waits for its list or grid to fill. It then taps views and reads either the latest
 * act-ctrl parameters or the next started intent. setUp starts BackendStandIn before each test and
 * tearDown resets it, so the replies set with reply() and the recorded requests belong to one
 * test. The helpers sent and firstPages decode the recorded requests, which lets a test tell a
 * fresh reload (page 1) from loading more.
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
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Search: the entry screens, the results with their sort and filter, and a result's goods detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Set in setUp from Robolectric; used to build intents and to read the search history's shared
     * preferences.
     */
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Reset after each test so a reply set by one test does not carry into the next.
        BackendStandIn.reset();
    }

    private static String toast() {
        // Null when no toast has been shown. Otherwise it gives the texts AppDriver gathers from
        // the toast's view, which the tests compare with a trailing newline, as with the
        // empty-title prompt.
        return ShadowToast.getLatestToast() == null ? null : AppDriver.texts(ShadowToast.getLatestToast().getView());
    }

    /** The params of every request with this act and ctrl, oldest first. */
    private static List<Map<String, String>> sent(String act, String ctrl) {
        List<Map<String, String>> all = new ArrayList<>();
        for (String[] request : BackendStandIn.requests()) {
            Map<String, String> params = new HashMap<>();
            // request[2] holds the form-encoded parameters. A null one yields no pairs, so it can
            // never match act and ctrl.
            for (String pair : request[2] == null ? new String[0] : request[2].split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips pairs with no '=' or with an empty name. A pair such as "p=" still
                // maps p to the empty string.
                if (eq > 0) {
                    // Names and values are URL-decoded as UTF-8, so a keyword sent percent-encoded
                    // compares equal to the plain title typed in the test.
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            if (act.equals(params.get("act")) && ctrl.equals(params.get("ctrl"))) {
                all.add(params);
            }
        }
        return all;
    }

    /** How many first pages were asked for (later pages come from loading more as the list shows its end). */
    private static int firstPages(String act, String ctrl) {
        int n = 0;
        for (Map<String, String> params : sent(act, ctrl)) {
            // A request counts only when p is exactly "1". For example, requests with p 1, 2, 1
            // give 2, so a count that is unchanged after a tap means nothing was reloaded from the
            // top.
            n += "1".equals(params.get("p")) ? 1 : 0;
        }
        return n;
    }

    private static RecyclerView filled(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits until the adapter is set and at least one row is laid out, so the caller can read
        // texts or tap a row without racing the first load.
        AppDriver.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void homeSearchBarOpensSearchWhereTypedOrHotKeywordsReachTheResults() {
        // Home index reply with one index_search_01 block, so that item_search appears on the home
        // screen and can be tapped next.
        BackendStandIn.reply("superZdyIndex-getIndex", "{\"success\":1,\"data\":[{\"type\":\"index_search_01\",\"list\":["
                + "{\"name\":\"淘宝\",\"str\":\"搜淘宝\",\"checks\":\"1\",\"SkipUIIdentifier\":\"1\",\"keyword\":\"\"},"
                + "{\"name\":\"京东\",\"str\":\"搜京东\",\"checks\":\"0\",\"SkipUIIdentifier\":\"2\",\"keyword\":\"\"}]}]}");
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        AppDriver.until(() -> main.findViewById(R.id.item_search) != null);
        main.findViewById(R.id.item_search).performClick();
        // The bar opens SearchActivity with home_type "1", and that intent is then launched as is.
        Intent opened = AppDriver.nextStarted();
        assertEquals("1", opened.getStringExtra("home_type"));
        SearchActivity search = (SearchActivity) AppDriver.launch(opened);
        ViewGroup hot = search.findViewById(R.id.hot_search);
        // Waits for three hot keyword views; the second one is tapped at the end of the test.
        AppDriver.until(() -> hot.getChildCount() == 3);

        // With an empty title the search button only shows the prompt toast and starts nothing.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入您要查询的商品标题\n", toast());
        assertNull(AppDriver.nextStarted());

        ((EditText) search.findViewById(R.id.search_tv)).setText("手机壳");
        search.findViewById(R.id.search).performClick();
        SearchResultUpdateActivity result = AppDriver.follow(SearchResultUpdateActivity.class);
        filled(result, R.id.rv_search_goods);
        assertTrue(AppDriver.texts(result.findViewById(R.id.rv_search_goods)).startsWith("手机壳精选好物 第1页\n"));
        Map<String, String> sent = BackendStandIn.lastParams("newGetGoods", "getGoods");
        assertEquals("手机壳", sent.get("keyword"));
        // A typed search is sent with the typed keyword and sort "1".
        assertEquals("1", sent.get("sort"));

        // Tapping a hot keyword opens results titled with that keyword.
        hot.getChildAt(1).performClick();
        assertEquals("蓝牙耳机", AppDriver.nextStarted().getStringExtra("title"));
    }

    @Test
    public void resultsSortByHeaderAndCouponTabAndOpenTheFilterScreen() {
        Intent intent = new Intent(app, SearchResultUpdateActivity.class).putExtra("title", "手机壳").putExtra("home_type", "1");
        SearchResultUpdateActivity result = (SearchResultUpdateActivity) AppDriver.launch(intent);
        filled(result, R.id.rv_search_goods);

        // The first tap on sales switches to sort "2". run(500) gives the reload time to go out
        // before the params are read.
        result.findViewById(R.id.tv_sort_sales).performClick();
        AppDriver.run(500);
        assertEquals("2", BackendStandIn.lastParams("newGetGoods", "getGoods").get("sort"));
        // A second tap on the already active sales header must not ask for page 1 again, so the
        // first-page count stays at this value.
        int asked = firstPages("newGetGoods", "getGoods");
        result.findViewById(R.id.tv_sort_sales).performClick();
        AppDriver.run(500);
        assertEquals(asked, firstPages("newGetGoods", "getGoods"));

        // Price flips direction on each tap: the first tap gives sort "4" and the next gives "3".
        result.findViewById(R.id.ll_sort_price).performClick();
        AppDriver.run(500);
        assertEquals("4", BackendStandIn.lastParams("newGetGoods", "getGoods").get("sort"));
        result.findViewById(R.id.ll_sort_price).performClick();
        AppDriver.run(500);
        assertEquals("3", BackendStandIn.lastParams("newGetGoods", "getGoods").get("sort"));

        TabLayout tabs = result.findViewById(R.id.tl_classify);
        // The second coupon tab sends type "0" and keeps the current price sort "3" instead of
        // resetting it.
        tabs.getTabAt(1).select();
        AppDriver.run(500);
        Map<String, String> all = BackendStandIn.lastParams("newGetGoods", "getGoods");
        assertEquals("0", all.get("type"));
        assertEquals("3", all.get("sort"));

        result.findViewById(R.id.ll_sort_sort_new).performClick();
        // The filter screen is started for a result, so it is read from
        // getNextStartedActivityForResult rather than AppDriver.nextStarted. It carries the
        // current title.
        Intent filter = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(ScreenActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("手机壳", filter.getStringExtra("title"));

        // The second row's ll_goods opens goods detail with that row's fnuo_id and isJD, joined as
        // "6002|1" to check both at once.
        filled(result, R.id.rv_search_goods).getChildAt(1).findViewById(R.id.ll_goods).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6002|1", detail.getStringExtra("fnuo_id") + "|" + detail.getStringExtra("isJD"));
    }

    @Test
    public void filterScreenHandsTheChosenSourceSortAndPricesBackToTheResults() {
        Intent intent = new Intent(app, SearchResultUpdateActivity.class).putExtra("title", "手机壳").putExtra("home_type", "1");
        SearchResultUpdateActivity result = (SearchResultUpdateActivity) AppDriver.launch(intent);
        filled(result, R.id.rv_search_goods);
        result.findViewById(R.id.ll_sort_sort_new).performClick();
        Intent filterIntent = shadowOf(result).getNextStartedActivityForResult().intent;
        // The filter screen is launched from the exact intent the results screen started, so it
        // receives the same title extra.
        ScreenActivity filter = (ScreenActivity) AppDriver.launch(filterIntent);
        GridView sources = filter.findViewById(R.id.gridview);
        GridView sorts = filter.findViewById(R.id.gridview_new_hot);
        // Waits for three source cells and four sort cells before picking by position.
        AppDriver.until(() -> sources.getChildCount() == 3 && sorts.getChildCount() == 4);
        EditText keyword = filter.findViewById(R.id.search_tv);
        assertEquals("手机壳", keyword.getText().toString());
        // The keyword is shown but is not focusable, so it cannot be edited here.
        assertFalse(keyword.isFocusable());

        // Picks source position 2 and sort position 3. Together with prices 10 to 100, these reach
        // the results as source "2" and sort "3".
        sources.performItemClick(sources.getChildAt(2), 2, 2);
        sorts.performItemClick(sorts.getChildAt(3), 3, 3);
        ((EditText) filter.findViewById(R.id.start_price)).setText("10");
        ((EditText) filter.findViewById(R.id.end_price)).setText("100");
        filter.findViewById(R.id.ok).performClick();
        // OK finishes with result code 2 and puts the choices in the result intent.
        assertEquals(2, shadowOf(filter).getResultCode());
        Intent chosen = shadowOf(filter).getResultIntent();
        // Hands that result back to the results screen, which reloads with all five values,
        // checked together as one joined string.
        shadowOf(result).receiveResult(filterIntent, 2, chosen);
        AppDriver.run(500);
        Map<String, String> sent = BackendStandIn.lastParams("newGetGoods", "getGoods");
        assertEquals("手机壳|10|100|2|3", sent.get("keyword") + "|" + sent.get("start_price") + "|" + sent.get("end_price")
                + "|" + sent.get("source") + "|" + sent.get("sort"));

        // reset and OK work when no choices have come in
        BackendStandIn.reply("appGoodsCate02", "{\"success\":0,\"msg\":\"稍后再试\"}");
        ScreenActivity early = (ScreenActivity) AppDriver.launch(filterIntent);
        // Waits for the appGoodsCate02 getSort request to go out, then lets its failure reply be
        // handled before reset and OK are tapped.
        AppDriver.until(() -> BackendStandIn.lastParams("appGoodsCate02", "getSort") != null);
        AppDriver.run(300);
        early.findViewById(R.id.reset).performClick();
        early.findViewById(R.id.ok).performClick();
        // With nothing chosen, OK still returns result code 2.
        assertEquals(2, shadowOf(early).getResultCode());
    }

    @Test
    public void categoryOpensPlatformResultsWithServerSortsFilterLayoutToggleAndGoodsDetail() {
        SearchActivity search = (SearchActivity) AppDriver.launch(new Intent(app, SearchActivity.class).putExtra("home_type", "1"));
        ViewPager pager = search.findViewById(R.id.viewpager);
        AppDriver.until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        GridView page = (GridView) pager.getChildAt(0);
        // Tapping the first category cell finishes SearchActivity and opens
        // SearchResultNewActivity for that category.
        page.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        SearchResultNewActivity result = AppDriver.follow(SearchResultNewActivity.class);
        RecyclerView goods = filled(result, R.id.recycler);
        // The four sort labels arrive after the goods, so the test waits for all of them before
        // tapping the headers.
        AppDriver.until(() -> AppDriver.texts(result.findViewById(R.id.ll_sort)).equals("综合\n新品\n销量\n价格\n"));
        assertTrue(AppDriver.texts(goods).startsWith("女装淘宝好物 排序"));

        result.findViewById(R.id.head_ll_sales).performClick();
        AppDriver.run(500);
        // Sales sends sort "2" from page "1", which means a fresh list rather than a further page.
        assertEquals("2|1", BackendStandIn.lastParams("appGoods02", "getgoods").get("sort") + "|"
                + BackendStandIn.lastParams("appGoods02", "getgoods").get("p"));
        // On this screen the price header opens the filter screen for a result and passes
        // SkipUIIdentifier "1".
        result.findViewById(R.id.head_ll_price).performClick();
        Intent filter = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(ScreenActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("1", filter.getStringExtra("SkipUIIdentifier"));

        // Before the toggle, the second row sits below the first. After screen is tapped, the two
        // rows share a top, so they are laid out side by side.
        assertTrue(goods.getChildAt(1).getTop() > goods.getChildAt(0).getTop());
        result.findViewById(R.id.screen).performClick();
        AppDriver.run(300);
        assertEquals(goods.getChildAt(0).getTop(), goods.getChildAt(1).getTop());

        ViewGroup platforms = result.findViewById(R.id.choose_search);
        assertEquals("淘宝\n京东\n拼多多\n", AppDriver.texts(platforms));
        // Choosing the second platform sends again with SkipUIIdentifier pub_ksrkjingdong and
        // keeps the keyword.
        platforms.getChildAt(1).performClick();
        AppDriver.run(500);
        Map<String, String> sent = BackendStandIn.lastParams("appGoods02", "getgoods");
        assertEquals("pub_ksrkjingdong", sent.get("SkipUIIdentifier"));
        assertEquals("女装", sent.get("keyword"));

        // Row 1's rl_item_search opens detail with fnuo_id "7002" and isPdd "1".
        filled(result, R.id.recycler).getChildAt(1).findViewById(R.id.rl_item_search).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7002", detail.getStringExtra("fnuo_id"));
        assertEquals("1", detail.getStringExtra("isPdd"));

        // The keyword bar opens SearchNewActivity with the current platform as home_type and the
        // keyword as title.
        result.findViewById(R.id.serach_tv_keyword).performClick();
        Intent back = AppDriver.nextStarted();
        assertEquals(SearchNewActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("pub_ksrkjingdong|女装", back.getStringExtra("home_type") + "|" + back.getStringExtra("title"));
    }

    @Test
    public void newSearchShowsServerPlatformsAndSearchesTheChosenOneOrPastedTitle() {
        // Starts on the pub_ksrkjingdong platform with an empty title.
        Intent intent = new Intent(app, SearchNewActivity.class).putExtra("home_type", "pub_ksrkjingdong").putExtra("title", "");
        SearchNewActivity search = (SearchNewActivity) AppDriver.launch(intent);
        ViewGroup hot = search.findViewById(R.id.hot_search);
        AppDriver.until(() -> hot.getChildCount() == 3);
        assertEquals("淘宝\n京东\n拼多多\n", AppDriver.texts(search.findViewById(R.id.rg)));
        // home_type decides which radio button is checked, and the hot keywords are requested with
        // that platform as type.
        assertTrue(((RadioButton) search.findViewById(R.id.rb_jindong)).isChecked());
        assertEquals("pub_ksrkjingdong", BackendStandIn.lastParams("appNew", "keyword").get("type"));

        ViewPager pager = search.findViewById(R.id.viewpager);
        AppDriver.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        // Switching to the third platform reloads both the hot keywords (type) and the categories
        // (SkipUIIdentifier) for it.
        search.findViewById(R.id.rb_pingduoduo).performClick();
        AppDriver.run(500);
        assertEquals("pub_ksrkpinduoduo", BackendStandIn.lastParams("appNew", "keyword").get("type"));
        assertEquals("pub_ksrkpinduoduo", BackendStandIn.lastParams("appNew", "cate").get("SkipUIIdentifier"));
        // the new platform's dots start again at the first page, and only one is lit
        pager.setCurrentItem(1);
        ViewGroup dots = search.findViewById(R.id.ll_dot);
        // Dots are compared by the mipmap each background was created from.
        assertEquals(R.mipmap.shop_spot_off, shadowOf(dots.getChildAt(0).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.shop_spot_on, shadowOf(dots.getChildAt(1).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());

        EditText field = search.findViewById(R.id.search_tv);
        // The field fills with a keyword after launch, so the test waits for it and then clears it
        // to check the empty-title toast.
        AppDriver.until(() -> field.getText().toString().equals("夏季连衣裙"));
        field.setText("");
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入您要查询的商品标题\n", toast());
        assertNull(AppDriver.nextStarted());

        // A pasted share text is cut down to the title inside the 【】 brackets, so this search goes
        // out for 夏季纯棉连衣裙 on the chosen platform.
        field.setText("复制这条信息【夏季纯棉连衣裙】￥AbCd123￥");
        search.findViewById(R.id.search).performClick();
        Intent opened = AppDriver.nextStarted();
        assertEquals(SearchResultNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("夏季纯棉连衣裙|pub_ksrkpinduoduo", opened.getStringExtra("title") + "|" + opened.getStringExtra("home_type"));
        // Searching also finishes SearchNewActivity.
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchHomeKeepsTheHistoryNewestFirstWithoutRepeatsAndShowsItOnReturnUntilDeleted() {
        Intent intent = new Intent(app, SearchHomeActivity.class).putExtra("home_type", "1");
        // Built with an ActivityController rather than AppDriver.launch so the test can pause and
        // resume it later.
        ActivityController<SearchHomeActivity> screen = Robolectric.buildActivity(SearchHomeActivity.class, intent).setup();
        SearchHomeActivity search = screen.get();
        ViewGroup hot = search.findViewById(R.id.hot_search);
        // Waits for two hot keywords. No history exists yet, so the history label is gone.
        AppDriver.until(() -> hot.getChildCount() == 2);
        assertEquals("大家都在搜", ((TextView) search.findViewById(R.id.tv_hot)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_his_tv).getVisibility());
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入您要查询的商品标题\n", toast());
        assertNull(AppDriver.nextStarted());

        EditText field = search.findViewById(R.id.search_tv);
        // Searches 连衣裙, then 手机壳, then 连衣裙 again. Each search opens results titled with its word.
        for (String word : new String[]{"连衣裙", "手机壳", "连衣裙"}) {
            field.setText(word);
            search.findViewById(R.id.search).performClick();
            assertEquals(word, AppDriver.nextStarted().getStringExtra("title"));
        }
        hot.getChildAt(1).performClick();
        assertEquals("蓝牙耳机", AppDriver.nextStarted().getStringExtra("title"));
        SharedPreferences stored = app.getSharedPreferences(SearchHomeActivity.SEARCH_HISTORY_TB, 0);
        // History is one comma-joined string, newest first, with a trailing comma. The repeated
        // 连衣裙 moves to the front instead of appearing twice, and the hot keyword tap is stored as
        // a search too.
        assertEquals("蓝牙耳机,连衣裙,手机壳,", stored.getString(SearchHomeActivity.SEARCH_HISTORY_TB, ""));

        // The history list is read after a pause and resume, as happens when returning to the
        // screen.
        screen.pause().resume();
        ViewGroup history = search.findViewById(R.id.wrap_search_tb);
        assertEquals("蓝牙耳机\n连衣裙\n手机壳\n", AppDriver.texts(history));
        // Tapping a history entry searches for it again.
        history.getChildAt(2).performClick();
        assertEquals("手机壳", AppDriver.nextStarted().getStringExtra("title"));

        search.findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_his_tv).getVisibility());
        // The default "x" shows that the key now holds an empty string rather than being missing.
        assertEquals("", stored.getString(SearchHomeActivity.SEARCH_HISTORY_TB, "x"));
    }

    @Test
    public void storeTypeListsGoodsPerCategoryAndSortsThemBackToComprehensiveOnANewTab() {
        Intent intent = new Intent(app, StoreTypeActivity.class).putExtra("SkipUIIdentifier", "pub_ksrkjingdong").putExtra("title", "京东");
        StoreTypeActivity store = (StoreTypeActivity) AppDriver.launch(intent);
        filled(store, R.id.rv_goods);
        Map<String, String> sent = BackendStandIn.lastParams("appGoods02", "getgoods");
        // The first load asks for the platform, cid "11" and sort "1" together.
        assertEquals("pub_ksrkjingdong|11|1", sent.get("SkipUIIdentifier") + "|" + sent.get("cid") + "|" + sent.get("sort"));

        int[] taps = {R.id.tv_sort_sales, R.id.tv_sort_price, R.id.tv_sort_new};
        String[] sorts = {"2", "4", "5"};
        // Sales, price and new are expected to give sorts "2", "4" and "5"; the taps and sorts
        // pair by index.
        for (int i = 0; i < taps.length; i++) {
            store.findViewById(taps[i]).performClick();
            AppDriver.run(400);
            assertEquals(sorts[i], BackendStandIn.lastParams("appGoods02", "getgoods").get("sort"));
        }
        // Tapping new again while it is active must not ask for a first page.
        int sentSoFar = firstPages("appGoods02", "getgoods");
        store.findViewById(R.id.tv_sort_new).performClick();
        AppDriver.run(400);
        assertEquals(sentSoFar, firstPages("appGoods02", "getgoods"));

        ((TabLayout) store.findViewById(R.id.tl_classify)).getTabAt(1).select();
        // The second tab loads cid "12" and goes back to sort "1".
        AppDriver.run(400);
        sent = BackendStandIn.lastParams("appGoods02", "getgoods");
        assertEquals("12|1", sent.get("cid") + "|" + sent.get("sort"));
    }

    @Test
    public void homeSortBarReloadsTheGoodsOnceForACategoryAndForEachPriceDirection() {
        // The index reply holds only an empty index_goods_01 block; the test then waits for the
        // goods' first-page text on the home list.
        BackendStandIn.reply("superZdyIndex-getIndex", "{\"success\":1,\"data\":[{\"type\":\"index_goods_01\",\"list\":[]}]}");
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        AppDriver.until(() -> main.findViewById(R.id.home_recycler) != null
                && AppDriver.texts(main.findViewById(R.id.home_recycler)).contains("精选好物 第1页"));
        RecyclerView home = main.findViewById(R.id.home_recycler);
        // Lets the start-up requests finish so the count taken next leaves them out.
        AppDriver.run(800);
        int before = sent("newGetGoods", "getGoods").size();
        ((RecyclerView) main.findViewById(R.id.recyycler_sort)).getChildAt(1).findViewById(R.id.item_sort_item).performClick();
        AppDriver.run(800);
        // The first request after the tap, at index before, is the reload: cid "21", sort "1",
        // page "1".
        Map<String, String> first = sent("newGetGoods", "getGoods").get(before);
        assertEquals("21|1|1", first.get("cid") + "|" + first.get("sort") + "|" + first.get("p"));

        // Price is tapped twice. The first tap expects sort "4" and the second "3", both within
        // cid 21.
        for (String sort : new String[]{"4", "3"}) {
            before = sent("newGetGoods", "getGoods").size();
            main.findViewById(R.id.head_ll_price).performClick();
            AppDriver.run(800);
            List<Map<String, String>> after = sent("newGetGoods", "getGoods");
            assertTrue(after.size() > before);
            // Every request the tap set off, including any further pages, keeps that sort and cid.
            for (Map<String, String> params : after.subList(before, after.size())) {
                assertEquals(sort + "|21", params.get("sort") + "|" + params.get("cid"));
            }
            // split with limit -1 keeps trailing empty parts, so its length minus one counts
            // occurrences. For example, "A 精选好物 第1页 B" splits into 2 parts, giving 1. Exactly one
            // page-1 block means the reload replaced the list instead of adding to it.
            assertEquals(1, AppDriver.texts(home).split("精选好物 第1页", -1).length - 1);
        }
    }
}
