/*
 * Plain bean of five strings for one invited member: number, registration time, nickname, order
 * sum and head image. Every value, numbers and times included, stays a string, so callers format
 * or parse it themselves; getters return exactly what the setters stored, null until set.
 */
package com.zenvovia.www.enty;

/**
 * One invited member row.
 */
public class InvitedVip {
    private String num;
    private String reg_time;
    private String nickname;
    private String orderSum;
    private String head_img;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(String orderSum) {
        this.orderSum = orderSum;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
