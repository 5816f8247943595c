package com.zenvovia.www.distrube;

import android.content.Context;

import java.util.List;

/**
 * Third-level team members, the last level: a tap opens nothing.
 */
public class TeamThreeAdapter extends TeamAdapter {

    public TeamThreeAdapter(List<Team> list, Context context) {
        super(list, context);
        // Null makes getView skip the click listener, so these rows open nothing.
        nextLevel = null;
    }
}
