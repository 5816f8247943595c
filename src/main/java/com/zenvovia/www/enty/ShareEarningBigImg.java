/*
 * Plain bean holding one picture address string, null until setImage is called.
 */
package com.zenvovia.www.enty;

/**
 * One large share picture.
 */
public class ShareEarningBigImg {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
