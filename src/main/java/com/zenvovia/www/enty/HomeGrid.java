/*
 * Describes one grid entry through independent text properties plus a boolean check flag, with
 * get/set pairs that store values unchanged. Two constructors exist: an empty one leaving every
 * property unset, and one that fills only name and SkipUIIdentifier.
 */
package com.zenvovia.www.enty;

public class HomeGrid {
    /**
     * isCheck and is_check are separate fields: setCheck never touches is_check and setIs_check
     * never touches isCheck, so the two can disagree.
     */
    private boolean isCheck;
    private String id;
    private String name;
    private String view_type;
    private String img;
    private String url;
    private String webType;
    private String UIIdentifier;
    private String is_check;
    private String goodslist_img;
    private String SkipUIIdentifier;
    private String font_color;
    private String mr_keyword;

    public String getMr_keyword() {
        return mr_keyword;
    }

    public void setMr_keyword(String mr_keyword) {
        this.mr_keyword = mr_keyword;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    /**
     * Declaring the two-argument constructor removes the implicit one, so this explicit no-arg
     * constructor is what still allows new HomeGrid() and reflective creation.
     */
    public HomeGrid() {
    }

    /**
     * Leaves all other Strings null and isCheck false; for example new HomeGrid(a, b) then gives
     * getId() null.
     */
    public HomeGrid(String name, String SkipUIIdentifier) {
        this.name = name;
        this.SkipUIIdentifier = SkipUIIdentifier;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    /**
     * Named in the boolean accessor pattern, so bean introspection sees this property as check
     * rather than isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public String getUIIdentifier() {
        return UIIdentifier;
    }

    public void setUIIdentifier(String UIIdentifier) {
        this.UIIdentifier = UIIdentifier;
    }
}
