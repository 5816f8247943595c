/*
 * Converts the preferred-page module array into HomeBean rows. judgeList skips element 0 only when
 * it is the top-nav module, recording that in isLoadingTitleBar. Banner, image-text, marquee and
 * quick-entry modules each become one container bean, while every other type, goods included,
 * becomes one row per item. Marquees set isNeaddLoadMaquree and goods set isLoadingGoods. All rows
 * append to the shared list field.
 */
package com.zenvovia.cus.bean.sign;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.cus.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优选签名
 */

public class PreferredSign extends Sign {
    //youxuan_huandengpian_01 youxuan_kuaishurukou_01 youxuan_paomadeng_01 youxuan_goods_01 youxuan_tuwenwei_01不同的类型
    private int currentPosion = 0;
    /**
     * Must stay index-aligned with itemTypes; the quick-entry key is spelled "kuaishurukou" here,
     * unlike the other pages.
     */
    private String[] singString = new String[]{"youxuan_huandengpian_01", "youxuan_kuaishurukou_01", "youxuan_paomadeng_01", "youxuan_goods_01","youxuan_tuwenwei_01"};
    private int[] itemTypes = new int[]{HomeBean.BANNER, HomeBean.QUICK_PAGER, HomeBean.MARQUEE, HomeBean.GOOD, HomeBean.IMAGE_QUICK};
    private List<HomeBean> list = new ArrayList<>();

    public static PreferredSign newInstance() {
        return new PreferredSign();
    }

    @Override
    public List<HomeBean> judgeList(JSONArray jsonArray) {
        // Local start index for the loop below.
        int currentPosion = 0;
        // Throws if the array is empty, because element 0 is read before any size check.
        isLoadingTitleBar = jsonArray.getJSONObject(0).getString("type").equals("youxuan_topnav_01");//头部标题栏
        if (isLoadingTitleBar) {
            currentPosion = 1;//头部标题存在跳过头部标题加载
        }
        for (int i = currentPosion; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString("type");
            if (type.equals("youxuan_huandengpian_01") || type.equals("youxuan_tuwenwei_01") || type.equals("youxuan_paomadeng_01")) {
                List<HomeBean> homeBeanList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForListSpecail(type, homeBeanList));
            } else if (type.equals("youxuan_kuaishurukou_01")) {
                List<HomeBean> homeBeanList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForListSpecail(type, homeBeanList));
            } else {
                Log.i("zzzType", type);
                // Any unlisted type is tagged per element; if getType finds no match, it gives
                // BANNER.
                List<HomeBean> cacheList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForList(type, cacheList));
            }
        }
        return list;
    }

    @Override
    public List<HomeBean> setTypeForList(String judeType, List<HomeBean> cacheList) {
        //设置标识 是否加载了商品信息
        if (judeType.equals("youxuan_goods_01")) {
            // Stays true once set; nothing in this class clears it.
            isLoadingGoods = true;
        }
        for (HomeBean homeBean : cacheList) {
            homeBean.setItemType(getType(judeType));//设置type
        }
        return cacheList;
    }

    @Override
    public List<HomeBean> setTypeForListSpecail(String judeType, List<HomeBean> cacheList) {
        //设置标识 是否加载了跑马灯
        if (judeType.equals("youxuan_paomadeng_01")) {
            // Same one-way flag as the goods flag.
            isNeaddLoadMaquree = true;
        }
        List<HomeBean> newList = new ArrayList<>();
        HomeBean homeBean = new HomeBean(getType(judeType));
        homeBean.setList(cacheList);
        newList.add(homeBean);
        return newList;
    }

    @Override
    public int getType(String judeType) {
       // Unmatched types default to index 0, which maps to BANNER.
       int currentPosion = 0;
        for (int i = 0; i < singString.length; i++) {
            if (judeType.equals(singString[i])) {
                currentPosion = i;
                break;
            }
        }
        return itemTypes[currentPosion];
    }


    @Override
    public List<HomeBean> setType(List<HomeBean> homeBeanList, int type) {
        for (HomeBean homeBean : homeBeanList) {
            homeBean.setItemType(type);
        }
        return homeBeanList;
    }
}
