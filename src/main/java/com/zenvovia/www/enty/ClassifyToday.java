package com.zenvovia.www.enty;

/**
 * One popup choice built in code: id is the value sent, catename the label.
 */
public class ClassifyToday extends ClassifyOne {

    /**
     * Built in code rather than parsed, so both fields are set through the parent's setters.
     */
    public ClassifyToday(String id, String catename) {
        setId(id);
        setCatename(catename);
    }
}
