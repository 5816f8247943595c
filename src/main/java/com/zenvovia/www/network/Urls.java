/*
 * Holds the app's server endpoint addresses as static string fields that network code reads
 * directly; the class has no methods or instance state. Most endpoints are built by appending a
 * query string of mod, act and ctrl parameters to ADDFOOT, so the host is set in one place. A few,
 * such as WAILIANURL, TBJS and HiDELOADURL, end in a bare parameter name with "=" and need an id
 * appended by the caller before use. Every field except ImageROOT is a static final String
 * initialized from literals and other such constants, so the compiler inlines these values into
 * any class that reads them; after changing ADDFOOT or another constant, recompile those classes
 * too or they keep the old text.
 */
package com.zenvovia.www.network;

/**
 * desc : 网络访问路径
 */


public class Urls {
    /**
     * This is the only field that is not final, so any code can reassign it at runtime and every
     * later read sees the new value. Because it is not a compile-time constant, reads are not
     * inlined and always fetch the current value. It ends in "act=", so callers append an act
     * value, for example "index" to give "...?mod=wap&act=index". Its host text is typed out here
     * rather than built from ADDFOOT, so changing ADDFOOT or MAINURL does not update it.
     */
    public static String ImageROOT="https://www.mall.example/?mod=wap&act=";

    /**站点url*/
    public static final String MAINURL="https://www.mall.example/";
    /**站点url*/
    public static final String ADDFOOT="https://www.mall.example/";
    /**淘宝授权url*/
    public static final String WAILIANURL=ADDFOOT+"?act=gototaobao&gid=";
    /**淘宝跳封url*/
    public static final String TBJS=ADDFOOT+"?act=gototaobao&ctrl=js&fnuo_id=";
    /**H5 jscode*/
    public static final String PCORODER=ADDFOOT+"?mod=appapi&act=jsorder&ctrl=html";
    /**淘宝已买到的宝贝地址*/
    public static final String PCNETURL="https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530";
    /**淘宝购物车地址*/
    public static final String TBCART="https://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia";
    /**京东购物车**/
    public static final String JDCART="https://p.m.jd.com/cart/cart.action?sid=YOUR_JD_SID";

