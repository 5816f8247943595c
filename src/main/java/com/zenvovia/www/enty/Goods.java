/*
 * Holds one goods record as a mutable bean of 32 String fields, each read and written only through
 * a public getter and setter pair with no logic in between. Nothing is parsed, checked or derived:
 * prices, sales counts and commission values stay as the exact text that was set. Every field is
 * null until its setter runs. With no constructor declared, instances come from the implicit
 * no-argument constructor and are filled field by field, in any order.
 */
package com.zenvovia.www.enty;

/**
 * Overrides neither equals nor hashCode, so two instances with identical field values are still
 * different keys in a HashSet or HashMap.
 */
public class Goods {
    /**
     * Number-like values are typed as String, so callers must parse before comparing or summing;
     * compared as text, "10" sorts before "9".
     */
    private String commission;
    private String cr_str;
    private String end_time;
    private String fbili;
    private String fcommission;
    private String fcommissionshow;
    private String fnuo_id;
    private String fnuo_url;
    private String fx_commission;
    private String fx_commission_bili;
    private String fxz;
    private String goods_cost_price;
    private String goods_img;
    /**
     * goods_price and goods_cost_price are independent strings, and nothing here keeps one related
     * to the other.
     */
    private String goods_price;
    private String goods_sales;
    private String goods_title;
    private String id;
    private String is_mylike;
    private String is_support;
    private String jindu;
    private String open_iid;
    private String qgStr;
    private String shop_id;
    private String shop_img;
    private String yhq;
    private String yhq_price;
    private String yhq_span;
    private String yhq_url;
    private String zhe;
    /**
     * jd, isJdSale and pdd are declared last but get the first accessors; accessor order does not
     * follow field order and carries no meaning.
     */
    private String jd;
    private String isJdSale;
    private String pdd;

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getPdd() {
        return pdd;
    }

    public void setPdd(String pdd) {
        this.pdd = pdd;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    /**
     * Under JavaBeans naming this getter yields the property isJdSale, matching the field; being a
     * String rather than a boolean, it has no isX form.
     */
    public String getIsJdSale() {
        return isJdSale;
    }

    public void setIsJdSale(String isJdSale) {
        this.isJdSale = isJdSale;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * Introspector decapitalizes "Cr_str" to "cr_str", so bean property names equal the snake_case
     * field names here and throughout.
     */
    public String getCr_str() {
        return cr_str;
    }

    public void setCr_str(String cr_str) {
        this.cr_str = cr_str;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFcommissionshow() {
        return fcommissionshow;
    }

    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getFx_commission() {
        return fx_commission;
    }

    public void setFx_commission(String fx_commission) {
        this.fx_commission = fx_commission;
    }

    public String getFx_commission_bili() {
        return fx_commission_bili;
    }

    public void setFx_commission_bili(String fx_commission_bili) {
        this.fx_commission_bili = fx_commission_bili;
    }

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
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

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * These flags are plain strings, so whatever value arrives is stored without being normalized,
     * and an unset flag reads back as null rather than false.
     */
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

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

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

    public String getYhq_span() {
        return yhq_span;
    }

    /**
     * The parameter name differs from the field, so unlike the other setters nothing is shadowed
     * and the assignment would work without this.
     */
    public void setYhq_span(String yhq_spa) {
        this.yhq_span = yhq_spa;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getZhe() {
        return zhe;
    }

    /**
     * Stores the reference as given, including null or an empty string; there is no trimming or
     * format check.
     */
    public void setZhe(String zhe) {
        this.zhe = zhe;
    }
    
}
