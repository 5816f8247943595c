/*
 * Opens product pages, the cart and share flows for one host Activity, using the Baichuan trade
 * SDK, UMeng share, MQuery HTTP posts and several PopupWindows. Callers set item fields with the
 * chained setters and then call showDetail, getShareContent or getPinDuoDuoShareMessage. The
 * stored pref "appopentaobao_onoff" decides whether a link is opened through ActivityJump or the
 * SDK detail page is shown. Replies come back in onAccessComplete by flag, fill the share fields
 * and open the share sheet, whose buttons lead through onClick to the copy-code popup and then to
 * the share. Each popup dims the Activity window while it is shown and restores alpha on dismiss.
 */
package com.zenvovia.www;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.login.LoginActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.Pid;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance takes the replies of every request it posts with this as listener, and the clicks
 * of the share-sheet and copy-code buttons in onClick.
 */
public class RequestUtils implements OkhttpUtils.OkhttpListener, View.OnClickListener {
    /**
     * Last instance returned by getInstance, together with the Activity it was built for.
     */
    private static RequestUtils requestUtils;
    /**
     * Static, so every instance shares one value and the last setReturn_price call wins.
     */
    public static String return_price;
    private MQuery mq;
    /**
     * Item fields filled by the setters; showDetail and showUrl read them to choose and build the
     * link, and fnuoId also names the SDK detail page.
     */
    private String id, yhq_url, fnuoId, url;
    private PopupWindow popWindow;
    private TextView pop_title;
    private Button ok;
    private ImageView close;
    private Button cancel;
    private Activity activity;
    /**
     * Stays null when the first constructor finds a pref value other than "0" or "1", and is
     * passed as is to AlibcTrade.show.
     */
    private AlibcShowParams alibcShowParams;

    private LinearLayout wechat_friend, sina_ly, qzone_ly, wechat_circle;
    private PopupWindow popupWindow_kouling;
    private TextView cancel_kouling, ok_kouling, tv_kouling;

    private Button btn_cancel;
    /**
     * Rebuilt at the start of onClick; when no branch there matches, the image from an earlier
     * click is kept.
     */
    UMImage image = null;
    private String share_word = null;
    private String share_img = null;
    private String share_url = null;
    private String goods_img = null;
    private String share_word_two = null;
    private String share_content_str1;
    private String share_content_str2;
    /**
     * Set by getShareContent and getPinDuoDuoShareMessage before their request, and read in
     * onClick to pick which pref key and image field apply.
     */
    private String mShareType = "0";//0淘宝 1京东 2拼多多


    private String highcommission_url;
    /**
     * Filled by the "get" reply from getHeChengImage; onClick uses it as the image only for type
     * "0" with app_goods_fenxiang_type "2".
     */
    private String share_img_hc=null;

    private String yhq_price;

