/*
 * Starts the app's screens from an Activity: each helper builds an explicit Intent for one target
 * screen, attaches string extras, and calls startActivity on the given activity. The dispatch
 * methods map identifier strings to screens through equals chains: pub_ names in
 * getMeNewUIIdentifier, numeric codes in getMeUIIdentifier and view types in getUIIdentifier. A
 * value that matches no branch starts nothing. Some branches read stored preferences through
 * SPUtils to pick between screens, or show a message through T instead. The class keeps no state
 * of its own, and isFragment launches nothing; it only flags bottom-menu entries.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.distrube.DistributionActivity;
import com.zenvovia.www.enty.MainBottomImage;
import com.zenvovia.www.fragment.home.HomeQuickActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.ui.FindOrderActivity;
import com.zenvovia.www.ui.GoodsNewDetailActivity;
import com.zenvovia.www.ui.HighSuperActivity;
import com.zenvovia.www.ui.LingQuanActivity;
import com.zenvovia.www.ui.MeEarningActivity;
import com.zenvovia.www.ui.OrderActivity;
import com.zenvovia.www.ui.RedActivity;
import com.zenvovia.www.ui.ShareEarningActivity;
import com.zenvovia.www.ui.SignActivity;
import com.zenvovia.www.ui.SpreadDetailActivity;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.WebJDActivity;
import com.zenvovia.www.ui.WebOnlineServiceActivity;
import com.zenvovia.www.ui.WebTBActivity;
import com.zenvovia.www.ui.agent.ApplicationAgentActivity;
import com.zenvovia.www.ui.invite.InviteActivity;
import com.zenvovia.www.ui.invite.InviteUpgradeActivity;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.ui.newhomegrid.ViewTypeFristActivity;
import com.zenvovia.www.ui.newhomegrid.ViewTypeSecondActivity;
import com.zenvovia.www.ui.newhomegrid.ViewTypeZeroActivity;
import com.zenvovia.www.ui.partner.MeFansActivity;
import com.zenvovia.www.ui.partner.MeTgOrderActivity;
import com.zenvovia.www.ui.partner.PartnerCenterActivity;
import com.zenvovia.www.ui.partner.PartnerGoodsActivity;
import com.zenvovia.www.ui.partner.StatementIncomeActivity;
import com.zenvovia.www.ui.person.AlipayDetailsActivity;
import com.zenvovia.www.ui.person.PersonalMsgActivity;
import com.zenvovia.www.ui.service.FeedBackListActivity;

import java.util.List;

/**
 * 页面跳转
 */
public class ActivityJump {

    //跳转登录页面
    public static void toLogin(Activity context){
        // Launching from an Activity keeps the new screen in the caller's task, so no extra Intent
        // flags are needed.
        Intent intent=new Intent(context, LoginActivity.class);//登陆界面
        context.startActivity(intent);
    }

    //跳转产品详情
    public static void toGoodsDetail(Activity activity, String fnuo_id){
        Intent gd_intent = new Intent(activity,GoodsNewDetailActivity.class);
        // Every goods-detail helper in this class sends its first value under the "fnuo_id" key,
        // whether that value is an id or a URL.
        gd_intent.putExtra("fnuo_id",fnuo_id);
        activity.startActivity(gd_intent);
    }

    //按商品类型（拼多多/京东）跳转产品详情
    public static void toGoodsDetail(Activity activity, String fnuo_id, String goodsType){
        Intent gd_intent = new Intent(activity,GoodsNewDetailActivity.class);
        gd_intent.putExtra("fnuo_id",fnuo_id);
        // goodsType must not be null. "1" adds isPdd and "2" adds isJD. Any other value adds
        // neither, which gives the same Intent as the two-argument overload.
        if(goodsType.equals("1")){
            gd_intent.putExtra("isPdd","1");
        }else if(goodsType.equals("2")){
            gd_intent.putExtra("isJD","1");
        }
        activity.startActivity(gd_intent);
    }

