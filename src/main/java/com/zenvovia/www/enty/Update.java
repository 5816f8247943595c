/*
 * Carries one string, con, reachable through the public field or accessors.
 */
package com.zenvovia.www.enty;

public class Update {
    public String con;

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
