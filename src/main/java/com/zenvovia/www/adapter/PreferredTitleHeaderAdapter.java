package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.ClassifyOne;

import java.util.List;

/**
 * The category strip of ClassifyAdapter, used for the category strip inside the preferred page's list header.
 */
public class PreferredTitleHeaderAdapter extends ClassifyAdapter {

    /**
     * Same as PreferredTitleAdapter: both only pass their arguments to ClassifyAdapter.
     */
    public PreferredTitleHeaderAdapter(Context context, List<ClassifyOne> list) {
        super(context, list);
    }
}
