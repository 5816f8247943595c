/*
 * Carries one goods_img string through a plain getter and setter, with no default.
 */
package com.zenvovia.www.enty;

public class DetailsImg {

    private String goods_img;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

}
