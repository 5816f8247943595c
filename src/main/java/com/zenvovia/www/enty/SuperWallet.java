/*
 * Plain bean of four strings for one wallet cell: label, money, image and type; getters return
 * what setters stored, null until set.
 */
package com.zenvovia.www.enty;

/**
 * One wallet cell; type picks the earnings tab a tap opens.
 */
public class SuperWallet {
    private String str;
    /**
     * Money stays a string, so it is shown as sent with no rounding here.
     */
    private String money;
    private String img;
    private String type;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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
}
