package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.ClassifyOne;

import java.util.List;

/**
 * The category strip of ClassifyAdapter, used for the pinned category bar of the preferred page.
 */
public class PreferredTitleAdapter extends ClassifyAdapter {

    /**
     * Passes both arguments to ClassifyAdapter unchanged and adds no behaviour.
     */
    public PreferredTitleAdapter(Context context, List<ClassifyOne> list) {
        super(context, list);
    }
}
