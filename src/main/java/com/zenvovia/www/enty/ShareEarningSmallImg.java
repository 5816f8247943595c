/*
 * Same shape as the large share picture bean: one image string, null until set.
 */
package com.zenvovia.www.enty;

/**
 * One small share picture.
 */
public class ShareEarningSmallImg {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
