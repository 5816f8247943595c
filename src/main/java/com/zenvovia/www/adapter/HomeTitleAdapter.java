/*
 * Draws a horizontal strip of title tabs tied to a ViewPager, with one tab highlighted as
 * selected. Selection lives in isCheckMap, keyed by position, and the constructor marks position
 * 0. A tap clears every entry, marks the tapped one, moves the pager and the title list to it, and
 * redraws all rows. Tab width splits the screen among the titles, up to four.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.HomeTitle;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<HomeTitle> list;
    /**
     * Maps each position to whether it is selected. onBindViewHolder reads it for every bound
     * position, so it needs an entry for each.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();
    public ViewPager viewPager;
    RecyclerView recycler;


    public HomeTitleAdapter(Activity activity, List<HomeTitle> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);
        // Both views are looked up in the activity by ID at construction, so that activity's
        // layout must already contain vPager and recycler_title.
        viewPager = activity.findViewById(R.id.vPager);
        recycler = activity.findViewById(R.id.recycler_title);
    }


    //判断自己所选择的item,默认位置0为true默认选中
    public void configCheckMap(boolean bool) {
        // Entries 1 to size-1 get the given flag, and 0 is then forced true, so position 0 stays
        // selected whatever bool is. An empty list still leaves the single entry {0: true}.
        for (int i = 1; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(0, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_title, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {

            // The selected tab gets a red title and a red underline; the others get a gray title
            // and a transparent underline.
            if (isCheckMap.get(position)) {
                ((MyHolder) holder).tv_title.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).line.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                ((MyHolder) holder).tv_title.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                ((MyHolder) holder).line.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            }

            ((MyHolder) holder).tv_title.setText(list.get(position).getTitle());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Iterator iter = isCheckMap.entrySet().iterator();
                    Log.i("zzz", "position" + iter);
                    // Every entry is reset, not only the previous selection, so afterwards only
                    // the tapped position is true.
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        entry.setValue(false);
                    }
                    isCheckMap.put(position, true);

                    // The pager page index is taken to equal the tab position.
                    viewPager.setCurrentItem(position);
                    // Scrolling keeps the tapped tab in view when there are more than four, and
                    // the full refresh that follows rebinds every tab so the old one loses its
                    // highlight.
                    recycler.scrollToPosition(position);
                    //刷新
                    notifyDataSetChanged();
                }
            });
            //按标题数量平分屏幕宽度，最多四等分
            if (list.size() == 1) {
                ViewGroup.LayoutParams layoutParams = ((MyHolder) holder).ly.getLayoutParams();
                // Width is the screen width divided by the title count, capped at four. With 1080
                // px, 3 titles get 360 px each and 6 titles get 270 px, so past four the strip
                // scrolls. Each branch sets the height to 50 dp in pixels.
                layoutParams.width = ScreenUtil.getScreenWidth(activity) / 1;
                layoutParams.height = DensityUtil.dip2px(50f);
                ((MyHolder) holder).ly.setLayoutParams(layoutParams);
            } else if (list.size() == 2) {
                ViewGroup.LayoutParams layoutParams = ((MyHolder) holder).ly.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(activity) / 2;
                layoutParams.height = DensityUtil.dip2px(50f);
                ((MyHolder) holder).ly.setLayoutParams(layoutParams);
            } else if (list.size() == 3) {
                ViewGroup.LayoutParams layoutParams = ((MyHolder) holder).ly.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(activity) / 3;
                layoutParams.height = DensityUtil.dip2px(50f);
                ((MyHolder) holder).ly.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = ((MyHolder) holder).ly.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(activity) / 4;
                layoutParams.height = DensityUtil.dip2px(50f);
                ((MyHolder) holder).ly.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView tv_title;
        private TextView line;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            tv_title = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
