/*
 * Carries one entry of the home and profile lists as a flat set of text fields plus an item type.
 * BaseQuickAdapter's multi-item support reads that type through getItemType to pick the row
 * layout. Fields are grouped under the Chinese section headers, and any field never set stays
 * null. QuickEnterAdapter, for one, reads font_color, title, name and img. An entry can also hold
 * child HomeBean entries in list or Sort entries in sortList, the element types QuickEnterAdapter
 * and SortAdapter take. No value is checked or converted: prices, counts and flags all stay
 * Strings.
 */
package com.zenvovia.cus.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * equals and hashCode are not overridden. Two beans with equal fields still compare unequal, and
 * List.indexOf or contains match only the same instance.
 */
public class HomeBean implements MultiItemEntity {

    /**
     * The item type codes run from 0 to 20 with no repeats. A new section needs an unused number,
     * because two sections sharing a code would also share a row type in the adapter.
     */
    public static final int SEARCH = 20;
    public static final int LITTLETITLE = 19;
    public static final int QUICK_THREE = 18;
    public static final int ME_GRID = 17;
    public static final int ME_WITHRAW = 16;
    public static final int ME_HEAD = 15;//我的首页
    public static final int WALLE_ACTIVITY = 14;//我的活动
    public static final int WALLE_INCOME = 13;//蚂蚁钱包："我的收益";
    public static final int WALLE_QUICK = 12;//蚂蚁钱包："快捷菜单";
    public static final int WALLE_SKIL = 11;//蚂蚁钱包："赚钱技巧";
    public static final int TEACH = 10;//"观看教程"
    public static final int ADVERTISE = 9;//广告
    public static final int GOOD = 8;//超级团长推荐
    public static final int SORT = 7;//分类
    public static final int SMALL_TICKET = 6;//推荐－小方块
    public static final int IMAGE_QUICK = 5;// 图
    public static final int MARQUEE = 4;//推荐－滚动条
    public static final int QUICK_PAGER = 3;// 快捷分页菜单
    public static final int QUICK_ONE = 2;// 快捷菜单

    /**
     * BANNER is 0, the default int value, so any bean whose type is never set is treated as a
     * banner row.
     */
    public static final int INCOME = 1;// 我的收益
    public static final int BANNER = 0;// Banner


    /**
     * Lets a bean built with the no-argument or String constructor get its row type afterwards.
     * The value should be one of the constants above.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    private int itemType;

    /**
     * Called by the multi-item adapter, which uses the returned code as the row's view type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Creates an empty bean to be filled through setters; every field is null and itemType is 0.
     */
    public HomeBean() {
    }

    /**
     * Sets the title only, which QuickEnterAdapter would show as the label; the type stays BANNER.
     */
    public HomeBean(String title) {
        this.title = title;
    }

    /**
     * Sets the row type only. All text and list fields stay null, so a row bound from such a bean
     * must cope with null values.
     */
    public HomeBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Child entries of this one. The field is null until setList is called, so callers check for
     * null before iterating.
     */
    private List<HomeBean> list;
    /**
     * Holds entries of the Sort type that SortAdapter displays. It is null until set and is stored
     * by reference, like list.
     */
    private List<Sort> sortList;


    public List<HomeBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through this bean.
     */
    public void setList(List<HomeBean> list) {
        this.list = list;
    }

    public List<Sort> getSortList() {
        return sortList;
    }

    public void setSortList(List<Sort> sortList) {
        this.sortList = sortList;
    }

    /**
     * Like every field after it, this is a plain String with no default, so its getter returns
     * null until the setter runs.
     */
    private String ticktype;

    public String getTicktype() {
        return ticktype;
    }

    public void setTicktype(String ticktype) {
        this.ticktype = ticktype;
    }

    /**
     * This class gives the text no boolean meaning; any code deciding whether to show the
     * commission compares the value itself.
     */
    private String checks;//是否显示佣金

    public String getChecks() {
        return checks;
    }

    public void setChecks(String checks) {
        this.checks = checks;
    }

    //用户昵称
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    //用户头像
    private String mem_img;

    public String getMem_img() {
        return mem_img;
    }

    public void setMem_img(String mem_img) {
        this.mem_img = mem_img;
    }


    //返回用户手机
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    //--------我的-----//
    private String top_img;

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    /**
     * Image fields like this one hold whatever address text was set; nothing here checks that it
     * is a valid link.
     */
    private String head_img;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    private String top_logo;

    public String getTop_logo() {
        return top_logo;
    }

    public void setTop_logo(String top_logo) {
        this.top_logo = top_logo;
    }

    private String mingxi_img;

    public String getMingxi_img() {
        return mingxi_img;
    }

