/*
 * Robolectric tests for the code scanner behind the price comparison. They feed it ZXing-made
 * bitmaps as camera frames or as album pictures, and check what it starts: the comparison for a
 * barcode, the web page for a link, or nothing with a result or a toast when there is no code.
 * Native graphics mode gives the bitmaps real pixels to decode. Other tests cover the flash toggle
 * and the camera permission prompt, including the rationale path. The price-comparison entry is
 * reached through CompareAndTicketJobsTest.openQuickEntry.
 */
package com.zenvovia.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zenvovia.www.R;
import com.zenvovia.www.fragment.home.HomeQuickActivity;
import com.zenvovia.www.testing.AppDriver;
import com.zenvovia.www.testing.BackendStandIn;
import com.zenvovia.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Scanning a code for the price comparison: a camera frame, or a picture from the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeJobsTest {
    /**
     * Set in setUp; used for intents, the cache folder, preferences and permission shadows.
     */
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.setPrefString(app, "token", "t0k3n");
    }

    @After
    public void tearDown() {
        BackendStandIn.reset();
    }

    /**
     * Encodes the text with ZXing and paints each module black or white, row by row, at index y
     * times width plus x. A 300 by 120 EAN-13 code gives 36,000 pixels.
     */
    private static Bitmap code(String text, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static CaptureFragment capture(QRCodeActivity scan) {
        // The scanner puts its capture fragment in fl_my_container.
        return (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    private QRCodeActivity openScanner() {
        // Starts the scanner directly, without the home entry, for the tests that need no
        // navigation.
        return (QRCodeActivity) AppDriver.launch(new Intent(app, QRCodeActivity.class));
    }

    @Test
    public void aScannedBarcodeOpensItsPriceComparison() throws WriterException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeQuickActivity quick = CompareAndTicketJobsTest.openQuickEntry(app, 0);
        quick.findViewById(R.id.camere_img).performClick();
        QRCodeActivity scan = AppDriver.follow(QRCodeActivity.class);
        // The scan area is the app's own layout, given to the capture fragment.
        assertTrue(capture(scan).getView().findViewById(R.id.preview_view) != null);

        // A frame holding an EAN-13 barcode finishes the scanner and opens the comparison for that
        // number.
        capture(scan).onFrame(code("6901234567892", BarcodeFormat.EAN_13, 300, 120));
        assertTrue(scan.isFinishing());
        AppDriver.follow(ComparPriceResultActivity.class);
        AppDriver.until(() -> BackendStandIn.lastParams("appPrice", "getResult") != null);
        assertEquals("6901234567892", BackendStandIn.lastParams("appPrice", "getResult").get("code_num"));
    }

    @Test
    public void aLinkOpensTheWebPageAnUnreadableFrameClosesTheScannerAndTheLightToggles() throws WriterException {
        QRCodeActivity scan = openScanner();
        // A QR code holding a link opens WebActivity with the link as its url.
        capture(scan).onFrame(code("https://www.mall.example/act/618.html", BarcodeFormat.QR_CODE, 200, 200));
        Intent web = AppDriver.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.mall.example/act/618.html", web.getStringExtra("url"));

        scan = openScanner();
        // A blank frame has no code: the scanner finishes with RESULT_OK and result_type 2, and
        // starts nothing.
        capture(scan).onFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertTrue(scan.isFinishing());
        assertNull(AppDriver.nextStarted());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(2, shadowOf(scan).getResultIntent().getIntExtra("result_type", 0));

        scan = openScanner();
        // Each tap on the bulb flips the static CodeUtils.lightEnabled flag.
        scan.findViewById(R.id.img_buld).performClick();
        assertTrue(CodeUtils.lightEnabled);
        scan.findViewById(R.id.img_buld).performClick();
        assertFalse(CodeUtils.lightEnabled);
    }

    @Test
    public void aPictureFromTheAlbumIsDecoded() throws WriterException, IOException {
        QRCodeActivity scan = openScanner();
        scan.findViewById(R.id.ly_scan_pic).performClick();
        Intent pick = AppDriver.nextStarted();
        // The album entry starts a pick intent, which the tests then answer through the scanner's
        // shadow.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick comes first; the later picks must still be decoded.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // The same cache file holds both pictures, and each is rewritten before its pick is
        // answered.
        File picture = new File(app.getCacheDir(), "album_code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code("6901234567892", BarcodeFormat.QR_CODE, 240, 240).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Decoding the picked file finishes after the result is delivered, so the test waits for a
        // start.
        AppDriver.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = AppDriver.nextStarted();
        assertEquals(ComparPriceResultActivity.class.getName(), result.getComponent().getClassName());
        // The decoded barcode goes to the comparison screen in its "code" extra.
        assertEquals("6901234567892", result.getStringExtra("code"));

        // A picture with no code in it: the scanner says so and stays open.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A picture with no code shows the failure toast.
        AppDriver.until(() -> "图片获取失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void withoutTheCameraPermissionTheScannerDoesNotOpen() {
        HomeQuickActivity quick = CompareAndTicketJobsTest.openQuickEntry(app, 0);
        quick.findViewById(R.id.camere_img).performClick();
        // Without the permission, tapping the camera asks for CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(quick).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started intent with this action; taking
        // it off the queue shows that nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppDriver.nextStarted().getAction());
        assertNull(AppDriver.nextStarted());

        // Refused once already: the app explains, and cancelling gives up.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        quick.findViewById(R.id.camere_img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the explanation gives up: the failure toast shows and no screen or request is
        // started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.run(100);
        assertEquals("权限申请失败！", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
    }
}
