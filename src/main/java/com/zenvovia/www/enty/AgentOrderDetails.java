/*
 * Holds one order row as seven strings, filled through setters; DistributeOrder adds nothing to
 * it, and DistrubuteOrderAdapter reads it for display.
 */
package com.zenvovia.www.enty;

/**
 * One agent order row.
 */
public class AgentOrderDetails {
    private String orderId;
    private String status;
    private String goods_title;
    private String goods_img;
    /**
     * Payment and commission are text as received, so any sum must parse them first; the adapter
     * shows them unchanged after a ￥ sign or before 元.
     */
    private String payment;
    private String commission;
    /**
     * Kept raw here; formatting for display is done by GetStrTime.
     */
    private String createDate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
