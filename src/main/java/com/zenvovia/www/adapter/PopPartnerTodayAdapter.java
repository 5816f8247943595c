package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.ClassifyToday;

import java.util.List;

/**
 * Choice grid of a popup, drawn as the category grid: nothing is checked at start; the caller marks
 * the tapped position in isCheckMap and refreshes, and a checked choice shows in red.
 */
public class PopPartnerTodayAdapter extends PopPartnerClassifyAdapter {

    /**
     * ClassifyToday extends ClassifyOne, so this list fits the parent's List<? extends
     * ClassifyOne>.
     */
    public PopPartnerTodayAdapter(Context context, List<ClassifyToday> list) {
        super(context, list);
    }
}
