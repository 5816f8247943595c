/*
 * Binds team members into rows of avatar, name and join time, and when nextLevel is set it gives
 * each row a click that opens that screen for the member. The subclasses only change nextLevel in
 * their constructors, after this constructor has set the default, so one getView serves all three
 * levels.
 */
package com.zenvovia.www.distrube;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

/**
 * First-level team members. Tapping a member opens the next level (TeamTwoActivity) with the
 * member's id as the "id" extra.
 */
public class TeamAdapter extends BaseAdapter {
    private List<Team> list;
    private Context context;
    /**
     * The screen of the level below, or null where there is none.
     */
    protected Class<?> nextLevel = TeamTwoActivity.class;

    public TeamAdapter(List<Team> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_team, parent, false);
        }
        // Final so that the click listener created below can read this row's member when it is
        // tapped.
        final Team team = list.get(position);
        ImageUtils.setImage(context, team.getHead_img(), (ImageView) convertView.findViewById(R.id.head_img));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(team.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText("加入时间:" + team.getTime());
        // The listener is attached again on each call, so a reused row opens the member it now
        // shows, not the one it showed before.
        if (nextLevel != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context given to the constructor starts the screen, and the member id is
                    // the only data passed.
                    Intent intent = new Intent(context, nextLevel);
                    intent.putExtra("id", team.getId());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
