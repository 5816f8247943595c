/*
 * Turns a string of seconds into text in one of three patterns, and all three go through format.
 */
package com.zenvovia.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 后台返回的时间戳（秒）转为日期文字
 */
public class GetStrTime {

    /** yyyy-MM-dd HH:mm:ss */
    public static String getStrTimeYMDHSM(String cc_time) {
        return format(cc_time, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd */
    public static String getStrTimeYMD(String cc_time) {
        return format(cc_time, "yyyy-MM-dd");
    }

    /** HH:mm:ss */
    public static String getStrTimeHSM(String cc_time) {
        return format(cc_time, "HH:mm:ss");
    }

    private static String format(String seconds, String pattern) {
        // Seconds become milliseconds, so "60" gives 60000. A null string throws
        // NullPointerException at trim, and non-digits throw NumberFormatException.
        long millis = Long.parseLong(seconds.trim()) * 1000L;
        // The device's default time zone applies to the formatted text.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
