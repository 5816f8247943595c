/*
 * Routes a goods share according to a goods type and a per-type share mode saved in preferences,
 * and can push a finished share through the social share library's ShareAction. Type "0" takes its
 * mode from app_goods_fenxiang_type, types "1" and "2" from app_jdgoods_fenxiang_type and
 * app_pddgoods_fenxiang_type. Mode "1" opens CreateShareActivity with the goods id, while "0" and
 * "2" hand the id to RequestUtils for server-built share data. shareMethod stands apart and
 * reports errors and cancels only through logging.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.zenvovia.www.RequestUtils;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.ui.CreateShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareGoodsUtils {
    private Activity activity;
    private MQuery mq;

    public ShareGoodsUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Dispatches on type: "0" goes to getTaobao, every other value to getPinDuoDuoImage, which
     * acts only on "1" or "2"; returns this for chaining.
     */
    private ShareGoodsUtils getMessage(String type, String id, String getGoodsType) {
        if (type.equals("0")) {
            getTaobao(id, getGoodsType);
        } else {
            getPinDuoDuoImage(id, type);
        }
        return this;
    }

    /**
     * Reads the mode string fresh on each call; modes "0" and "2" run the same two RequestUtils
     * calls, "1" opens CreateShareActivity, and an unset key (default "") or any other value does
     * nothing.
     */
    public ShareGoodsUtils getTaobao(String id, String getGoodsType) {
        //从本地获取分享的类型
        if ((SPUtils.getPrefString(activity, Pkey.app_goods_fenxiang_type, "")).equals("0")) {
            RequestUtils requestUtils = new RequestUtils(activity);
            requestUtils.getHeChengImage(id);
            requestUtils.getShareContent(id, "0");
        } else if ((SPUtils.getPrefString(activity, Pkey.app_goods_fenxiang_type, "")).equals("1")) {
            //自定义图片
            Intent sendIntent = new Intent(activity, CreateShareActivity.class);
            sendIntent.putExtra("fnuo_id", id);
            // getGoodsType is forwarded only on this path; the other two CreateShareActivity
            // launches send an empty string plus a "type" extra.
            sendIntent.putExtra("getGoodsType", getGoodsType);
            activity.startActivity(sendIntent);
        } else if ((SPUtils.getPrefString(activity, Pkey.app_goods_fenxiang_type, "")).equals("2")) {
            RequestUtils requestUtils = new RequestUtils(activity);
            requestUtils.getHeChengImage(id);
            requestUtils.getShareContent(id, "0");
        }
        return this;
    }

    //京东、拼多多分享
    public void getPinDuoDuoImage(String id, String type) {
        // Logs the incoming type at the logger's assert level.
        Logger.wtf(type);
        if (type.equals("1")) {
            //京东
            if ((SPUtils.getPrefString(activity, Pkey.app_jdgoods_fenxiang_type, "")).equals("0")) {
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(id, type);
            } else if ((SPUtils.getPrefString(activity, Pkey.app_jdgoods_fenxiang_type, "")).equals("1")) {
                //自定义图片
                Intent sendIntent = new Intent(activity, CreateShareActivity.class);
                sendIntent.putExtra("fnuo_id", id);
                sendIntent.putExtra("getGoodsType", "");
                sendIntent.putExtra("type", type);
                activity.startActivity(sendIntent);
            } else if ((SPUtils.getPrefString(activity, Pkey.app_jdgoods_fenxiang_type, "")).equals("2")) {
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(id, type);
            }
        } else if (type.equals("2")) {
            //拼多多
            if ((SPUtils.getPrefString(activity, Pkey.app_pddgoods_fenxiang_type, "")).equals("0")) {
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(id, type);
            } else if ((SPUtils.getPrefString(activity, Pkey.app_pddgoods_fenxiang_type, "")).equals("1")) {
                //自定义图片
                Intent sendIntent = new Intent(activity, CreateShareActivity.class);
                sendIntent.putExtra("fnuo_id", id);
                sendIntent.putExtra("getGoodsType", "");
                sendIntent.putExtra("type", type);
                activity.startActivity(sendIntent);
            } else if ((SPUtils.getPrefString(activity, Pkey.app_pddgoods_fenxiang_type, "")).equals("2")) {
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(id, type);
            }
        }
    }

    /**
     * Wraps path in a UMImage and shares that image with text, title and target link to the given
     * platform; the outcome is reported to umShareListener.
     */
    public void shareMethod(String path, String title, String content, String link, SHARE_MEDIA platform) {
        UMImage image = new UMImage(activity, path);
        new ShareAction(activity).setPlatform(platform)
                .setCallback(umShareListener)
                .withMedia(image)
                .setCallback(umShareListener)
                .withMedia(image)
                .withText(content)
                .withTargetUrl(link)
                .withTitle(title)
                .share();
    }

    /**
     * A successful share is ignored; only errors and cancels are logged, each with the platform
     * name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };
}
