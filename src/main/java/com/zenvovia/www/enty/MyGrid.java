/*
 * Plain bean of seven strings for one grid entry or sort option, with getters returning what
 * setters stored and null until set.
 */
package com.zenvovia.www.enty;

/**
 * One grid entry or sort option: name is the label, type the sort value, the rest say what a tap opens.
 */
public class MyGrid {
    private String name;
    private String img;
    /**
     * Holds the sort value as a string; it is never parsed here.
     */
    private String type;
    private String url;
    private String view_type;
    /**
     * Unlike the other fields this one starts with a capital letter, so keep that spelling when
     * mapping data onto it by field name.
     */
    private String SkipUIIdentifier;
    /**
     * A separate image from img, stored as its own string.
     */
    private String goodslist_img;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public void setSkipUIIdentifier(String SkipUIIdentifier) {
        this.SkipUIIdentifier = SkipUIIdentifier;
    }

    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }
}
