package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.ClassifyOne;

import java.util.List;

/**
 * The category strip of ClassifyAdapter, used for the category strip inside the list header.
 */
public class ClassifyHeaderAdapter extends ClassifyAdapter {

    /**
     * This is a class of its own, so its listener is stored apart from ClassifyAdapter's.
     */
    public ClassifyHeaderAdapter(Context context, List<ClassifyOne> list) {
        super(context, list);
    }
}
