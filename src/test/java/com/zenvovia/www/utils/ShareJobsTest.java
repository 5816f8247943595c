/*
 * Covers the sharing flows of goods details, the clipboard password popup on the main screen, and
 * the poster screens. Every share made through ShareAction is appended to ShareAction.SHARED,
 * which setUp clears, so lastShare and the size checks see only the current test's shares. Popups
 * are read from the application shadow once they show the expected view, and copied text is read
 * from the system clipboard. The preferences app_goods_fenxiang_type and app_jdgoods_fenxiang_type
 * decide the path: with "0" a share sheet popup opens on the detail screen, and with "1"
 * CreateShareActivity opens instead.
 */
package com.zenvovia.www.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.distrube.PosterActivity;
import com.zenvovia.www.fragment.ShareEarningFragment;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.ui.CreateShareActivity;
import com.zenvovia.www.ui.GoodsNewDetailActivity;
import com.zenvovia.www.ui.ShareEarningActivity;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.ui.partner.PartnerCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sharing goods (Taobao password copy, JD/Pinduoduo cards, the share builder), the Taobao password popup and the posters. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // SHARED is static and outlives a single test, so without clearing it the counts and
        // lastShare would include earlier tests' shares.
        ShareAction.SHARED.clear();
        SPUtils.setPrefString(app, "token", "t1");
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /**
     * Opens the detail through ActivityJump from a plain host activity and waits until the bottom
     * bar is visible before the share button is used.
     */
    private static GoodsNewDetailActivity detail(String fnuoId, String goodsType) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJump.toGoodsDetail(list, fnuoId, goodsType);
        GoodsNewDetailActivity detail = AppDriver.follow(GoodsNewDetailActivity.class);
        AppDriver.until(() -> detail.findViewById(R.id.bottom_ly).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The popup shown last, once it holds the view with this id. */
    private View popup(int id) {
        // Polls because the latest popup may still be an earlier one; it is accepted only once it
        // is showing and holds the wanted view.
        AppDriver.until(() -> {
            PopupWindow shown = shadowOf(app).getLatestPopupWindow();
            return shown != null && shown.isShowing() && shown.getContentView().findViewById(id) != null;
        });
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * Throws if nothing has been shared, because the index would be -1.
     */
    private static ShareAction lastShare() {
        return ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
    }

    /**
     * Takes the next started intent and fails unless it targets the given activity, returning it
     * so the caller can read its extras.
     */
    private static Intent started(Class<?> type) {
        Intent intent = AppDriver.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void sharingTaobaoGoodsCopiesItsPasswordThenSharesTheCard() {
        // "0" keeps the share on the detail screen: after the share page reports success, a sheet
        // popup opens.
        SPUtils.setPrefString(app, "app_goods_fenxiang_type", "0");
        GoodsNewDetailActivity detail = detail("555", "0");
        detail.findViewById(R.id.ll_share).performClick();
        WebView page = detail.findViewById(R.id.webView);
        // Pressing share first loads the share page for fnuo_id 555 in the detail screen's
        // WebView; the sheet opens only after that page answers.
        assertEquals("http://api.goodsmall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=555", shadowOf(page).getLastLoadedUrl());
        // the share page answers that the share may go on
        ((GoodsNewDetailActivity.androidJs) shadowOf(page).getJavascriptInterface("AndroidWebView"))
                .OnClickMethod("share_tdj_success", "");

        // The sheet already shows the password that will be copied.
        View sheet = popup(R.id.wechat_friend);
        String password = "【纯棉短袖T恤】券后价39.90元 复制￥Tk555￥打开手机淘宝";
        assertEquals(password, ((TextView) sheet.findViewById(R.id.pop_shear_content)).getText().toString());
        sheet.findViewById(R.id.wechat_friend).performClick();
        // Choosing a platform first opens a confirm popup with the same password, and the share
        // happens only after it is confirmed.
        View copy = popup(R.id.ok_kouling);
        assertEquals(password, ((TextView) copy.findViewById(R.id.tv_kouling)).getText().toString());
        copy.findViewById(R.id.ok_kouling).performClick();

        // Confirming copies the password and then shares a card. The card's title and text are the
        // two parts of the password's first segment.
        assertEquals(password, clipboard());
        ShareAction card = lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, card.platform);
        assertEquals("纯棉短袖T恤", card.title);
        assertEquals("券后价39.90元", card.text);
        assertEquals("https://www.mall.example/?mod=wap&act=goods&fnuo_id=555", card.targetUrl);
        assertEquals("https://www.mall.example/Upload/share_555.png", card.media.url);
    }

    @Test
    public void sharingNeedsALoginAndTheBuilderSharesEachCheckedPicture() {
        // With an empty token, share goes to LoginActivity before any share page is loaded.
        SPUtils.setPrefString(app, "token", "");
        GoodsNewDetailActivity detail = detail("555", "0");
        detail.findViewById(R.id.ll_share).performClick();
        started(LoginActivity.class);

        SPUtils.setPrefString(app, "token", "t1");
        // "1" routes the share to CreateShareActivity after the share page reports success.
        SPUtils.setPrefString(app, "app_goods_fenxiang_type", "1");
        detail.findViewById(R.id.ll_share).performClick();
        ((GoodsNewDetailActivity.androidJs) shadowOf((WebView) detail.findViewById(R.id.webView))
                .getJavascriptInterface("AndroidWebView")).OnClickMethod("share_tdj_success", "");
        CreateShareActivity builder = AppDriver.follow(CreateShareActivity.class);
        AdapterView<?> pictures = builder.findViewById(R.id.grid);
        // Two pictures come back for fnuo_id 555, and the first is checked by default.
        AppDriver.until(() -> pictures.getChildCount() == 2);
        assertEquals("555", BackendStandIn.lastParams("goods_fenxiang", null).get("fnuo_id"));
        assertTrue(((CheckBox) pictures.getChildAt(0).findViewById(R.id.check)).isChecked());

        // Checks the second picture as well, so two are checked when a platform is chosen.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        builder.findViewById(R.id.wechat_circle).performClick();
        // One click shares each checked picture separately, giving two entries. The last is the
        // second picture, and each uses the builder's fixed title.
        assertEquals(2, ShareAction.SHARED.size());
        assertEquals("https://www.mall.example/Upload/c2_555.png", lastShare().media.url);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, lastShare().platform);
        assertEquals("好物分享", lastShare().title);

        // The copy button puts the builder's password text, not the card title, on the clipboard.
        builder.findViewById(R.id.copy).performClick();
        assertEquals("【好物】券后价39.90元 复制￥Tk555￥打开手机淘宝", clipboard());
        // nothing checked: nothing to share
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        // Both pictures are unchecked now, so sharing adds nothing and shows a toast instead.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        builder.findViewById(R.id.qzone).performClick();
        AppDriver.run(100);
        assertEquals(2, ShareAction.SHARED.size());
        assertEquals("请选择要分享的图片\n", AppDriver.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void jdGoodsShareNeedsStorageThenSharesTheGoodsPictureOrOpensTheBuilder() {
        // For goods type "2" the share needs storage permission first.
        SPUtils.setPrefString(app, "app_jdgoods_fenxiang_type", "0");
        GoodsNewDetailActivity detail = detail("10086", "2");
        detail.findViewById(R.id.ll_share).performClick();
        // Without WRITE_EXTERNAL_STORAGE only a toast appears and no popup is opened.
        assertEquals("没有权限将无法分享图片", ShadowToast.getTextOfLatestToast());
        AppDriver.run(300);
        assertNull(shadowOf(app).getLatestPopupWindow());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.ll_share).performClick();
        popup(R.id.wechat_circle).findViewById(R.id.wechat_circle).performClick();
        popup(R.id.ok_kouling).findViewById(R.id.ok_kouling).performClick();
        // After the confirm popup the clipboard holds the goods text and link, and the shared card
        // uses the goods picture with the link as its target.
        assertEquals("【京东蓝牙耳机】到手价99.00元 https://u.jd.com/10086", clipboard());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, lastShare().platform);
        assertEquals("https://www.mall.example/Upload/jd_10086.png", lastShare().media.url);
        assertEquals("https://u.jd.com/10086", lastShare().targetUrl);

        // With "1" the share opens CreateShareActivity at once, passing the goods id and type "1"
        // as extras.
        SPUtils.setPrefString(app, "app_jdgoods_fenxiang_type", "1");
        detail.findViewById(R.id.ll_share).performClick();
        Intent builder = started(CreateShareActivity.class);
        assertEquals("10086", builder.getStringExtra("fnuo_id"));
        assertEquals("1", builder.getStringExtra("type"));
    }

    @Test
    public void aTaobaoPasswordOnTheClipboardShowsItsGoodsOnTheMainScreenWhichOpenTheDetail() {
        // no offer of the day from the home tab, whose pop-up would cover the password's
        BackendStandIn.reply("api-getkuang", "{\"success\":\"1\",\"data\":[]}");
        // Builds the main screen without putting anything on the clipboard, so the assert below
        // shows that no lookup happens while the clipboard is empty.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(BackendStandIn.lastParams("fenxiang", "get"));
        copy("￥Tk556￥");
        // Pausing and resuming makes the screen read the clipboard again and send its code to the
        // server.
        main.pause().resume();
        View found = popup(R.id.ok);
        assertEquals("￥Tk556￥", BackendStandIn.lastParams("fenxiang", "get").get("code"));
        // The popup lists the title, price, coupon and earning from the server's reply, followed
        // by its two buttons.
        assertEquals("发现商品\n淘口令识别的保温杯\n￥19.90\n券\n5元券\n赚\n1.20元\n取消\n查看详情\n", AppDriver.texts(found));
        found.findViewById(R.id.ok).performClick();
        assertEquals("556", started(GoodsNewDetailActivity.class).getStringExtra("fnuo_id"));
        // Opening the detail also stores the goods id in preferences under fnuo_id.
        assertEquals("556", SPUtils.getPrefString(app, "fnuo_id", ""));

        // a password the server does not know shows nothing
        BackendStandIn.reply("fenxiang-get", "{\"success\":1,\"msg\":\"\",\"data\":{}}");
        copy("￥Zz000￥");
        main.pause().resume();
        // Waits until the new code has been queried, so the check below is made against the reply
        // to this lookup.
        AppDriver.until(() -> "￥Zz000￥".equals(BackendStandIn.lastParams("fenxiang", "get").get("code")));
        // The extra 300 ms gives a popup time to appear, so its absence is meaningful; the latest
        // popup is still the one from the first code, now closed.
        AppDriver.run(300);
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void partnerPostersShareTheChosenPoster() {
        // The stored tid is expected in the poster's invite link as tgid.
        SPUtils.setPrefString(app, "tid", "10086");
        PartnerCenterActivity centre = (PartnerCenterActivity) AppDriver.launch(new Intent(app, PartnerCenterActivity.class));
        AdapterView<?> entries = centre.findViewById(R.id.my_grid);
        AppDriver.until(() -> entries.getAdapter() != null && entries.getAdapter().getCount() > 3);
        // Entry 3 of the partner grid opens the poster screen; the click passes no view because
        // only the position is used.
        entries.performItemClick(null, 3, 3);
        PosterActivity posters = AppDriver.follow(PosterActivity.class);
        RecyclerView strip = posters.findViewById(R.id.recycler);
        AppDriver.until(() -> strip.getChildCount() == 2);

        // The direct share button shares the poster currently shown, which is the first of the
        // two.
        posters.findViewById(R.id.wechat_friend).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, lastShare().platform);
        assertEquals("https://vip.shop.example/Upload/poster1.png", lastShare().media.url);

        // Selecting the second poster in the strip makes it the one the share popup uses.
        strip.getChildAt(1).performClick();
        AppDriver.run(100);
        posters.findViewById(R.id.btn_share).performClick();
        popup(R.id.qzone).findViewById(R.id.qzone).performClick();
        assertEquals(SHARE_MEDIA.QZONE, lastShare().platform);
        assertEquals("https://vip.shop.example/Upload/poster2.png", lastShare().media.url);
        assertEquals("http://vip.shop.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=10086", lastShare().targetUrl);
    }

    @Test
    public void shareEarningsSharesTheShownPosterWithTheInviteLink() {
        // A unique token lets the wait below tell this screen's qrcode request apart from any
        // earlier one.
        SPUtils.setPrefString(app, "token", "poster-sharer");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJump.getMeNewUIIdentifier(me, "pub_shaizhangshouyi", "晒收益", "");
        ShareEarningActivity earnings = AppDriver.follow(ShareEarningActivity.class);
        ViewPager pager = earnings.findViewById(R.id.vPager);
        // The poster pager fills only after the qrcode request, so the test waits for both the
        // adapter and that request.
        AppDriver.until(() -> pager.getAdapter() != null && BackendStandIn.lastParams("fxapi", "qrcode") != null
                && "poster-sharer".equals(BackendStandIn.lastParams("fxapi", "qrcode").get("token")));
        // The extra second lets the pager settle on its starting page before the asserts.
        AppDriver.run(1000);
        assertEquals("晒收益 领奖励", ((TextView) earnings.findViewById(R.id.tv_like_title)).getText().toString());
        // The pager opens on item 1, and the static share_img already holds that page's big
        // picture.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("https://www.mall.example/Upload/big2.png", ShareEarningFragment.share_img);

        earnings.findViewById(R.id.btn_share).performClick();
        popup(R.id.qzone).findViewById(R.id.qzone).performClick();
        // On this screen the qzone button shares to SHARE_MEDIA.QQ, unlike the poster screen
        // above, where it maps to QZONE.
        assertEquals(SHARE_MEDIA.QQ, lastShare().platform);
        assertEquals("https://www.mall.example/Upload/big2.png", lastShare().media.url);
        assertEquals("https://www.mall.example/?mod=wap&act=reg&tid=10086", lastShare().targetUrl);
    }
}
