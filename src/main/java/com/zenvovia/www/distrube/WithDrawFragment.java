/*
 * Sets its arguments in the no-argument constructor, so the framework's own re-creation of this
 * fragment also gets type "3".
 */
package com.zenvovia.www.distrube;

import android.os.Bundle;

import com.zenvovia.www.fragment.EarningRecordFragment;

/**
 * 佣金页的提现记录标签：收益记录中 type 为 "3"（提现记录）的那一页
 */
public class WithDrawFragment extends EarningRecordFragment {

    public WithDrawFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "3");
        setArguments(bundle);
    }
}
