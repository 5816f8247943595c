/*
 * Holds one earnings record as four strings, filled through setters.
 */
package com.zenvovia.www.enty;

/**
 * One earnings record; is_zc "0" or "1" picks the amount colour.
 */
public class EarningRecord {
    private String time;
    private String detail;
    private String interal;
    /**
     * Being a String, it is matched by text, for example "1".equals(getIs_zc()); no value is
     * checked or converted here.
     */
    private String is_zc;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getInteral() {
        return interal;
    }

    public void setInteral(String interal) {
        this.interal = interal;
    }

    public String getIs_zc() {
        return is_zc;
    }

    public void setIs_zc(String is_zc) {
        this.is_zc = is_zc;
    }
}
