/*
 * Reads four app configuration strings from preferences through SPUtils. Each getter takes a
 * context and returns an empty string when its key has never been stored.
 */
package com.zenvovia.www.utils;

import android.content.Context;

/**
 * 读取本地保存的应用配置信息
 */
public class AppNameUtis {

    public static String getFanliName(Context mContext){
        return SPUtils.getPrefString(mContext,"fanli_name","");
    }

    public static String getServiceUrl(Context mContext){
        return SPUtils.getPrefString(mContext,"service_url","");
    }

    public static String getServicePhone(Context mContext){
        return SPUtils.getPrefString(mContext,"service_phone","");
    }

    public static String getCompanyName(Context mContext){
        return SPUtils.getPrefString(mContext,"Company_name","");
    }

}
