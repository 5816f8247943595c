/*
 * Holds one group of goods: a name, two count strings and a list of GoodsBean entries. Every field
 * is a String or a list with a JavaBean getter and setter pair, the form fastjson maps by property
 * name. No accessor validates input, converts a value or supplies a default, so fields never set
 * read as null. Callers that need numbers for prices, sales or counts must parse the text
 * themselves.
 */
package com.zenvovia.www.enty;

import java.util.List;

public class ComparPriceResult {

    private String name;
    /**
     * Stored as text, not as a number; count and countStr are separate fields and are not kept in
     * step with each other.
     */
    private String count;
    private String countStr;
    /**
     * Null until setGoods is called; getGoods hands back this same list reference, so changes made
     * through it show up here.
     */
    private List<GoodsBean> goods;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCountStr() {
        return countStr;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Static nested, so instances can be created without an outer ComparPriceResult, as a list
     * element built on its own needs.
     */
    public static class GoodsBean {

        /**
         * Each of the 22 fields below is a String with a matching getter and setter, so prices,
         * sales and the is_ flags keep whatever text they were given.
         */
        private String fnuo_id;
        private String goods_cost_price;
        private String goods_sales;
        private String actLM;
        private String couponPrice;
        private String goods_title;
        private String fnuo_url;
        private String jindu;
        /**
         * The is_ fields are strings, not booleans, so any check on them compares text.
         */
        private String is_mylike;
        private String is_qg;
        private String qgStr;
        private String goods_img;
        private String fcommission;
        private String is_support;
        private String goods_price;
        private String id;
        private String shop_id;
        private String yhq;
        private String yhq_url;
        private String yhq_span;
        private String yhq_price;
        private String actImg;//活动图标


        /**
         * Accessors store and return values as given, with no trimming or null handling.
         */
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

        public String getGoods_sales() {
            return goods_sales;
        }

        public void setGoods_sales(String goods_sales) {
            this.goods_sales = goods_sales;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getFnuo_id() {
            return fnuo_id;
        }

        public void setFnuo_id(String fnuo_id) {
            this.fnuo_id = fnuo_id;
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

        public String getActImg() {
            return actImg;
        }

        public void setActImg(String actImg) {
            this.actImg = actImg;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActLM() {
            return actLM;
        }

        public void setActLM(String actLM) {
            this.actLM = actLM;
        }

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

        public String getQgStr() {
            return qgStr;
        }

        public void setQgStr(String qgStr) {
            this.qgStr = qgStr;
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

        public String getJindu() {
            return jindu;
        }

        public void setJindu(String jindu) {
            this.jindu = jindu;
        }
    }
}