    /**
     * Pref "0" gives H5 open mode and "1" gives Native; any other value, including the "" default
     * for a missing key, leaves alibcShowParams null.
     */
    public RequestUtils(Activity activity) {
        this.activity = activity;
        mq = new MQuery(activity);
        if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
            alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
            alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        }

    }

    /**
     * isWakeUpTaoBao must be non-null; "1" selects H5 and any other value selects Native.
     */
    public RequestUtils(Activity activity, String isWakeUpTaoBao) {
        this.activity = activity;
        mq = new MQuery(activity);
        if (isWakeUpTaoBao.equals("1")) {
            alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        } else {
            alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        }
    }

    /**
     * Caches one instance per Activity; a call with a different Activity replaces the cached
     * instance with one bound to the Activity passed now.
     */
    public static RequestUtils getInstance(Activity activity) {
        // Example: getInstance(A) twice returns the same object, and a later getInstance(B) builds
        // a new one and drops the one for A.
        if (requestUtils == null || requestUtils.activity != activity) {
            requestUtils = new RequestUtils(activity);
        }
        return requestUtils;
    }


    public RequestUtils setId(String id) {
        this.id = id;
        return this;
    }

    public RequestUtils setFnuoId(String fnuoId) {
        this.fnuoId = fnuoId;
        return this;
    }

    public RequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestUtils setYhqUrl(String yhq_url) {
        this.yhq_url = yhq_url;
        return this;
    }

    public RequestUtils setReturn_price(String return_price) {
        // Writes the static field through the instance, so the price is visible to all instances.
        this.return_price = return_price;
        return this;
    }

    public RequestUtils setYhqPrice(String yhqPrice) {
        this.yhq_price = yhqPrice;
        return this;
    }


    /**
     * Without login the prompt popup offers login or going on anyway; with login the route is
     * picked in the order yhq_url, highcommission_url, url, then the SDK page. Example: yhq_url ""
     * and highcommission_url "h" skip the first branch and call showUrl, which opens "h" under
     * pref "0".
     */
    public void showDetail() {
        if (!Token.isLogin()) {
            showPop();
        } else {
            if (id != null) {
            }
            // A non-empty yhq_url only selects this branch; under pref "0" the link opened is url,
            // and under "1" it is the fixed endpoint with fnuoId appended.
            if (yhq_url != null && !yhq_url.equals("")) {
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    ActivityJump.toAliBaichuan(activity, url);
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    ActivityJump.toAliBaichuan(activity, "https://api.shop.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);
                }


            } else if (highcommission_url != null&&!highcommission_url.equals("")) {//高佣接口
                showUrl();
            } else if (url != null && !url.equals("")) {
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    showUrl();
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    openBaichuan();
                }

            } else {
                // With no link set at all, the SDK detail page is opened from fnuoId alone.
                openBaichuan();
            }
        }
    }

    public RequestUtils setHighcommission_url(String highcommission_url) {
        this.highcommission_url = highcommission_url;
        return this;
    }

    /**
     * 百川商品详情
     */
    public void openBaichuan() {
        // Loads url in a WebView that is hidden and not added to any layout, before the SDK detail
        // page opens.
        WebView webView = new WebView(activity);
        webView.setVisibility(View.GONE);
        webView.loadUrl(url);
        Map<String, String> exParams = new HashMap<>();
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        // pid and subPid both take Pid.pid; adzoneid and the taokeAppkey extra also come from Pid.
        alibcTaokeParams.pid = (Pid.pid);

        alibcTaokeParams.subPid = Pid.pid;

        alibcTaokeParams.adzoneid = Pid.adzoneid;


        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Pid.taokeappkey);
        // exParams is passed empty; results go to DemoTradeCallback.
        AlibcTrade.show(activity, new AlibcDetailPage(fnuoId),
                alibcShowParams, alibcTaokeParams, exParams, new DemoTradeCallback());
    }

    /**
     * A cart result does nothing; both a pay result and any SDK failure post SendOrderTwo, so the
     * order report is sent on either path.
     */
    class DemoTradeCallback implements AlibcTradeCallback {

        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                //支付成功页面
                L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
                SendOrderTwo();
            }

        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
            SendOrderTwo();

        }
    }

    /**
     * 订单信息
     */
    public void showCart() {
        // The cart page is shown without taoke or extra params, with the same open mode as the
        // detail page.
        AlibcBasePage alibcBasePage = new AlibcMyCartsPage();
        AlibcTrade.show(activity, alibcBasePage,
                alibcShowParams, null, null, new DemoTradeCallback());

    }

    /**
     * A non-empty highcommission_url replaces url under pref "0"; under pref "1" both branches
     * open the same endpoint with fnuoId, and any other pref value opens nothing.
     */
    public void showUrl() {
        if(highcommission_url !=null&&!highcommission_url.equals("")){
            if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                ActivityJump.toAliBaichuan(activity, highcommission_url);
            } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                ActivityJump.toAliBaichuan(activity, "https://api.shop.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);
            }

        }else{
            if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                ActivityJump.toAliBaichuan(activity, url);
            } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                ActivityJump.toAliBaichuan(activity, "https://api.shop.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);
            }
        }

    }

    /**
     * Posts the login token and goodsid with flag "addfoot"; onAccessComplete only runs the
     * success check on the reply.
     */
    public void addfoot(String goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        mq.okRequest().setParams(map).setFlag("addfoot").byPost("https://api.shop.example/", this);
    }

    /**
     * Builds the login prompt; its cancel button repeats the showDetail routing, ok opens
     * LoginActivity, and close only dismisses.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        pop_title = view.findViewById(R.id.pop_title);
        ok = view.findViewById(R.id.ok);
        close = view.findViewById(R.id.close);
        cancel = view.findViewById(R.id.cancel);
        ok.setText("马上登录");
        cancel.setText("不登录前往");
        pop_title.setText("登录后才能获得返利，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // In this branch url is tested only for null, not for emptiness.
                if (yhq_url != null && !yhq_url.equals("")) {
                    if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                        ActivityJump.toAliBaichuan(activity, url);
                    } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                        ActivityJump.toAliBaichuan(activity, "https://api.shop.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);
                    }


                } else if (highcommission_url != null&&!highcommission_url.equals("")) {//高佣接口
                    showUrl();
                } else if (url != null) {
                    if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                        showUrl();
                    } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                        openBaichuan();
                    }

                } else {
                    openBaichuan();
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Only starts LoginActivity; nothing here resumes the product route after login.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        popWindow.setFocusable(true);

        // bgAlpha is fixed at 0.7, so the else branch runs and FLAG_DIM_BEHIND is added;
        // poponDismissListener clears it again.
        final float bgAlpha = 0.7F;
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        // Returning false lets every touch reach the popup as usual.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new poponDismissListener());

        // PopupWindow needs a background on older Android versions to close on an outside touch or
        // the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the view with id pop_like, so the host Activity layout must contain it.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置

    }

    /**
     * Undoes the dim from showPop: alpha goes back to 1 and FLAG_DIM_BEHIND is cleared.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }

    }

    /**
     * Dispatches on the flag set when posting; the flags are distinct, so at most one branch runs.
     * The "buy" flag from SendOrderTwo has no branch, so that reply is ignored.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(activity, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                share_img_hc=json.getJSONObject("data").getString("img");
            }
        }
        // Needs both the isSuccess3 check and a "success" of "1", then fills the share fields and
        // opens the share sheet; goods_img lands in share_img here.
        if (flag.equals("sharecontent")) {
            if (NetResult.isSuccess3(activity, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                if (json.getString("success").equals("1")) {
                    JSONObject data = json.getJSONObject("data");
                    share_content_str1 = data.getString("str1");
                    share_content_str2 = data.getString("str2");

                    share_word = data.getString("title1");
                    share_word_two = data.getString("title2");
                    share_img = data.getString("goods_img");
                    share_url = data.getString("url");

                    showPopInvite2();//有界面的分享
                }
            }
        }

        // Unlike "sharecontent", this reply keeps share_img and goods_img apart, which onClick
        // picks between for types "1" and "2".
        if (flag.equals("pinduoduoshare")) {
            if (NetResult.isSuccess3(activity, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");
                share_content_str1 = data.getString("str1");
                share_content_str2 = data.getString("str2");
                share_word = data.getString("title1");
                share_word_two = data.getString("title2");
                share_img = data.getString("share_img");
                goods_img = data.getString("goods_img");
                share_url = data.getString("url");
                showPopInvite2();//有界面的分享
            }
        }

        if (flag.equals("addfoot")) {
            if (NetResult.isSuccess3(activity, success, object, error)) {
            }
        }


    }

    /**
     * 站外成功确认订单
     */
    public void SendOrderTwo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getNewToken());
        map.put("code", "");
        map.put("oid", AlibcLogin.getInstance().getSession().openId);
        map.put("fnuo_id", "");
        mq.okRequest().setFlag("buy").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=" + "jsorder" + "&ctrl=html", this);

    }


    /**
     * Set by the three share buttons in onClick and read when the copy-code confirm button starts
     * the share.
     */
    private SHARE_MEDIA intent_type;
    UMShareAPI mShareAPI;

    /**
     * Each click first rebuilds image from mShareType and the matching pref: type "0" takes
     * share_img under "0" and share_img_hc under "2"; types "1" and "2" take goods_img under "0"
     * and share_img under "2". It then handles the button by id.
     */
    @Override
    public void onClick(View v) {
        //首先判断分享的那个界面跳过来的
        if (mShareType.equals("0")) {//淘宝

            if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                if (share_img != null) {
                    image = new UMImage(activity, share_img);           //网络或本地图片资源
                }
            } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                if(share_img_hc!=null){
                    image = new UMImage(activity, share_img_hc);
                }
            }


        } else if (mShareType.equals("1")) {//京东
            if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("0")) {
                if (share_img != null) {
                    image = new UMImage(activity, goods_img);           //网络或本地图片资源
                }
            } else if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("2")) {
                if (share_img != null) {
                    image = new UMImage(activity, share_img);           //网络或本地图片资源
                }
            }
        } else if (mShareType.equals("2")) {//拼多多
            if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("0")) {
                if (share_img != null) {
                    image = new UMImage(activity, goods_img);           //网络或本地图片资源
                }
            } else if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("2")) {
                if (share_img != null) {
                    image = new UMImage(activity, share_img);           //网络或本地图片资源
                }
            }
        }
        // popWindow here refers to the share sheet, because showPopInvite2 reassigned it; each
        // share button records its platform and opens the copy-code popup.
        switch (v.getId()) {
            case R.id.wechat_friend://微信好友
                popWindow.dismiss();
                intent_type = SHARE_MEDIA.WEIXIN;
                showPopCopyKouLing();
                break;

            case R.id.wechat_circle:
                popWindow.dismiss();
                intent_type = SHARE_MEDIA.WEIXIN_CIRCLE;
                showPopCopyKouLing();
                break;

            case R.id.qzone:
                popWindow.dismiss();
                intent_type = SHARE_MEDIA.QQ;
                showPopCopyKouLing();
                break;

            case R.id.cancel_kouling:
                popupWindow_kouling.dismiss();
                break;
            // Copies the shown code (share_content_str2) to the clipboard, then shares. Pref "0"
            // sends share_word_two as text and pref "2" sends no text.
            case R.id.ok_kouling:

                popupWindow_kouling.dismiss();
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tv_kouling.getText().toString());
                if (mShareType.equals("0")) {
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                        new ShareAction(activity).setPlatform(intent_type).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();

                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {

                        // For type "0" with pref "2" the target is fixed to WEIXIN_CIRCLE,
                        // whatever button set intent_type.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }


                } else if (mShareType.equals("1")) {
                    Logger.wtf(SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", ""));
                    if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("0")) {
                        new ShareAction(activity).setPlatform(intent_type).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();

                    } else if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("2")) {

                        new ShareAction(activity).setPlatform(intent_type).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }

                }

                // mShareType holds a single value, so this block and the branches above never both
                // run.
                if (mShareType.equals("2")) {
                    if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("0")) {
                        new ShareAction(activity).setPlatform(intent_type).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();

                    } else if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("2")) {

                        new ShareAction(activity).setPlatform(intent_type).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Only logs success, failure or cancel; no other state changes.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {   //分享成功的监听
            L.v("platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) { //分享失败的监听
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) { //分享取消的监听
            L.i(platform + " 分享取消了");
        }
    };

    /**
     * 获取二维码合成图片
     */
    public void getHeChengImage(String fnuo_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false)
                .byPost("https://api.shop.example/?mod=super&act=appHhr&ctrl=ercode", this);
    }


    /**
     * The type is stored before the post so onClick can read it once the "sharecontent" reply
     * opens the sheet.
     */
    public void getShareContent(String fnuo_id, String type) {
        mShareType = type;//记录类型
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        map.put("type", type);//0淘宝 1京东 2拼多多

        mq.okRequest().setParams2(map).setFlag("sharecontent").byPost("https://api.shop.example/?mod=super&act=fenxiang", this);
    }

    /**
     * 拼多多、京东分享接口
     */
    public void getPinDuoDuoShareMessage(String fnuo_id, String type) {
        mShareType = type;//记录类型
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "没有权限将无法分享图片", Toast.LENGTH_LONG).show();

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10001);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("fnuo_id", fnuo_id);
            // Type "1" selects the JdGoodsDetail endpoint and any other type the PddGoodsDetail
            // one, both under flag "pinduoduoshare".
            mq.okRequest().setParams2(map).setFlag("pinduoduoshare").showDialog(true).byPost(type.equals("1") ? "https://api.shop.example/?mod=super&act=appJdGoodsDetail&ctrl=share" : "https://api.shop.example/?mod=super&act=appPddGoodsDetail&ctrl=share", this);

        }


    }

    /**
     * Reassigns popWindow to the share sheet; share_content_str1 and str2 from the last reply fill
     * its two text views.
     */
    private void showPopInvite2() {
        mShareAPI = UMShareAPI.get(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_invite, null);
        wechat_circle = view.findViewById(R.id.wechat_circle);
        wechat_friend = view.findViewById(R.id.wechat_friend);
        qzone_ly = view.findViewById(R.id.qzone);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        LinearLayout ll_copy = view.findViewById(R.id.ll_copy);
        TextView pop_shear_describe = view.findViewById(R.id.pop_shear_describe);
        final TextView pop_shear_content = view.findViewById(R.id.pop_shear_content);
        pop_shear_describe.setText(share_content_str1);
        pop_shear_content.setText(share_content_str2);

        // Copies the share content text to the clipboard and confirms with a short toast.
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(pop_shear_content.getText().toString());
                Toast.makeText(activity, "复制成功!", Toast.LENGTH_SHORT).show();
            }
        });

        // The three share buttons use this instance as listener, so onClick handles them.
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        popWindow.setFocusable(true);
        // Only alpha is lowered here, without FLAG_DIM_BEHIND, and the dismiss listener below only
        // resets alpha to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7F;
        activity.getWindow().setAttributes(lp);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0F;
                activity.getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the pop_like anchor with a slide animation style.
        popWindow.setAnimationStyle(R.style.take_comment_bottom_anim);
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中
    }

    /**
     * Shows share_content_str2 as the code to copy; both buttons go to onClick, where ok copies
     * the code and starts the share.
     */
    private void showPopCopyKouLing() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_copy_kouling, null);
        tv_kouling = view.findViewById(R.id.tv_kouling);
        cancel_kouling = view.findViewById(R.id.cancel_kouling);
        ok_kouling = view.findViewById(R.id.ok_kouling);
        tv_kouling.setText(share_content_str2);
        cancel_kouling.setOnClickListener(this);
        ok_kouling.setOnClickListener(this);
        popupWindow_kouling = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // 焦点
        popupWindow_kouling.setFocusable(true);
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7F;
        activity.getWindow().setAttributes(lp);

        popupWindow_kouling.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //添加pop窗口关闭事件
        popupWindow_kouling.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Restores full window alpha lowered when this popup opened.
                final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            }

        });

        popupWindow_kouling.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_kouling.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置

    }


}
