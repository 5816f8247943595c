/*
 * Feeds an expandable list in which each group is one comparison result and its children are that
 * result's goods. Group rows show the result name, its getCount() value followed by a store
 * suffix, and an arrow image that follows the expanded state. Child rows bind the goods fields,
 * then pick one of two display modes from the string preference "yytype", which is read on every
 * bind. Both kinds of row reuse inflated views through holder objects stored as view tags. Tapping
 * a goods row writes four of its fields to preferences, then opens the goods detail screen by its
 * fnuo_id.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.ComparPriceResult;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StringTextUtil;

import java.util.List;

public class ComparPriceResultAdapter extends BaseExpandableListAdapter {
    /**
     * Backing data shared with the caller. The adapter only reads it, on each call, so a caller
     * that changes it must notify the list itself.
     */
    private List<ComparPriceResult> list;
    /**
     * Used as the context for inflating rows, loading images, resolving colours, reading and
     * writing preferences and starting the detail screen.
     */
    private Activity activity;
    /**
     * Scratch references to the holder of the row being bound. getGroupView and getChildView
     * reassign them before every use, so they carry nothing from one call to the next.
     */
    GroupHolder gholder;
    ChildHolder cholder;
    private boolean ischange;

    public ComparPriceResultAdapter(Activity activity, List<ComparPriceResult> list) {
        ischange = false;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();// 父元素大小
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children are the entries of its goods list, so a group with an empty goods
        // list expands to nothing.
        return list.get(groupPosition).getGoods().size();// 子大小
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain group and child indexes, so they do not follow an item across data
        // changes, and this must stay false.
        return false;
    }

    // 设置父元素控件，取值
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row inflates the layout, looks up its views once and stores the holder as the
        // tag. A recycled row only reads the holder back.
        if (convertView == null) {
            gholder = new GroupHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_compar_result_group, parent, false);
            gholder.ly_groud = convertView.findViewById(R.id.ly_group);
            gholder.img_tip = convertView.findViewById(R.id.img_tip);
            gholder.name = convertView.findViewById(R.id.tv_name);
            gholder.num = convertView.findViewById(R.id.tv_num);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupHolder) convertView.getTag();
        }

        gholder.name.setText(list.get(groupPosition).getName());
        // For example, a count of 3 shows "3" followed by the store suffix.
        gholder.num.setText(list.get(groupPosition).getCount() + "个店铺");
        // The arrow is set on every bind because a recycled row may come from a group in the other
        // expanded state.
        if (!isExpanded) {
            gholder.img_tip.setImageResource(R.mipmap.pcresults_down);
        } else {
            gholder.img_tip.setImageResource(R.mipmap.pcresults_up);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Follows the same inflate-once, tag-and-reuse pattern as getGroupView, with seventeen
        // views cached in each child holder.
        if (convertView == null) {
            cholder = new ChildHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_compar_result_child, parent, false);
            cholder.ly = convertView.findViewById(R.id.ly);
            cholder.goods_img = convertView.findViewById(R.id.goods_img);
            cholder.home_soldout = convertView.findViewById(R.id.home_soldout);
            cholder.tmall = convertView.findViewById(R.id.shop_type);
            cholder.title = convertView.findViewById(R.id.goods_title);
            cholder.price = convertView.findViewById(R.id.goods_price);
            cholder.ll_fan_one = convertView.findViewById(R.id.ll_fan_one);
            cholder.ll_lq = convertView.findViewById(R.id.ll_lq);
            cholder.lq_fan_price = convertView.findViewById(R.id.lq_fan_price);
            cholder.goods_fan_price = convertView.findViewById(R.id.goods_fan_price);
            cholder.sales_acount = convertView.findViewById(R.id.goods_sale);
            cholder.rob= convertView.findViewById(R.id.tv_rob);
            cholder.high_save_wallet_type= convertView.findViewById(R.id.high_save_wallet_type);
            cholder.progressBar= convertView.findViewById(R.id.progress);
            cholder.ll_fan_two = convertView.findViewById(R.id.ll_fan_two);
            cholder.goods_fan_price_two = convertView.findViewById(R.id.goods_fan_price_two);
            cholder.tv_type_price= convertView.findViewById(R.id.tv_type_price);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildHolder) convertView.getTag();
        }
        // Binding and the click listener are applied only when the goods entry at this position is
        // non-null.
        if (list.get(groupPosition).getGoods().get(childPosition) != null) {
            final ComparPriceResult.GoodsBean goodsBean= (ComparPriceResult.GoodsBean) list.get(groupPosition).getGoods().get(childPosition);
            ImageUtils.loadImageViewLoding(activity, goodsBean.getGoods_img(), cholder.goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            cholder.price.setText(StringTextUtil.formatTextNumString(goodsBean.getGoods_price()));
            cholder.sales_acount.setText(goodsBean.getQgStr());
            // The same commission text fills both commission views, because which of their two
            // containers is visible depends on the mode and coupon flag below.
            cholder.goods_fan_price.setText(goodsBean.getFcommission()+"元");
            cholder.goods_fan_price_two.setText(goodsBean.getFcommission()+"元");
            cholder.lq_fan_price.setText(goodsBean.getYhq_span());
            try {
                // The progress arrives as a string. A non-numeric value is caught and printed so
                // the rest of the row still binds.
                cholder.progressBar.setProgress(Integer.valueOf(goodsBean.getJindu()).intValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // A shop_id of "1", "2" or "3" shows the badge with its matching image and
                // prefixes the title with two full-width spaces. Any other id hides the badge and
                // shows the bare title. A null id throws inside the try, is only printed, and the
                // rest of the row still binds.
                if (goodsBean.getShop_id().equals("1")) {
                    cholder.tmall.setVisibility(View.VISIBLE);
                    cholder.tmall.setImageResource(R.mipmap.small_taobao);
                    cholder.title.setText("　　" + goodsBean.getGoods_title());
                } else if (goodsBean.getShop_id().equals("2")) {
                    cholder.tmall.setVisibility(View.VISIBLE);
                    cholder.tmall.setImageResource(R.mipmap.small_tmall);
                    cholder.title.setText("　　" + goodsBean.getGoods_title());
                }else if (goodsBean.getShop_id().equals("3")) {
                    cholder.tmall.setVisibility(View.VISIBLE);
                    cholder.tmall.setImageResource(R.mipmap.small_jd);
                    cholder.title.setText("　　" + goodsBean.getGoods_title());
                } else {
                    cholder.title.setText(goodsBean.getGoods_title());
                    cholder.tmall.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断首页玩法类型
            if(SPUtils.getPrefString(activity,"yytype","").equals("0")){
                cholder.rob.setVisibility(View.VISIBLE);
                cholder.high_save_wallet_type.setVisibility(View.GONE);
                if (goodsBean.getIs_qg().equals("1")) {
                    cholder.rob.setBackgroundResource(R.drawable.rob_btn_off);
                    cholder.rob.setText("已抢光");
                    cholder.rob.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
                    cholder.home_soldout.setVisibility(View.VISIBLE);
                } else {
                    cholder.rob.setBackgroundResource(R.drawable.rob_btn_on);
                    cholder.rob.setText("马上抢");
                    cholder.rob.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    cholder.home_soldout.setVisibility(View.GONE);
                }
                //是否有优惠券,0：没有 1:有
                if (goodsBean.getYhq().equals("0")) {
                    cholder.ll_lq.setVisibility(View.GONE);
                    cholder.ll_fan_one.setVisibility(View.GONE);
                    cholder.ll_fan_two.setVisibility(View.VISIBLE);

                    cholder.tv_type_price.setVisibility(View.GONE);
                    cholder.tv_type_price.setText("");
                }else if(goodsBean.getYhq().equals("1")){
                    cholder.ll_lq.setVisibility(View.VISIBLE);
                    cholder.ll_fan_one.setVisibility(View.VISIBLE);
                    cholder.ll_fan_two.setVisibility(View.GONE);

                    //显示券后价
                    cholder.tv_type_price.setVisibility(View.VISIBLE);
                    cholder.tv_type_price.setText("券后价 ");

                    cholder.tv_type_price.setTextColor(ContextCompat.getColor(activity,R.color.bg_three_red));
                }

            }else if(SPUtils.getPrefString(activity,"yytype","").equals("1")){
                cholder.rob.setVisibility(View.GONE);
                cholder.high_save_wallet_type.setVisibility(View.VISIBLE);
                if (goodsBean.getIs_support().equals("1")) {
                    cholder.high_save_wallet_type.setText("支持存入钱包");
                    cholder.high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_on);
                }else{
                    cholder.high_save_wallet_type.setText("不支持存入钱包");
                    cholder.high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_off);
                }
                //是否有优惠券,0：没有 1:有
                if (goodsBean.getYhq().equals("0")) {
                    cholder.ll_lq.setVisibility(View.GONE);
                    cholder.ll_fan_one.setVisibility(View.GONE);
                    cholder.ll_fan_two.setVisibility(View.GONE);

                    cholder.tv_type_price.setVisibility(View.GONE);
                    cholder.tv_type_price.setText("");
                }else if(goodsBean.getYhq().equals("1")){
                    cholder.ll_lq.setVisibility(View.VISIBLE);
                    cholder.ll_fan_one.setVisibility(View.GONE);
                    cholder.ll_fan_two.setVisibility(View.GONE);

                    //显示券后价
                    cholder.tv_type_price.setVisibility(View.VISIBLE);
                    cholder.tv_type_price.setText("券后价 ");

                    cholder.tv_type_price.setTextColor(ContextCompat.getColor(activity,R.color.bg_three_red));
                }

            }

            // A new listener is set on every bind, so a recycled row opens the goods it now shows,
            // reached through the captured final goodsBean.
            cholder.ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four preference writes come before the jump, so they already hold this
                    // goods' values when the detail screen is started.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsBean.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsBean.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsBean.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsBean.getFnuo_url());
                    ActivityJump.toGoodsDetail(activity, goodsBean.getFnuo_id());
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView home_soldout;
        private ImageView tmall;
        private TextView title;
        private TextView price;
        private LinearLayout ll_fan_one;
        private LinearLayout ll_lq;
        private TextView lq_fan_price;
        private TextView goods_fan_price;
        private TextView goods_fan_price_two;
        private TextView sales_acount;
        private TextView rob;
        private TextView high_save_wallet_type;
        private ProgressBar progressBar;
        private LinearLayout ll_fan_two;
        private TextView  tv_type_price;
    }

    class GroupHolder {
        LinearLayout ly_groud;
        ImageView img_tip;
        TextView name;
        TextView num;

    }

}
