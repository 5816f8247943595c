/*
 * Robolectric tests for the coupon and high-rebate goods lists that ActivityJump opens from a view
 * type, a title and a type. They check the banner, the category bars, the sort and filter
 * parameters sent to appGoods getGoods, and paging. count and tap tell requests apart by counting
 * matching act/ctrl pairs in BackendStandIn's request log, so a wait ends only once the tap's own
 * request has been sent. BackendStandIn is started before each test and reset after it.
 */
package com.zenvovia.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Map;

/** The coupon and high-rebate goods lists that home banners open: banner, categories, sorts, filter, pages. */
@RunWith(RobolectricTestRunner.class)
public class CouponListJobsTest {
    /**
     * A plain activity that the high-rebate test uses to open its second list with no categories.
     */
    private Activity from;

    @Before
    public void setUp() {
        BackendStandIn.start();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /**
     * Builds a success reply with n goods, each with a coupon. Ids are "5" followed by the index,
     * so goods(2) gives ids "50" and "51".
     */
    private static String goods(int n) {
        StringBuilder s = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < n; i++) {
            // A comma goes before every item except the first, which keeps the JSON array valid.
            s.append(i == 0 ? "" : ",").append("{\"fnuo_id\":\"5").append(i).append("\",\"goods_title\":\"p{{p}}-").append(i)
                    .append("\",\"goods_price\":\"8.00\",\"goods_cost_price\":\"18.00\",\"shop_id\":\"1\",\"yhq\":\"1\",\"yhq_span\":\"10元券\"}");
        }
        return s.append("]}").toString();
    }

    /**
     * Each logged request holds its query string at index 2. Wrapping it in '&' makes the act/ctrl
     * pair match only as whole parameters, so "act=appGoods&ctrl=getGoods&p=1" counts once and a
     * longer ctrl name does not.
     */
    private static int count(String act, String ctrl) {
        int n = 0;
        for (String[] request : BackendStandIn.requests()) {
            n += ("&" + request[2] + "&").contains("&act=" + act + "&ctrl=" + ctrl + "&") ? 1 : 0;
        }
        return n;
    }

    /** Taps the view and waits for the goods request that the tap sends; gives its params. */
    private static Map<String, String> tap(View view) {
        // The count is taken before the click, so the wait ends on the request this tap sends and
        // not on an earlier one.
        int before = count("appGoods", "getGoods");
        view.performClick();
        AppDriver.until(() -> count("appGoods", "getGoods") > before);
        // Runs on after the request so its reply is applied before the caller reads the screen.
        AppDriver.run(300);
        return BackendStandIn.lastParams("appGoods", "getGoods");
    }

    private static <T extends Activity> T open(String viewType, String title, String type, Class<T> screen) {
        // ActivityJump starts the list from a throwaway activity, and follow then picks up the
        // started screen.
        ActivityJump.getUIIdentifier(Robolectric.buildActivity(Activity.class).setup().get(), viewType, title, type, "");
        T list = AppDriver.follow(screen);
        RecyclerView goods = list.findViewById(R.id.recycler);
        // The list is ready once the goods adapter is set and the head category row holds its
        // three items: all, women's wear and digital.
        AppDriver.until(() -> goods.getAdapter() != null && list.findViewById(R.id.head_recycler_classify) != null
                && ((RecyclerView) list.findViewById(R.id.head_recycler_classify)).getChildCount() == 3);
        return list;
    }

