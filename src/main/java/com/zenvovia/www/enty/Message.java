/*
 * Plain bean of seven strings for one message row; the getters return what the setters stored,
 * null until set, and no field is parsed or checked.
 */
package com.zenvovia.www.enty;

/**
 * One message row; is_new "1" shows the new badge, an empty url opens nothing.
 */
public class Message {
    private String time;
    private String title;
    /**
     * Held apart from time; both are strings with no format enforced here.
     */
    private String dateTime;
    /**
     * Picture address as a string; nothing loads it here.
     */
    private String image;
    /**
     * Kept as a string rather than a boolean, so a check for "1" must use equals.
     */
    private String is_new;
    private String second_title;
    private String url;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
