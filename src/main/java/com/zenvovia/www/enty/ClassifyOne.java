package com.zenvovia.www.enty;

/**
 * One goods category: id is sent as cid, catename is the label.
 */
public class ClassifyOne {
    /**
     * id is text, so the category id is sent as cid exactly as received.
     */
    private String id;
    private String catename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }
}
