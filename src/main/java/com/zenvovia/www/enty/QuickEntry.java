/*
 * Holds ten strings for one entry, each readable and writable through a plain getter and setter
 * with no validation or conversion; any field not set reads as null.
 */
package com.zenvovia.www.enty;

//快速入口
public class QuickEntry {
    private String img;
    private String url;
    private String name;
    private String is_check;
    private String is_line;
    private String webType;
    private String UIIdentifier;
    private String view_type;
    private String SkipUIIdentifier;
    /**
     * Unlike the other fields this one is public, so it can be read or changed directly as well as
     * through getGoodslist_img and setGoodslist_img, and both paths touch the same value.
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

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getIs_line() {
        return is_line;
    }

    public void setIs_line(String is_line) {
        this.is_line = is_line;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUIIdentifier() {
        return UIIdentifier;
    }

    /**
     * The parameter has exactly the field's name and shadows it, so this. is required; dropping it
     * would assign the parameter to itself and leave the field null.
     */
    public void setUIIdentifier(String UIIdentifier) {
        this.UIIdentifier = UIIdentifier;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }
}
