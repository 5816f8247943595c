/*
 * Carries two strings, time and strJd, each set and read through plain accessors with no checks or
 * conversion.
 */
package com.zenvovia.www.enty;

//订单详情顶部时间
public class OrderDetailsTopTime {
    private String time;
    private String strJd;

    public String getStrJd() {
        return strJd;
    }

    public void setStrJd(String strJd) {
        this.strJd = strJd;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
