package com.zenvovia.www.enty;

/**
 * One home tab: type picks the tab page, searchUrl is kept for that page's search.
 */
public class HomeTitle {
    /**
     * No field has a default; each getter returns null until its setter has run.
     */
    private String title;
    private String type;
    private String searchUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }
}
