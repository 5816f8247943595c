/*
 * Holds one entry as ten strings and one boolean, each behind a getter and setter that store and
 * return the value unchanged, with no validation or conversion; strings read as null until set.
 */
package com.zenvovia.www.enty;

public class MainBottomImage {
    private String id;
    private String img;
    /**
     * Flags such as this and is_need_login are text, so a test should put the literal on the left
     * of equals to get false rather than a NullPointerException when the field is unset.
     */
    private String is_check;
    private String name;
    private String color_val;
    private String img1;
    private String is_need_login;
    private String view_type;
    private String SkipUIIdentifier;
    private String goodslist_img;
    /**
     * A primitive, so it reads false until setFragment(true) is called; its accessors are
     * isFragment and setFragment.
     */
    private boolean isFragment;

    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }

    public boolean isFragment() {
        return isFragment;
    }

    public void setFragment(boolean fragment) {
        isFragment = fragment;
    }

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    /**
     * The parameter differs from the field SkipUIIdentifier only in the case of its first letter,
     * so the assignment reaches the field without this.
     */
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor_val() {
        return color_val;
    }

    public void setColor_val(String color_val) {
        this.color_val = color_val;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(String is_need_login) {
        this.is_need_login = is_need_login;
    }

}
