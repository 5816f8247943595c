package com.zenvovia.www.enty;

/**
 * One poster; image is its picture URL.
 */
public class Poster {
    /**
     * Null until setImage runs; nothing checks that it holds a URL.
     */
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
