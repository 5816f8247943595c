package com.zenvovia.cus;

import com.zenvovia.cus.bean.HomeBean;

/**
 * Callback for taps on home list items.
 */
public interface OnHomeItemClickListener {
    /*
    itemType 每种item的类型
    HomeBean 点击的那一项item
    index 在类里面view的位置
     */
    void onItemclick(int itemType, HomeBean bean, int index);
}
