/*
 * Holds one order as twenty-three strings and a boolean, with plain accessors that store and
 * return values unchanged. The boolean can be fixed at creation through TBOrder(boolean), is false
 * after the no-argument constructor, and can be changed later with setEmpty. Every string stays
 * null until its setter runs, and none is parsed or validated here.
 */
package com.zenvovia.www.enty;

//订单
public class TBOrder {
    private String orderId;
    private String goodsId;
    private String jd_url;
    /**
     * The only field taken by a constructor: new TBOrder(true) yields an object whose strings are
     * all null but whose isEmpty() returns true.
     */
    private boolean isEmpty;
    /**
     * Any text passed to setStatus is kept as is; no set of allowed values is enforced here.
     */
    private String status;
    private String createDate;
    private String goodsInfo;
    private String goods_img;
    /**
     * Money values stay as text; adding payment "10.5" and deposit "2" must parse first, since
     * string + would give "10.52" instead of 12.5.
     */
    private String payment;
    private String is_deposit;
    private String deposit;
    private String fcommission;
    private String shop_id;
    private String fnuo_id;
    private String fnuo_url;
    private String gid;
    private String highcommission_wap_url;
    private String shop_type;
    private String orderResult;
    private String t;
    private String xrhb;
    private String cr_str;
    private String Order_detail_url;
    private String xrhb_str;

    public String getXrhb_str() {
        return xrhb_str;
    }

    public void setXrhb_str(String xrhb_str) {
        this.xrhb_str = xrhb_str;
    }

    public String getOrder_detail_url() {
        return Order_detail_url;
    }

    public void setOrder_detail_url(String order_detail_url) {
        // The field name starts with a capital O, so the lower-case parameter does not shadow it
        // and the assignment needs no this.
        Order_detail_url = order_detail_url;
    }

    public String getCr_str() {
        return cr_str;
    }

    public void setCr_str(String cr_str) {
        this.cr_str = cr_str;
    }

    public TBOrder(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * Declared explicitly because adding TBOrder(boolean) removes the implicit no-argument
     * constructor; without it, new TBOrder() would not compile.
     */
    public TBOrder() {
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public String getXrhb() {
        return xrhb;
    }

    public void setXrhb(String xrhb) {
        this.xrhb = xrhb;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getIs_deposit() {
        return is_deposit;
    }

    public void setIs_deposit(String is_deposit) {
        this.is_deposit = is_deposit;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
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

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getOrderResult() {
        return orderResult;
    }

    public void setOrderResult(String orderResult) {
        this.orderResult = orderResult;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
