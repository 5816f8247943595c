/*
 * Binds a list of detail images to recycler rows, one image per row, each loaded through the image
 * cache. Only the first row shows its heading block, and the heading's title text is filled in
 * after a two-second delay.
 */
package com.zenvovia.www.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.DetailsImg;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class DetailsImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<DetailsImg> list;

    public DetailsImgAdapter(Activity activity, List<DetailsImg> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_details_img,parent,false);
        // The inflated item gets explicit match-parent width and wrap-content height, which
        // replace the params it got from inflation.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyHolder){
            ImageUtils.setImageWithCache(activity,list.get(position).getGoods_img(),((MyHolder) holder).goods_img);
        }
        // Visibility is set for every position, because holders are recycled and a row reused from
        // the first position would otherwise keep its heading shown.
        if(position!=0){
            ((MyHolder) holder).ll_baby.setVisibility(View.GONE);
        }else{
            ((MyHolder) holder).ll_baby.setVisibility(View.VISIBLE);
            // The handler is created during binding on the main thread, so it uses the main looper
            // and handleMessage may update the views. Each bind of the first row creates a new
            // handler and posts a new message.
            @SuppressLint("HandlerLeak") Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ((MyHolder) holder).babyDetail.setText("宝贝详情");
                }
            };
            //2秒后设置标题
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        private ImageView goods_img;
        private LinearLayout ll_baby;
        private TextView babyDetail;

        public MyHolder(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img);
            ll_baby= itemView.findViewById(R.id.ll_baby);
            babyDetail= itemView.findViewById(R.id.detail_tl);
        }
    }
}
