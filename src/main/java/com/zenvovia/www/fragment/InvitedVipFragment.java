/*
 * Shows a three-level invitation breakdown: a header image and two texts for the selected level,
 * plus a paged list of the members at that level. Radio-button taps and the launching intent's
 * "pos" extra pick the level, which is sent as id "1", "2" or "3" to the member-list endpoint. The
 * header entries come from a separate request and are kept in mInvitedDataList. Every response
 * comes back through onAccessComplete, which routes on the request flag: "invited_vip" builds
 * fresh adapters for page 1, and "add_invited_vip" appends later pages to whichever adapter
 * matches the checked button. The checked radio button is the only record of the current level, so
 * the page counters and the adapter choice all follow it.
 */
package com.zenvovia.www.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.InvitedVipAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.InvitedData;
import com.zenvovia.www.enty.InvitedVip;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SpreadDetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, network callback and load-more listener, so all three entry
 * points share the fields below.
 */
public class InvitedVipFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View mView;
    private MQuery mq;
    private ImageView mIvSpreadWord;
    private RecyclerView mRvInvitedVip;
    /**
     * Holds the page-1 result of the latest "invited_vip" response; later pages are added through
     * the adapters, not stored in this field.
     */
    private List<InvitedVip> mInvitedVipList;
    /**
     * Header entries from the "invited_data" response, where index 0, 1 and 2 serve levels 1, 2
     * and 3. It stays null until that response succeeds.
     */
    private List<InvitedData> mInvitedDataList;
    private RadioButton mRbFirstInvited;
    private RadioButton mRbSecondInvited;
    private RadioButton mRbThirdInvited;
    /**
     * Last page requested for each level. Load-more raises the checked level's counter before
     * sending, and a failed response lowers it again, so a retry asks for the same page.
     */
    private int pageFirst = 1;
    private int pageSecond = 1;
    private int pageThird = 1;
    /**
     * One adapter per level, all rebuilt on every "invited_vip" response; load-more results go to
     * the one whose radio button is checked.
     */
    private InvitedVipAdapter mFirstInvitedVipAdapter;
    private InvitedVipAdapter mSecondInvitedVipAdapter;
    private InvitedVipAdapter mThirdInvitedVipAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_invited_vip, container, false);
        return mView;
    }

    @Override
    public void initData() {
        // MQuery wraps the inflated root, so it must be created before any mq.id(...) call or
        // request below.
        mq = new MQuery(mView);
        // Writes into the host activity's static title view; a successful "invited_data" response
        // later replaces this text with the server's title.
        SpreadDetailActivity.mTvTitle.setText("多级邀请推广明细");
        mq.id(R.id.rb_first_invited).clicked(this);
        mq.id(R.id.rb_second_invited).clicked(this);
        mq.id(R.id.rb_third_invited).clicked(this);
        mIvSpreadWord = mView.findViewById(R.id.iv_spread_word);
        mRvInvitedVip = mView.findViewById(R.id.rv_invited_vip);
        mRvInvitedVip.setLayoutManager(new LinearLayoutManager(getContext()));
        mRbFirstInvited = mView.findViewById(R.id.rb_first_invited);
        mRbSecondInvited = mView.findViewById(R.id.rb_second_invited);
        mRbThirdInvited = mView.findViewById(R.id.rb_third_invited);
        // The "pos" extra selects the starting level: "1" opens level 2, "2" opens level 3, and
        // any other non-empty value loads level 1 without changing the checked button. When the
        // extra is missing or empty, no member request is made here.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("pos"))) {
            if (getActivity().getIntent().getStringExtra("pos").equals("1")) {
                mRbSecondInvited.setChecked(true);
                getInvitedVipData("2");
            } else if (getActivity().getIntent().getStringExtra("pos").equals("2")) {
                mRbThirdInvited.setChecked(true);
                getInvitedVipData("3");
            } else {
                getInvitedVipData("1");
            }
        }
        // The header data for mInvitedDataList arrives asynchronously. Until it does, tapping a
        // level button only requests that level's members.
        getInvitedData();
    }

    /**
     * Sets the footer text when the list cannot scroll further down (canScrollVertically(1) is
     * false, so the bottom is reached or the content fits), and clears it otherwise.
     */
    public void showNoMoreData() {
        if (!mRvInvitedVip.canScrollVertically(1)) {
            mq.id(R.id.tv_invited_no_more).text("就这么多了");
        } else {
            mq.id(R.id.tv_invited_no_more).text("");
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Always asks for page 1, tagged "invited_vip" so the response rebuilds the adapters rather
     * than appending.
     */
    private void getInvitedVipData(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "1");
        map.put("id", id);
        mq.okRequest().setParams2(map).setFlag("invited_vip").byPost("https://api.shop.example/?mod=super&act=appSYD&ctrl=mem_list", this);
    }

    /**
     * Uses the same endpoint as the page-1 request, tagged "add_invited_vip" so the response is
     * appended. For example, a second load-more on level 2 sends p=3, id=2.
     */
    private void getAddInvitedVipData(String id, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(page));
        map.put("id", id);
        mq.okRequest().setParams2(map).setFlag("add_invited_vip").byPost("https://api.shop.example/?mod=super&act=appSYD&ctrl=mem_list", this);
    }

    @Override
    public void onClick(View view) {
        // Tapping any level resets all three page counters, matching the list restarting at page 1.
        switch (view.getId()) {
            case R.id.rb_first_invited:
                pageFirst = 1;
                pageSecond = 1;
                pageThird = 1;
                getInvitedVipData("1");
                if (mInvitedDataList == null) break;
                // Entry 0 holds level 1's header image and texts, which are pushed into the host
                // activity's static views.
                Glide.with(getActivity()).load(mInvitedDataList.get(0).getImg()).into(mIvSpreadWord);
                SpreadDetailActivity.mTvInvitedOne.setText(mInvitedDataList.get(0).getStr());
                SpreadDetailActivity.mTvInvitedTwo.setText(mInvitedDataList.get(0).getStr2());
                break;
            case R.id.rb_second_invited:
                pageFirst = 1;
                pageSecond = 1;
                pageThird = 1;
                getInvitedVipData("2");
                if (mInvitedDataList == null) break;
                Glide.with(getActivity()).load(mInvitedDataList.get(1).getImg()).into(mIvSpreadWord);
                SpreadDetailActivity.mTvInvitedOne.setText(mInvitedDataList.get(1).getStr());
                SpreadDetailActivity.mTvInvitedTwo.setText(mInvitedDataList.get(1).getStr2());
                break;
            case R.id.rb_third_invited:
                pageFirst = 1;
                pageSecond = 1;
                pageThird = 1;
                getInvitedVipData("3");
                if (mInvitedDataList == null) break;
                Glide.with(getActivity()).load(mInvitedDataList.get(2).getImg()).into(mIvSpreadWord);
                SpreadDetailActivity.mTvInvitedOne.setText(mInvitedDataList.get(2).getStr());
                SpreadDetailActivity.mTvInvitedTwo.setText(mInvitedDataList.get(2).getStr2());
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Any exception while parsing or indexing, for example an empty "dj" array reaching
        // get(0), is caught below and printed. The fields stay as they were when it was thrown.
        try {
            if (flag.equals("invited_data")) {//多级邀请推广数据
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
                    JSONArray jsonArrayDj = jsonObjectData.getJSONArray("dj");
                    SpreadDetailActivity.mTvTitle.setText(jsonObjectData.getString("title"));
                    // The "dj" array becomes InvitedData objects, and the header then shows entry
                    // 0 whichever level is checked.
                    mInvitedDataList = JSON.parseArray(jsonArrayDj.toJSONString(), InvitedData.class);
                    Glide.with(getActivity()).load(mInvitedDataList.get(0).getImg()).into(mIvSpreadWord);
                    SpreadDetailActivity.mTvInvitedOne.setText(mInvitedDataList.get(0).getStr());
                    SpreadDetailActivity.mTvInvitedTwo.setText(mInvitedDataList.get(0).getStr2());
                }
            }
            if (flag.equals("invited_vip")) {
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
                    mInvitedVipList = JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class);
                    // All three adapters wrap the same parsed page-1 list, each with its own empty
                    // view. Only the one for the checked button is attached and given the
                    // load-more listener, which ties load-more to this RecyclerView.
                    mFirstInvitedVipAdapter = new InvitedVipAdapter(getActivity(), R.layout.item_invited_vip, mInvitedVipList);
                    mFirstInvitedVipAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
                    mSecondInvitedVipAdapter = new InvitedVipAdapter(getActivity(), R.layout.item_invited_vip, mInvitedVipList);
                    mSecondInvitedVipAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
                    mThirdInvitedVipAdapter = new InvitedVipAdapter(getActivity(), R.layout.item_invited_vip, mInvitedVipList);
                    mThirdInvitedVipAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
                    if (mRbFirstInvited.isChecked()) {
                        mRvInvitedVip.setAdapter(mFirstInvitedVipAdapter);
                        mFirstInvitedVipAdapter.setOnLoadMoreListener(this, mRvInvitedVip);
                    } else if (mRbSecondInvited.isChecked()) {
                        mRvInvitedVip.setAdapter(mSecondInvitedVipAdapter);
                        mSecondInvitedVipAdapter.setOnLoadMoreListener(this, mRvInvitedVip);
                    } else if (mRbThirdInvited.isChecked()) {
                        mRvInvitedVip.setAdapter(mThirdInvitedVipAdapter);
                        mThirdInvitedVipAdapter.setOnLoadMoreListener(this, mRvInvitedVip);
                    }
                }
            }
            if (flag.equals("add_invited_vip")) {
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
                    // Routes the page to the checked level's adapter. An empty page ends load-more
                    // for that adapter; a non-empty page is appended and the loading state is
                    // cleared, so the next scroll can request again.
                    if (mRbFirstInvited.isChecked()) {
                        if (JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class).size() == 0) {
                            mFirstInvitedVipAdapter.loadMoreEnd();
                        } else {
                            mFirstInvitedVipAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class));
                            mFirstInvitedVipAdapter.loadMoreComplete();
                        }
                    } else if (mRbSecondInvited.isChecked()) {
                        if (JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class).size() == 0) {
                            mSecondInvitedVipAdapter.loadMoreEnd();
                        } else {
                            mSecondInvitedVipAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class));
                            mSecondInvitedVipAdapter.loadMoreComplete();
                        }
                    } else if (mRbThirdInvited.isChecked()) {
                        if (JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class).size() == 0) {
                            mThirdInvitedVipAdapter.loadMoreEnd();
                        } else {
                            mThirdInvitedVipAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), InvitedVip.class));
                            mThirdInvitedVipAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    // On failure the counter raised in onLoadMoreRequested is rolled back:
                    // pageFirst 3 becomes 2, so the next attempt sends p=3 again.
                    if (mRbFirstInvited.isChecked()) {
                        pageFirst--;
                        mFirstInvitedVipAdapter.loadMoreFail();
                    } else if (mRbSecondInvited.isChecked()) {
                        pageSecond--;
                        mSecondInvitedVipAdapter.loadMoreFail();
                    } else if (mRbThirdInvited.isChecked()) {
                        pageThird--;
                        mThirdInvitedVipAdapter.loadMoreFail();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (mRbFirstInvited.isChecked()) {
            pageFirst++;
            getAddInvitedVipData("1", pageFirst);
        } else if (mRbSecondInvited.isChecked()) {
            pageSecond++;
            getAddInvitedVipData("2", pageSecond);
        } else if (mRbThirdInvited.isChecked()) {
            pageThird++;
            getAddInvitedVipData("3", pageThird);
        }
    }

    /**
     * Fetches the header entries and the title while showing a progress dialog; type is fixed at
     * "0".
     */
    private void getInvitedData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        mq.okRequest().setParams2(map).setFlag("invited_data").showDialog(true).byPost("https://api.shop.example/?mod=super&act=appSYD&ctrl=yq_index", this);
    }
}