    @Test
    public void couponListShowsBannerCategoriesAndGoodsThatSortFilterAndPage() {
        LingQuanActivity coupon = open("0", "领券中心", "lingquan", LingQuanActivity.class);
        RecyclerView goods = coupon.findViewById(R.id.recycler);
        assertEquals("领券中心", ((TextView) coupon.findViewById(R.id.title)).getText().toString());
        assertEquals("lingquan", BackendStandIn.lastParams("appIndex", "getSlides").get("type"));
        Map<String, String> sent = BackendStandIn.lastParams("appGoods", "getGoods");
        // The first load sends the list type, category 0, page 1, ten per page and sort 1.
        assertEquals("lingquan|0|1|10|1", sent.get("type") + "|" + sent.get("cid") + "|" + sent.get("p") + "|" + sent.get("num")
                + "|" + sent.get("sort"));
        String shown = AppDriver.texts(goods);
        // AppDriver.texts puts each category name on its own line, so the three names appear in
        // order.
        assertTrue(shown, shown.contains("全部\n女装\n数码\n") && shown.contains("优选好物"));

        // The banner's first child is its ViewPager, and the pager's first child is the first
        // slide.
        ViewPager banner = (ViewPager) ((ViewGroup) coupon.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Intent web = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.mall.example/act/lingquan", web.getStringExtra("url"));

        // Sales sends sort 2 and the head price sends 3. The price in the other bar then sends 4,
        // so the two bars share the price sort state.
        assertEquals("2", tap(coupon.findViewById(R.id.head_ll_sales)).get("sort"));
        assertEquals("3", tap(coupon.findViewById(R.id.head_ll_price)).get("sort"));
        assertEquals("4", tap(coupon.findViewById(R.id.ll_price)).get("sort"));
        View women = ((ViewGroup) coupon.findViewById(R.id.head_recycler_classify)).getChildAt(1);
        // Picking women's wear sends cid 11, restarts at page 1 and keeps the price sort 4.
        assertEquals("11|1|4", tap(women.findViewById(R.id.ly)).get("cid") + "|" + BackendStandIn.lastParams("appGoods", "getGoods").get("p")
                + "|" + BackendStandIn.lastParams("appGoods", "getGoods").get("sort"));
        // The pinned category bar marks the same category in red as the one picked in the head
        // bar.
        TextView pinned = ((ViewGroup) coupon.findViewById(R.id.recycler_classify)).getChildAt(1).findViewById(R.id.tv_title);
        assertEquals(ContextCompat.getColor(coupon, R.color.red), pinned.getCurrentTextColor());

        // the filter screen's answer replaces the search terms and the sort
        coupon.findViewById(R.id.ll_screen).performClick();
        // The filter screen is started for a result, so the test answers it with receiveResult.
        Intent filter = shadowOf(coupon).getNextStartedActivityForResult().intent;
        assertEquals(ScreenActivity.class.getName(), filter.getComponent().getClassName());
        shadowOf(coupon).receiveResult(filter, 2, new Intent().putExtra("keyword", "杯").putExtra("low_price", "5")
                .putExtra("high_price", "50").putExtra("source", "2").putExtra("sort", "6"));
        // The wait keys on the keyword, because only the filter's reply sets it.
        AppDriver.until(() -> "杯".equals(BackendStandIn.lastParams("appGoods", "getGoods").get("keyword")));
        sent = BackendStandIn.lastParams("appGoods", "getGoods");
        // The filter sets the price range, the source and the sort, and the category picked
        // earlier stays 11.
        assertEquals("5|50|2|6|11", sent.get("start_price") + "|" + sent.get("end_price") + "|" + sent.get("source") + "|"
                + sent.get("sort") + "|" + sent.get("cid"));

        // a full page lets the list ask for the next one at its end; a short one ends it
        BackendStandIn.reply("appGoods-getGoods", goods(10));
        tap(coupon.findViewById(R.id.ll_comprehensive));
        // The adapter count, not the goods count, is what the wait checks.
        AppDriver.until(() -> goods.getAdapter().getItemCount() == 12);
        BackendStandIn.reply("appGoods-getGoods", goods(2));
        // Only the page-2 request may follow this point; the next scroll must not add another.
        int before = count("appGoods", "getGoods");
        goods.smoothScrollToPosition(goods.getAdapter().getItemCount() - 1);
        AppDriver.until(() -> goods.getAdapter().getItemCount() == 13);
        // Reaching the end of a full page asks for page 2.
        assertEquals("2", BackendStandIn.lastParams("appGoods", "getGoods").get("p"));
        // The second page held only two goods, so scrolling to the end again must send nothing
        // more.
        goods.smoothScrollToPosition(goods.getAdapter().getItemCount() - 1);
        AppDriver.run(500);
        assertEquals(before + 1, count("appGoods", "getGoods"));

        // An empty page after a sort tap shows the empty notice and hides the filled part.
        BackendStandIn.reply("appGoods-getGoods", "{\"success\":1,\"data\":[]}");
        tap(coupon.findViewById(R.id.ll_sales));
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, coupon.findViewById(R.id.ll_fill).getVisibility());
    }

    @Test
    public void highRebateListLoadsItsGoodsAndHidesTheCategoryBarsWithoutCategories() {
        // View type "1" opens the high-rebate list with type gaofan.
        HighSuperActivity high = open("1", "高返专区", "gaofan", HighSuperActivity.class);
        assertEquals("gaofan", BackendStandIn.lastParams("appIndex", "getSlides").get("type"));
        // The high-rebate list asks for its goods with sort 1.
        assertEquals("gaofan|1", BackendStandIn.lastParams("appGoods", "getGoods").get("type") + "|"
                + BackendStandIn.lastParams("appGoods", "getGoods").get("sort"));
        assertTrue(AppDriver.texts(high.findViewById(R.id.recycler)).contains("优选好物"));
        View digital = ((ViewGroup) high.findViewById(R.id.head_recycler_classify)).getChildAt(2);
        // The digital category sends cid 12.
        assertEquals("12", tap(digital.findViewById(R.id.ly)).get("cid"));
        high.findViewById(R.id.back).performClick();
        assertTrue(high.isFinishing());

        // With no categories from getCate, the second list has nothing for its bars.
        BackendStandIn.reply("appGoodsDetail-getCate", "{\"success\":1,\"data\":[]}");
        ActivityJump.getUIIdentifier(from, "1", "高返专区", "gaofan", "");
        HighSuperActivity bare = AppDriver.follow(HighSuperActivity.class);
        AppDriver.until(() -> bare.findViewById(R.id.head_return_title) != null);
        // The bars exist before they are hidden, so the test runs on after they appear.
        AppDriver.run(500);
        // Both the pinned and the head category bars are GONE when the category list is empty.
        assertEquals(View.GONE, bare.findViewById(R.id.return_title).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.head_return_title).getVisibility());
    }
}
