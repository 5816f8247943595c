/*
 * Holds one goods record as private fields, each with a getter and setter pair, and has no logic
 * beyond storing and returning values. Most fields are strings. fcommission, is_mylike, jindu,
 * is_qg, couponPrice and is_support are ints, so they read as 0 when never set, while unset
 * strings read as null.
 */
package com.zenvovia.www.enty;

public class GoodsUpgrade {

    private String fnuo_id;
    private String goods_sales;
    private String goods_title;
    private String goods_price;
    private String goods_cost_price;
    private String goods_img;
    private String yhq;
    private String yhq_price;
    /**
     * fcommission is an int and commission a String; they are stored separately, and nothing here
     * keeps them in step.
     */
    private int fcommission;
    private String commission;
    private int is_mylike;
    private String new_icon;
    private String cr_str;
    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int jindu;
    private String stock;
    private String shop_id;
    private String zhe;
    private int is_qg;
    private String qgStr;
    private String yhq_span;
    private String start_time;
    /**
     * couponPrice is an int kept apart from the string yhq_price; setting one does not change the
     * other.
     */
    private int couponPrice;
    private String fxz;
    private String id;
    /**
     * Held as an int here, whereas the adapter reads the detail reply's is_support as a String and
     * compares it with "1"; code moving between the two must convert.
     */
    private int is_support;
    private String fnuo_url;
    private String yhq_url;

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    /**
     * Returned exactly as stored; there is no trimming, defaulting or check for "0" here, so
     * callers decide what an empty or zero coupon value means.
     */
    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public int getFcommission() {
        return fcommission;
    }

    public void setFcommission(int fcommission) {
        this.fcommission = fcommission;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(int is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }

    public String getCr_str() {
        return cr_str;
    }

    public void setCr_str(String cr_str) {
        this.cr_str = cr_str;
    }

    public int getJindu() {
        return jindu;
    }

    public void setJindu(int jindu) {
        this.jindu = jindu;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public int getIs_qg() {
        return is_qg;
    }

    public void setIs_qg(int is_qg) {
        this.is_qg = is_qg;
    }

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
    }

    /**
     * Returns 0 when the setter was never called, which callers cannot tell apart from an explicit
     * 0.
     */
    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }
}
