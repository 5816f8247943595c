/*
 * Groups several sections as one object: a single IndexTopnav01Bean plus four lists, each typed to
 * its own nested bean class. All five references start null and are filled only through their
 * setters; the getters hand back the exact objects stored, so a list obtained from a getter and
 * changed by the caller changes this object too. The nested classes are static and hold plain
 * String properties, with goods_detail in two of them as an untyped list. None of them has logic,
 * so any rule about what a section must contain is kept outside this class.
 */
package com.zenvovia.www.enty;

import java.util.List;

public class HomeUpgradeIndex {

    /**
     * A single object rather than a list, unlike the four fields below; null until
     * setIndex_topnav_01 runs, so reading its title needs a null check first.
     */
    private IndexTopnav01Bean index_topnav_01;
    /**
     * Each list may be null, empty or any length, and null elements are not rejected; no size or
     * content is enforced, so a loop over a section must guard both the list and each element.
     */
    private List<IndexGuanggao01Bean> index_guanggao_01;
    private List<IndexHuandengpian01Bean> index_huandengpian_01;
    private List<IndexKuaisurukou01Bean> index_kuaisurukou_01;
    private List<IndexTuwenwei01Bean> index_tuwenwei_01;

    public IndexTopnav01Bean getIndex_topnav_01() {
        return index_topnav_01;
    }

    public void setIndex_topnav_01(IndexTopnav01Bean index_topnav_01) {
        this.index_topnav_01 = index_topnav_01;
    }

