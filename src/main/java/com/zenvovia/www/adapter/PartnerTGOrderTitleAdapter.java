package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.PartnerMeTeam;

import java.util.List;

/**
 * The name-and-count tabs of PartnerMeTeamAdapter, used for the tabs of my promotion orders.
 */
public class PartnerTGOrderTitleAdapter extends PartnerMeTeamAdapter {

    /**
     * Passes both arguments straight to PartnerMeTeamAdapter and adds no behaviour of its own.
     */
    public PartnerTGOrderTitleAdapter(Context context, List<PartnerMeTeam> list) {
        super(context, list);
    }
}
