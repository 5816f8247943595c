package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.PartnerMeTeam;

import java.util.List;

/**
 * The name-and-count tabs of PartnerMeTeamAdapter, used for the status tabs of the family promotion orders.
 */
public class PartnerTGOrderTitleTwoAdapter extends PartnerMeTeamAdapter {

    /**
     * Passes both arguments straight to PartnerMeTeamAdapter and adds no behaviour of its own.
     */
    public PartnerTGOrderTitleTwoAdapter(Context context, List<PartnerMeTeam> list) {
        super(context, list);
    }
}
