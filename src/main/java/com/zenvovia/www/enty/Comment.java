package com.zenvovia.www.enty;

/**
 * One service rating choice: type is the value sent, img the icon resource, name the label.
 */
public class Comment {
    private String type;
    /**
     * A drawable resource id, not an image address like the image fields of the other entities.
     */
    private int img;
    private String name;

    /**
     * There are no setters, so a choice cannot change after it is built.
     */
    public Comment(String type, int img, String name) {
        this.type = type;
        this.img = img;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