    /**规则*/
    public static final String RULE="https://www.mall.example/?mod=wap&act=help&ctrl=fenxiao";
    /**首页地址*/
    public static final String HOME_INDEX=ADDFOOT+"?mod=super&act=appXLG&ctrl=index";
    /**准备拆开的红包*/
    public static final String READYTOOPENRED=ADDFOOT+"?mod=super&act=appYhb&ctrl=zb_lhb";
    /**拆开红包*/
    public static final String OPENREDHB=ADDFOOT+"?mod=super&act=appYhb&ctrl=open_hb";
    /**领红包*/
    public static final String GETRED=ADDFOOT+"?mod=super&act=appYhb&ctrl=lhb_doing";
    /**搜索页面地址*/
    public static final String SEARCH_PICTURE=ADDFOOT+"?mod=super&act=appXLG&ctrl=search";
    /**版本控制*/
    public static final String CHECKVERSION=ADDFOOT+"?mod=super&act=appset&ctrl=checkVersion";
    /**获得基础设置*/
    public static final String BASESETTING=ADDFOOT+"?mod=super&act=appset&ctrl=getset";
    /**是否更新*/
    public static final  String IS_APP=ADDFOOT+"?mod=super&act=appset&ctrl=is_app";
    /**创建海报*/
    public static final String CREATESHARE=ADDFOOT+"?mod=appapi&act=goods_fenxiang";
    /**创建淘宝宝贝分享海报*/
    public static final String HiDELOADURL=ADDFOOT+"?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=";
    /**拼多多商品链接*/
    public static final String PDD_URL=ADDFOOT+"?mod=super&act=appPddGoodsDetail&ctrl=pddUrl";
    /**分享文案*/
    public static final String SHARECONTNE=ADDFOOT+"?mod=super&act=fenxiang";
    /**获得登录口令*/
    public static final String GETCODE = ADDFOOT + "?mod=super&act=appRegister&ctrl=getCode";
    /**注册*/
    public static final String REGISTER =  ADDFOOT + "?mod=super&act=appRegister&ctrl=register";
    /**登录**/
    public static final String LOGIN = ADDFOOT + "?mod=super&act=appRegister&ctrl=login";
    /**验证码**/
    public static final String PHONECHECKCODE = ADDFOOT + "?mod=super&act=appRegister&ctrl=register";
    /**找回密码**/
    public static final String FINDPASS = ADDFOOT + "?mod=super&act=appMember&ctrl=updatePWD";
    /***第三方登陆**/
    public static final String THREE_LOGIN = ADDFOOT + "?mod=super&act=appRegister&ctrl=threelogin";
    /***获得首页顶部tab标签**/
    public static final String GETHOMEINDEXT = ADDFOOT + "?mod=super&act=appIndex&ctrl=tabList";
    /***获得页面滚动播放的轮播图**/
    public static final String GETSLIDES = ADDFOOT + "?mod=super&act=appIndex&ctrl=getSlides";
    /***获得总收益，今日收益接口**/
    public static final String TOTALEARNING = ADDFOOT + "?mod=super&act=appIndex&ctrl=getIndex";
    /**获得用户信息**/
    public static final String USER = ADDFOOT + "?mod=super&act=appMember&ctrl=getUserInfo";
    /**发送订单**/
    public static final String SENDORDER = ADDFOOT + "?mod=appapi&act=tborder&ctrl=recordA";
    /**申领成为大力名**/
    public static final String GETPARTNERAPPLICATION = ADDFOOT + "?mod=super&act=appHhr&ctrl=index";
    /**提交大力名申请**/
    public static final String SENDPARTNERAPPLICATION = ADDFOOT + "?mod=super&act=appHhr&ctrl=sqhhr";
    /**获得钱包**/
    public static final String GETSUPERWALLER = ADDFOOT + "?mod=super&act=appEaring&ctrl=wallet";
    /**获得今日收益数据接口**/
    public static final String TODAYEARNING = ADDFOOT + "?mod=super&act=appEaring&ctrl=todayEaring";
    /**获取商品**/
    public static final String GETGOODS = ADDFOOT + "?mod=super&act=appGoods&ctrl=getGoods";
    /**获得商品分类**/
    public static final String GETCATE = ADDFOOT + "?mod=super&act=appGoodsDetail&ctrl=getCate";
    /**获得商品来源筛选**/
    public static final String GETSCREENSOURCE = ADDFOOT + "?mod=super&act=appGoods&ctrl=source";
    /**获得商品详情,直接跳转***/
    public static final String GOODSDETAILSPAGE = ADDFOOT + "?mod=super&act=appGoodsDetail&ctrl=index";
    /**订单搜索接口****/
    public static final String FINDORDER = ADDFOOT + "?act=api&ctrl=reorder";
    /**获得商品对比价格**/
    public static final String GETCOMPARPRICERESULT = ADDFOOT + "?mod=super&act=appPrice&ctrl=getResult";
    /**获得商品对比详情**/
    public static final String GETCOMPARDETAILS = ADDFOOT + "?mod=super&act=appPrice&ctrl=getDetail";
    /**获得我的团队**/
    public static final String METEAM = ADDFOOT + "?mod=super&act=appHhr&ctrl=myHhr";
    /**获得我的粉丝**/
    public static final String MEFANS = ADDFOOT + "?mod=super&act=appHhr&ctrl=myFan";
    /**获得我的订单**/
    public static final String METGORDER = ADDFOOT + "?mod=super&act=appHhr&ctrl=myOrder";
    /**获得我的收益**/
    public static final String MEEARNING = ADDFOOT + "?mod=super&act=appMember&ctrl=myEaring";
    /**我的信息**/
    public static final String GETMESSAGE = ADDFOOT + "?mod=super&act=appMember&ctrl=userMsg";
    /**合成推广二维码图片**/
    public static final String HECHENGTGIMG= ADDFOOT + "?mod=super&act=appHhr&ctrl=ercode";
    /**热门搜索**/
    public static final String GETHOTSEARCH= ADDFOOT + "?mod=super&act=appSearch&ctrl=getSearch";
    /**更新用户资料**/
    public static final String UPDATEUSER = ADDFOOT + "?mod=super&act=appMember&ctrl=updateUser";
    /**大力名收益记录**/
    public static final String STATEMENTINCOME=ADDFOOT + "?mod=super&act=appHhr&ctrl=dl_list";
    /**更新上级会员**/
    public static final String HERO = ADDFOOT + "?mod=super&act=appHhr&ctrl=yqFriend";
    /**申请提现**/
    public static final String GETWITHDRAWAL = ADDFOOT + "?mod=super&act=appMember&ctrl=withdraw";
    /**发送上级接口**/
    public static final String FAMILYINVITE=ADDFOOT + "?mod=super&act=appFamily&ctrl=invite";
    /**获得商品订单分类**/
    public static final String GETORDER=ADDFOOT + "?mod=super&act=appOrder&ctrl=getOrder";
    /**升级大佬**/
    public static final String WALLETUPGRADE=ADDFOOT + "?mod=super&act=appFamily&ctrl=wallet";

