package com.zenvovia.www.enty;

/**
 * One banner slide; url is the page a tap opens.
 */
public class Banner {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
