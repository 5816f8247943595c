/*
 * Holds one search-history id and text; each setter returns this, so calls chain, as in new
 * SearchHis().setId(id).setContent(text).
 */
package com.zenvovia.www.enty;

public class SearchHis {
    private String content;
    private String id;

    public String getId() {
        return id;
    }

    public SearchHis setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SearchHis setContent(String content) {
        this.content = content;
        return this;
    }
}
