/*
 * Pairs an earnings amount with its time, both as unparsed strings set and read through plain
 * accessors; unset values read as null.
 */
package com.zenvovia.www.enty;

public class SeveEaring {
    private String earingMoney;
    private String earingTime;

    public String getEaringTime() {
        return earingTime;
    }

    public void setEaringTime(String earingTime) {
        this.earingTime = earingTime;
    }

    public String getEaringMoney() {
        return earingMoney;
    }

    public void setEaringMoney(String earingMoney) {
        this.earingMoney = earingMoney;
    }
}
