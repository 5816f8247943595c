/*
 * Returns the current Unix time in whole seconds, truncated, as a decimal string.
 */
package com.zenvovia.www.utils;

/**
 * 当前时间
 */
public class SystemTime {

    /** 当前时间戳（秒），与后台时间戳同一单位 */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
