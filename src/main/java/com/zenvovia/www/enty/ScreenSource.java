package com.zenvovia.www.enty;

/**
 * One filter choice: name is the label, source or type is the value sent.
 */
public class ScreenSource {
    private String name;
    /**
     * Either source or type may carry the value, and both can be null. Nothing here says which one
     * is set.
     */
    private String source;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
