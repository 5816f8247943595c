/*
 * Lists one pageable set of distributor orders for the "type" passed in its arguments.
 * onCreateView marks the fragment prepared and calls lazyLoad, which runs the setup only once the
 * view exists and the fragment is visible. initData adds a load-more footer and a scroll listener,
 * and initView requests the first page. Replies come back to onAccessComplete keyed by flag: "get"
 * replaces the list and adapter, "add" appends to the list, and the shared page counter tracks the
 * page last asked for.
 */
package com.zenvovia.www.distrube;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.widget.LazyFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyDistributeOrderFragment extends LazyFragment implements OkhttpUtils.OkhttpListener {

	private View view;
	/**
	 * Set in onCreateView, so lazyLoad calls made before the view exists return without touching
	 * any views.
	 */
	private  boolean isPrepared;
	
	private ListView listview;
	private DistrubuteOrderAdapter adapter;
	private MQuery mq;
	/**
	 * Page last requested; getData resets it to 1, addData raises it, and a failed "add" lowers it
	 * again.
	 */
	private int page;
	private View loadMoreView;
	/**
	 * Position of the last row on screen, updated on every scroll and compared with the footer's
	 * position when scrolling stops.
	 */
	private int visibleLastIndex = 0;
	private List<DistributeOrder> list;
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 view = inflater.inflate(R.layout.fragment_mydistribute_order, container, false);
		 mq = new MQuery(view);
		 isPrepared = true;
		 // Tab index as a string, set by DistritubeOrderFragment's adapter; it is sent as "t" on
		 // every request.
		 type = getArguments().getString("type");
		 lazyLoad(); 
		 return view;
	}
	
	@Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)
            return;

        // adapter is set only when the first "get" reply arrives, so setup runs on each lazyLoad
        // call until then.
        if (adapter==null) {
        	initData();
        	initView();
        }
    }

	public void initData() {
		L.i(type);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
		listview = view.findViewById(R.id.order_list);
		listview.addFooterView(loadMoreView);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (adapter == null) {
					return;
				}
				int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
				// With 20 orders the rows are 0 to 19 and the footer is row 20. If the first
				// visible row is 12 and 9 rows are visible, visibleLastIndex is 20, and stopping
				// there loads the next page.
				int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
					addData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
	public void initView() {
		getData();
	}
	private void getData() {
		// The first request sends no "p" while page is set to 1, so the next addData asks for
		// "p"=2.
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("t", type);
		mq.okRequest().setFlag("get").setParams2(map).showDialog(false).byPost("https://vip.shop.example/?act=fxapi&ctrl=order", this);
	}
	private void addData() {
		page=page+1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("t", type);
		map.put("p", page+"");
		mq.okRequest().setFlag("add").setParams2(map).byPost("https://vip.shop.example/?act=fxapi&ctrl=order", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, IOException error, String flag) {
		try{
			if (flag.equals("get") && NetResult.isSuccess3(getActivity(), success, object, error)) {
				JSONObject json= JSONObject.parseObject(object);
				JSONArray jsarr = json.getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(), DistributeOrder.class);
				// Fewer than 20 rows means there is no later page. The footer is removed, so
				// visibleLastIndex can no longer reach lastIndex and no more loads start.
				if (jsarr.size() < 20) {
					listview.removeFooterView(loadMoreView);
				}
				adapter = new DistrubuteOrderAdapter(list, getActivity());
				listview.setAdapter(adapter);
			}
			if (flag.equals("add") && NetResult.isSuccess3(getActivity(), success, object, error)) {
				JSONObject json= JSONObject.parseObject(object);
				JSONArray jsarr = json.getJSONArray("data");
				if (jsarr.size() < 20) {
					listview.removeFooterView(loadMoreView);
				}
				list.addAll(JSON.parseArray(jsarr.toJSONString(), DistributeOrder.class));
				adapter.notifyDataSetChanged();
			} else if (flag.equals("add")) {
				page--;
			}
		}catch (Exception e){
			
		}
		
	}

}
