/*
 * Lists commission-source records page by page. initView's first "get" request fills a Commission
 * list and creates the adapter. Scrolling to the load-more footer and stopping sends "add"
 * requests whose records are appended. Both replies arrive in onAccessComplete and are told apart
 * by flag. A reply with fewer than 20 records removes the footer, which ends further loading.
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
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CommissionResFragment extends BaseFragment implements OkhttpUtils.OkhttpListener {
    private View view;
    private MQuery mq;
    private ListView listview;
    private List<Commission> list;
    private CommissionAdapter adapter;
    /**
     * Index of the last row on screen, updated on every onScroll and compared with the footer's
     * index when scrolling stops.
     */
    private int visibleLastIndex = 0;
    private View loadMoreView;
    /**
     * 1-based number of the most recently requested page; getData resets it to 1.
     */
    private int page;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yongjin, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        listview = view.findViewById(R.id.commission_list);
        listview.addFooterView(loadMoreView);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // adapter is set only after the first "get" response; scrolling before then is
                // ignored.
                if (adapter == null) {
                    return;
                }
                int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引
                // With 20 records, itemsLastIndex is 19 and the footer sits at 20; if onScroll
                // last saw first visible 12 and 9 visible rows, visibleLastIndex is 20 and the
                // next page loads.
                int lastIndex = itemsLastIndex + 1;          //加上底部的loadMoreView项
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("get").setParams2(map).showDialog(false).byPost("http://api.shop.example/?act=fxapi&ctrl=yjly", this);
    }

    private void addData() {
        // The page counter advances before the request; a failed "add" steps it back so the
        // same page is requested next time.
        page++;
        HashMap<String, String> map = new HashMap<>();
        // The first request sends no p parameter; only follow-up pages name their number, such as
        // p=2 on the first scroll to the end.
        map.put("p", page + "");
        mq.okRequest().setFlag("add").setParams2(map).byPost("http://api.shop.example/?act=fxapi&ctrl=yjly", this);
    }

    @Override
    public void onAccessComplete(boolean isSucess, String object, IOException e, String flag) {
        // Exceptions thrown while parsing or updating are discarded without any message.
        try {
            if (flag.equals("get") && NetResult.isSuccess3(getActivity(), isSucess, object, e)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), Commission.class);
                // 20 is taken as the page size: a shorter page means there is no more data, so the
                // footer is removed before the adapter is set.
                if (jsarr.size() < 20) {
                    listview.removeFooterView(loadMoreView);
                }
                // Each "get" reply replaces both the list and the adapter.
                adapter = new CommissionAdapter(list, getActivity());
                listview.setAdapter(adapter);
            }
            if (flag.equals("add") && NetResult.isSuccess3(getActivity(), isSucess, object, e)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                if (jsarr.size() < 20) {
                    listview.removeFooterView(loadMoreView);
                }
                // Appending to the same list the adapter holds, then notifying it, is what shows
                // the new rows.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), Commission.class));
                adapter.notifyDataSetChanged();
            } else if (flag.equals("add")) {
                page--;
            }
        } catch (Exception ex) {
        }
    }
}
