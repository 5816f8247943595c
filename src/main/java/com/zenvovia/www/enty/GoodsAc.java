/*
 * Holds one goods record as a mutable bean of 29 String fields with plain getter and setter pairs,
 * no validation and no derived values. It shares most field names with Goods and adds is_qg,
 * price_str, ico, couponPrice, actImg and actLM. It drops commission, end_time, fbili,
 * fcommissionshow, fxz, open_iid, zhe and both fx_commission fields. Neither class extends or
 * converts to the other, so moving data between them means copying each shared field by hand.
 */
package com.zenvovia.www.enty;

/**
 * Uses identity-based equals and hashCode from Object, so duplicates with equal content are not
 * merged in collections.
 */
public class GoodsAc {
    private String cr_str;
    private String fcommission;
    private String fnuo_id;
    private String fnuo_url;
    private String goods_cost_price;
    private String goods_img;
    private String goods_price;
    private String goods_sales;
    private String goods_title;
    private String id;
    private String is_mylike;
    /**
     * is_qg and qgStr are separate fields that the class never keeps consistent; setting one
     * leaves the other unchanged.
     */
    private String is_qg;
    private String is_support;
    private String jindu;
    /**
     * price_str is stored apart from goods_price and goods_cost_price, and nothing derives one
     * from the others.
     */
    private String price_str;
    private String qgStr;
    private String shop_id;
    private String shop_img;
    private String yhq;
    private String yhq_price;
    private String yhq_span;
    private String yhq_url;
    private String ico;
    private String jd;
    private String pdd;
    private String isJdSale;
    /**
     * couponPrice and yhq_price are both set independently, so either can be null while the other
     * holds a value.
     */
    private String couponPrice;
    private String actImg;
    private String actLM;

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
     * The getter name maps to the bean property isJdSale, the same as the field, because the type
     * is String and not boolean.
     */
    public String getIsJdSale() {
        return isJdSale;
    }

    public void setIsJdSale(String isJdSale) {
        this.isJdSale = isJdSale;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getPrice_str() {
        return price_str;
    }

    public void setPrice_str(String price_str) {
        this.price_str = price_str;
    }

    public String getCr_str() {
        return cr_str;
    }

    public void setCr_str(String cr_str) {
        this.cr_str = cr_str;
    }

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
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

	/**
	 * For these camelCase accessors, Introspector lowercases only the first letter, so getActLM
	 * gives the property actLM and getCouponPrice gives couponPrice.
	 */
	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getActImg() {
		return actImg;
	}

	public void setActImg(String actImg) {
		this.actImg = actImg;
	}

	public String getActLM() {
		return actLM;
	}

	/**
	 * Keeps the value exactly as passed, null and empty strings included, with no copying or
	 * checks.
	 */
	public void setActLM(String actLM) {
		this.actLM = actLM;
	}
    
}
