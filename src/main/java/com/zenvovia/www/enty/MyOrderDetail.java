/*
 * Plain bean of seven strings for one order row; getters return what the setters stored, null
 * until set. Amounts such as payment and ck_commision and the date stay strings, so any sum,
 * comparison or date handling must parse them first.
 */
package com.zenvovia.www.enty;

/**
 * One order row of the order details list.
 */
public class MyOrderDetail {
    private String orderId;
    /**
     * Status is a string, not an enum, so any value is accepted.
     */
    private String status;
    private String goodsInfo;
    /**
     * Image address kept as a string; nothing loads it here.
     */
    private String goods_img;
    private String createDate;
    private String payment;
    private String ck_commision;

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

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCk_commision() {
        return ck_commision;
    }

    public void setCk_commision(String ck_commision) {
        this.ck_commision = ck_commision;
    }
}
