package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.PartnerMeTeam;

import java.util.List;

/**
 * The name-and-count tabs of PartnerMeTeamAdapter, used for the team tabs inside the list header.
 */
public class PartnerMeTeamHeadAdapter extends PartnerMeTeamAdapter {

    /**
     * This behaves as PartnerMeTeamAdapter, with its own check map and its own listener.
     */
    public PartnerMeTeamHeadAdapter(Context context, List<PartnerMeTeam> list) {
        super(context, list);
    }
}
