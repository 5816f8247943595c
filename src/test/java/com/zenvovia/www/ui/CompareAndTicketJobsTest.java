/*
 * Robolectric tests that drive the app from the home quick entries and the home pager tabs into
 * the price comparison, scan record, small-ticket camera and ticket order screens. AppDriver
 * launches, follows and waits on the screens, and BackendStandIn answers their requests and
 * records them. Assertions check both what a screen shows and the parameters last sent for an
 * act/ctrl pair. Each test starts BackendStandIn and stores a login token before it runs, and
 * resets BackendStandIn afterwards. QRCodeJobsTest reuses the static openQuickEntry to reach the
 * scanner the same way.
 */
package com.zenvovia.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.fragment.HomeComparePriceFragment;
import com.zenvovia.www.fragment.HomeSmallTicketFragment;
import com.zenvovia.www.fragment.home.HomeQuickActivity;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.textphoto.CameraHelper;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Price comparison, scan records, small-ticket upload and small-ticket orders, from the home quick entries. */
@RunWith(RobolectricTestRunner.class)
public class CompareAndTicketJobsTest {
    /** A home feed with the two quick entries that open the price-comparison and small-ticket screens. */
    static final String HOME_WITH_QUICK_ENTRIES = "{\"success\":1,\"msg\":\"\",\"data\":[{\"type\":\"index_kuaisurukou_01\",\"list\":{\"tab\":["
            + "{\"title\":\"扫码比价\",\"img\":\"https://www.mall.example/Upload/q_bijia.png\",\"SkipUIIdentifier\":\"pub_ksrkbijia\"},"
            + "{\"title\":\"拍小票\",\"img\":\"https://www.mall.example/Upload/q_xiaopiao.png\",\"SkipUIIdentifier\":\"pub_ksrkxiaopiao\"}]}}]}";

    /**
     * Robolectric's application, set anew in setUp; used for launch intents, preferences and
     * granting permissions.
     */
    private Application app;

    @Before
    public void setUp() {
        // Started before any screen is launched, because screens request data as soon as they are
        // created.
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // A non-empty token makes the screens act as logged in; the login test blanks it to take
        // the other branch.
        SPUtils.setPrefString(app, "token", "t0k3n");
    }

    @After
    public void tearDown() {
        // BackendStandIn is used through static calls, so its replies and recorded requests are
        // shared; resetting after each test keeps one test's replies from reaching the next.
        BackendStandIn.reset();
    }

    /** Main screen → home tab → quick entry number {@code entry} (0 price comparison, 1 small ticket). */
    static HomeQuickActivity openQuickEntry(Application app, int entry) {
        // Registered under the "act-ctrl" key before the launch, because the main screen asks for
        // its home feed while it starts.
        BackendStandIn.reply("superZdyIndex-getIndex", HOME_WITH_QUICK_ENTRIES);
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        View root = main.getWindow().getDecorView();
        // Waits for one quick_img per tab in HOME_WITH_QUICK_ENTRIES, so two; fewer means the feed
        // is not laid out yet.
        AppDriver.until(() -> find(root, R.id.quick_img, new ArrayList<>()).size() == 2);
        // The views are searched again instead of reusing the list the wait built, and the index
        // follows feed order: 0 is the price comparison entry, 1 the small ticket entry.
        find(root, R.id.quick_img, new ArrayList<>()).get(entry).performClick();
        HomeQuickActivity screen = AppDriver.follow(HomeQuickActivity.class);
        // Callers tap camere_img next, so the method returns only once that view exists.
        AppDriver.until(() -> screen.findViewById(R.id.camere_img) != null);
        return screen;
    }

