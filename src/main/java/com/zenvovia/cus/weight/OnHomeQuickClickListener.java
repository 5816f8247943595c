/*
 * Single-method callback that hands a HomeBean to its implementer.
 */
package com.zenvovia.cus.weight;

import com.zenvovia.cus.bean.HomeBean;

public interface OnHomeQuickClickListener {
    void onHomeClick(HomeBean homBean);
}
