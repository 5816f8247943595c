/*
 * Plain bean holding the text of one marquee line in its detail field.
 */
package com.zenvovia.cus.bean;

/**
 * One marquee line.
 */
public class Maquree {
    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