    //跳转产品详情（带标题）
    public static void toGoodsDetailNeedTitle(Activity activity, String fnuo_id,String goods_title){
        Intent gd_intent = new Intent(activity,GoodsNewDetailActivity.class);
        gd_intent.putExtra("fnuo_id",fnuo_id);
        gd_intent.putExtra("goods_title",goods_title);
        activity.startActivity(gd_intent);
    }
    public static void toNewGoodsDetail(Activity activity, String fnuo_url){
        Intent gd_intent = new Intent(activity,GoodsNewDetailActivity.class);
        // The URL goes under the same "fnuo_id" key that the other helpers use for ids, so the
        // detail screen receives it in that slot.
        gd_intent.putExtra("fnuo_id",fnuo_url);
        activity.startActivity(gd_intent);
    }
    /**
     * A call with exactly one String picks the fixed-arity overload above. This one needs at least
     * two values, because urls[1] throws ArrayIndexOutOfBoundsException otherwise, and anything
     * after the second value is ignored.
     */
    public static void toNewGoodsDetail(Activity activity, String... urls){
        Intent gd_intent = new Intent(activity,GoodsNewDetailActivity.class);
        gd_intent.putExtra("fnuo_id",urls[0]);
        gd_intent.putExtra("cr_str", urls[1]);
        activity.startActivity(gd_intent);
    }