    /**
     * Depth-first walk that checks the view itself before its children, so matches come back in
     * layout order, which openQuickEntry relies on for its index. It appends to the given list and
     * returns that same list.
     */
    private static List<View> find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static String texts(Activity activity) {
        // All text in the window, as AppDriver.texts gathers it from the decor view.
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    /** Adds a home-tab fragment with its tab type, as HomeFragment's pager makes them. */
    private static BaseFragment addTab(BaseFragment fragment, String type) {
        // A bare host activity lets the fragment be tested without MainActivity and its home feed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        // A fragment transaction needs a container with an id, so the frame gets a generated one.
        box.setId(View.generateViewId());
        host.setContentView(box);
        Bundle bundle = new Bundle();
        // The fragment reads this "type" argument; the test then checks that it is sent as the
        // type of the appIndex tabList request.
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commit();
        // commit() only schedules the transaction, so the looper has to run before the fragment
        // has a view.
        AppDriver.run(100);
        return fragment;
    }

    private static String started() {
        // Takes the next started intent off AppDriver's queue, so each call checks a different
        // start, and returns the class it targets.
        return AppDriver.nextStarted().getComponent().getClassName();
    }

    @Test
    public void thePriceAndTicketTabsOfTheHomePagerOpenTheSameScreens() {
        // With the camera permission granted, the photograph entries start their screens instead
        // of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        View compare = addTab(new HomeComparePriceFragment(), "3").getView();
        // The hint is only read once it is set, so getHint() is not null when it is compared.
        AppDriver.until(() -> ((EditText) compare.findViewById(R.id.ed_home_search)).getHint() != null);
        assertEquals("搜索商品或条形码", ((EditText) compare.findViewById(R.id.ed_home_search)).getHint().toString());
        // The tab type "3" given as an argument comes back as the type parameter of the tab
        // request.
        assertEquals("3", BackendStandIn.lastParams("appIndex", "tabList").get("type"));
        compare.findViewById(R.id.ll_home_record).performClick();
        assertEquals(ScanCodeRecordActiviy.class.getName(), started());
        compare.findViewById(R.id.ll_home_photograph).performClick();
        assertEquals(QRCodeActivity.class.getName(), started());
        compare.findViewById(R.id.ll_home_learn).performClick();
        // The learn entry starts a page whose "url" extra is the comparison help link from the
        // canned tab data.
        assertEquals("https://www.mall.example/help/bijia", AppDriver.nextStarted().getStringExtra("url"));

        View ticket = addTab(new HomeSmallTicketFragment(), "4").getView();
        // The ticket tab stores strategyUrl in preferences after it loads; an empty default means
        // it has not loaded yet.
        AppDriver.until(() -> !SPUtils.getPrefString(app, "strategyUrl", "").isEmpty());
        ticket.findViewById(R.id.ll_home_record).performClick();
        // The ticket tab's record entry passes item_view "3", the same extra the invalid-order
        // test launches OrderActivity with.
        assertEquals("3", AppDriver.nextStarted().getStringExtra("item_view"));
        ticket.findViewById(R.id.ll_home_photograph_smallticket).performClick();
        assertEquals(SmallTicketPhotoActivity.class.getName(), started());
        // The ticket camera's guide link is the one that the ticket tab got.
        Activity photo = AppDriver.launch(new Intent(app, SmallTicketPhotoActivity.class));
        photo.findViewById(R.id.btn_learning).performClick();
        assertEquals("https://www.mall.example/help/xiaopiao", AppDriver.nextStarted().getStringExtra("url"));
    }

    @Test
    public void scanRecordOpensThePriceComparisonAndTheGoodsDetails() {
        // Entry 0 is the price comparison screen.
        HomeQuickActivity quick = openQuickEntry(app, 0);
        assertTrue(texts(quick).contains("扫码记录"));
        quick.findViewById(R.id.code_ll).performClick();
        ScanCodeRecordActiviy records = AppDriver.follow(ScanCodeRecordActiviy.class);
        AppDriver.until(() -> records.findViewById(R.id.pop_main) != null);
        // The record row shows the barcode from BackendStandIn's default record reply.
        assertTrue(texts(records).contains("条形码：6901234567892"));

        records.findViewById(R.id.pop_main).performClick();
        ComparPriceResultActivity result = AppDriver.follow(ComparPriceResultActivity.class);
        ExpandableListView groups = result.findViewById(R.id.expandablelistview);
        AppDriver.until(() -> groups.getExpandableListAdapter() != null);
        // Tapping a record sends its barcode as code_num to appPrice getResult.
        assertEquals("6901234567892", BackendStandIn.lastParams("appPrice", "getResult").get("code_num"));
        // Children are only laid out when their group is expanded, so group 0 is opened and run
        // for a while before its texts are read.
        groups.expandGroup(0);
        AppDriver.run(200);
        String shown = texts(result);
        // The shown text is passed as the message, so a failure prints what the screen held.
        assertTrue(shown, shown.contains("6901234567892") && shown.contains("1个店铺") && shown.contains("矿泉水 550ml 24瓶"));

        result.findViewById(R.id.ly_compar_price_result).performClick();
        ComparDetailsActivity details = AppDriver.follow(ComparDetailsActivity.class);
        AppDriver.until(() -> texts(details).contains("浙江杭州"));
        // The details request uses the same barcode as its id.
        assertEquals("6901234567892", BackendStandIn.lastParams("appPrice", "getDetail").get("id"));
    }

    @Test
    public void emptyComparisonsAndRecordsShowTheEmptyNotice() {
        // An empty record list and a result with an empty list are registered before either screen
        // is launched.
        BackendStandIn.reply("appPrice-getRecord", "{\"success\":1,\"msg\":\"\",\"data\":[]}");
        BackendStandIn.reply("appPrice-getResult", "{\"success\":1,\"msg\":\"\",\"data\":{\"code_num\":\"{{code_num}}\",\"goods_title\":\"\",\"goods_price\":\"\",\"list\":[]}}");
        Activity records = AppDriver.launch(new Intent(app, ScanCodeRecordActiviy.class));
        // Once the empty notice is visible, the filled part must be GONE and not just left empty.
        AppDriver.until(() -> records.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.ll_fill).getVisibility());

        // Launched directly with the "code" extra, so no record or scan step is needed to reach
        // the result screen.
        Activity result = AppDriver.launch(new Intent(app, ComparPriceResultActivity.class).putExtra("code", "123"));
        AppDriver.until(() -> result.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.expandablelistview).getVisibility());
    }

    @Test
    public void aTicketPhotoIsUploadedAndTheTicketOrdersOpen() {
        // The permission is granted before the entry is tapped, so the camera screen opens
        // straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeQuickActivity quick = openQuickEntry(app, 1);
        assertTrue(texts(quick).contains("我的小票"));
        quick.findViewById(R.id.camere_img).performClick();
        SmallTicketPhotoActivity photo = AppDriver.follow(SmallTicketPhotoActivity.class);
        photo.findViewById(R.id.iv_capture_on).performClick();
        // The shadow camera's picture is saved and shown, with the buttons to confirm or take it again.
        assertTrue(new File(CameraHelper.getInstance().getImageLujin()).isFile());
        // After a capture the preview shows the taken picture, and recapture takes the place of
        // cancel.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_recapture).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.btn_cancel).getVisibility());
        photo.findViewById(R.id.btn_ok).performClick();
        // Confirming uploads the picture and closes the camera screen once the upload succeeds.
        AppDriver.until(photo::isFinishing);
        // The picture is sent Base64-encoded in the img parameter; decoding it to at least one
        // byte shows a real image went out.
        assertTrue(Base64.decode(BackendStandIn.lastParams("appXP", "upload").get("img"), Base64.DEFAULT).length > 0);

        // After a successful upload the ticket orders screen opens.
        OrderActivity orders = AppDriver.follow(OrderActivity.class);
        AppDriver.until(() -> orders.findViewById(R.id.pop_main) != null);
        // The orders list first loads type "0".
        assertEquals("0", BackendStandIn.lastParams("appXP", "orderlist").get("type"));
        assertTrue(texts(orders).contains("订单号:T20240501"));
        orders.findViewById(R.id.pop_main).performClick();
        SmallTicketDetailsActivity details = AppDriver.follow(SmallTicketDetailsActivity.class);
        AppDriver.until(() -> texts(details).contains("￥3.50"));
        // The detail request uses the id "88" of the order row from BackendStandIn's default list.
        assertEquals("88", BackendStandIn.lastParams("appXP", "orderDetail").get("id"));
        assertTrue(texts(details).contains("已存入"));
    }

    @Test
    public void aTicketNeedsTheLoginAndARefusedUploadStaysOnTheCamera() {
        // An empty token counts as logged out, so tapping the ticket camera starts LoginActivity
        // instead.
        SPUtils.setPrefString(app, "token", "");
        openQuickEntry(app, 1).findViewById(R.id.camere_img).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        SPUtils.setPrefString(app, "token", "t0k3n");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A reply with success 0 marks the upload as refused.
        BackendStandIn.reply("appXP-upload", "{\"success\":0,\"msg\":\"图片不清晰\"}");
        SmallTicketPhotoActivity photo = (SmallTicketPhotoActivity) AppDriver.launch(new Intent(app, SmallTicketPhotoActivity.class));
        photo.findViewById(R.id.iv_capture_on).performClick();
        photo.findViewById(R.id.btn_ok).performClick();
        // Waits until the upload has been sent, then runs on so the refusal reply has time to be
        // handled.
        AppDriver.until(() -> BackendStandIn.lastParams("appXP", "upload") != null);
        AppDriver.run(500);
        // On a refusal the camera screen stays open and starts nothing.
        assertFalse(photo.isFinishing());
        assertNull(AppDriver.nextStarted());
        // Recapture swaps the buttons back: cancel shows again and ok is hidden.
        photo.findViewById(R.id.btn_recapture).performClick();
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void anInvalidTicketOrderShowsWhyAndCanBeDeleted() {
        // item_view "3" is the extra that the ticket tab's record entry passes.
        OrderActivity orders = (OrderActivity) AppDriver.launch(new Intent(app, OrderActivity.class).putExtra("item_view", "3"));
        AppDriver.until(() -> orders.findViewById(R.id.pop_main) != null);
        // These replies are registered after the first load, so only the request made by the tab
        // click gets them.
        BackendStandIn.reply("appXP-orderlist", "{\"success\":1,\"msg\":\"\",\"data\":[{\"id\":\"9\",\"type\":\"3\",\"checks\":\"无效\","
                + "\"failMsg\":\"小票不完整\",\"cr_money\":\"0\",\"orderId\":\"T9\",\"bz\":\"\",\"time\":\"1714530000\",\"img\":\"\"}]}");
        BackendStandIn.reply("appXP-orderDetail", "{\"success\":1,\"msg\":\"\",\"data\":{\"checks_y\":\"2\",\"failMsg\":\"小票不完整\",\"time\":\"1714530000\",\"img\":\"\","
                + "\"status\":[{\"checks\":\"1\",\"name\":\"拍照上传\"},{\"checks\":\"1\",\"name\":\"提交成功\"},{\"checks\":\"1\",\"name\":\"审核\"},{\"checks\":\"2\",\"name\":\"未通过\"}]}}");
        View root = orders.getWindow().getDecorView();
        // The tabs view holds its tab views in its first child; index 3 is the tab labelled 无效.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("无效", ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        // isShown filters out delete buttons in rows that are hidden, so exactly one means the
        // single invalid order is on screen.
        AppDriver.until(() -> visible(root, R.id.ll_del).size() == 1);
        // The invalid tab asks for the list with type "3".
        assertEquals("3", BackendStandIn.lastParams("appXP", "orderlist").get("type"));
        View delete = visible(root, R.id.ll_del).get(0);
        ((View) delete.getParent()).performClick();
        SmallTicketDetailsActivity details = AppDriver.follow(SmallTicketDetailsActivity.class);
        AppDriver.until(() -> texts(details).contains("小票不完整"));
        // For an invalid order the details show the failure reason and the 未通过 step from the
        // status list.
        assertTrue(texts(details).contains("失败原因：") && texts(details).contains("未通过"));

        // The row's delete button is kept from before the details opened, so it acts on the list
        // behind the details.
        delete.performClick();
        // The delete asks for confirmation in a popup window; its ok button confirms.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
        AppDriver.until(() -> visible(root, R.id.ll_del).isEmpty());
        // The removed order's id "9" is sent to orderdel.
        assertEquals("9", BackendStandIn.lastParams("appXP", "orderdel").get("id"));
    }

    /**
     * Keeps only matches whose view and ancestors are all visible, because isShown checks the
     * whole chain.
     */
    private static List<View> visible(View root, int id) {
        List<View> shown = new ArrayList<>();
        for (View view : find(root, id, new ArrayList<>())) {
            if (view.isShown()) {
                shown.add(view);
            }
        }
        return shown;
    }
}
