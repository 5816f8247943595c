/*
 * Shows paged order-detail rows for one of three levels, chosen with three radio buttons, and
 * writes headings into static text views of SpreadDetailActivity. initData sends a heading request
 * (flag "order_data") and a page-1 request for level "1" (flag "order_detail"), and each radio
 * click resets the page counters and requests page 1 of its level. The page-1 reply builds the
 * adapters and attaches the one for the checked button, registering this fragment for load-more.
 * onLoadMoreRequested advances that level's counter and requests the next page
 * ("add_order_detail"). That reply appends rows, ends loading on an empty page, or rolls the
 * counter back on failure; the button checked at reply time decides which adapter and counter are
 * touched.
 */
package com.zenvovia.www.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.MyOrderDetailAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.InvitedData;
import com.zenvovia.www.enty.InvitedVip;
import com.zenvovia.www.enty.MyOrderDetail;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SpreadDetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyOrderDetailFragment extends BaseFragment implements View.OnClickListener, 
		OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener{

    private View mView;
    
    private RecyclerView mRvMyOrderDetail;
    private List<MyOrderDetail> mMyOrderDetailList;
    private MyOrderDetailAdapter mFirstMyOrderDetailAdapter;
    private MyOrderDetailAdapter mSecondMyOrderDetailAdapter;
    private MyOrderDetailAdapter mThirdMyOrderDetailAdapter;
    
    private RadioButton mRbFirstOrder;
    private RadioButton mRbSecondOrder;
    private RadioButton mRbThirdOrder;
    /**
     * Filled by the "order_data" reply; indexes 0, 1 and 2 hold the headings for the first, second
     * and third buttons.
     */
    private List<InvitedData> mOrderDatalList; //存储Title的集合
    /**
     * Each counter holds the last page requested for its level: onLoadMoreRequested adds one
     * before requesting, a failed reply subtracts one, and every radio click resets all three to
     * 1.
     */
    private int pageFirst = 1; //第一个模块页码
    private int pageSecond = 2;//第二个模块页码
    private int pageThird = 3;//第三个模块页码
    
    private MQuery mq;
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_order_detail, container, false);
        return mView;
    }

    @Override
    public void initData() {
    	mq = new MQuery(mView);
        
    	// Relies on SpreadDetailActivity having already set its static mTvTitle; the "order_data"
    	// reply later replaces this text with the server's title.
    	SpreadDetailActivity.mTvTitle.setText("多级邀请推广明细");
    	
        mq.id(R.id.rb_first_order).clicked(this);
        mq.id(R.id.rb_second_order).clicked(this);
        mq.id(R.id.rb_third_order).clicked(this);
        
        mRbFirstOrder = mView.findViewById(R.id.rb_first_order);
        mRbSecondOrder = mView.findViewById(R.id.rb_second_order);
        mRbThirdOrder = mView.findViewById(R.id.rb_third_order);
        
        mRvMyOrderDetail = mView.findViewById(R.id.rv_my_order_detail);
        mRvMyOrderDetail.setLayoutManager(new LinearLayoutManager(getContext()));

    	//两个请求
    	getMyOrderDetailData();   //模块标题数据
    	// The two requests are independent, so the heading reply may arrive before or after the
    	// list.
    	getMyOrderDetailData("1");//内容数据
    }

    /**
     * 是否底部
     */
    public void showNoMoreData(){
    	// When the last visible position equals the item count minus one, the list is at its
    	// bottom. For example, with 10 items and position 9 visible the hint appears. With no
    	// adapter yet, the count is 0 and the position is -1 (no position), which also matches.
    	// onClick calls this before the new page arrives, so it reflects the list that was
    	// showing.
    	LinearLayoutManager layoutManager = (LinearLayoutManager) mRvMyOrderDetail.getLayoutManager();
		int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition(); //最后一个可见 的position
	    int childCount = layoutManager.getChildCount(); //可见子View的数量
	    int totalItemCount = layoutManager.getItemCount(); //Adapter的总的item数量
	    //最后一个可见的等于Adapter的总的item数量 - 1,就是到底部了,显示提示
    	if(lastVisibleItemPosition == (totalItemCount - 1))
    		mq.id(R.id.tv_invited_no_more).text("就这么多了");
    	else mq.id(R.id.tv_invited_no_more).text("");
    }
    
    @Override
    public void initView() {

    }

    //请求某一级模块第一页的内容数据
    private void getMyOrderDetailData(String id){
		// Always asks for page "1" under its own flag, so the reply rebuilds the adapters instead
		// of appending.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("p", "1");    //初始化页面为1
		map.put("id", id);    //模块级别
		mq.okRequest().setParams2(map).setFlag("order_detail")
		.byPost("https://vip.shop.example/?mod=super&act=appSYD&ctrl=order_list", MyOrderDetailFragment.this);
	}
    
    //请求网络加载更多模块数据
    private void getAddMyOrderDetailData(String id, int page){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("p", String.valueOf(page));
		map.put("id", id);
		mq.okRequest().setParams2(map).setFlag("add_order_detail")
		.byPost("https://vip.shop.example/?mod=super&act=appSYD&ctrl=order_list", MyOrderDetailFragment.this);
	}
    
    /** 获取我的推广明细数据 */
	private void getMyOrderDetailData() {
			// The same request also shows a progress dialog; type "1" is sent as given.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "1");
			mq.okRequest().setParams2(map).setFlag("order_data").showDialog(true)
					.byPost("https://vip.shop.example/?mod=super&act=appSYD&ctrl=yq_index", MyOrderDetailFragment.this);
	}
    
    /**
     * All three buttons reset every page counter, so switching levels always restarts paging from
     * page 1 for every level.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_first_order:
            	this.pageFirst = 1;
            	this.pageSecond = 1;
            	this.pageThird = 1;
            	showNoMoreData();
            	getMyOrderDetailData("1");
            	//每点击一下，要切换标题
            	showOrderTitle(0);
            	
                break;
                
            case R.id.rb_second_order:
            	this.pageFirst = 1;
            	this.pageSecond = 1;
            	this.pageThird = 1;
            	showNoMoreData();
            	getMyOrderDetailData("2");
            	//每点击一下，要切换标题
            	showOrderTitle(1);
        		
            	break;  
            
            case R.id.rb_third_order:       
            	this.pageFirst = 1;
            	this.pageSecond = 1;
            	this.pageThird = 1;
            	showNoMoreData();
            	getMyOrderDetailData("3");
            	//每点击一下，要切换标题
            	showOrderTitle(2);
            	
                break;      
        }
    }
    
	/**
	 * Returns early while the heading reply has not arrived, or when it carried fewer entries than
	 * the requested index, leaving the old heading shown.
	 */
	private void showOrderTitle(int index) {
		if (mOrderDatalList == null || mOrderDatalList.size() <= index) return;
		SpreadDetailActivity.mTvInvitedOne.setText(mOrderDatalList.get(index).getStr());
		SpreadDetailActivity.mTvInvitedTwo.setText(mOrderDatalList.get(index).getStr2());
	}

	@Override
	public void onAccessComplete(boolean isok, String object, IOException e, String flag) {
		// Any exception while handling a reply is printed and swallowed, so handling stops at the
		// failing step without crashing the screen.
		try {
			/** 模块数据标题显示 */
			if (flag.equals("order_data")) {
				boolean isTip = NetResult.isSuccess3(getActivity(), isok, object, e);
				if (isTip) {
					JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
					JSONArray jsonArrayDj = jsonObjectData.getJSONArray("dj");
					
					//模块数据处理---把 多级邀请推广明细 的标题显示出来
					SpreadDetailActivity.mTvTitle.setText(jsonObjectData.getString("title"));
					mOrderDatalList = JSON.parseArray(jsonArrayDj.toJSONString(), InvitedData.class);
					// The headings always start from entry 0, whichever button is checked when the
					// reply arrives.
					SpreadDetailActivity.mTvInvitedOne.setText(mOrderDatalList.get(0).getStr());
	        		SpreadDetailActivity.mTvInvitedTwo.setText(mOrderDatalList.get(0).getStr2());
				}
			}
			
			//内容数据获取
			if (flag.equals("order_detail")) {
				boolean isTip = NetResult.isSuccess3(getActivity(), isok, object, e);
				if (isTip) {
					JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
					
					// All three adapters are built over the same parsed list, and only the one for
					// the checked button is attached; if no button is checked, none is attached.
					mMyOrderDetailList = JSON.parseArray(jsonArrayData.toJSONString(), MyOrderDetail.class);
					
					mFirstMyOrderDetailAdapter = new MyOrderDetailAdapter(getActivity(), R.layout.item_my_order_detail, mMyOrderDetailList);
					// The empty view appears when page 1 returns no rows.
					mFirstMyOrderDetailAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
					
					mSecondMyOrderDetailAdapter = new MyOrderDetailAdapter(getActivity(), R.layout.item_my_order_detail, mMyOrderDetailList);
					mSecondMyOrderDetailAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
					
					mThirdMyOrderDetailAdapter = new MyOrderDetailAdapter(getActivity(), R.layout.item_my_order_detail, mMyOrderDetailList);
					mThirdMyOrderDetailAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
					
					// Registering the listener on the attached adapter is what later triggers
					// onLoadMoreRequested when the user scrolls to the end.
					if(mRbFirstOrder.isChecked()){
						mRvMyOrderDetail.setAdapter(mFirstMyOrderDetailAdapter);
						mFirstMyOrderDetailAdapter.setOnLoadMoreListener(MyOrderDetailFragment.this, mRvMyOrderDetail);	
					} else if(mRbSecondOrder.isChecked()){
						mRvMyOrderDetail.setAdapter(mSecondMyOrderDetailAdapter);
						mSecondMyOrderDetailAdapter.setOnLoadMoreListener(MyOrderDetailFragment.this, mRvMyOrderDetail);
					} else if(mRbThirdOrder.isChecked()){
						mRvMyOrderDetail.setAdapter(mThirdMyOrderDetailAdapter);
						mThirdMyOrderDetailAdapter.setOnLoadMoreListener(MyOrderDetailFragment.this, mRvMyOrderDetail);
					}
								
				}
			}
				
			//内容加载完成以后每点击一个模块继续的加载的数据处理，addData添加继续加载
			if (flag.equals("add_order_detail")) {
				boolean isTip = NetResult.isSuccess3(getActivity(), isok, object, e);
				if (isTip) {
					JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
					//当前选中第一个模块
					if(mRbFirstOrder.isChecked()){
						// An empty page calls loadMoreEnd so no further pages are requested;
						// otherwise the rows are appended and loadMoreComplete lets the next
						// scroll to the bottom ask again.
						if(JSON.parseArray(jsonArrayData.toJSONString(), MyOrderDetail.class).size() == 0)
							mFirstMyOrderDetailAdapter.loadMoreEnd();
						else{
							mFirstMyOrderDetailAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), MyOrderDetail.class));
							mFirstMyOrderDetailAdapter.loadMoreComplete();
						}
					}else if(mRbSecondOrder.isChecked()){
						if (JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class).size() == 0) 
							mSecondMyOrderDetailAdapter.loadMoreEnd();
						else{
							mSecondMyOrderDetailAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), MyOrderDetail.class));
							mSecondMyOrderDetailAdapter.loadMoreComplete();
						}
					}else if(mRbThirdOrder.isChecked()){
						if (JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class).size() == 0)
							mThirdMyOrderDetailAdapter.loadMoreEnd();
						else{
							mThirdMyOrderDetailAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), MyOrderDetail.class));
							mThirdMyOrderDetailAdapter.loadMoreComplete();
						}
					}
				} else {
					// Rolls the counter back so a retry requests the same page; for example,
					// pageFirst goes from 1 to 2 on load-more, back to 1 on failure, and the next
					// attempt asks for page 2 again.
					if(mRbFirstOrder.isChecked()){
						pageFirst -= 1;
						mFirstMyOrderDetailAdapter.loadMoreFail();
					}else if(mRbSecondOrder.isChecked()){
						pageSecond -= 1;
						mSecondMyOrderDetailAdapter.loadMoreFail();
					}else if(mRbThirdOrder.isChecked()){
						pageThird -= 1;
						mThirdMyOrderDetailAdapter.loadMoreFail();
					}
				}
			}
					
		} catch (Exception e2) {
			e2.printStackTrace();
		}
			
	}

	/**
	 * Called by the attached adapter at the list's end; only the checked button's counter
	 * advances, and that level's id goes with the request.
	 */
	@Override
	public void onLoadMoreRequested() {
		if(mRbFirstOrder.isChecked()){
			//点击第一个模块加载更多
			pageFirst += 1;
			getAddMyOrderDetailData("1", pageFirst);
			
		} else if(mRbSecondOrder.isChecked()){
			//点击第二个模块加载更多
			pageSecond += 1;
			getAddMyOrderDetailData("2", pageSecond);
			
		} else if(mRbThirdOrder.isChecked()){
			//点击第三个模块加载更多
			pageThird += 1;
			getAddMyOrderDetailData("3", pageThird);
		}
	}
}