    /**
     * Returns the same list reference that was passed to setIndex_guanggao_01, not a copy.
     */
    public List<IndexGuanggao01Bean> getIndex_guanggao_01() {
        return index_guanggao_01;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; swapping in a different list needs another setter call.
     */
    public void setIndex_guanggao_01(List<IndexGuanggao01Bean> index_guanggao_01) {
        this.index_guanggao_01 = index_guanggao_01;
    }

    public List<IndexHuandengpian01Bean> getIndex_huandengpian_01() {
        return index_huandengpian_01;
    }

    public void setIndex_huandengpian_01(List<IndexHuandengpian01Bean> index_huandengpian_01) {
        this.index_huandengpian_01 = index_huandengpian_01;
    }

    public List<IndexKuaisurukou01Bean> getIndex_kuaisurukou_01() {
        return index_kuaisurukou_01;
    }

    public void setIndex_kuaisurukou_01(List<IndexKuaisurukou01Bean> index_kuaisurukou_01) {
        this.index_kuaisurukou_01 = index_kuaisurukou_01;
    }

    public List<IndexTuwenwei01Bean> getIndex_tuwenwei_01() {
        return index_tuwenwei_01;
    }

    public void setIndex_tuwenwei_01(List<IndexTuwenwei01Bean> index_tuwenwei_01) {
        this.index_tuwenwei_01 = index_tuwenwei_01;
    }

    /**
     * Static nested, so it can be created as new HomeUpgradeIndex.IndexTopnav01Bean() without an
     * enclosing instance; it holds just two text properties.
     */
    public static class IndexTopnav01Bean {

        private String title;
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Shares name, url, webType, UIIdentifier, SkipUIIdentifier, view_type, goodslist_img,
     * goodslist_str and is_need_login with IndexHuandengpian01Bean, IndexKuaisurukou01Bean and
     * IndexTuwenwei01Bean, yet has no common supertype or interface with them, so code handling
     * entries of every section must be written once per class.
     */
    public static class IndexGuanggao01Bean {

        private String title;
        private String name;
        private String img;
        /**
         * Kept as text, not boolean; a check must compare strings with equals, and null means the
         * value was never set.
         */
        private String is_need_login;
        private String url;
        private String webType;
        private String UIIdentifier;
        private String view_type;
        private String goodslist_img;
        private String goodslist_str;
        private String ktype;
        /**
         * Text only; any numeric use needs a parse first, which fails on null or non-numeric
         * content.
         */
        private String new_num;
        private String SkipUIIdentifier;
        private String description;
        /**
         * Declared List<?>, so elements read back only as Object and need a cast to be used, and
         * nothing but null can be added through this reference; the setter accepts a list of any
         * element type.
         */
        private List<?> goods_detail;

        public String getSkipUIIdentifier() {
            return SkipUIIdentifier;
        }

        /**
         * The parameter has the field's exact name, so this. is required; without it the
         * assignment would write the parameter to itself and leave the field unchanged. The same
         * holds in each nested class's SkipUIIdentifier and UIIdentifier setters.
         */
        public void setSkipUIIdentifier(String SkipUIIdentifier) {
            this.SkipUIIdentifier = SkipUIIdentifier;
        }

        public String getUIIdentifier() {
            return UIIdentifier;
        }

        public void setUIIdentifier(String UIIdentifier) {
            this.UIIdentifier = UIIdentifier;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGoodslist_img() {
            return goodslist_img;
        }

        public void setGoodslist_img(String goodslist_img) {
            this.goodslist_img = goodslist_img;
        }

        public String getGoodslist_str() {
            return goodslist_str;
        }

        public void setGoodslist_str(String goodslist_str) {
            this.goodslist_str = goodslist_str;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIs_need_login() {
            return is_need_login;
        }

        public void setIs_need_login(String is_need_login) {
            this.is_need_login = is_need_login;
        }

        public String getKtype() {
            return ktype;
        }

        public void setKtype(String ktype) {
            this.ktype = ktype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNew_num() {
            return new_num;
        }

        public void setNew_num(String new_num) {
            this.new_num = new_num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }

        public String getWebType() {
            return webType;
        }

        public void setWebType(String webType) {
            this.webType = webType;
        }

        /**
         * Returns the stored list itself; a caller holding it as List<?> cannot add to it but can
         * still remove or clear, and that changes this bean.
         */
        public List<?> getGoods_detail() {
            return goods_detail;
        }

        public void setGoods_detail(List<?> goods_detail) {
            this.goods_detail = goods_detail;
        }
    }

    /**
     * Same link and display properties as IndexGuanggao01Bean minus description, ktype, new_num
     * and goods_detail; the two classes are unrelated types, so one cannot be assigned to the
     * other.
     */
    public static class IndexHuandengpian01Bean {

        private String title;
        private String name;
        private String img;
        private String view_type;
        private String url;
        private String webType;
        private String UIIdentifier;
        private String is_need_login;
        private String goodslist_img;
        private String goodslist_str;
        private String SkipUIIdentifier;

        public String getSkipUIIdentifier() {
            return SkipUIIdentifier;
        }

        public void setSkipUIIdentifier(String SkipUIIdentifier) {
            this.SkipUIIdentifier = SkipUIIdentifier;
        }

        public String getUIIdentifier() {
            return UIIdentifier;
        }

        public void setUIIdentifier(String UIIdentifier) {
            this.UIIdentifier = UIIdentifier;
        }

        public String getGoodslist_img() {
            return goodslist_img;
        }

        public void setGoodslist_img(String goodslist_img) {
            this.goodslist_img = goodslist_img;
        }

        public String getGoodslist_str() {
            return goodslist_str;
        }

        public void setGoodslist_str(String goodslist_str) {
            this.goodslist_str = goodslist_str;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIs_need_login() {
            return is_need_login;
        }

        public void setIs_need_login(String is_need_login) {
            this.is_need_login = is_need_login;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }

        public String getWebType() {
            return webType;
        }

        public void setWebType(String webType) {
            this.webType = webType;
        }
    }

    /**
     * Has no title; adds type, lm and is_check to the shared properties and, like the other nested
     * beans, keeps every value as an unchecked String.
     */
    public static class IndexKuaisurukou01Bean {

        private String name;
        private String img;
        private String view_type;
        private String url;
        private String webType;
        private String UIIdentifier;
        private String goodslist_str;
        private String goodslist_img;
        private String type;
        private String lm;
        /**
         * A String here, while HomeGrid has both a String is_check and a boolean isCheck; moving a
         * value into HomeGrid's boolean needs an explicit conversion.
         */
        private String is_check;
        private String is_need_login;
        private String SkipUIIdentifier;

        public String getSkipUIIdentifier() {
            return SkipUIIdentifier;
        }

        public void setSkipUIIdentifier(String SkipUIIdentifier) {
            this.SkipUIIdentifier = SkipUIIdentifier;
        }

        public String getUIIdentifier() {
            return UIIdentifier;
        }

        public void setUIIdentifier(String UIIdentifier) {
            this.UIIdentifier = UIIdentifier;
        }

        public String getGoodslist_img() {
            return goodslist_img;
        }

        public void setGoodslist_img(String goodslist_img) {
            this.goodslist_img = goodslist_img;
        }

        public String getGoodslist_str() {
            return goodslist_str;
        }

        public void setGoodslist_str(String goodslist_str) {
            this.goodslist_str = goodslist_str;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public String getIs_need_login() {
            return is_need_login;
        }

        public void setIs_need_login(String is_need_login) {
            this.is_need_login = is_need_login;
        }

        public String getLm() {
            return lm;
        }

        public void setLm(String lm) {
            this.lm = lm;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }

        public String getWebType() {
            return webType;
        }

        public void setWebType(String webType) {
            this.webType = webType;
        }
    }

    /**
     * Carries image and image2 in place of img, plus activity_time, and shares ktype, new_num,
     * description and goods_detail with IndexGuanggao01Bean; code that reads an img-style property
     * must call getImage or getImage2 here.
     */
    public static class IndexTuwenwei01Bean {

        private String url;
        private String goodslist_img;
        private String goodslist_str;
        private String SkipUIIdentifier;
        private String image;
        private String name;
        private String is_need_login;
        private String description;
        private String webType;
        private String image2;
        /**
         * Plain text with no parsing, so any format check or time comparison is left to the
         * reader.
         */
        private String activity_time;
        private String view_type;
        private String title;
        private String UIIdentifier;
        private String ktype;
        private String new_num;
        private List<?> goods_detail;

        public String getSkipUIIdentifier() {
            return SkipUIIdentifier;
        }

        public void setSkipUIIdentifier(String SkipUIIdentifier) {
            this.SkipUIIdentifier = SkipUIIdentifier;
        }

        public String getUIIdentifier() {
            return UIIdentifier;
        }

        public void setUIIdentifier(String UIIdentifier) {
            this.UIIdentifier = UIIdentifier;
        }

        public String getActivity_time() {
            return activity_time;
        }

        public void setActivity_time(String activity_time) {
            this.activity_time = activity_time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGoodslist_img() {
            return goodslist_img;
        }

        public void setGoodslist_img(String goodslist_img) {
            this.goodslist_img = goodslist_img;
        }

        public String getGoodslist_str() {
            return goodslist_str;
        }

        public void setGoodslist_str(String goodslist_str) {
            this.goodslist_str = goodslist_str;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage2() {
            return image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public String getIs_need_login() {
            return is_need_login;
        }

        public void setIs_need_login(String is_need_login) {
            this.is_need_login = is_need_login;
        }

        public String getKtype() {
            return ktype;
        }

        public void setKtype(String ktype) {
            this.ktype = ktype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNew_num() {
            return new_num;
        }

        public void setNew_num(String new_num) {
            this.new_num = new_num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }

        public String getWebType() {
            return webType;
        }

        public void setWebType(String webType) {
            this.webType = webType;
        }

        /**
         * Null until setGoods_detail runs; an empty list and a missing one are distinct states a
         * caller must both handle.
         */
        public List<?> getGoods_detail() {
            return goods_detail;
        }

        /**
         * Accepts List<?>, so a List<String> or a List<Integer> both compile here, with no check
         * that the elements match those of another section.
         */
        public void setGoods_detail(List<?> goods_detail) {
            this.goods_detail = goods_detail;
        }
    }
}
