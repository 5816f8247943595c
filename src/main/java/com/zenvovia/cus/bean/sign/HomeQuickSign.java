/*
 * Turns a JSON array of page modules into a flat list of HomeBean rows for a quick-entry view,
 * tagging each row with an item type looked up from a parallel string/int table. judgeList walks
 * the array and parses each module's "list" array. It either wraps the whole array in one
 * container bean (setTypeForListSpecail) or tags every element (setTypeForList), and appends the
 * result to the shared list field. In the two ticket vtype modes, the quick-entry module also
 * records two URLs and is retagged SMALL_TICKET through setType. getSort is separate: it builds
 * one SORT bean and leaves the list untouched.
 */
package com.zenvovia.cus.bean.sign;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.cus.bean.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的快速入口
 */

public class HomeQuickSign extends Sign {
    /**
     * Parallel to itemTypes: the string at index i maps to the type at index i, so both arrays
     * must keep the same order and length.
     */
    private String[] singString = new String[]{"index_huandengpian_01", "index_kuaisurukou_01", "index_tuwenwei_01"};
    private int[] itemTypes = new int[]{HomeBean.BANNER, HomeBean.QUICK_ONE, HomeBean.IMAGE_QUICK};
    /**
     * Accumulates across calls: each judgeList call appends to it and returns this same object.
     */
    private List<HomeBean> list = new ArrayList<>();

    /**
     * judgeList calls equals on it when a quick-entry module appears, so it must be non-null by
     * then; setType copies it only when non-null.
     */
    private String vtype;

    public HomeQuickSign(String vtype) {
        this.vtype = vtype;
    }

    public static HomeQuickSign newInstance(String vtype) {
        return new HomeQuickSign(vtype);
    }

    @Override
    public List<HomeBean> judgeList(JSONArray jsonArray) {
        // Starts at 1, so element 0 is never read; an array of size 0 or 1 leaves the list
        // unchanged.
        for (int i = 1; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString("type");
            /**
             * 如果是轮播图和图文位要形成一个条目
             */
            if (type.equals("index_tuwenwei_01") || type.equals("index_huandengpian_01")) {
                // Banner and image-text modules become a single container bean that holds the
                // whole parsed array, so they make one row.
                List<HomeBean> homeBeanList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForListSpecail(type, homeBeanList));
            } else if (type.equals("index_kuaisurukou_01")) {
                // Both URL fields are overwritten on each quick-entry module in these modes; a
                // missing key leaves the field null, not "".
                if (vtype.equals("pub_ksrkbijia") || vtype.equals("pub_ksrkxiaopiao")) {//比价或小票时整体作为一个条目并记下链接
                    xp_url = jsonObject.getString("xp_url");
                    bj_url = jsonObject.getString("bj_url");
                    List<HomeBean> homeBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                    List<HomeBean> newhomeBeans = setTypeForListSpecail(type, homeBeans);
                    // setType replaces the QUICK_ONE type from the table with SMALL_TICKET and
                    // stamps vtype on the one container bean.
                    list.addAll(setType(newhomeBeans, HomeBean.SMALL_TICKET));
                } else {
                    List<HomeBean> cacheList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                    list.addAll(setTypeForList(type, cacheList));
                }
            }
            /**
             * 其他类型逐个设置type
             */
            else {
                // A type absent from singString falls through getType to index 0, so each of its
                // elements is tagged BANNER.
                List<HomeBean> cacheList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForList(type, cacheList));
            }
        }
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
        List<HomeBean> newList = new ArrayList<>();
        HomeBean homeBean = new HomeBean(getType(judeType));
        homeBean.setList(cacheList);
        newList.add(homeBean);
        return newList;
    }

    @Override
    public int getType(String judeType) {
        // Defaults to 0, so an unmatched string yields itemTypes[0]: "index_kuaisurukou_01"
        // matches at i=1 and gives QUICK_ONE, while any unknown type gives BANNER.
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
            if (vtype != null) {
                homeBean.setTicktype(vtype);
            }
        }
        return homeBeanList;
    }

    /**
     * Start as "" so the getters return an empty string before any quick-entry module is seen in a
     * ticket mode.
     */
    private String xp_url = "";
    private String bj_url = "";

    public String getXp_url() {
        return xp_url;
    }

    public String getBiurl() {
        return bj_url;
    }

    /**
     * The array is parsed straight into Sort objects; the result is returned to the caller rather
     * than added to list.
     */
    public HomeBean getSort(JSONArray jsonArray) {
        List<Sort> sortList = JSON.parseArray(jsonArray.toJSONString(), Sort.class);
        HomeBean homeBean = new HomeBean(HomeBean.SORT);
        homeBean.setSortList(sortList);
        return homeBean;
    }
}
