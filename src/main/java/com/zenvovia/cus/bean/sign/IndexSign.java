/*
 * Maps the home page's module array to HomeBean rows and records page-level flags on the way.
 * judgeList checks whether element 0 is the top-nav module, stores that in isLoadingTitleBar, and
 * skips it if so. Six module types become one container bean each, the quick-entry module is read
 * from the "tab" array nested inside a "list" object, goods become one row per item, and any other
 * type is dropped. Loading goods sets isLoadingGoods, a marquee sets isNeaddLoadMaquree, and the
 * income module sets bgImage.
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
 * 首页的签名 因为一个接口返回来数据这里是做映射处理
 */

public class IndexSign extends Sign {

    /**
     * Parallel to itemTypes by index; the trailing comment lists the same modules in the same
     * order.
     */
    private String[] singString = new String[]{"index_shouyi_01", "index_kuaisurukou_01", "index_paomadeng_01", "index_tuwenwei_01", "index_huandengpian_01", "index_guanggao_01", "index_goods_01", "index_jiaocheng_01", "index_search_01"};
    private int[] itemTypes = new int[]{HomeBean.INCOME, HomeBean.QUICK_PAGER, HomeBean.MARQUEE, HomeBean.IMAGE_QUICK, HomeBean.BANNER, HomeBean.ADVERTISE, HomeBean.GOOD, HomeBean.TEACH, HomeBean.SEARCH};
    //收益 快速入口 跑马灯 图文位 轮播图 广告 商品 教程 搜索栏
    private List<HomeBean> list = new ArrayList<>();

    public static IndexSign newInstance() {
        return new IndexSign();
    }

    @Override
    public List<HomeBean> judgeList(JSONArray jsonArray) {
        int currentPosion = 0;
        // Reads element 0 unconditionally, so the array must hold at least one element with a
        // "type".
        isLoadingTitleBar = jsonArray.getJSONObject(0).getString("type").equals("index_topnav_01");//头部标题栏
        if (isLoadingTitleBar) {
            currentPosion = 1;//头部标题存在跳过头部标题加载
        }
        for (int i = currentPosion; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString("type");
            // The title-bar module is absent from this chain, so when it is not first it is simply
            // dropped.
            if (type.equals("index_shouyi_01") || type.equals("index_huandengpian_01") || type.equals("index_tuwenwei_01") || type.equals("index_paomadeng_01") || type.equals("index_guanggao_01") || type.equals("index_search_01")) {
                List<HomeBean> homeBeanList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForListSpecail(type, homeBeanList));
            } else if (type.equals("index_kuaisurukou_01")) {
                // Here "list" is an object, not an array; the entries come from its "tab" array.
                List<HomeBean> homeBeanList = JSON.parseArray(jsonObject.getJSONObject("list").getJSONArray("tab").toJSONString(), HomeBean.class);
                list.addAll(setTypeForListSpecail(type, homeBeanList));
            } else if (type.equals("index_goods_01")) {
                Log.i("zzzType", type);
                // Goods are the only per-item rows on this page, one bean per product.
                List<HomeBean> cacheList = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), HomeBean.class);
                list.addAll(setTypeForList(type, cacheList));
            }
        }
        // Returns the accumulating field, so a second call appends to the first call's rows.
        return list;
    }

    @Override
    public List<HomeBean> setTypeForList(String judeType, List<HomeBean> cacheList) {
        //设置标识 是否加载了商品信息
        if (judeType.equals("index_goods_01")) {
            // Flags are only ever set, never cleared, so they reflect every call made so far.
            isLoadingGoods = true;
        }
        for (HomeBean homeBean : cacheList) {
            homeBean.setItemType(getType(judeType));//设置type
        }
        return cacheList;
    }

    public String bgImage;

    public String getBgImage() {
        return bgImage;
    }

    @Override
    public List<HomeBean> setTypeForListSpecail(String judeType, List<HomeBean> cacheList) {
        //设置标识 是否加载了跑马灯
        if (judeType.equals("index_paomadeng_01")) {
            isNeaddLoadMaquree = true;
        }
        if (judeType.equals("index_shouyi_01")) {
            // Takes the last income item's top_img; an empty income list would throw
            // IndexOutOfBoundsException.
            bgImage = cacheList.get(cacheList.size() - 1).getTop_img();
        }
        List<HomeBean> newList = new ArrayList<>();
        HomeBean homeBean = new HomeBean(getType(judeType));
        homeBean.setList(cacheList);
        newList.add(homeBean);
        return newList;
    }

    @Override
    public int getType(String judeType) {
        // Defaults to 0, so an unmatched type maps to INCOME.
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
