/*
 * Holds one chart point: a text time label and a float amount, which reads 0.0 until set.
 */
package com.zenvovia.www.enty;

public class LineChartModel {

    private String earingTime;
    /**
     * A float keeps about seven significant digits.
     */
    private float earingMoney;

    public String getEaringTime() {
        return earingTime;
    }

    public void setEaringTime(String earingTime) {
        this.earingTime = earingTime;
    }

    public float getEaringMoney() {
        return earingMoney;
    }

    public void setEaringMoney(float earingMoney) {
        this.earingMoney = earingMoney;
    }
}
