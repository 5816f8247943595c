/*
 * Binds recommended goods to recycler rows. Each row shows a square image, a title, a price with a
 * currency sign, a shop-type label, an optional icon and optional coupon text. Tapping a row opens
 * the goods detail screen by its fnuo_id. Each holder sizes its image from the screen width once,
 * when it is created, and binding sets padding by position.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.DetailsXSTJ;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ScreenUtil;

import java.util.List;

public class DetailsXSTJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<DetailsXSTJ> list;

    public DetailsXSTJAdapter(Activity activity, List<DetailsXSTJ> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_details_xstj,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the first item gets 15dp left padding and the others start flush, so in a
        // horizontal row each gap between neighbours comes from one item's 15dp right padding.
        // Padding is set for every position because holders are recycled.
        if (position ==0){
            ((MyHolder) holder).ly.setPadding( DensityUtil.dip2px(activity, 15),  DensityUtil.dip2px(activity,15),
                    DensityUtil.dip2px(activity, 15),DensityUtil.dip2px(activity, 15));
        }else{
            ((MyHolder) holder).ly.setPadding(0,  DensityUtil.dip2px(activity, 15),
                    DensityUtil.dip2px(activity, 15),DensityUtil.dip2px(activity, 15));
        }

        ImageUtils.setImageWithCache(activity, list.get(position).getGoods_img(), ((MyHolder) holder).goods_img);

        // The icon is loaded only when its URL is non-null.
        if(list.get(position).getGoods_ico_one()!=null){
            ImageUtils.setImageWithCache(activity, list.get(position).getGoods_ico_one(), ((MyHolder) holder).fan_img);
        }

        ((MyHolder) holder).goods_title.setText("　　"+ list.get(position).getGoods_title());
        ((MyHolder) holder).goods_price.setText("￥" + list.get(position).getGoods_price());

        // A shop_id of "1" or "2" selects its own label. Any other value, including null, falls
        // through to the third label, so the label is visible on every row.
        if(list.get(position).getShop_id()!=null&&list.get(position).getShop_id().equals("1")){
            ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tmall.setText("淘宝");
        }else if(list.get(position).getShop_id()!=null&&list.get(position).getShop_id().equals("2")){
            ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tmall.setText("天猫");
        }else {
            ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tmall.setText("京东");
        }

        // The coupon text is set in both branches, and only the container's visibility depends on
        // yhq being "1".
        if(list.get(position).getYhq().equals("1")){
            ((MyHolder) holder).ll_yh_layout.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tv_yh_str.setText(list.get(position).getYhq_span());
        }else{
            ((MyHolder) holder).ll_yh_layout.setVisibility(View.GONE);
            ((MyHolder) holder).tv_yh_str.setText(list.get(position).getYhq_span());
        }

          //跳转进详情界面
        ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at tap time with the position captured when the row was
                // bound.
                ActivityJump.toGoodsDetail(activity, list.get(position).getFnuo_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder{
        private LinearLayout ly;
        private ImageView goods_img;
        private TextView goods_title;
        private TextView goods_price;
        private LinearLayout ll_yh_layout;
        private TextView tv_yh_str;
        private ImageView fan_img;
        private TextView tmall;
        public MyHolder(View itemView) {
            super(itemView);
            ly= itemView.findViewById(R.id.ly);
            goods_img= itemView.findViewById(R.id.goods_img);
            goods_title= itemView.findViewById(R.id.goods_title);
            goods_price= itemView.findViewById(R.id.goods_price);
            ll_yh_layout= itemView.findViewById(R.id.ll_yh_layout);
            tv_yh_str= itemView.findViewById(R.id.tv_yh_str);
            fan_img= itemView.findViewById(R.id.fan_img);
            tmall= itemView.findViewById(R.id.tmall);
            //动态设置宽高
            ViewGroup.LayoutParams lp = goods_img.getLayoutParams();
            // The image is made a square one third of the screen width, so a 1080-pixel-wide
            // screen gives 360 by 360. This runs once per holder, so the size holds for every row
            // that holder later shows.
            lp.width = ScreenUtil.getScreenWidth(activity)/3;
            lp.height = ScreenUtil.getScreenWidth(activity)/3;
            goods_img.setLayoutParams(lp);
        }
    }
}
