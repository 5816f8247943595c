package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.ClassifyToday;

import java.util.List;

/**
 * The choice grid of PopPartnerTodayAdapter, used for the goods source choices.
 */
public class PopPartnerScreenAdapter extends PopPartnerTodayAdapter {

    /**
     * Same grid and check rules as PopPartnerTodayAdapter; nothing is added here.
     */
    public PopPartnerScreenAdapter(Context context, List<ClassifyToday> list) {
        super(context, list);
    }
}
