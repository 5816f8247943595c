/*
 * Holds the string keys under which settings, user data and feature switches are stored in and
 * read from preferences, and some of which double as request parameter names. Other classes pass
 * these constants to SPUtils rather than literal strings, so a key's string value, not its field
 * name, is what lands in storage; renaming a field is harmless, while changing a value leaves
 * entries already saved under the old string unread.
 */
package com.zenvovia.www.utils;

public class Pkey {
    /**
     * Pid reads this key at class initialization to fill Pid.pid.
     */
    public static final String pid = "pid";
    /**
     * Holds the same string as pid, so reads and writes through either constant reach one shared
     * preference entry.
     */
    public static final String isTx = "pid";
    public static final String kepler_zeus = "kepler_zeus";
    /**
     * Pid.adzoneid is read from this key and Pid.taokeappkey from the next one, both once at Pid's
     * class initialization.
     */
    public static final String APP_adzoneId = "APP_adzoneId";
    public static final String APP_alliance_appkey = "APP_alliance_appkey";
    public static final String yytype = "yytype";
    public static final String copy_str = "copy_str";
    public static final String goods_img = "goods_img";
    public static final String goods_title = "goods_title";
    public static final String jd_hide = "jd_hide";
    public static final String xp_hide = "xp_hide";
    public static final String JDKeplerID = "JDKeplerID";
    public static final String JDAppKey = "JDAppKey";
    public static final String JDAppSecret = "JDAppSecret";
    public static final String WeChatAppID = "WeChatAppID";
    public static final String WeChatAppSecret = "WeChatAppSecret";
    /**
     * ShareGoodsUtils reads these three keys on every share and branches on the values "0", "1"
     * and "2"; any other stored value, including the empty default, leads to no action.
     */
    public static final String app_goods_fenxiang_type = "app_goods_fenxiang_type";
    public static final String app_jdgoods_fenxiang_type = "app_jdgoods_fenxiang_type";
    public static final String app_pddgoods_fenxiang_type = "app_pddgoods_fenxiang_type";
    public static final String Company_name = "Company_name";
    public static final String AppAboutLogo = "AppAboutLogo";
    public static final String AppTopTitle = "AppTopTitle";
    public static final String AppTopLogo = "AppTopLogo";
    public static final String checkVersion = "checkVersion";
    public static final String qzCheckVersion = "qzCheckVersion";
    public static final String pdd_open_app = "pdd_open_app";
    public static final String jd_open_app = "jd_open_app";
    public static final String is_openOrder = "is_openOrder";
    public static final String is_bindphone = "is_bindphone";
    public static final String is_bindzfb = "is_bindzfb";
    public static final String tid = "tid";

    public static final String phone = "phone";
    public static final String fnuo_url = "fnuo_url";
    /**
     * ShareGoodsUtils sends a goods id to CreateShareActivity under an extra with this same name,
     * and SendOrderUtil posts a parameter with it, though both write the literal string rather
     * than this constant.
     */
    public static final String fnuo_id = "fnuo_id";
    public static final String djtg_lv = "djtg_lv";
    public static final String tg_pid = "tg_pid";
    public static final String my_version = "my_version";
    public static final String versioncode = "versioncode";
    public static final String keyword_tb = "keyword_tb";
    public static final String keyword_jd = "keyword_jd";
    public static final String keyword_bj = "keyword_bj";
    public static final String is_hhr = "is_hhr";
    public static final String hhr_openCheck = "hhr_openCheck";
    public static final String hhr_center = "hhr_center";
    public static final String dgapp_yhq_onoff = "dgapp_yhq_onoff";
    public static final String goods_detail_yhq_onoff = "goods_detail_yhq_onoff";
    public static final String search_wl_ys = "search_wl_ys";
    public static final String kf_type = "kf_type";
    public static final String hhr_checks = "hhr_checks";
    /**
     * SendOrderUtil uses this constant as the name of the token parameter in its order POST, so
     * changing it changes the request as well as the stored key.
     */
    public static final String token = "token";
    public static final String head = "head";
    public static final String realname = "realname";
    public static final String nickname = "nickname";
    public static final String loginname = "loginname";
    public static final String xinren_hongbao = "xinren_hongbao";
    /**
     * Field name and stored string differ; the string "fanli_name" is the key actually used in
     * storage.
     */
    public static final String fan_name = "fanli_name";
    public static final String goods_detail_icon = "goods_detail_icon";
    public static final String appxxcourseUrl = "appxxcourseUrl";
    public static final String appsupermodeUrl = "appsupermodeUrl";
    public static final String strategyUrl = "strategyUrl";
    public static final String helperUrl = "helperUrl";
    public static final String searchurl_jd = "searchurl_jd";
    public static final String searchurl_tb = "searchurl_tb";
    public static final String searchurl_xp = "searchurl_xp";
    public static final String appopentaobao_onoff = "appopentaobao_onoff";
    public static final String indexsearch_onoff = "indexsearch_onoff";
    public static final String service_phone = "service_phone";
    public static final String service_url = "service_url";
    public static final String buy_pinduoduo_onoff = "buy_pinduoduo_onoff";
    public static final String buy_jingdong_onoff = "buy_jingdong_onoff";
    public static final String close_type = "close_type";
    public static final String start_img = "start_img";
    public static final String issearchs8 = "issearchs8";
    public static final String jd_issearchs8 = "jd_issearchs8";
    /**
     * The stored string is lower-case, unlike the field name; only the string matters to saved
     * data.
     */
    public static final String IS_FIRST_JUMP_LOGIN = "is_first_jump_login";
    public static final String alipay = "alipay";
    public static final String app_indexshowpp = "app_indexshowpp";
    public static final String dg_goods_open_type = "dg_goods_open_type";
    public static final String dayTime = "dayTime";

}
