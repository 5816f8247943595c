/*
 * Drives the service screens through Robolectric and checks what users would see and what the app
 * sends. Each test launches or follows activities with AppDriver, clicks views, and then asserts
 * on the next started intent, the URL a WebView loaded, the latest toast or popup, and the
 * parameters BackendStandIn recorded. setUp stores a token and the service settings in preferences
 * before every test, and the help page, online-service and phone flows read those values back.
 * Started intents are taken one at a time through nextStarted, so every click that starts
 * something must be matched by one read, in click order.
 */
package com.zenvovia.www.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.MessageAdapter;
import com.zenvovia.www.enty.Message;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.WebOnlineServiceActivity;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Service centre, feedback, rating, online service, messages and the web pages that they open. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Compared with the URL that WebOnlineServiceActivity loads and the "url" extra it is started
     * with; setUp stores it as service_url.
     */
    private static final String KF_URL = "https://shop.example/?mod=wap&act=kefu";
    /**
     * Stored as helperUrl in setUp; the help-centre row and the message list are expected to open
     * exactly this address.
     */
    private static final String HELP_URL = "https://www.mall.example/?mod=wap&act=help&ctrl=kefu";
    private Application app;

    @Before
    public void setUp() {
        // Started before each test and reset in tearDown, so recorded requests and scripted
        // replies never leak from one test into the next.
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // The token is sent as the "token" parameter of the feedback request, which
        // feedbackIsSentOnlyWithTextAndClearedWhenAccepted checks.
        SPUtils.setPrefString(app, "token", "t0k3n");
        SPUtils.setPrefString(app, "helperUrl", HELP_URL);
        SPUtils.setPrefString(app, "service_url", KF_URL);
        SPUtils.setPrefString(app, "service_phone", "400-000-0000");
        SPUtils.setPrefString(app, "dayTime", "9:00-18:00");
        // kf_type starts at "1", the web-chat case. The home service test changes it to "3" and
        // then "2" to reach the other branches.
        SPUtils.setPrefString(app, "kf_type", "1");
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /**
     * Returns null when no toast has been shown yet. AppDriver.texts ends each text with a
     * newline, so the expected strings compared with this helper carry a trailing "\n".
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : AppDriver.texts(ShadowToast.getLatestToast().getView());
    }

    /**
     * The last name registered with WindowManagerGlobal is the window added most recently, which
     * is how the tests reach a popup's content right after opening it. With no windows the array
     * is empty and the index -1 throws.
     */
    private static View topWindow() {
        android.view.WindowManagerGlobal global = android.view.WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        return global.getRootView(names[names.length - 1]);
    }

    /**
     * Goes through JumpMethod.jump with the "pub_yijianfankui" identifier rather than starting
     * FeedBackListActivity directly, so the identifier routing is exercised too.
     */
    private FeedBackListActivity openFeedback() {
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        JumpMethod.jump(main, "", "1", "pub_yijianfankui", "意见反馈", "", null);
        return AppDriver.follow(FeedBackListActivity.class);
    }

    @Test
    public void theHomeServiceButtonOpensHelpOnlineServiceAndTheServicePhone() {
        MainActivity main = (MainActivity) AppDriver.launch(new Intent(app, MainActivity.class));
        // The service button exists only once the main layout is built, so the test polls for it
        // before clicking.
        AppDriver.until(() -> main.findViewById(R.id.ll_service) != null);
        main.findViewById(R.id.ll_service).performClick();
        ServiceActivity service = AppDriver.follow(ServiceActivity.class);
        // The title is the app name with a fixed suffix added, not a value taken from preferences.
        assertEquals(AppUtil.getAppName() + "服务", ((TextView) service.findViewById(R.id.title)).getText().toString());

        service.findViewById(R.id.rl_help_center).performClick();
        // Launching the started intent makes WebActivity run, so the test can check the URL its
        // WebView actually loads instead of only reading the extra.
        WebActivity help = (WebActivity) AppDriver.launch(AppDriver.nextStarted());
        assertEquals(HELP_URL, shadowOf((WebView) help.findViewById(R.id.main_web)).getLastLoadedUrl());

        // With kf_type "1" the online-service row starts WebOnlineServiceActivity and passes
        // service_url as the "url" extra.
        service.findViewById(R.id.rl_online_service).performClick();
        Intent online = AppDriver.nextStarted();
        assertEquals(WebOnlineServiceActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(KF_URL, online.getStringExtra("url"));
        // kf_type "3" sends the same row to the plain WebActivity instead.
        SPUtils.setPrefString(app, "kf_type", "3");
        service.findViewById(R.id.rl_online_service).performClick();
        assertEquals(WebActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // kf_type "2" combined with a chat link converts the link: the uin value 12345 in the
        // query reappears in the mqqwpa URI as the data of the started intent.
        SPUtils.setPrefString(app, "kf_type", "2");
        SPUtils.setPrefString(app, "service_url", "https://wpa.qq.com/msgrd?v=3&uin=12345&site=qq&menu=yes");
        service.findViewById(R.id.rl_online_service).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", AppDriver.nextStarted().getDataString());

        service.findViewById(R.id.rl_work_day).performClick();
        // The working-hours row opens a popup window rather than an activity, so its views are
        // read from the newest window.
        View pop = topWindow();
        assertEquals("400-000-0000", ((TextView) pop.findViewById(R.id.pop_phone)).getText().toString());
        // The label is built from the stored dayTime wrapped in fixed text; the phone field shows
        // service_phone unchanged.
        assertEquals("工作时间内拨打（9:00-18:00）", ((TextView) pop.findViewById(R.id.tv_work_day)).getText().toString());
        pop.findViewById(R.id.ok).performClick();
        // Confirming the popup dials directly: ACTION_CALL with "tel:" followed by the stored
        // phone, not a dial-pad intent.
        Intent call = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void onlineServiceLoadsItsPageAndSendsTheChosenRating() {
        // The page URL and the title both come from intent extras, and the asserts check that each
        // reaches the WebView and the title bar.
        Intent intent = new Intent(app, WebOnlineServiceActivity.class).putExtra("url", KF_URL).putExtra("title", "在线客服");
        WebOnlineServiceActivity online = (WebOnlineServiceActivity) AppDriver.launch(intent);
        assertEquals(KF_URL, shadowOf((WebView) online.findViewById(R.id.main_web)).getLastLoadedUrl());
        assertEquals("在线客服", ((TextView) online.findViewById(R.id.WebTitleTxt)).getText().toString());

        online.findViewById(R.id.webComment).performClick();
        View pop = topWindow();
        GridView grid = pop.findViewById(R.id.gridview);
        // Clicks grid position 2. The asserts show that this choice is sent as star "1", so the
        // star value is not simply the position.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        ((EditText) pop.findViewById(R.id.ed_comment)).setText("回复太慢");
        pop.findViewById(R.id.ok).performClick();
        // The request runs asynchronously, so the test waits for the success toast before reading
        // the recorded parameters.
        AppDriver.until(() -> "评价成功！\n".equals(toast()));
        Map<String, String> sent = BackendStandIn.lastParams("appServer", "serverEvaluate");
        assertEquals("1", sent.get("star"));
        // type "2" marks a rating of the online service. Feedback is sent as "0" and the centre
        // rating as "1".
        assertEquals("2", sent.get("type"));
        assertEquals("回复太慢", sent.get("content"));
        // After a successful rating the popup has been dismissed and is no longer attached.
        assertFalse(pop.isAttachedToWindow());
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndClearedWhenAccepted() {
        FeedBackListActivity list = openFeedback();
        list.findViewById(R.id.ll_feedback).performClick();
        FeedBackActivity feedback = AppDriver.follow(FeedBackActivity.class);
        // Counts serverEvaluate requests before the empty submit so the assert below can prove
        // that it sent nothing.
        long sent = evaluations();
        feedback.findViewById(R.id.ok).performClick();
        // Advances the clock 300 ms so the posted toast is shown before it is read.
        AppDriver.run(300);
        assertEquals("请输入内容！\n", toast());
        assertEquals(sent, evaluations());

        EditText text = feedback.findViewById(R.id.feedback);
        text.setText("希望多些京东商品");
        feedback.findViewById(R.id.ok).performClick();
        // The text box is emptied only after the server accepts the feedback, so an empty box is
        // the signal that the request finished.
        AppDriver.until(() -> text.getText().length() == 0);
        // getTextOfLatestToast returns the raw text, so unlike toast() there is no trailing
        // newline here.
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> params = BackendStandIn.lastParams("appServer", "serverEvaluate");
        assertEquals("0", params.get("type"));
        assertEquals("希望多些京东商品", params.get("content"));
        assertEquals("t0k3n", params.get("token"));
    }

    @Test
    public void aRatingNeedsStarsAndTextThenCloses() {
        FeedBackListActivity list = openFeedback();
        list.findViewById(R.id.ll_help_center).performClick();
        CommnetCenterActivity rating = AppDriver.follow(CommnetCenterActivity.class);
        rating.findViewById(R.id.ok).performClick();
        AppDriver.run(300);
        // The rating screen checks stars first: with none chosen it asks for a score even though
        // the text is also empty.
        assertEquals("请给你出您的评分！\n", toast());

        RatingBar stars = rating.findViewById(R.id.rb);
        long now = SystemClock.uptimeMillis();
        // A touch at x=1, the far left edge of the bar, selects half a star, which is sent as star
        // "0.5" below.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 5, 0));
        rating.findViewById(R.id.ok).performClick();
        AppDriver.run(300);
        // With stars set, the next check is the text, so the same empty-content toast as feedback
        // appears.
        assertEquals("请输入内容！\n", toast());

        ((EditText) rating.findViewById(R.id.feedback)).setText("很好用");
        rating.findViewById(R.id.ok).performClick();
        // A successful rating finishes the activity, and the test waits for that instead of
        // waiting for a toast.
        AppDriver.until(rating::isFinishing);
        Map<String, String> params = BackendStandIn.lastParams("appServer", "serverEvaluate");
        assertEquals("0.5", params.get("star"));
        // type "1" tells the server that this is a rating from the rating centre rather than
        // feedback.
        assertEquals("1", params.get("type"));
        assertEquals("很好用", params.get("content"));
    }

    @Test
    public void aWebPageShowsTheCallersTitleAndUrlOrSaysThereIsNone() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", HELP_URL).putExtra("title", "帮助中心");
        WebActivity web = (WebActivity) AppDriver.launch(intent);
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.WebTitleTxt)).getText().toString());
        assertEquals(HELP_URL, shadowOf((WebView) web.findViewById(R.id.main_web)).getLastLoadedUrl());

        // With no "url" extra nothing is loaded, and an alert dialog is shown instead.
        WebActivity none = (WebActivity) AppDriver.launch(new Intent(app, WebActivity.class));
        assertNull(shadowOf((WebView) none.findViewById(R.id.main_web)).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有可打开的页面", shadowOf(dialog).getMessage().toString());
        // The dialog's negative button closes the page. The clock is advanced so that finish()
        // takes effect before it is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.run(100);
        assertTrue(none.isFinishing());
    }

    @Test
    public void aMessageWithALinkOpensItsPage() {
        // A bare FragmentActivity hosts the adapter, so the message list is tested without its own
        // screen or network load.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Message> messages = new ArrayList<>();
        // The first message is new and has a link. The second is old and has an empty URL, which
        // is the case where a click must start nothing.
        messages.add(message("1", HELP_URL));
        messages.add(message("0", ""));
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recycler);
        MessageAdapter adapter = new MessageAdapter(activity, messages);
        // Without the footer the list has exactly one row per message, which the child count of 2
        // relies on.
        adapter.isShowFooter(false);
        recycler.setAdapter(adapter);
        AppDriver.run(100);
        assertEquals(2, recycler.getChildCount());
        // Row 0 is the message with is_new "1", so its new marker is visible; its title is "title"
        // plus "1".
        assertEquals(View.VISIBLE, recycler.getChildAt(0).findViewById(R.id.img_is_new).getVisibility());
        assertEquals("title1", ((TextView) recycler.getChildAt(0).findViewById(R.id.tv_msg_title)).getText().toString());

        // Clicking the message with the empty URL starts nothing. Testing it first keeps the queue
        // empty for the next click.
        recycler.getChildAt(1).findViewById(R.id.ly).performClick();
        assertNull(AppDriver.nextStarted());
        recycler.getChildAt(0).findViewById(R.id.ly).performClick();
        Intent opened = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HELP_URL, opened.getStringExtra("url"));
    }

    /**
     * Builds a message whose title is "title" followed by isNew, so each row can be told apart by
     * its title.
     */
    private static Message message(String isNew, String url) {
        Message message = new Message();
        message.setTitle("title" + isNew);
        message.setTime("10:00");
        message.setDateTime("2023-11-15");
        message.setImage("https://www.mall.example/Upload/msg.png");
        message.setIs_new(isNew);
        message.setSecond_title("second");
        message.setUrl(url);
        return message;
    }

    /**
     * Each recorded request is an array whose second element holds the request query; the feedback
     * and rating submissions are the ones containing ctrl=serverEvaluate.
     */
    private static long evaluations() {
        return BackendStandIn.requests().stream().filter(r -> r[1].contains("ctrl=serverEvaluate")).count();
    }
}
