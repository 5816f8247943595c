/*
 * Plain bean for one advert row that holds two pictures and two names in numbered pairs: img1 goes
 * with name1 and img2 with name2. The row holds only one each of view_type, SkipUIIdentifier,
 * goodslist_img and url, not one per picture. Getters return what setters stored, null until set.
 */
package com.zenvovia.www.enty;

/**
 * One two-picture advert row of the preferred page.
 */
public class PreferredGuangGao {
    private String img1;
    private String img2;
    private String name1;
    private String name2;
    private String view_type;
    /**
     * The capital first letter is kept, as in MyGrid; the accessors follow it.
     */
    private String SkipUIIdentifier;
    private String goodslist_img;
    /**
     * Null until set; nothing here checks the address.
     */
    private String url;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public void setSkipUIIdentifier(String SkipUIIdentifier) {
        this.SkipUIIdentifier = SkipUIIdentifier;
    }

    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
