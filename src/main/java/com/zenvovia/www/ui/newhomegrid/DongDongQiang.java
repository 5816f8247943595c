/*
 * A plain holder for one time slot: check, date, str and time are strings that the getters and
 * setters store and return unchanged, with no checks. Every field stays null until its setter is
 * called.
 */
package com.zenvovia.www.ui.newhomegrid;

/**
 * One time slot: check "1" marks the current one, time is sent to its page.
 */
public class DongDongQiang {
    private String check;
    private String date;
    private String str;
    private String time;

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
