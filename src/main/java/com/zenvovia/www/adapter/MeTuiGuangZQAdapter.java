/*
 * Binds a list of UserHhr entries into RecyclerView cells whose clickable row is a third of the
 * screen wide, so three cells fit across. The first entry hides its title view and shows its title
 * in the number field, while every later entry shows its title and count. A tap on the row checks
 * the login token and then the stored preferences "hhr_openCheck", "is_hhr" and "hhr_checks" to
 * choose between opening ApplicationAgentActivity, showing a message, or jumping to the entry's UI
 * identifier. A separate listener on each holder's root view passes taps and the adapter position
 * to a listener registered through setOnItemClickListener.
 */
package com.zenvovia.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.UserHhr;
import com.zenvovia.www.ui.agent.ApplicationAgentActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.Token;

import java.util.List;

public class MeTuiGuangZQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list object, and getItemCount reads its size directly.
     */
    private List<UserHhr> list;
    private FragmentActivity activity;

    public MeTuiGuangZQAdapter(FragmentActivity activity, List<UserHhr> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_me_tgzq, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // At position 0 the title view is hidden and the entry's title goes into tv_num, so
            // the cell shows the title where later cells show a count.
            if (position == 0) {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setVisibility(View.GONE);
                ((MyHolder) holder).tv_num.setText(list.get(position).getTitle());
            } else if (position == 1) {
                // Position 1, position 2 and every later position bind the same way: the image,
                // the title in the title view and the count in tv_num.
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setText(list.get(position).getTitle());
                ((MyHolder) holder).tv_num.setText(list.get(position).getCount());
            } else if (position == 2) {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setText(list.get(position).getTitle());
                ((MyHolder) holder).tv_num.setText(list.get(position).getCount());
            } else {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setText(list.get(position).getTitle());
                ((MyHolder) holder).tv_num.setText(list.get(position).getCount());
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read from the list when the tap happens, using the position
                    // captured when the row was bound.
                    String uIdentifier = list.get(position).getUIIdentifier();
                    // An empty token sends the user to login before any preference is read.
                    if ((Token.getNewToken().equals(""))) {
                        ActivityJump.toLogin(activity);
                    } else {
                        // When "hhr_openCheck" is "0", an "is_hhr" of "0" opens the application
                        // screen. Any other value jumps to the entry's identifier, but only when
                        // that identifier is non-null.
                        if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")) {
                            if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")) {
                                Intent intent = new Intent(activity, ApplicationAgentActivity.class);
                                activity.startActivity(intent);
                            } else {
                                if (uIdentifier != null) {
                                    ActivityJump.getMeUIIdentifier(activity, uIdentifier, "", list.get(position).getTitle());
                                }
                            }

                        } else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")) {
                            // When "hhr_openCheck" is "1", "hhr_checks" decides the outcome. "0"
                            // shows a pending-review message, "1" jumps as in the open case, "2"
                            // shows a rejection message and reopens the application screen, and
                            // "3" opens that screen directly. Any other value, or an
                            // "hhr_openCheck" other than "0" or "1", does nothing.
                            if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")) {
                                T.showMessage(activity, "您的申请正在审核中!");
                            } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")) {
                                if (uIdentifier != null) {
                                    ActivityJump.getMeUIIdentifier(activity, uIdentifier, "", list.get(position).getTitle());
                                }
                            } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")) {
                                T.showMessage(activity, "您的申请审核失败，请重新提交!");
                                Intent intent = new Intent(activity, ApplicationAgentActivity.class);
                                activity.startActivity(intent);

                            } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")) {
                                Intent intent = new Intent(activity, ApplicationAgentActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, because its size is read here
        // without a check.
        return list.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * The field is static, so one listener is shared by every instance of this adapter, and
     * setting it on one instance replaces it for all.
     */
    private static OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        LinearLayout ly;
        ImageView img;
        TextView tv_num;

        public MyHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            ly = view.findViewById(R.id.ly);
            img = view.findViewById(R.id.img);
            tv_num = view.findViewById(R.id.tv_num);
            ViewGroup.LayoutParams lp = ly.getLayoutParams();
            // The row width is the screen width divided by 3, for example 360 px on a 1080 px
            // screen. Integer division drops any remainder.
            lp.width = ScreenUtil.getScreenWidth(activity) / 3;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(lp);
            // Clicks on the root view reach the holder's onClick. That method reports the position
            // from getAdapterPosition, not the position captured at bind time.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }
}
