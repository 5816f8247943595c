package com.zenvovia.www.enty;

/**
 * One popup choice built in code: id is the value sent, catename the label.
 */
public class ClassifyToday {
    private String id;
    private String catename;

    public ClassifyToday(String id, String catename) {
        this.id = id;
        this.catename = catename;
    }

    public String getId() {
        return id;
    }

    public String getCatename() {
        return catename;
    }
}
