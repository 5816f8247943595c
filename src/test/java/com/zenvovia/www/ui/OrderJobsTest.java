/*
 * Drives the order screens under Robolectric the way the app reaches them, by a JumpMethod jump
 * from the main screen or a direct launch, and checks what each screen shows and which parameters
 * its requests carry. BackendStandIn answers every request; it is started before and reset after
 * each test, and reply() replaces one act-ctrl pair's answer mid-test. Loaded content appears
 * asynchronously, so checks wait through AppDriver.until, and intents a click starts are only
 * recorded until AppDriver.follow or launch brings them up.
 */
package com.zenvovia.www.ui;

import static com.zenvovia.www.ui.WalletJobsTest.count;
import static com.zenvovia.www.ui.WalletJobsTest.find;
import static com.zenvovia.www.ui.WalletJobsTest.launchMain;
import static com.zenvovia.www.ui.WalletJobsTest.text;
import static com.zenvovia.www.ui.WalletJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.SendOrderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Orders (Taobao, JD, Pinduoduo), order details, deleting an order, finding a lost order, spread orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Tests assert that this same value comes back as the token parameter; one test blanks it
        // to act logged out.
        SPUtils.setPrefString(app, "token", "tok20");
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /**
     * Returns the matching goods TextView, not its row, so callers climb to the row themselves.
     * The lookup repeats after the wait because until only reports that the condition held.
     */
    private static View shownOrders(OrderActivity orders, String goods) {
        AppDriver.until(() -> find(orders.findViewById(R.id.fl_order), goods) != null);
        return find(orders.findViewById(R.id.fl_order), goods);
    }

    @Test
    public void myOrdersShowTheTaobaoOrdersAndAnOrderOpensItsDetails() {
        JumpMethod.jump(launchMain(), "", "1", "pub_wanggoudingdan", "我的订单", "", null);
        OrderActivity orders = AppDriver.follow(OrderActivity.class);
        View row = shownOrders(orders, "夏季纯棉T恤");
        // lastParams holds the most recent appOrder/getOrder request, here the first tab's initial
        // load.
        Map<String, String> sent = BackendStandIn.lastParams("appOrder", "getOrder");
        assertEquals("0", sent.get("statu"));
        assertEquals("1", sent.get("o_type"));
        assertEquals("tok20", sent.get("token"));
        assertNotNull(find(orders.findViewById(R.id.fl_order), "已存入："));
        assertNotNull(find(orders.findViewById(R.id.fl_order), "2.10"));
        // The first tab's label colour is compared with a fixed ARGB value, marking it as the
        // selected tab.
        assertEquals(0xFFFF4040, ((TextView) orders.findViewById(R.id.tv_taobao)).getCurrentTextColor());

        // Climbing parents from the goods text until the id pop_main reaches the row's clickable
        // root; the loop assumes such an ancestor exists.
        while (row.getId() != R.id.pop_main) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The click only records the started intent; the test checks its "t" extra and then
        // launches it by hand.
        Intent detail = AppDriver.nextStarted();
        assertEquals("1", detail.getStringExtra("t"));
        OrderDetailsActivity details = (OrderDetailsActivity) AppDriver.launch(detail);
        AppDriver.until(() -> "240501001".equals(text(details, R.id.order_number)));
        assertEquals("待存入", text(details, R.id.tv_str_left));
        assertEquals("3.20", text(details, R.id.money));
        assertEquals("元", text(details, R.id.tv_str_right));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recycler)).getAdapter().getItemCount());
        details.findViewById(R.id.ly_details).performClick();
        Intent taobao = AppDriver.nextStarted();
        assertEquals(WebTBActivity.class.getName(), taobao.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=600001", taobao.getStringExtra("url"));
    }

    @Test
    public void jdTabWithNoOrdersSaysSoAndAnUnpaidPinduoduoOrderCanBeDeleted() {
        OrderActivity orders = (OrderActivity) AppDriver.launch(new Intent(app, OrderActivity.class));
        shownOrders(orders, "夏季纯棉T恤");
        // Replacing the getOrder reply before the tab switch makes the second tab's request return
        // an empty data array.
        BackendStandIn.reply("appOrder-getOrder", "{\"success\":1,\"msg\":\"\",\"data\":[]}");
        orders.findViewById(R.id.tv_jd).performClick();
        AppDriver.until(() -> find(orders.findViewById(R.id.fl_order), "暂无订单") != null);
        assertEquals("2", BackendStandIn.lastParams("appOrder", "getOrder").get("o_type"));

        orders.findViewById(R.id.tv_pdd).performClick();
        View unpaid = shownOrders(orders, "抽纸 24包");
        // This tab calls appOrder02/getpddOrder and sends no o_type, so get returns null.
        assertNull(BackendStandIn.lastParams("appOrder02", "getpddOrder").get("o_type"));
        while (unpaid.getId() != R.id.pop_main) {
            unpaid = (View) unpaid.getParent();
        }
        unpaid.findViewById(R.id.ll_del).performClick();
        // The delete confirmation opens in its own window outside the activity's tree; the last
        // root name WindowManagerGlobal lists is taken as the newest window.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        View pop = windows.getRootView(names[names.length - 1]);
        assertEquals("确定要删除订单吗？", ((TextView) pop.findViewById(R.id.pop_title)).getText().toString());
        // Confirming sends appOrder/delOrder with the row's order number as oid, and the row then
        // leaves the list.
        pop.findViewById(R.id.ok).performClick();
        AppDriver.until(() -> find(orders.findViewById(R.id.fl_order), "抽纸 24包") == null);
        assertEquals("240502003", BackendStandIn.lastParams("appOrder", "delOrder").get("oid"));
    }

    @Test
    public void ordersWithoutLoginAskNothingAndAnEmptyListShowsAPlaceholder() {
        SPUtils.setPrefString(app, "token", "");
        // Counting before launch lets the later check see only this launch's requests; run(1500)
        // gives any asynchronous load time to happen.
        int asked = count("appOrder", "getOrder");
        OrderActivity orders = (OrderActivity) AppDriver.launch(new Intent(app, OrderActivity.class));
        AppDriver.run(1500);
        assertEquals(asked, count("appOrder", "getOrder"));

        SPUtils.setPrefString(app, "token", "tok20");
        BackendStandIn.reply("appOrder-getOrder", "{\"success\":1,\"msg\":\"\",\"data\":[]}");
        OrderActivity again = (OrderActivity) AppDriver.launch(new Intent(app, OrderActivity.class));
        shownOrders(again, "暂无订单");
    }

    @Test
    public void aLostOrderIsFoundByItsNumber() {
        JumpMethod.jump(launchMain(), "", "1", "pub_zhaohuidingdan", "找回订单", "", null);
        FindOrderActivity find = AppDriver.follow(FindOrderActivity.class);
        int asked = count("api", "reorder");
        // With the field empty the tap only toasts and sends no api/reorder request.
        find.findViewById(R.id.btn_find).performClick();
        AppDriver.run(300);
        assertEquals("请输入订单号\n", toast());
        assertEquals(asked, count("api", "reorder"));

        EditText number = find.findViewById(R.id.ed_order);
        // Padded input still yields a result naming the bare number, and success clears the field.
        number.setText(" 240501009 ");
        find.findViewById(R.id.btn_find).performClick();
        AppDriver.until(() -> "订单240501009已找回".equals(text(find, R.id.tv_result)));
        assertEquals("", number.getText().toString());
        assertEquals("tok20", BackendStandIn.lastParams("api", "reorder").get("token"));

        // A success of 0 makes the screen toast the reply's msg and keep the typed number.
        BackendStandIn.reply("api-reorder", "{\"success\":0,\"msg\":\"订单号不存在\"}");
        number.setText("1");
        find.findViewById(R.id.btn_find).performClick();
        AppDriver.until(() -> "订单号不存在\n".equals(toast()));
        assertEquals("1", number.getText().toString());
    }

    @Test
    public void orderCodeIsReportedWithItsGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SendOrderUtil(activity).SendOrderTwo("tok20", "TB1001", "240501001", "600001");
        // lastParams is null until a jsorder/html request exists, so the null test runs before
        // reading its code.
        AppDriver.until(() -> BackendStandIn.lastParams("jsorder", "html") != null
                && "TB1001".equals(BackendStandIn.lastParams("jsorder", "html").get("code")));
        Map<String, String> sent = BackendStandIn.lastParams("jsorder", "html");
        assertEquals("tok20", sent.get("token"));
        assertEquals("240501001", sent.get("oid"));
        assertEquals("600001", sent.get("fnuo_id"));
    }

    @Test
    public void spreadOrdersFollowTheChosenLevel() {
        JumpMethod.jump(launchMain(), "", "1", "pub_sanjicunru", "三级存入", "", null);
        SpreadDetailActivity spread = AppDriver.follow(SpreadDetailActivity.class);
        // Each level loads its own orders and rewrites the invited-count line; the second level
        // sends id "2" over https.
        spread.findViewById(R.id.rb_order).performClick();
        AppDriver.until(() -> find(spread.findViewById(R.id.rv_my_order_detail), "1级会员的订单") != null);
        assertEquals("一级会员 2 人", text(spread, R.id.tv_invited_one));
        spread.findViewById(R.id.rb_second_order).performClick();
        AppDriver.until(() -> find(spread.findViewById(R.id.rv_my_order_detail), "2级会员的订单") != null);
        assertEquals("二级会员 1 人", text(spread, R.id.tv_invited_one));
        assertEquals("2", BackendStandIn.lastParams("appSYD", "order_list").get("id"));
        assertTrue(BackendStandIn.lastUrl("act=appSYD&ctrl=order_list").startsWith("https://"));
    }
}