    //跳转H5页面
    public static void toWebActivity(Activity activity, String url){
        // This is a substring test on the whole URL, so a match anywhere, including the query
        // part, picks WebJDActivity. A null url throws NullPointerException, and both branches
        // pass the URL under "url".
        if(url.contains("jd.com")){
            Intent intent = new Intent(activity, WebJDActivity.class);
            intent.putExtra("url",url);
            activity.startActivity(intent);
        }else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url",url);
            activity.startActivity(intent);
        }
    }

    //跳转H5（在线客服）页面
    public static void toWebOnlineServiceActivity(Activity activity, String url){
        Intent intent = new Intent(activity, WebOnlineServiceActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    //跳转阿里百川链接
    public static void toAliBaichuan(Activity activity, String url){
        Intent intent = new Intent(activity, WebTBActivity.class);
        intent.putExtra("url",url);
        // return_price is a static field read at call time. When it has not been set, the extra is
        // left out rather than sent as null.
        if(RequestUtils.return_price != null) {
            intent.putExtra("return_price", RequestUtils.return_price);
        }
        activity.startActivity(intent);
    }

    //seller首页跳转
    public static void getUIIdentifier(Activity activity, String view_type, String title, String skipUIIdentifier, String goodslist_img) {
        new MQuery(activity);
        // A null view_type starts nothing. "0" and "1" pass skipUIIdentifier under both
        // "banner_type" and "type". "2" to "4" pass it as "type_two", with "item" set to "0" and
        // the goodslist_img value.
        if (view_type != null) {
            if (view_type.equals("0")) {
                Intent intent2 = new Intent(activity, LingQuanActivity.class);
                intent2.putExtra("title", title);
                intent2.putExtra("banner_type", skipUIIdentifier);
                intent2.putExtra("type", skipUIIdentifier);
                activity.startActivity(intent2);
            } else if (view_type.equals("1")) {
                Intent intent2 = new Intent(activity, HighSuperActivity.class);
                intent2.putExtra("title", title);
                intent2.putExtra("banner_type", skipUIIdentifier);
                intent2.putExtra("type", skipUIIdentifier);
                activity.startActivity(intent2);
            }
            // This begins a separate if chain. Since "0" and "1" fail every test here, one call
            // still launches one screen at most, and any other view type launches none.
            if (view_type.equals("2")) {
                Intent intent = new Intent(activity, ViewTypeZeroActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type_two", skipUIIdentifier);
                intent.putExtra("item", "0");
                intent.putExtra("goodslist_img", goodslist_img);
                activity.startActivity(intent);
            } else if (view_type.equals("3")) {
                Intent intent1 = new Intent(activity, ViewTypeFristActivity.class);
                intent1.putExtra("title", title);
                intent1.putExtra("type_two", skipUIIdentifier);
                intent1.putExtra("item", "0");
                intent1.putExtra("goodslist_img", goodslist_img);
                activity.startActivity(intent1);
            } else if (view_type.equals("4")) {
                // "4" is the only view type in this chain that also repeats skipUIIdentifier under
                // "type".
                Intent intent2 = new Intent(activity, ViewTypeSecondActivity.class);
                intent2.putExtra("title", title);
                intent2.putExtra("type_two", skipUIIdentifier);
                intent2.putExtra("goodslist_img", goodslist_img);
                intent2.putExtra("type", skipUIIdentifier);
                intent2.putExtra("item", "0");
                activity.startActivity(intent2);
            }
        }
    }

    //me跳转
    public static void getMeNewUIIdentifier(Activity activity, String skipUIIdentifier, String title, String url){
        // Any exception thrown inside is caught and printed, so the tap simply does nothing. One
        // example is a NullPointerException from a null skipUIIdentifier.
        try {
            // Logs all three inputs under the tag "zzzJump" before dispatching, which shows which
            // identifier a menu tap sent.
            Log.i("zzzJump",skipUIIdentifier+"    title "+title+"  url "+url);
            if (skipUIIdentifier.equals("pub_wailian")) {//外链
                toWebActivity(activity, url);
            } else if (skipUIIdentifier.equals("pub_fenxiangzhuanqian")) {//分享赚钱
                activity.startActivity(new Intent(activity, InviteActivity.class));
            } else if (skipUIIdentifier.equals("pub_wodehaoyou")) {//我的好友
                Intent inte = new Intent(activity, InviteUpgradeActivity.class);
                inte.putExtra("title",title);
                activity.startActivity(inte);
            } else if (skipUIIdentifier.equals("pub_wodeshouyi")) {//我的收益
                activity.startActivity(new Intent(activity, MeEarningActivity.class));
            } else if (skipUIIdentifier.equals("pub_wodezhifubao")) {//我的支付宝
                // The empty default makes a missing key behave like an unbound account: the user
                // sees the message and is sent to PersonalMsgActivity instead of the details
                // screen.
                String alipay = SPUtils.getPrefString(activity, "alipay", "");
                if (alipay.equals("")) {
                    T.showMessage(activity, "请先绑定您的支付宝账号！");
                    activity.startActivity(new Intent(activity, PersonalMsgActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, AlipayDetailsActivity.class));
                }
            } else if (skipUIIdentifier.equals("pub_yijianfankui")) {//意见反馈
                activity.startActivity(new Intent(activity, FeedBackListActivity.class));
            } else if (skipUIIdentifier.equals("pub_hehuorenzhongxin")) {//合伙人中心
                // hhr_openCheck "0": is_hhr "0" goes to the application screen and any other
                // is_hhr goes to the center. hhr_openCheck "1": hhr_checks "0" only shows a
                // pending message, "1" opens the center, "2" shows a failure message and reopens
                // the application, and "3" opens the application. Any other combination starts
                // nothing, and each condition rereads its preference.
                if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")) {
                    if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")) {
                        activity.startActivity(new Intent(activity, ApplicationAgentActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
                    }
                } else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")) {
                    if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")) {
                        T.showMessage(activity, "您的申请正在审核中!");
                    } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")) {
                        activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
                    } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")) {
                        T.showMessage(activity, "您的申请审核失败，请重新提交!");
                        activity.startActivity(new Intent(activity, ApplicationAgentActivity.class));
                    } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")) {
                        activity.startActivity(new Intent(activity, ApplicationAgentActivity.class));
                    }
                }

            } else if (skipUIIdentifier.equals("pub_shouyibaobiao")) {//收益报表
                activity.startActivity(new Intent(activity, StatementIncomeActivity.class));
            } else if (skipUIIdentifier.equals("pub_wodefensi")) {//我的粉丝
                activity.startActivity(new Intent(activity, MeFansActivity.class));
            } else if (skipUIIdentifier.equals("pub_fenxiangdingdan")) {//分享订单
                activity.startActivity(new Intent(activity, MeTgOrderActivity.class));
            } else if (skipUIIdentifier.equals("13")) {//不跳转
            } else if (skipUIIdentifier.equals("pub_fenxiaozhongxin")) {//分销中心
                activity.startActivity(new Intent(activity, DistributionActivity.class));
            } else if (skipUIIdentifier.equals("pub_zhaohuidingdan")) {//找回订单
                activity.startActivity(new Intent(activity, FindOrderActivity.class));
            } else if (skipUIIdentifier.equals("pub_wanggoudingdan")) {//下单订单
                activity.startActivity(new Intent(activity, OrderActivity.class));
            } else if (skipUIIdentifier.equals("pub_yaoyiyao")) {//摇一摇
                activity.startActivity(new Intent(activity, RedActivity.class));
            } else if (skipUIIdentifier.equals("pub_qiandao")) {//签到
                activity.startActivity(new Intent(activity, SignActivity.class));
            } else if (skipUIIdentifier.equals("pub_shangpinku")) {//商品库
                Intent intent = new Intent(activity, PartnerGoodsActivity.class);
                // The extra's value is the literal string "type", the same text as its key.
                intent.putExtra("type","type");
                activity.startActivity(intent);
            } else if (skipUIIdentifier.equals("pub_shaizhangshouyi")) {//晒账单收益
                activity.startActivity(new Intent(activity, ShareEarningActivity.class));
            } else if (skipUIIdentifier.equals("pub_shaizhangshouyi")) {//晒账单收益
                activity.startActivity(new Intent(activity, ShareEarningActivity.class));
            } else if (skipUIIdentifier.equals("pub_sanjicunru")) {//三级存入
                Intent intent = new Intent(activity, SpreadDetailActivity.class);
                // "pos" is sent as the string "0", not an int, so reading it with getIntExtra
                // would return the default instead.
                intent.putExtra("pos","0");
                activity.startActivity(intent);
            } else if (skipUIIdentifier.equals("pub_ksrkjingdong")||skipUIIdentifier.equals("pub_ksrkpinduoduo")) {//快速入口京东/拼多多
                Intent intent = new Intent(activity, ViewTypeZeroActivity.class);
                intent.putExtra("SkipUIIdentifier",skipUIIdentifier);
                intent.putExtra("title",title);
                activity.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //快速入口
    public static void toHomeQuick(Activity activity,String type){
        Intent intent = new Intent(activity, HomeQuickActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * me界面点击跳转
     * @param skipUIIdentifier  类型
     * @param url  路径
     * @param title 标题
     */
    public static void getMeUIIdentifier(FragmentActivity activity, String skipUIIdentifier, String url, String title) {
        // Numeric-code counterpart of getMeNewUIIdentifier, with the same destinations for codes
        // "0" to "6", "10" to "12", "14" to "16" and "40". "7", "8", "9", "13" and unknown codes
        // start nothing. There is no try/catch here, so a null skipUIIdentifier throws
        // NullPointerException to the caller.
        if (skipUIIdentifier.equals("0")) {//外链
            toWebActivity(activity, url);
        } else if (skipUIIdentifier.equals("1")) {//分享赚钱
            activity.startActivity(new Intent(activity, InviteActivity.class));
        } else if (skipUIIdentifier.equals("2")) {//我的好友
            Intent inte = new Intent(activity, InviteUpgradeActivity.class);
            inte.putExtra("title",title);
            activity.startActivity(inte);
        } else if (skipUIIdentifier.equals("3")) {//我的收益
            activity.startActivity(new Intent(activity, MeEarningActivity.class));
        } else if (skipUIIdentifier.equals("4")) {//我的支付宝
            String alipay = SPUtils.getPrefString(activity, "alipay", "");
            if (alipay.equals("")) {
                T.showMessage(activity, "请先绑定您的支付宝账号！");
                activity.startActivity(new Intent(activity, PersonalMsgActivity.class));
            } else {
                activity.startActivity(new Intent(activity, AlipayDetailsActivity.class));
            }
        } else if (skipUIIdentifier.equals("5")) {//意见反馈
            activity.startActivity(new Intent(activity, FeedBackListActivity.class));
        } else if (skipUIIdentifier.equals("6")) {//合伙人中心
            // Same partner-center routing as in getMeNewUIIdentifier. A change to one should be
            // repeated in the other to keep both menus consistent.
            if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")) {
                if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")) {
                    activity.startActivity(new Intent(activity, ApplicationAgentActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
                }
            } else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")) {
                if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")) {
                    T.showMessage(activity, "您的申请正在审核中!");
                } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")) {
                    activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
                } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")) {
                    T.showMessage(activity, "您的申请审核失败，请重新提交!");
                    activity.startActivity(new Intent(activity, ApplicationAgentActivity.class));
                } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")) {
                    activity.startActivity(new Intent(activity, ApplicationAgentActivity.class));
                }
            }

        } else if (skipUIIdentifier.equals("7")) {//不跳转

        } else if (skipUIIdentifier.equals("8")) {//不跳转

        } else if (skipUIIdentifier.equals("9")) {//不跳转

        } else if (skipUIIdentifier.equals("10")) {//收益报表
            activity.startActivity(new Intent(activity, StatementIncomeActivity.class));
        } else if (skipUIIdentifier.equals("11")) {//我的粉丝
            activity.startActivity(new Intent(activity, MeFansActivity.class));
        } else if (skipUIIdentifier.equals("12")) {//分享订单
            activity.startActivity(new Intent(activity, MeTgOrderActivity.class));
        } else if (skipUIIdentifier.equals("13")) {//不跳转
        } else if (skipUIIdentifier.equals("14")) {//分销中心
            activity.startActivity(new Intent(activity, DistributionActivity.class));
        } else if (skipUIIdentifier.equals("15")) {//找回订单
            activity.startActivity(new Intent(activity, FindOrderActivity.class));
        } else if (skipUIIdentifier.equals("16")) {//下单订单
            activity.startActivity(new Intent(activity, OrderActivity.class));
        } else if (skipUIIdentifier.equals("40")) {//摇一摇
            activity.startActivity(new Intent(activity, RedActivity.class));
        }
    }

    //菜单栏图标是否是自带图标
    public static List<MainBottomImage> isFragment(List<MainBottomImage> DatumMainBottomImages) {
        // Identifiers of bottom-menu entries that count as built-in screens. Matching is exact and
        // case-sensitive.
        String[] strings = {"pub_shouye", "pub_huiyuanzhongxin", "pub_wanggoudingdan", "pub_chaojiqianbao", "pub_youxuan"};
        for (int i = 0; i < DatumMainBottomImages.size(); i++) {
            MainBottomImage DatumMainBottomImage = DatumMainBottomImages.get(i);
            for (int j = 0; j < strings.length; j++) {
                // The flag is cleared before each comparison, and a match sets it and breaks.
                // After the inner loop it is therefore true exactly when the identifier equals one
                // of the five strings: "pub_youxuan" ends true, "pub_other" ends false.
                DatumMainBottomImage.setFragment(false);
                if (DatumMainBottomImage.getSkipUIIdentifier().equals(strings[j])) {
                    DatumMainBottomImage.setFragment(true);
                    break;
                }
            }
        }
        // Items are changed in place and the same list is returned, not a copy. A null list or a
        // null identifier throws NullPointerException.
        return DatumMainBottomImages;
    }

    //跳转拼多多
    public static void toPinDuoDuo(Activity activity, String link){
        // link is appended unencoded after the scheme prefix and opened with ACTION_VIEW. If no
        // installed app handles the scheme, startActivity throws ActivityNotFoundException, which
        // this method does not catch.
        String url = "pinduoduo://com.xunmeng.pinduoduo/"+link;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        activity.startActivity(intent);
    }

}
