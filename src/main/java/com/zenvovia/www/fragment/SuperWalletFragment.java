/*
 * Shows wallet earnings. initData binds the title, the click targets and pull-to-refresh; initView
 * then posts one parameterless request tagged "get". onAccessComplete fills the earning texts, the
 * up/down icon and the grid from the response's "data" object, and stores "earingUrl" for the
 * earnings_about click. A pull repeats the same request through getData. Clicks open other
 * screens, and the share screen requires a stored token.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.SuperWalletAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.SuperWallet;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.ShareEarningActivity;
import com.zenvovia.www.ui.TodayEarningActivity;
import com.zenvovia.www.ui.service.ServiceActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.LineGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SuperWalletFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private View view;
    private MQuery mq;
    private TextView year_earnings_price;
    private TextView today_earnings_price;
    private LineGridView lineGridView;
    private List<SuperWallet> list;
    private SuperWalletAdapter adapter;
    private String learning_url;
    private String is_up;
    PtrClassicFrameLayout mPtrFrame;

    public SuperWalletFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_superwallet, container, false);
        return view;
    }

    @Override
    public void initData() {
        // mq is created here, so initView, whose getData uses mq, relies on initData having run
        // first.
        mq = new MQuery(view);
        mq.id(R.id.title).text("超级钱包");
        mq.id(R.id.ll_shaixuan).clicked(this);
        mq.id(R.id.earnings_the_sun).clicked(this);
        mq.id(R.id.earnings_about).clicked(this);
        mq.id(R.id.today_earnings_details).clicked(this);
        year_earnings_price = view.findViewById(R.id.year_earnings_price);
        today_earnings_price = view.findViewById(R.id.today_earnings_price);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        lineGridView = view.findViewById(R.id.list);
    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * Becomes true on the first pull and stays true; later loads then take getData's second
     * branch, which omits showDialog(false).
     */
    private boolean is_refresh = false;

    private void getData() {
        // The map stays empty, so the wallet request carries no parameters.
        HashMap<String, String> map = new HashMap<>();
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appEaring&ctrl=wallet", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("http://vip.shop.example/?mod=super&act=appEaring&ctrl=wallet", this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shaixuan:
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.earnings_the_sun:
                // Without a stored token, the login screen opens instead of the share screen.
                if (Token.getToken(getActivity()).equals("")) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), ShareEarningActivity.class));
                }
                break;
            case R.id.earnings_about:
                // learning_url stays null until the first successful reply, so a tap before then,
                // or when the reply has no link, only shows a message.
                if (learning_url == null || learning_url.equals("")) {
                    T.showMessage(getActivity(), "返回的链接无效！");
                } else {
                    ActivityJump.toWebActivity(getActivity(), learning_url);
                }
                break;
            case R.id.today_earnings_details:
                // Unlike the share screen, this screen opens without a token check.
                startActivity(new Intent(getActivity(), TodayEarningActivity.class));
                break;
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Uses the same pull-to-refresh settings as SmallTicketOrderAllFragment: release to
        // refresh, and the header is kept until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("get")) {
            // Closes the refresh header whether or not the reply succeeded.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("earingTotal");
                learning_url = data.getString("earingUrl");
                is_up = data.getString("is_up");
                // "1" selects the up icon and "0" the down icon; any other value keeps the icon
                // already shown.
                if (data.getString("is_up").equals("1")) {
                    mq.id(R.id.img_down_up).image(R.mipmap.wallet_up);
                } else if (data.getString("is_up").equals("0")) {
                    mq.id(R.id.img_down_up).image(R.mipmap.wallet_down);
                }
                mq.id(R.id.year_earnings_str).text(data.getString("str"));
                mq.id(R.id.year_earnings_price).text(data.getString("user_annual"));
                mq.id(R.id.today_earnings_price).text(data.getString("earingToday"));
                mq.id(R.id.up_time).text(data.getString("earingTime"));
                // Each reply builds a new list and adapter from "earingTotal", which replaces the
                // grid's contents instead of appending to them.
                list = JSON.parseArray(jsarr.toJSONString(), SuperWallet.class);
                adapter = new SuperWalletAdapter(getActivity(), list);
                lineGridView.setAdapter(adapter);

            }
        }
    }
}
