/*
 * Plain bean for one category of the sort strip, holding an id, a display name, an image string
 * and a selection flag, each with a getter and setter.
 */
package com.zenvovia.cus.bean;

/**
 * One category of the sort strip; choose marks the highlighted one.
 */
public class Sort {
    private String id;
    private String category_name;
    private String img;
    /**
     * Selection flag; it is false until setChoose(true) is called, as for any boolean field.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
