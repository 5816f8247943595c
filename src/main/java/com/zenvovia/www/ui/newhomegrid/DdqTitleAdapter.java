/*
 * Shows a horizontal row of DongDongQiang time tabs, each a quarter of the screen wide, and tracks
 * the selected tab in isCheckMap, keyed by position. A tap clears every entry, marks the tapped
 * position, moves the ViewPager found as R.id.vPager to that page, may scroll the R.id.hos
 * RecyclerView, and then rebinds every row so the selected tab is red and the rest are gray3. Both
 * views are looked up from the activity in the constructor, so its layout must already contain
 * them.
 */
package com.zenvovia.www.ui.newhomegrid;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 秒抢榜的Title适配器
 */
public class DdqTitleAdapter extends RecyclerView.Adapter<DdqTitleAdapter.MyHolder> {

    private Activity activity;
    private List<DongDongQiang> list;
    /**
     * Filled from each item's check value, so more than one entry can start as true until the
     * first tap.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();
    public ViewPager viewPager;
    private RecyclerView recyclerView;


    public DdqTitleAdapter(List<DongDongQiang> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        configCheckMap(list);
        viewPager = activity.findViewById(R.id.vPager);
        recyclerView = activity.findViewById(R.id.hos);

    }

    /**
     * Builds one entry per index of the adapter's list; a check of "1" marks that tab as selected.
     */
    public void configCheckMap(List<DongDongQiang> dongDongQiangs) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck().equals("1")) {
                isCheckMap.put(i, true);
            } else {
                isCheckMap.put(i, false);
            }
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_ddqtitle, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        final DongDongQiang ddq = list.get(position);
        holder.name.setText(ddq.getDate());
        holder.str.setText(ddq.getStr());

        // A position with no entry makes get return null and the unboxing throw, which is caught,
        // leaving the background as it was.
        try {
            if (isCheckMap.get(position)) {
                holder.ly.setBackgroundResource(R.color.red);
            } else {
                holder.ly.setBackgroundResource(R.color.gray3);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Iterator<Map.Entry<Integer, Boolean>> i = isCheckMap.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = i.next();
                    entry.setValue(false);
                }

                isCheckMap.put(position, true);


                viewPager.setCurrentItem(position);

                // For example, with 10 tabs, tapping 5 scrolls to 3, while tapping 2 or 8 does not
                // scroll.
                if(position>2&&position<list.size()-2){
                    recyclerView.scrollToPosition(position-2);
                }

                // Rebinds every row so the old tab turns gray and the new one turns red.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public RelativeLayout ly;
        public TextView name;
        public TextView str;

        public MyHolder(View view) {
            super(view);
            ly = view.findViewById(R.id.ddq_bg);
            name = view.findViewById(R.id.ddq_time);
            str = view.findViewById(R.id.ddq_state);
            // Height is 50 dp and width is a quarter of the screen, so four tabs fill the width.
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(activity, 50.0F);
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 4;
            ly.setLayoutParams(layoutParams);

        }
    }
}
