package com.zenvovia.www.distrube;

import android.content.Context;

import java.util.List;

/**
 * Second-level team members; tapping one opens the third level (TeamThreeActivity).
 */
public class TeamTwoAdapter extends TeamAdapter {

    public TeamTwoAdapter(List<Team> list, Context context) {
        super(list, context);
        // Replaces the parent's TeamTwoActivity, so taps go one level deeper.
        nextLevel = TeamThreeActivity.class;
    }
}
