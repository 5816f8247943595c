/*
 * Shows wallet advertisement images in a RecyclerView laid out as a fixed header view at position
 * 0, one image row per entry, and an optional load-more footer at the end. Because the header
 * takes position 0, each item position is one more than its list index, and the count adds one for
 * the header plus one when the footer is shown. Tapping an image opens a screen chosen from the
 * entry's identifiers through ActivityJump, or falls back to a web page for its URL.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.WalletGuangGao;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;

import java.util.List;

public class WalletGuangGaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private MQuery mq;
	private View v;
	private Activity activity;
	private List<WalletGuangGao> list;

	public static final int TYPE_ITEM = 0;// 普通Item View
	public static final int TYPE_FOOTER = 1;// 底部FootView，上拉加载更多
	public static final int TYPE_HEADER = 2;// 头部HeaderView

	private boolean mShowFooter = true;
	private View mHeaderView;

	public WalletGuangGaoAdapter(Activity activity, List<WalletGuangGao> list) {
		this.activity = activity;
		this.list = list;
	}
	
	/**
	 * Must be called before the list is laid out, because position 0 is always the header type and
	 * its holder wraps this view; the insert notice tells the list that a new first row exists.
	 */
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		notifyItemInserted(0);
	}
	
	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_ITEM) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_guanggao, parent, false);
			holder = new MyHolder(v);
		} else if (viewType == TYPE_HEADER){
			// The header reuses FooterViewHolder as a plain wrapper around the supplied view.
			holder = new FooterViewHolder(mHeaderView);
		}else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
			view.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new FooterViewHolder(view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {

		if (holder2 instanceof MyHolder) {
			// Subtracts one for the header; with 3 ads and the footer on, positions 1 to 3 map to
			// indexes 0 to 2.
			final WalletGuangGao goodsAc = list.get(position-1);
			ImageUtils.loadImageViewLoding(activity, goodsAc.getImg(), ((MyHolder) holder2).goods_img,
					R.mipmap.app_err_image, R.mipmap.app_err_image);
			((MyHolder) holder2).ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A non-null skip identifier with a non-empty view type goes to
					// getUIIdentifier with the list image; with an empty view type it goes to
					// getMeNewUIIdentifier with the URL; a null identifier opens the URL in a web
					// screen.
					if (goodsAc.getSkipUIIdentifier() != null) {
						if(!(TextUtils.isEmpty(goodsAc.getView_type()))){
							ActivityJump.getUIIdentifier(activity, goodsAc.getView_type(), goodsAc.getName(), 
									goodsAc.getSkipUIIdentifier(),goodsAc.getGoodslist_img());	
						}else{
							ActivityJump.getMeNewUIIdentifier(activity, goodsAc.getSkipUIIdentifier(), goodsAc.getName(), 
									goodsAc.getUrl());	
						}
					} else {
						ActivityJump.toWebActivity(activity, goodsAc.getUrl());
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Example: 3 ads with the footer gives 2 + 3 = 5 positions, header at 0 and footer at 4; a
		// null list still counts the header and the footer.
		int begin = mShowFooter ? 2 : 1;
		if (list != null) {
			return begin + list.size();
		}
		return begin;
	}

	public void isShowFooter(boolean showFooter) {
		this.mShowFooter = showFooter;
	}

	public boolean isShowFooter() {
		return this.mShowFooter;
	}

	public class MyHolder extends RecyclerView.ViewHolder {
		private LinearLayout ly;
		private ImageView goods_img;

		public MyHolder(View itemView) {
			super(itemView);
			ly = itemView.findViewById(R.id.ly);
			goods_img = itemView.findViewById(R.id.goods_img);
		}
	}

	/**
	 * 底部显示FootView加载更多
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The header check comes first, so position 0 is never an item or footer, even when the
		// list is empty.
		if (position==0){
			return TYPE_HEADER;
		}else if (!mShowFooter) {
			return TYPE_ITEM;
		} else if (position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}
	}
}
