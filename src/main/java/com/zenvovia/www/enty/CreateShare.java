/*
 * Holds a single goods_img string with a plain getter and setter; it is null until set.
 */
package com.zenvovia.www.enty;

public class CreateShare {

    private String goods_img;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

}
