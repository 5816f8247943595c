/*
 * Plain bean of three strings, an image and two texts, filled through setters and read back
 * unchanged by getters; nothing is validated or converted.
 */
package com.zenvovia.www.enty;

/**
 * One summary cell of the invited-VIP and order-detail headers.
 */
public class InvitedData {
    private String img;
    private String str;
    private String str2;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }
}