    /**团队人数**/
    public static final String HeroUpgradePerson=ADDFOOT + "?mod=super&act=appFamily&ctrl=teamUserCount";
    /**团队成员**/
    public static final String HeroUpgradeCommission=ADDFOOT + "?mod=super&act=appFamily&ctrl=teamUser";

    /**删除订单**/
    public static final String DELETEORDER=ADDFOOT + "?mod=super&act=appOrder&ctrl=delOrder";
    /**订单详情页面**/
    public static final String GETORDERDETAILS=ADDFOOT + "?mod=super&act=appOrder&ctrl=orderDetail";
    /**发布评论**/
    public static final String COMMENT=ADDFOOT + "?mod=super&act=appServer&ctrl=serverEvaluate";
    /**我的团队**/
    public static final String AGENTCENTER=ADDFOOT + "?mod=super&act=cjms_dlsj&ctrl=dl_list";
    /**我的订单**/
    public static final String AGENTORDER=ADDFOOT + "?mod=super&act=cjms_dlsj&ctrl=dl_order";
    /**查看更多记录**/
    public static final String EARNINGRECORD=ADDFOOT + "?mod=super&act=appMember&ctrl=earingRecord";
    /**查看专区详情**/
    public static final String GETACINDEX=ADDFOOT + "?mod=super&act=appActivity&ctrl=actIndex";
    /**合伙人中心**/
    public static final String PARTNERCENTER=ADDFOOT + "?mod=super&act=appHhr&ctrl=hhrIndex";
    /**专区商品分类**/
    public static final String PARTNERCLASSIFY =ADDFOOT + "?mod=super&act=appHhr&ctrl=getCate";
    /***专区商品**/
    public static final String PARTNERGOODS =ADDFOOT + "?mod=super&act=appHhr&ctrl=getGoods";

    /**淘宝团队订单**/
    public static final String TEAMTGORDER = ADDFOOT + "?mod=super&act=appHhr&ctrl=myteamOrder";

    /**邀请好友**/
    public static final String INVITEFRENDS= ADDFOOT + "?mod=super&act=appInvite&ctrl=index";
    /**抢拆红包**/
    public static final String YAOHONGBAO = ADDFOOT + "?mod=super&act=appYhb&ctrl=index";
    /**分享赚钱**/
    public static final String SHAREEARNING= ADDFOOT + "?mod=super&act=appInvite&ctrl=ssAnnual";
    /**市场推广**/
    public static final String HAIBAO = ADDFOOT + "?mod=super&act=cjms_dlsj&ctrl=ssAnnual";
    /**淘宝订单授权**/
    public static final String DL = ADDFOOT + "?mod=super&act=cjms_dlsj&ctrl=index";
    /**购买代理**/
    public static final  String BUYAGENT= ADDFOOT + "?mod=super&act=cjms_dlsj&ctrl=payment_dl";
    /**邀请状态**/
    public static final String INVITESTATUS=ADDFOOT+ "?mod=super&act=appInvite&ctrl=yqdt";
    /**标题**/
    public static final String share_title=ADDFOOT+"?act=api&ctrl=getShareInfo";
    /**获得商品一级分类**/
    public static final String GOODCLASSIFY= ADDFOOT + "?mod=super&act=appGoodsCate02&ctrl=getCate";
    /**获得商品二级分类**/
    public static final String SEARCHGOODSORT= ADDFOOT + "?mod=super&act=appGoodsCate02&ctrl=getSort";
    /**获得商品数据源分类**/
    public static final String SEARCHGOODSSOURCE= ADDFOOT + "?mod=super&act=appGoodsCate02&ctrl=getSource";
    /**根据筛选获得商品**/
    public static final String SEARCHGOODS= ADDFOOT + "?mod=super&act=appGoods02&ctrl=getgoods";
    /**获得搜索关键字**/
    public static final String SEARCHKEYWORD= ADDFOOT + "?mod=super&act=appNew&ctrl=keyword";
    /**获得搜索分类**/
    public static final String SEARCHCLASSIFY= ADDFOOT + "?mod=super&act=appNew&ctrl=cate";

