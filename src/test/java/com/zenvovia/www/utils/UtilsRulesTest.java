/*
 * Checks the utility rules that login, registration, orders, profile and settings depend on, under
 * MyApplication. Most tests call static helpers with fixed inputs and compare exact outputs. The
 * token test and the cache test also touch the application's preferences and directories.
 * Robolectric gives each test a fresh application, so the login state starts without a token.
 */
package com.zenvovia.www.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvovia.www.push.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

/** The rules that log-in, registration, orders, profile and settings rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class UtilsRulesTest {

    @Test
    public void phoneNumberCheck() {
        // Valid numbers need a "13" style prefix and exactly 11 digits: the "12" prefix, the
        // 10-digit number and the letter all fail.
        assertTrue(IsMobileUtil.isMobileNO("13812345678"));
        assertFalse(IsMobileUtil.isMobileNO("12812345678"));
        assertFalse(IsMobileUtil.isMobileNO("1381234567"));
        assertFalse(IsMobileUtil.isMobileNO("1381234567a"));
    }

    @Test
    public void passwordDigest() {
        // The digest is compared as a lowercase hex string of 32 characters.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5.MD5("123456"));
    }

    @Test
    public void timeStampInSecondsToText() {
        // The default zone is changed for the formatting and restored in finally, so a failing
        // assert cannot leave other tests in the wrong zone.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // The input is seconds, not milliseconds, and the same value is formatted as date and
            // time, date only, and time only.
            assertEquals("2017-07-14 10:40:00", GetStrTime.getStrTimeYMDHSM("1500000000"));
            assertEquals("2017-07-14", GetStrTime.getStrTimeYMD("1500000000"));
            assertEquals("10:40:00", GetStrTime.getStrTimeHSM("1500000000"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void accountMasking() {
        // Eleven characters keep the first three and last four, with four stars between them.
        assertEquals("138****5678", SetTextStarUtis.setTexStarPhoneandQq("13812345678"));
        // Fourteen characters keep the same three and four ends, so the middle seven become stars.
        assertEquals("abc*******.com", SetTextStarUtis.setTexStarPhoneandQq("abcdefg@qq.com"));
        // A five-character value keeps only one character at each end and stars the middle three.
        assertEquals("1***5", SetTextStarUtis.setTexStarPhoneandQq("12345"));
    }

    @Test
    public void loginStateFollowsStoredToken() {
        Context context = RuntimeEnvironment.getApplication();
        // No token is stored in a fresh application, so the user counts as logged out until one is
        // written.
        assertFalse(Token.isLogin());
        SPUtils.setPrefString(context, "token", "t-1");
        assertTrue(Token.isLogin());
        assertEquals("t-1", Token.getNewToken());

        // An unset flag returns the supplied default true; once false is written, the default is
        // ignored.
        assertTrue(SPUtils.getPrefBoolean(context, "is_first_jump_login", true));
        SPUtils.setPrefBoolean(context, "is_first_jump_login", false);
        assertFalse(SPUtils.getPrefBoolean(context, "is_first_jump_login", true));
    }

    @Test
    public void clearCacheEmptiesCacheAndFilesDirs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The nested folder checks that cleaning removes whole subdirectories, not just files at
        // the top level.
        File nested = new File(context.getCacheDir(), "glide");
        assertTrue(nested.mkdirs());
        new FileOutputStream(new File(nested, "a.bin")).close();
        new FileOutputStream(new File(context.getFilesDir(), "b.bin")).close();

        DataCleanManager.cleanInternalCache(context);
        DataCleanManager.cleanFiles(context);
        // Called with no external cache set up, so it must complete without throwing.
        DataCleanManager.cleanExternalCache(context);

        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals(0, context.getFilesDir().listFiles().length);
        // Only the contents are removed; the cache directory itself still exists afterwards.
        assertTrue(context.getCacheDir().exists());
    }
}
