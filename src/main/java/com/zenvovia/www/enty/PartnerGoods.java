/*
 * Holds one goods record as twenty-four string fields, each with a getter and setter that store
 * and return the value unchanged. Prices, stock, sales, commission and times are all kept as text,
 * so any arithmetic or comparison on them is left to callers, who must parse the strings and
 * handle null or non-numeric values. Only the implicit constructor exists, so every field is null
 * until its setter is called.
 */
package com.zenvovia.www.enty;

public class PartnerGoods {
    private String id;
    private String fxz;
    private String fnuo_id;
    private String goods_img;
    private String goods_title;
    /**
     * Stock is text: Integer.parseInt("12") gives 12, while null or text with non-digit characters
     * makes it throw NumberFormatException, so guard before converting.
     */
    private String stock;
    private String end_time;
    private String commission;
    /**
     * Both prices are strings, so comparing them as text misorders values: "9.9".compareTo("19.9")
     * is positive although 9.9 is the smaller price; parse with BigDecimal or Double before
     * comparing.
     */
    private String goods_price;
    private String goods_cost_price;
    private String shop_id;
    private String goods_sales;
    private String yhq;
    private String yhq_url;
    private String yhq_span;//优惠卷时间
    private String yhq_price;
    private String fcommission;
    private String fnuo_url;
    /**
     * These flags, like is_qg, are text with no boolean form derived here, so a caller should put
     * the literal on the left of equals so that a null field yields false instead of throwing.
     */
    private String is_mylike;
    private String is_support;
    private String qgStr;//抢购字符
    private String couponPrice;
    private String is_qg;
    private String jindu;//抢购进度

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * End time is kept as text and no format is fixed here, so turning it into a date needs a
     * format agreed with whatever code sets it.
     */
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }


    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
    }

    /**
     * couponPrice is camelCase while most fields use underscores; each getter and setter follows
     * its field's own spelling, so code that looks accessors up by name must use the exact form.
     */
    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getIs_qg() {
        return is_qg;
    }

    public void setIs_qg(String is_qg) {
        this.is_qg = is_qg;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }
}
