/*
 * Exposes three preference values, read through SPUtils with the application context, as static
 * constants.
 */
package com.zenvovia.www.utils;

import com.zenvovia.www.push.MyApplication;

public class Pid {
    /**
     * Each field is read once, when the class is first initialized, with an empty default; later
     * preference writes don't change these fields.
     */
    public static final String pid = SPUtils.getPrefString(MyApplication.context, Pkey.pid, "");
    public static final String taokeappkey = SPUtils.getPrefString(MyApplication.context, Pkey.APP_alliance_appkey, "");
    public static final String adzoneid = SPUtils.getPrefString(MyApplication.context, Pkey.APP_adzoneId, "");
}
