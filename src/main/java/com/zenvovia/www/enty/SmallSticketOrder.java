/*
 * Plain bean of nine strings for one small-ticket order, with getters returning what setters
 * stored and null until set. Status, check result, failure message, money, order id, bz, time and
 * image all stay strings, so cr_money needs parsing before arithmetic and type needs equals for
 * comparison.
 */
package com.zenvovia.www.enty;

/**
 * One small-ticket (receipt) order; type is its status.
 */
public class SmallSticketOrder {
    /**
     * Separate from orderId; the two ids are stored independently.
     */
    private String id;
    private String type;
    private String checks;
    /**
     * Plain text; nothing here ties it to a particular type value.
     */
    private String failMsg;
    private String cr_money;
    private String orderId;
    private String bz;
    private String time;
    /**
     * Picture address string.
     */
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChecks() {
        return checks;
    }

    public void setChecks(String checks) {
        this.checks = checks;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getCr_money() {
        return cr_money;
    }

    public void setCr_money(String cr_money) {
        this.cr_money = cr_money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
