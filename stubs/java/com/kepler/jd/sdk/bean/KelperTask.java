// Stand-in for the JD Kepler SDK's KelperTask: one JD page being opened.
package com.kepler.jd.sdk.bean;

public class KelperTask {

    public final String skuId;

    public KelperTask(String skuId) {
        this.skuId = skuId;
    }
}
