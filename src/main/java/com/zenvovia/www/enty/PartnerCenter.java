package com.zenvovia.www.enty;

/**
 * One partner centre cell built in code: icon resource, title and a side text.
 */
public class PartnerCenter {
    /**
     * Fixed at construction with no setters, so a changed cell means building a new one.
     */
    private int img;
    private String name;
    private String str;

    public PartnerCenter(int img, String name, String str) {
        this.img = img;
        this.name = name;
        this.str = str;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getStr() {
        return str;
    }
}
