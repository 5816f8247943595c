/*
 * Shows a list of thumbnail images tied to a ViewPager in the hosting activity, with a selection
 * flag per position kept in isCheckMap. The constructor looks up the pager (R.id.vPager) and a
 * RecyclerView (R.id.recycler) from the activity, so both must be in its layout when the adapter
 * is built. Tapping a thumbnail clears every flag, marks that position, moves the pager and
 * scrolls the list to it, then rebinds all rows. A selected row shows the show_choose image
 * instead of its own picture.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.ShareEarningSmallImg;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareEarningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keyed by list position, and every bound position needs an entry because onBindViewHolder
     * unboxes the value.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private Activity activity;
    private List<ShareEarningSmallImg> list;
    private ViewPager viewPager;
    private RecyclerView recyclerView;

    public ShareEarningAdapter(Activity activity, List<ShareEarningSmallImg> list) {
        this.activity = activity;
        this.list = list;
        viewPager = activity.findViewById(R.id.vPager);
        recyclerView = activity.findViewById(R.id.recycler);
        configCheckMap(false);
    }

    /**
     * Sets every position to bool and then forces position 1 to true whatever bool is. For 3 items
     * and false the result is {0:false, 1:true, 2:false}. An empty list still gets a key 1.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(1,true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_share_earning, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Padding is in pixels: the first item has no left padding and 15 on the right, while
            // the others have 15 on both sides.
            if (position== 0){
                ((MyHolder) holder).ly.setPadding(0,0,15,0);
            }else {
                ((MyHolder) holder).ly.setPadding(15,0,15,0);
            }
            if (isCheckMap.get(position)) {
                ((MyHolder) holder).img.setImageResource(R.mipmap.show_choose);
            } else {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImage(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            }

            ((MyHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag through entry.setValue, so the keys stay in place and only
                    // the tapped position ends up true.
                    Set entries = isCheckMap.entrySet();
                    Iterator iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) iterator.next();
                        entry.setValue(false);
                    }
                    isCheckMap.put(position, true);
                    // position is the value captured at bind time, so the pager and the list both
                    // jump to the tapped thumbnail.
                    viewPager.setCurrentItem(position);
                    recyclerView.scrollToPosition(position);
                    // Rebinding every row makes the previously selected thumbnail show its own
                    // image again.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Forces the image to a 50dp square whatever size the item layout declares.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            img = itemView.findViewById(R.id.img);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(ShareEarningAdapter.this.activity, 50.0F);
            layoutParams.height = DensityUtil.dip2px(ShareEarningAdapter.this.activity, 50.0F);
            img.setLayoutParams(layoutParams);
        }
    }

}
