/*
 * Pairs an earnings amount with a free-text string, str, both kept unparsed and exposed through
 * plain getters and setters.
 */
package com.zenvovia.www.enty;

public class TodayEarningBottom {
    private String earingMoney;
    private String str;

    public String getEaringMoney() {
        return earingMoney;
    }

    public void setEaringMoney(String earingMoney) {
        this.earingMoney = earingMoney;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
