package com.zenvovia.www.utils;

/**
 * 限制快速重复点击
 */

public class ClickLimit {
    /**
     * This value is shared by every caller in the process, so a click anywhere resets the interval
     * for all callers.
     */
    private static long lastClickTime = 0;

    /**
     * 此处用作限制过快操作
     * @param timespace 两次点击的最小间隔（毫秒）
     * @return 距上次点击超过间隔时返回 true
     */
    public static boolean canClick(int timespace) {//此处用作限制过快操作
        boolean flag;
        long currentTime = System.currentTimeMillis();
        // The comparison is strict: with the 300 ms default, a click exactly 300 ms after the last
        // one is refused. A refused click does not reset the timer.
        if(currentTime - lastClickTime > timespace){
            lastClickTime = System.currentTimeMillis();
            flag = true;
        }else{
            flag = false;
        }
        return flag;
    }

    /**
     * 此处用作限制过快操作（默认时间300ms）
     * @return 距上次点击超过300ms时返回 true
     */
    public static  boolean canClick() {//此处用作限制过快操作
        return canClick(300);
    }
}
