/*
 * Builds the wallet page's HomeBean rows from its module array, starting at index 1 so element 0
 * is skipped. Income, marquee and ad modules become one container bean each. The skill and
 * activity modules first get a LITTLETITLE header bean with a fixed title, and then one row per
 * item. Every other type is tagged per element. A marquee also sets isNeaddLoadMaquree, and all
 * rows append to the shared list field.
 */
package com.zenvovia.cus.bean.sign;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.cus.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class WalleSign extends Sign {//qianbao_shouyi_01 qianbao_kuaisurukou_01 qianbao_paomadeng_01 qianbao_guanggao_01 qianbao_xiaojineng_01 qianbao_huodong_01 不同的模块
    /**
     * Index-aligned with itemTypes, so reordering one array requires reordering the other.
     */
    private String[] singString = new String[]{"qianbao_shouyi_01", "qianbao_kuaisurukou_01", "qianbao_paomadeng_01", "qianbao_guanggao_01", "qianbao_xiaojineng_01", "qianbao_huodong_01"};
    private int[] itemTypes = new int[]{HomeBean.WALLE_INCOME, HomeBean.WALLE_QUICK, HomeBean.MARQUEE, HomeBean.ADVERTISE, HomeBean.WALLE_SKIL, HomeBean.WALLE_ACTIVITY};
    private List<HomeBean> list = new ArrayList<>();

    public static WalleSign newInstance() {
        return new WalleSign();
    }

    @Override
    public List<HomeBean> judgeList(JSONArray jsonArray) {
        // Element 0 is never examined, and a one-element array returns the list unchanged.
        for (int i = 1; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString("type");
            // These three become a single container row each, holding the parsed array as
            // children.
            if (type.equals("qianbao_paomadeng_01") || type.equals("qianbao_shouyi_01") || type.equals("qianbao_guanggao_01")) {
                List<HomeBean> homeBeanList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForListSpecail(type, homeBeanList));
            } else {
                Log.i("zzzType", type);
                if (type.equals("qianbao_xiaojineng_01")) {
                    // Adding the header before the module's items places the title row directly
                    // above them.
                    HomeBean homeBean = new HomeBean(HomeBean.LITTLETITLE);
                    homeBean.setTitle("赚钱小技能");
                    list.add(homeBean);
                } else if (type.equals("qianbao_huodong_01")) {
                    HomeBean homeBean = new HomeBean(HomeBean.LITTLETITLE);
                    homeBean.setTitle("奖励制度");
                    list.add(homeBean);
                }
                // Runs for every non-container type, not just the two with headers.
                List<HomeBean> cacheList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForList(type, cacheList));
            }
        }
        // Returns the accumulating field, so repeated calls add duplicate rows.
        return list;
    }

    @Override
    public List<HomeBean> setTypeForList(String judeType, List<HomeBean> cacheList) {
        for (HomeBean homeBean : cacheList) {
            homeBean.setItemType(getType(judeType));//设置type
        }
        return cacheList;
    }

    @Override
    public List<HomeBean> setTypeForListSpecail(String judeType, List<HomeBean> cacheList) {
        //设置标识 是否加载了跑马灯
        if (judeType.equals("qianbao_paomadeng_01")) {
            // Only the marquee type sets this flag, and it is never reset.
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
        // A type with no match resolves to index 0, WALLE_INCOME.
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
