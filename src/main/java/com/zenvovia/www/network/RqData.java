/*
 * One request's method, URL, header and body maps, and id.
 */
package com.zenvovia.www.network;

import java.util.Map;

class RqData {
    public int method;
    public String url;
    public Map headdata;
    public Map postdata;
    public int id;
}