    /** dd时间 **/
    public static final String dd_time = ADDFOOT + "?mod=super&act=goods_cate&ctrl=dd_time";

    /***拼多多我的订单**/
    public static final String PDDMETGORDER = ADDFOOT + "?mod=super&act=appPddShareOrder&ctrl=hhrMyOrder";
    /***拼多多团队订单**/
    public static final String PDDTEAMTGORDER = ADDFOOT + "?mod=super&act=appPddShareOrder&ctrl=hhrTeamOrder";
    /**京东我的订单**/
    public static final String JDMETGORDER= ADDFOOT + "?mod=super&act=appJdShareOrder&ctrl=hhrMyOrder";
    /**京东团队订单**/
    public static final String JDTEAMTGORDER= ADDFOOT + "?mod=super&act=appJdShareOrder&ctrl=hhrTeamOrder";
    /**获取分享口令**/
    public static final String SHAREPASSWORD = ADDFOOT + "?mod=super&act=fenxiang&ctrl=get";
    /***扫码比价记录***/
    public static final String GETSCANCODERECORD = ADDFOOT + "?mod=super&act=appPrice&ctrl=getRecord";
    /***page home goods***/
    public static final String HOMEGOODS = ADDFOOT + "?mod=super&act=newGetGoods&ctrl=getGoods";
    /***search goodSort***/
    public static final String GOOD_SORT =ADDFOOT + "?mod=super&act=newGetGoods&ctrl=getCates";
    /***滚动消息***/
    public static final String MAQUREE =ADDFOOT + "?mod=super&act=newGetWallet&ctrl=super_msg";
    /***用户头像***/
    public static final String USERICO =ADDFOOT + "?mod=super&act=appNew&ctrl=userico";
    /***领券状态**/
    public static final String LINGQUANSTATUS=ADDFOOT + "?mod=super&act=newgoods_detail&ctrl=lqss";
    /***Xp上传**/
    public static final String SendXp=ADDFOOT + "?mod=super&act=appXP&ctrl=upload";
    /***点击领取，点击领券**/
    public static final String ADDLINGQUANSTATUS=ADDFOOT + "?mod=super&act=newgoods_detail&ctrl=click_yhq";
    /***Xp订单列表**/
    public static final String XpList=ADDFOOT + "?mod=super&act=appXP&ctrl=orderlist";
    /***Xp订单详情**/
    public static final String XpDetails=ADDFOOT + "?mod=super&act=appXP&ctrl=orderDetail";
    /***删除Xp订单**/
    public static final String XpDelete=ADDFOOT + "?mod=super&act=appXP&ctrl=orderdel";
    /***提现**/
    public static final String TX=ADDFOOT + "?mod=super&act=appMember&ctrl=txDoing";
    /***红包记录**/
    public static final String REDRECORD=ADDFOOT + "?mod=super&act=appYhb&ctrl=yhb_jl";
    /***新获得商品页面详情**/
    public static final String NEWGOODSDETAIL=ADDFOOT + "?mod=super&act=newgoods_detail&ctrl=index";
    //订单列表
    public static final String MY_ORDER_DETAIL=ADDFOOT + "?mod=super&act=appSYD&ctrl=order_list";
    //邀请数据
    public static final String INVITED_DATA=ADDFOOT + "?mod=super&act=appSYD&ctrl=yq_index";
    //邀请会员列表
    public static final String INVITED_VIP=ADDFOOT + "?mod=super&act=appSYD&ctrl=mem_list";
    //签到数据
    public static final String SIGN_DATA=ADDFOOT + "?mod=super&act=dg_fls&ctrl=qiandao";
    //签到记录
    public static final String SIGN_DETAIL=ADDFOOT + "?mod=super&act=dg_fls&ctrl=qd_jl";
    //签到操作
    public static final String SIGN_OPERATE=ADDFOOT + "?mod=super&act=dg_fls&ctrl=qd_doing";
    //获得APP首页
    public static final String INDEX_NEW=ADDFOOT + "?mod=super&act=superZdyIndex&ctrl=getIndex";
    //获得APP优选页面
    public static final String PREFERED=ADDFOOT + "?mod=super&act=superZdyIndex&ctrl=getYouxuan";
    //获得APP钱包页面
    public static final String WALLE=ADDFOOT + "?mod=super&act=superZdyIndex&ctrl=getQianbao";
    //获得APP我的页面
    public static final String NEWME=ADDFOOT + "?mod=super&act=superZdyIndex&ctrl=getMy";
    //我的合伙人
    public static final String FamilyMeber=ADDFOOT + "?mod=super&act=appFamily&ctrl=myHhr";
    //获得搜索商品头部
    public static final String SEARCHHEAD=ADDFOOT + "?mod=super&act=appJdPdd&ctrl=getType";
    //获得搜索商品分类
    public static final String SEARCHSORT=ADDFOOT + "?mod=super&act=appNew&ctrl=cate";
    //京东明细
    public static final String JINGDONGORDER=ADDFOOT + "?mod=super&act=appOrder03&ctrl=getJdFloOrder";
    //拼多多明细
    public static final String PINGDUODUOORDER=ADDFOOT + "?mod=super&act=appOrder02&ctrl=getpddOrder";
    //搜索热门记录
    public static final String SEARCHHOT=ADDFOOT + "?mod=super&act=appNew&ctrl=keyword";
    //弹出页面每日首页弹窗
    public static final String POPHOMEGOODS=ADDFOOT + "?act=api&ctrl=getkuang";
    //京东商品详情
    public static final String JDGOODSDETAIL=ADDFOOT + "?mod=super&act=appJdGoodsDetail&ctrl=jdIndex";
    //京东商品分享图片
    public static final String JINGDONGSHAREIMAGE=ADDFOOT + "?mod=super&act=appJdGoodsDetail&ctrl=share";
    //京东商品更多分享
    public static final String JINGDONGMORESHAREIMAGE=ADDFOOT + "?mod=super&act=appJdGoodsDetail&ctrl=more_share";
    //拼多多商品详情
    public static final String PDDGOODSDETAIL=ADDFOOT + "?mod=super&act=appPddGoodsDetail&ctrl=pddIndex";
    //拼多多商品分享图片
    public static final String PINDUODUOSHAREIMAGE=ADDFOOT + "?mod=super&act=appPddGoodsDetail&ctrl=share";
    //拼多多商品更多分享
    public static final String PINDUODUOSHAREIMAGEANDTEXT=ADDFOOT + "?mod=super&act=appPddGoodsDetail&ctrl=more_share";
    //搜索数据
    public static final String SEARCHDATA=ADDFOOT + "?mod=super&act=appJdPdd&ctrl=buyIndex";
    //精品好货
    public static final String PerferredGoods=ADDFOOT + "?mod=super&act=appJingpinhaohuo&ctrl=index";
    //快速入口
    public static final String HOMEQUICk=ADDFOOT + "?mod=super&act=superKSRK&ctrl=getIndex";
    //精品推广
    public static final String JINGPINTUIJIAN=ADDFOOT + "?mod=super&act=tj_goods";
    //底部导航
    public static final String MainBottomImage=ADDFOOT + "?mod=super&act=appNew&ctrl=footNav";
    //首页品牌专题
    public static final String HomeSpecial=ADDFOOT + "?mod=super&act=appNew&ctrl=indexBrand";
    //品牌商品分类
    public static final String BrandGoods=ADDFOOT + "?mod=super&act=appNew&ctrl=brandGoods";
    //首页图片
    public static final String HomeLearning=ADDFOOT + "?mod=super&act=appNew&ctrl=indexImg";
    //获得商品分类
    public static final String add_classify=ADDFOOT + "?mod=super&act=appGoodsDetail&ctrl=getCate";
    //获得商品
    public static final String add_goods=ADDFOOT + "?mod=super&act=getgoods&ctrl=getgoods";
    //启动页广告
    public static final String advertise=ADDFOOT + "?act=api&ctrl=getstartpic";
    //分销中心
    public static final String dis_center=ADDFOOT + "?act=fxapi&ctrl=fxzx";
    //佣金来源
    public static final String dis_commission=ADDFOOT + "?act=fxapi&ctrl=yjly";
    //收益统计
    public static final String dis_income=ADDFOOT + "?act=fxapi&ctrl=sytj";
    //我的佣金
    public static final String dis_money=ADDFOOT + "?act=fxapi&ctrl=wdyj";
    //分销订单
    public static final String dis_order=ADDFOOT + "?act=fxapi&ctrl=order";
    //分销二维码
    public static final String dis_qr=ADDFOOT + "?act=fxapi&ctrl=qrcode";
    //分销团队
    public static final String dis_team=ADDFOOT + "?act=fxapi&ctrl=qdcy";
}
