// Stand-in for the JD Kepler SDK's KeplerGlobalParameter: the app's settings for JD pages.
package com.kepler.jd.sdk.bean;

public class KeplerGlobalParameter {

    private static final KeplerGlobalParameter INSTANCE = new KeplerGlobalParameter();

    private String jdAppBackTagID;

    public static KeplerGlobalParameter getSingleton() {
        return INSTANCE;
    }

    public void setJDappBackTagID(String jdAppBackTagID) {
        this.jdAppBackTagID = jdAppBackTagID;
    }

    public String getJDappBackTagID() {
        return jdAppBackTagID;
    }
}
