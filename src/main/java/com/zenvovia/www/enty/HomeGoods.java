/*
 * Holds one goods record as a flat set of independent properties, each read and written through a
 * getter and setter pair with no validation, conversion or cross-field logic. Every property is a
 * String except ttype, an int, so an unset String reads as null while ttype reads as 0. Prices,
 * counts, times and flags are kept as text exactly as assigned, which leaves parsing, formatting
 * and defaulting to whoever reads them. Calls may come in any order, and an object is usable right
 * after the implicit no-arg constructor builds it, with every property unset.
 */
package com.zenvovia.www.enty;

public class HomeGoods {

    /**
     * No field is final and none has an initializer, so a fresh object carries null in each String
     * field and nothing records which ones were ever assigned.
     */
    private String cr_str;
    private String px_id;
    private String str_status;
    private String new_icon;
    private String px_img;
    private String str_img;
    private String open_iid;
    private String str_tg;
    private String jd;
    private String djs_time;
    private String goods_ico_one;
    private String ico;
    private String app_fanli_off_str;
    private String fxz;
    private String juanhou_price;
    private String id;
    private String fnuo_id;
    private String goods_sales;
    private String goods_type;
    /**
     * Amounts such as goods_price and goods_cost_price are Strings, so any sum or difference needs
     * a parse first, and a standard parse such as Double.parseDouble throws on null or non-numeric
     * text; comparing them as text also misorders them, since "19.9" sorts before "5".
     */
    private String goods_price;
    private String goods_cost_price;
    private String goods_img;
    private String goods_title;
    /**
     * start_time and end_time are plain text with no format or time zone enforced, so comparing
     * them as Strings orders them correctly only when both share one fixed-width layout: "09:30"
     * sorts before "10:00", but "9:30" sorts after it.
     */
    private String start_time;
    private String end_time;
    private String cate_id;
    private String dp_id;
    private String commission;
    private String shop_id;
    /**
     * URL fields such as highcommission_wap_url, yhq_url, detailurl, fnuo_url and jd_url are
     * stored as raw text; nothing here checks that they are non-empty or well formed.
     */
    private String highcommission_wap_url;
    private String yhq_price;
    private String yhq_url;
    private String stock;
    private String yhq;
    private String yhq_span;
    private String fcommission;
    private String fbili;
    private String zhe;
    private String fcommissionshow;
    private String detailurl;
    private String jindu;
    private String fnuo_url;
    /**
     * Flag-like values such as is_mylike and is_qiangguang are Strings rather than booleans, so a
     * test must compare text with equals; == compares references and can be false for equal text.
     */
    private String is_mylike;
    private String returnfb;
    private String returnbili;
    private String is_qiangguang;
    private String yhq_end_time;
    private String tdj_data;
    /**
     * The only primitive field: when never set it reads as 0 rather than null, so a caller cannot
     * tell an unset ttype from an explicit 0.
     */
    private int ttype;
    private String jd_url;

    public String getCr_str() {
        return cr_str;
    }

    /**
     * Each setter stores the passed reference as is, null or empty text included, and overwrites
     * any earlier value; nothing is trimmed or checked, so the last write wins.
     */
    public void setCr_str(String cr_str) {
        this.cr_str = cr_str;
    }

    public String getPx_id() {
        return px_id;
    }

    public void setPx_id(String px_id) {
        this.px_id = px_id;
    }

    public String getStr_status() {
        return str_status;
    }

    public void setStr_status(String str_status) {
        this.str_status = str_status;
    }

    public String getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }

    public String getPx_img() {
        return px_img;
    }

    public void setPx_img(String px_img) {
        this.px_img = px_img;
    }

    public String getStr_img() {
        return str_img;
    }

    public void setStr_img(String str_img) {
        this.str_img = str_img;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getStr_tg() {
        return str_tg;
    }

    public void setStr_tg(String str_tg) {
        this.str_tg = str_tg;
    }

    public String getYhq_end_time() {
        return yhq_end_time;
    }

    public void setYhq_end_time(String yhq_end_time) {
        this.yhq_end_time = yhq_end_time;
    }

    public String getTdj_data() {
        return tdj_data;
    }

    public void setTdj_data(String tdj_data) {
        this.tdj_data = tdj_data;
    }

    public int getTtype() {
        return ttype;
    }

    /**
     * Any int is accepted, negatives included; no range is checked here.
     */
    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public String getGoods_ico_one() {
        return goods_ico_one;
    }

    public void setGoods_ico_one(String goods_ico_one) {
        this.goods_ico_one = goods_ico_one;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getApp_fanli_off_str() {
        return app_fanli_off_str;
    }

    public void setApp_fanli_off_str(String app_fanli_off_str) {
        this.app_fanli_off_str = app_fanli_off_str;
    }

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public String getJuanhou_price() {
        return juanhou_price;
    }

    public void setJuanhou_price(String juanhou_price) {
        this.juanhou_price = juanhou_price;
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

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_price() {
        return goods_price;
    }

    /**
     * Accepts text that may not parse as a number; a bad value surfaces only later, when a reader
     * tries to parse it.
     */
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

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getFcommissionshow() {
        return fcommissionshow;
    }

    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    /**
     * Returns the raw text, null when never set, so calling equals on the result directly would
     * throw, while comparing from a literal, as in "1".equals(getIs_mylike()), just returns false.
     */
    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getReturnbili() {
        return returnbili;
    }

    public void setReturnbili(String returnbili) {
        this.returnbili = returnbili;
    }

    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getDjs_time() {
        return djs_time;
    }

    public void setDjs_time(String djs_time) {
        this.djs_time = djs_time;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }
}
