package com.zenvovia.cus.bean.sign;

import com.alibaba.fastjson.JSONArray;
import com.zenvovia.cus.bean.HomeBean;

import java.util.List;

/**
 * 签名集合
 * 首页 我的 优选 钱包 轮播图 跑马灯 图文 商品列表 快速入口 新手教程 等...
 * 需要处理不同的模块传递过来的数据的时候 需要用不同的数值代表type
 * 首页 我的 优选 钱包都需要用不同的数值代表不想同的类型
 * <p>
 * 两种处理 有处理套嵌 有处理不嵌套的
 */

public abstract class Sign {
    /**
     * Converts a page's JSON module array into adapter rows; each page decides whether a module is
     * wrapped or flattened.
     */
    public abstract List<HomeBean> judgeList(JSONArray jsonArray);

    public abstract List<HomeBean> setType(List<HomeBean> maqueres, int i);

    public abstract List<HomeBean> setTypeForList(String type, List<HomeBean> cacheList);//列表

    public abstract List<HomeBean> setTypeForListSpecail(String type, List<HomeBean> cacheList);//跑马灯图文位等特殊情况的列表

    public abstract int getType(String judeType);//取模块类型

    /**
     * These flags are set as side effects while judgeList runs, so read them only after it.
     */
    protected boolean isLoadingGoods = false;

    public boolean isLoadingGoods() {
        return isLoadingGoods;
    }

    protected boolean isLoadingTitleBar = false;

    public boolean isLoadingTitleBar() {
        return isLoadingTitleBar;
    }

    protected boolean isNeaddLoadMaquree = false;

    public boolean isNeeedLoadMaquree() {
        return isNeaddLoadMaquree;
    }
}
