/*
 * Opens the category screens through ActivityJump from a bare Activity, follows them with
 * AppDriver, and checks their titles, tabs, sort requests and paging against BackendStandIn. count
 * matches requests by act, ctrl and one raw key=value pair. tap waits for that count to rise
 * before it reads the latest params, so each assertion sees the request its own tap caused.
 * goods(n) sets the page size to drive paging: a ten-item page leaves room for more, and a shorter
 * page ends it. BackendStandIn is started before each test and reset after it.
 */
package com.zenvovia.www.ui.newhomegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.utils.ActivityJump;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The category screens that home entries open: tabbed goods, a goods grid and the time-slot sale. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    private Application app;
    private Activity from;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // A plain, set-up Activity gives ActivityJump a context to start the screens from.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /** A page of n goods named by the page asked for. */
    private static String goods(int n) {
        StringBuilder s = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < n; i++) {
            // Ids are "8" followed by the index, so goods(3) gives 80, 81 and 82. goods(0) gives
            // an empty data array.
            s.append(i == 0 ? "" : ",").append("{\"fnuo_id\":\"8").append(i).append("\",\"goods_title\":\"p{{p}}-").append(i)
                    .append("\",\"goods_price\":\"5.00\",\"shop_id\":\"1\",\"yhq\":\"1\",\"yhq_span\":\"3元券\",\"goods_sales\":\"1\"}");
        }
        return s.append("]}").toString();
    }

    private static RecyclerView filled(View root, int id) {
        // Looks the list up on each check because the page may not have inflated it yet, and waits
        // until it has a row.
        AppDriver.until(() -> root.findViewById(id) != null && ((RecyclerView) root.findViewById(id)).getChildCount() > 0);
        return root.findViewById(id);
    }

    /** Flings to the last row, as a user does to see the next page. */
    private static void toEnd(RecyclerView list) {
        // Scrolling to the last adapter position is what lets the screen ask for its next page;
        // run(500) gives the scroll and request time to happen.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.run(500);
    }

    private static Map<String, String> sent(String act, String ctrl) {
        return BackendStandIn.lastParams(act, ctrl);
    }

    /** How many act-ctrl requests (with key=value, unless key is null) reached the stand-in. */
    private static int count(String act, String ctrl, String key, String value) {
        int n = 0;
        for (String[] request : BackendStandIn.requests()) {
            // Padding with & lets only whole pairs match, so "&cid=1&" does not hit cid=12. A null
            // params string becomes "&null&" and matches nothing.
            String params = "&" + request[2] + "&";
            if (params.contains("&act=" + act + "&") && params.contains("&ctrl=" + ctrl + "&")
                    && (key == null || params.contains("&" + key + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8) + "&"))) {
                n++;
            }
        }
        return n;
    }

    /** Taps the view and waits for the act-ctrl request that the tap sends; gives its params. */
    private static Map<String, String> tap(View view, String act, String ctrl) {
        // Counting before the click and waiting for a rise ensures the returned params come from
        // this tap and not from an earlier request with the same act and ctrl.
        int before = count(act, ctrl, null, null);
        view.performClick();
        AppDriver.until(() -> count(act, ctrl, null, null) > before);
        return sent(act, ctrl);
    }

    @Test
    public void tabbedCategoryScreenListsEachTabsGoodsSortsThemAndPagesOn() {
        // Type "2" opens the tabbed ViewTypeZeroActivity with this title and the jiujiu type.
        ActivityJump.getUIIdentifier(from, "2", "9.9包邮", "jiujiu", "");
        ViewTypeZeroActivity zero = AppDriver.follow(ViewTypeZeroActivity.class);
        ViewPager pager = zero.findViewById(R.id.vPager);
        AppDriver.until(() -> pager.getAdapter() != null);
        assertEquals("9.9包邮", ((TextView) zero.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("全部\n女装\n数码\n", AppDriver.texts(zero.findViewById(R.id.tabs)));
        // The tabs are requested from getCate with type jiujiu.
        assertEquals("jiujiu", sent("appGoodsDetail", "getCate").get("type"));
        View page = pager.getChildAt(0);
        RecyclerView list = filled(page, R.id.add_recycler);
        // The message argument prints the list's texts if the first row differs.
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).startsWith("20元券\n淘宝\njiujiu 好物 第1页\n劵后￥15.90\n"));
        // The first tab loads its goods with cid "0".
        assertTrue(count("getgoods", "getgoods", "cid", "0") > 0);
        assertEquals("1|1|jiujiu", sent("getgoods", "getgoods").get("sort") + "|" + sent("getgoods", "getgoods").get("p")
                + "|" + sent("getgoods", "getgoods").get("type"));

        // On this screen sales sends "2", new sends "4" and price sends "3", the last from page
        // "1".
        assertEquals("2", tap(page.findViewById(R.id.ll_sales), "getgoods", "getgoods").get("sort"));
        assertEquals("4", tap(page.findViewById(R.id.ll_new), "getgoods", "getgoods").get("sort"));
        Map<String, String> price = tap(page.findViewById(R.id.ll_price), "getgoods", "getgoods");
        assertEquals("3|1", price.get("sort") + "|" + price.get("p"));

        // the comprehensive tab offers its orders in a pop-up; the chosen one is marked and loaded
        page.findViewById(R.id.ll_comprehensive).performClick();
        // The pop-up is read from the application's shadow as the most recent PopupWindow.
        PopupWindow orders = shadowOf(app).getLatestPopupWindow();
        assertTrue(orders.isShowing());
        // Picking sort_lingquanliang sends sort "6" and closes the pop-up. text_2 is then red and
        // text_1 gray.
        assertEquals("6", tap(orders.getContentView().findViewById(R.id.sort_lingquanliang), "getgoods", "getgoods").get("sort"));
        assertFalse(orders.isShowing());
        assertEquals(ContextCompat.getColor(app, R.color.red),
                ((TextView) orders.getContentView().findViewById(R.id.text_2)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.gray),
                ((TextView) orders.getContentView().findViewById(R.id.text_1)).getCurrentTextColor());

        // ten goods leave room for a next page, asked for at the end of the list; a short page ends it
        BackendStandIn.reply("getgoods-getgoods", goods(10));
        page.findViewById(R.id.ll_sales).performClick();
        // With a ten-item reply, tapping sales reloads and the adapter holds 11 rows, one more
        // than the goods.
        AppDriver.until(() -> list.getAdapter().getItemCount() == 11);
        BackendStandIn.reply("getgoods-getgoods", goods(3));
        toEnd(list);
        // Reaching the end asks for page 2 with the sales sort kept. Its three goods give 13 rows,
        // so the extra row is gone once a short page arrives.
        AppDriver.until(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("2|2", sent("getgoods", "getgoods").get("p") + "|" + sent("getgoods", "getgoods").get("sort"));
        // After the short page, another fling does not ask for page 3.
        toEnd(list);
        assertEquals("2", sent("getgoods", "getgoods").get("p"));

        ((ViewGroup) ((ViewGroup) zero.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        // The third tab loads cid "12".
        AppDriver.until(() -> count("getgoods", "getgoods", "cid", "12") > 0);
        zero.findViewById(R.id.back).performClick();
        assertTrue(zero.isFinishing());
    }

    @Test
    public void jdAndPddEntryUsesTheirCategoriesAndTheServersSortTabs() {
        // The JD entry opens the same tabbed screen but requests its tabs from appNew cate with
        // type search.
        ActivityJump.getMeNewUIIdentifier(from, "pub_ksrkjingdong", "京东", null);
        ViewTypeZeroActivity zero = AppDriver.follow(ViewTypeZeroActivity.class);
        ViewPager pager = zero.findViewById(R.id.vPager);
        AppDriver.until(() -> pager.getAdapter() != null);
        assertEquals("pub_ksrkjingdong|search", sent("appNew", "cate").get("SkipUIIdentifier") + "|" + sent("appNew", "cate").get("type"));
        assertTrue(AppDriver.texts(zero.findViewById(R.id.tabs)).startsWith("女装\n数码\n"));
        View page = pager.getChildAt(0);
        filled(page, R.id.add_recycler);
        // Once the server's sort tabs arrive, the comprehensive pop-up button is hidden and the
        // four labels show instead.
        AppDriver.until(() -> page.findViewById(R.id.ll_comprehensive).getVisibility() == View.GONE);
        assertTrue(AppDriver.texts(page).startsWith("综合\n新品\n销量\n价格\n"));
        assertTrue(count("appGoods02", "getgoods", "cid", "1") > 0);
        Map<String, String> first = sent("appGoods02", "getgoods");
        // JD goods come from appGoods02 with is_index "0" and sort "1".
        assertEquals("pub_ksrkjingdong|0|1", first.get("SkipUIIdentifier") + "|" + first.get("is_index") + "|" + first.get("sort"));

        // Here sales sends "5" rather than "2" and price sends "3". tv_sort_one goes back to "1"
        // and turns red.
        assertEquals("5", tap(page.findViewById(R.id.ll_sales), "appGoods02", "getgoods").get("sort"));
        assertEquals("3", tap(page.findViewById(R.id.ll_price), "appGoods02", "getgoods").get("sort"));
        assertEquals("1", tap(page.findViewById(R.id.tv_sort_one), "appGoods02", "getgoods").get("sort"));
        assertEquals(ContextCompat.getColor(app, R.color.red), ((TextView) page.findViewById(R.id.tv_sort_one)).getCurrentTextColor());
    }

    @Test
    public void goodsGridOfACategoryPagesOnUntilAShortPage() {
        // The ten-item reply is set before opening, so the first page already fills the grid.
        BackendStandIn.reply("getgoods-getgoods", goods(10));
        ActivityJump.getUIIdentifier(from, "3", "品牌特卖", "pinpai", "");
        ViewTypeFristActivity grid = AppDriver.follow(ViewTypeFristActivity.class);
        RecyclerView list = filled(grid.getWindow().getDecorView(), R.id.frist_recycler);
        assertEquals("品牌特卖", ((TextView) grid.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("pinpai|1", sent("getgoods", "getgoods").get("type") + "|" + sent("getgoods", "getgoods").get("p"));
        // Ten goods give 11 rows, one more than the goods.
        assertEquals(11, list.getAdapter().getItemCount());
        toEnd(list);
        // The second page of ten brings the count to 21.
        AppDriver.until(() -> list.getAdapter().getItemCount() == 21);
        BackendStandIn.reply("getgoods-getgoods", goods(0));
        toEnd(list);
        // An empty third page removes the extra row and leaves the 20 goods.
        AppDriver.until(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("3", sent("getgoods", "getgoods").get("p"));
        toEnd(list);
        // No page 4 is asked for after the empty page.
        assertEquals("3", sent("getgoods", "getgoods").get("p"));
    }

    @Test
    public void timeSlotSaleOpensOnTheCurrentSlotAndLoadsEachSlotsGoods() {
        ActivityJump.getUIIdentifier(from, "4", "秒杀", "miaosha", "");
        ViewTypeSecondActivity sale = AppDriver.follow(ViewTypeSecondActivity.class);
        ViewPager pager = sale.findViewById(R.id.vPager);
        AppDriver.until(() -> pager.getAdapter() != null);
        assertEquals("秒杀", ((TextView) sale.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("miaosha", sent("goods_cate", "dd_time").get("type"));
        // The pager opens on slot 1, and that slot's goods load with time_ "10".
        assertEquals(1, pager.getCurrentItem());
        RecyclerView slots = sale.findViewById(R.id.hos);
        AppDriver.until(() -> slots.getChildCount() == 3);
        assertEquals("08:00\n已开抢\n10:00\n抢购中\n12:00\n即将开始\n", AppDriver.texts(slots));
        AppDriver.until(() -> count("getgoods", "getgoods", "time_", "10") > 0);
        assertEquals("miaosha|1|1", sent("getgoods", "getgoods").get("type") + "|" + sent("getgoods", "getgoods").get("sort")
                + "|" + sent("getgoods", "getgoods").get("p"));

        // Counting the time_ "12" requests first means an earlier request for that slot cannot
        // satisfy the wait below.
        int later = count("getgoods", "getgoods", "time_", "12");
        slots.getChildAt(2).findViewById(R.id.ddq_bg).performClick();
        // Tapping a slot moves the pager to it straight away.
        assertEquals(2, pager.getCurrentItem());
        AppDriver.until(() -> count("getgoods", "getgoods", "time_", "12") > later);
        // Back finishes the sale screen.
        sale.findViewById(R.id.back).performClick();
        assertTrue(sale.isFinishing());
    }
}
