/*
 * Turns the "my" page module array into HomeBean rows. judgeList skips element 0 and handles the
 * rest by type. A marquee module only sets isNeaddLoadMaquree and adds no row, an ad module
 * becomes one container bean, and every other type is tagged per element. For the user-icon
 * module, its array index is remembered in gridPosition for the caller.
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
 * 我的页面 签名
 */

public class MeSign extends Sign {
    //my_msg_01 查看消息 my_shouyi_01 查看收益 my_guanggao_01 赚钱广告 my_userico_01 功能列表 my_paomadeng_01 跑马灯
    private String[] singString = new String[]{"my_msg_01", "my_shouyi_01", "my_guanggao_01", "my_userico_01", "my_paomadeng_01"};
    /**
     * Parallel to singString by index; unmatched types fall back to index 0, ME_HEAD.
     */
    private int[] itemTypes = new int[]{HomeBean.ME_HEAD, HomeBean.ME_WITHRAW, HomeBean.ADVERTISE, HomeBean.ME_GRID, HomeBean.MARQUEE};
    private List<HomeBean> list = new ArrayList<>();
    private boolean firsttime=true;

    /**
     * Returns the index in the input JSON array, not in the output list; it stays 0 when no
     * user-icon module was seen.
     */
    public int getGridPosition() {
        return gridPosition;
    }

    private int gridPosition;

    public static MeSign newInstance() {
        return new MeSign();
    }

    @Override
    public List<HomeBean> judgeList(JSONArray jsonArray) {
        // Starts at 1, so element 0 never produces a row.
        for (int i = 1; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString("type");
            // The marquee's "list" is never parsed here, so its contents do not reach the output.
            if (type.equals("my_paomadeng_01")) {
                isNeaddLoadMaquree = true;
                Log.i("zzzT", type);
            } else if (type.equals("my_guanggao_01")) {
                List<HomeBean> homeBeanList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForListSpecail(type, homeBeanList));
            } else {
                if (type.equals("my_userico_01")) {
                    // Example: if the user-icon module is element 3 of the array, gridPosition
                    // becomes 3, even if earlier modules added more or fewer rows.
                    gridPosition = i;
                    Log.i("zzzPosion",""+gridPosition);
                }
                // Message, income and user-icon modules all land here, each item becoming its own
                // row.
                List<HomeBean> cacheList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForList(type, cacheList));
            }
        }
        // Returns the shared field, which keeps growing over repeated calls.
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
        if (judeType.equals("my_paomadeng_01")) {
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
        // Unknown types map to itemTypes[0], ME_HEAD.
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
