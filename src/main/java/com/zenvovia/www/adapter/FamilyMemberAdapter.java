package com.zenvovia.www.adapter;

import android.content.Context;

import com.zenvovia.www.enty.PartnerMeTeamList;

import java.util.List;

/**
 * The member rows of PartnerMeTeamListAdapter for the family member list, which has no header.
 */
public class FamilyMemberAdapter extends PartnerMeTeamListAdapter {

    /**
     * Until setHeaderView is called there is no header, so the rows start at position 0.
     */
    public FamilyMemberAdapter(Context context, List<PartnerMeTeamList> list) {
        super(context, list);
    }
}
