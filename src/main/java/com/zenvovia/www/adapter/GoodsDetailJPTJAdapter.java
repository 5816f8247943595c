/*
 * Lays out the whole goods detail page as one RecyclerView. Position 0 holds the caller's header
 * view and position 1 a nested vertical RecyclerView fed by GoodsNewDetailActivity.adapter_baby;
 * one row per HomeGoods follows, then a load-more footer while mShowFooter is true.
 * getItemViewType maps positions to these four types, onCreateViewHolder builds the matching view,
 * and onBindViewHolder fills only the goods rows, offsetting their position by two.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.HomeGoods;
import com.zenvovia.www.ui.GoodsNewDetailActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;

import java.util.List;

/**
 * 商品详情（GoodsNewDetailActivity）的整页列表：第 0 行是商品头部，第 1 行是宝贝详情图片
 * （GoodsNewDetailActivity.adapter_baby），其后是两列的精品推荐商品，最后是加载更多。
 */
public class GoodsDetailJPTJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_BABY = 3;
    /**
     * Adds one row at the end; changing it does not notify the list, so the caller must refresh.
     */
    private boolean mShowFooter = true;

    private Activity activity;
    private List<HomeGoods> list;
    private View mHeaderView;

    public GoodsDetailJPTJAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus the footer: for example, 4 goods with the footer give 7 rows, with
        // positions 2 to 5 for goods and 6 for the footer.
        return list.size() + (mShowFooter ? 3 : 2);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_BABY;
        } else if (mShowFooter && position == list.size() + 2) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_goods_detail_jptj, parent, false));
        } else if (viewType == TYPE_HEADER) {
            // Uses the view given to setHeaderView, so that view must be set before the list is
            // laid out.
            view = mHeaderView;
        } else if (viewType == TYPE_BABY) {
            //宝贝详情图片
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            view = recyclerView;
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_load_more, parent, false);
        }
        // Header, details and footer all take the full width and their own height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps these views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_BABY) {
            ((RecyclerView) holder.itemView).setAdapter(GoodsNewDetailActivity.adapter_baby);
        }
        // Only goods rows carry data; header, details and footer rows stop here.
        if (!(holder instanceof MyHolder)) {
            return;
        }
        //第0、1个位置是头部和宝贝详情
        final HomeGoods goods = list.get(position - 2);
        MyHolder h = (MyHolder) holder;
        ImageUtils.loadImageViewLoding(activity, goods.getGoods_img(), h.goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        h.goods_title.setText(goods.getGoods_title());
        h.goods_price.setText("￥" + goods.getGoods_price());
        h.goods_sale.setText("月销 " + goods.getGoods_sales());
        h.goods_fan_price.setText(goods.getFcommission() + "元");
        h.lq_fan_price.setText(goods.getYhq_span());
        // The coupon label shows only when yhq is exactly "1"; null or any other value hides it.
        h.lq_fan_price.setVisibility("1".equals(goods.getYhq()) ? View.VISIBLE : View.GONE);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id, title, image and URL are stored through SPUtils under these keys
                // before ActivityJump.toGoodsDetail is called with the id.
                SPUtils.setPrefString(activity, "fnuo_id", goods.getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", goods.getGoods_title());
                SPUtils.setPrefString(activity, "goods_img", goods.getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", goods.getFnuo_url());
                ActivityJump.toGoodsDetail(activity, goods.getFnuo_id());
            }
        });
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private TextView goods_title, goods_price, goods_sale, goods_fan_price, lq_fan_price;

        public MyHolder(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            goods_sale = itemView.findViewById(R.id.goods_sale);
            goods_fan_price = itemView.findViewById(R.id.goods_fan_price);
            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
        }
    }
}
