/*
 * Holds one item as seven strings with plain accessors that store and return values unchanged;
 * unset fields read as null.
 */
package com.zenvovia.www.enty;

//钱包界面上面的广告
public class WalletGuangGao {
    private String name;
    private String img;
    private String url;
    private String view_type;
    private String UIIdentifier;
    private String SkipUIIdentifier;
    /**
     * Public, so direct reads and writes of the field and calls to getGoodslist_img or
     * setGoodslist_img all act on the same value.
     */
    public String goodslist_img;

    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public void setSkipUIIdentifier(String skipUIIdentifier) {
        SkipUIIdentifier = skipUIIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getUIIdentifier() {
        return UIIdentifier;
    }

    /**
     * The parameter shares the field's exact name, so this. is needed; the SkipUIIdentifier setter
     * above omits it only because its parameter starts lower-case.
     */
    public void setUIIdentifier(String UIIdentifier) {
        this.UIIdentifier = UIIdentifier;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