    public void setMingxi_img(String mingxi_img) {
        this.mingxi_img = mingxi_img;
    }


    //------我的收益-------//
    private String str;

    public String getStr() {
        return str;
    }

    /**
     * Amounts stay as text. A caller that needs a number must parse it and handle null or
     * non-numeric input.
     */
    private String commission;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setStr(String str) {
        this.str = str;
    }

    private String val;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    /**
     * Color text with no format check here. Color.parseColor, which QuickEnterAdapter uses for
     * font_color, throws IllegalArgumentException on text it cannot read.
     */
    private String index_font_color;

    public String getIndex_font_color() {
        return index_font_color;
    }

    public void setIndex_font_color(String index_font_color) {
        this.index_font_color = index_font_color;
    }

    private String img1;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }


    private String index_syfont_color;

    public String getIndex_syfont_color() {
        return index_syfont_color;
    }

    public void setIndex_syfont_color(String index_syfont_color) {
        this.index_syfont_color = index_syfont_color;
    }


    //-------------快捷菜单-------------------//
    //图标
    private String img;
    /**
     * QuickEnterAdapter loads this into its quick_img view through GlideUtils.setImage.
     */
    public String getImg() {
        return img;
    }

    private String img2;

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg(String img) {
        this.img = img;
    }

    //标题颜色
    private String font_color;

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    /**
     * Separate from itemType: this is text and plays no part in choosing the row layout.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // 搜索关键字
    private String searchWord;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    //自定义webType
    private String webType;

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    /**
     * One of several flag fields kept as text, along with is_need_login, is_mylike, is_support and
     * is_qg. This class never interprets their values, so callers compare against the exact text
     * they expect.
     */
    private String is_check;

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }


    //------ 快捷菜单结束 ---//

    //------banner start---//

    // 搜索关键字
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * QuickEnterAdapter shows this when it is neither null nor empty and falls back to name
     * otherwise.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * One of two fields, with UIIdentifier, whose names start with a capital letter. The setter's
     * parameter differs from it only in the case of that letter, so the assignment there needs no
     * this prefix.
     */
    private String SkipUIIdentifier; // 跳转标识;

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public void setSkipUIIdentifier(String skipUIIdentifier) {
        SkipUIIdentifier = skipUIIdentifier;
    }

    private String ktype;

    public String getKtype() {
        return ktype;
    }

    public void setKtype(String ktype) {
        this.ktype = ktype;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String UIIdentifier;

    public String getUIIdentifier() {
        return UIIdentifier;
    }

    /**
     * Here the parameter has exactly the field's name, so this is required; without it the
     * parameter would be assigned to itself.
     */
    public void setUIIdentifier(String UIIdentifier) {
        this.UIIdentifier = UIIdentifier;
    }

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image2;

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

//------banner end---//

    //--------------推荐－小方块------//
    private String name;


    /**
     * The label QuickEnterAdapter falls back to when title is null or empty.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Counts like this one and goods_sales are text; nothing here checks that they are numeric.
     */
    private String new_num;

    public String getNew_num() {
        return new_num;
    }

    public void setNew_num(String new_num) {
        this.new_num = new_num;
    }

    // 查看更多类型
    private String view_type;

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    private String goodslist_img;

    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }


    private String goodslist_str;

    public String getGoodslist_str() {
        return goodslist_str;
    }

    public void setGoodslist_str(String goodslist_str) {
        this.goodslist_str = goodslist_str;
    }

    private String goods_detail;

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    private String is_need_login;

    public String getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(String is_need_login) {
        this.is_need_login = is_need_login;
    }


    //----------超值推荐------//
    private String id;

    /**
     * Identifiers are kept as text, so values that are not plain numbers pass through unchanged.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String fnuo_id;

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    private String goods_img;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    private String goods_title;

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    /**
     * Price fields, including goods_cost_price and the yhq amounts, are separate strings; nothing
     * here keeps one consistent with another.
     */
    private String goods_price;

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    private String goods_cost_price;

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    private String shop_id;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    private String goods_sales;

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }


    /**
     * The yhq fields are set one by one and never derived from each other, so changing one leaves
     * the rest as they were.
     */
    private String yhq;

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    // 优惠券地址
    private String yhq_url;

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    private String yhq_span;

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    private String yhq_price;

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    private String fnuo_url;

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    /**
     * Kept apart from commission; nothing here relates the two values.
     */
    private String fcommission;

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    private String is_mylike;

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    private String is_support;

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    //优惠券价格
    private String couponPrice;

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    //活动图片
    private String actImg;

    public String getActImg() {
        return actImg;
    }

    public void setActImg(String actImg) {
        this.actImg = actImg;
    }

    //活动链接
    private String actLM;

    /**
     * The gxtime and bj_img accessors sit here while both fields are declared near the end of the
     * class. Member order does not matter in Java.
     */
    public String getGxtime() {
        return gxtime;
    }

    public void setGxtime(String gxtime) {
        this.gxtime = gxtime;
    }

    public String getBj_img() {
        return bj_img;
    }

    public void setBj_img(String bj_img) {
        this.bj_img = bj_img;
    }

    public String getActLM() {
        return actLM;
    }

    public void setActLM(String actLM) {
        this.actLM = actLM;
    }

    //限时抢购标识
    private String is_qg;

    public String getIs_qg() {
        return is_qg;
    }

    public void setIs_qg(String is_qg) {
        this.is_qg = is_qg;
    }

    //进度
    private String jindu;

    /**
     * Progress is held as text with no range such as 0 to 100 enforced. A caller drawing a bar
     * must parse the value and keep it within bounds.
     */
    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    //限时抢购文字
    private String qgStr;

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
    }

    private String cr_str;

    public String getCr_str() {
        return cr_str;
    }

    public void setCr_str(String cr_str) {
        this.cr_str = cr_str;
    }

    private String new_icon;

    public String getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }

    private String zhe;

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    //更新时间
    private String gxtime;


    private String bj_img;


    /**
     * Prints each instance field by name, with null shown as "null". String fields are wrapped in
     * single quotes, while itemType, list and sortList are not. The list fields print through
     * List.toString, so HomeBean children recurse into this method and a deep tree gives a long
     * string.
     */
    @Override
    public String toString() {
        return "HomeBean{" +
                "itemType=" + itemType +
                ", list=" + list +
                ", sortList=" + sortList +
                ", ticktype='" + ticktype + '\'' +
                ", head_img='" + head_img + '\'' +
                ", top_logo='" + top_logo + '\'' +
                ", str='" + str + '\'' +
                ", val='" + val + '\'' +
                ", index_font_color='" + index_font_color + '\'' +
                ", index_syfont_color='" + index_syfont_color + '\'' +
                ", img='" + img + '\'' +
                ", font_color='" + font_color + '\'' +
                ", phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                ", searchWord='" + searchWord + '\'' +
                ", webType='" + webType + '\'' +
                ", is_check='" + is_check + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", SkipUIIdentifier='" + SkipUIIdentifier + '\'' +
                ", ktype='" + ktype + '\'' +
                ", url='" + url + '\'' +
                ", UIIdentifier='" + UIIdentifier + '\'' +
                ", image='" + image + '\'' +
                ", img2='" + img2 + '\'' +
                ", image2='" + image2 + '\'' +
                ", name='" + name + '\'' +
                ", new_num='" + new_num + '\'' +
                ", view_type='" + view_type + '\'' +
                ", goodslist_img='" + goodslist_img + '\'' +
                ", goodslist_str='" + goodslist_str + '\'' +
                ", goods_detail='" + goods_detail + '\'' +
                ", is_need_login='" + is_need_login + '\'' +
                ", mingxi_img='" + mingxi_img + '\'' +
                ", top_img='" + top_img + '\'' +
                ", img1='" + img1 + '\'' +
                ", mem_img='" + mem_img + '\'' +
                ", nickname='" + nickname + '\'' +
                ", commission='" + commission + '\'' +
                ", checks='" + checks + '\'' +
                ", keyword='" + keyword + '\'' +
                ", id='" + id + '\'' +
                ", fnuo_id='" + fnuo_id + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", goods_title='" + goods_title + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_cost_price='" + goods_cost_price + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", goods_sales='" + goods_sales + '\'' +
                ", yhq='" + yhq + '\'' +
                ", yhq_url='" + yhq_url + '\'' +
                ", yhq_span='" + yhq_span + '\'' +
                ", yhq_price='" + yhq_price + '\'' +
                ", fnuo_url='" + fnuo_url + '\'' +
                ", fcommission='" + fcommission + '\'' +
                ", is_mylike='" + is_mylike + '\'' +
                ", is_support='" + is_support + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", actImg='" + actImg + '\'' +
                ", actLM='" + actLM + '\'' +
                ", is_qg='" + is_qg + '\'' +
                ", jindu='" + jindu + '\'' +
                ", qgStr='" + qgStr + '\'' +
                ", cr_str='" + cr_str + '\'' +
                ", new_icon='" + new_icon + '\'' +
                ", zhe='" + zhe + '\'' +
                ", gxtime='" + gxtime + '\'' +
                ", bj_img='" + bj_img + '\'' +
                '}';
    }
}
