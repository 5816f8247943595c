/*
 * Shows a home tab with one banner image and four entry buttons: an order screen, a web page from
 * the server, and two buttons that open SmallTicketPhotoActivity. initView sends one POST tagged
 * "indext", and onAccessComplete reads the page URL from the reply, stores it in preferences and
 * loads the first "topList" image into the banner. Both photo buttons require a non-empty token.
 * On Android M and later they go through CheckPermission, whose success callback opens the photo
 * screen.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.permission.CheckPermission;
import com.zenvovia.www.permission.ToastUtils;
import com.zenvovia.www.ui.OrderActivity;
import com.zenvovia.www.ui.SmallTicketPhotoActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.zenvovia.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;

public class HomeSmallTicketFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private View view;
    private MQuery mq;
    private String type;

    private String searchWord;
    private String strategyUrl;

    private ImageView img_small_ticket;

    /**
     * Created in initData; its overrides open the photo screen when the check passes and show a
     * toast when it is refused.
     */
    private CheckPermission checkPermission;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_small_ticket, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        // As in the other home tabs, the fragment needs a "type" argument, and it is sent with the
        // request.
        type = getArguments().getString("type");
        mq.id(R.id.ll_home_record).clicked(this);
        mq.id(R.id.ll_home_photograph_smallticket).clicked(this);
        mq.id(R.id.ll_home_touch).clicked(this);
        mq.id(R.id.ll_home_learn).clicked(this);

        img_small_ticket = view.findViewById(R.id.img_small_ticket);

        // Fixes the two row containers at screen width, 135dp and 70dp high; nothing else in this
        // class changes them.
        ViewGroup.LayoutParams layoutParams_recyclerOne = view.findViewById(R.id.recycler_one).getLayoutParams();
        layoutParams_recyclerOne.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams_recyclerOne.height = DensityUtil.dip2px(getActivity(), 135);
        view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams_recyclerOne);

        ViewGroup.LayoutParams layoutParams_recyclerTwo = view.findViewById(R.id.recycler_two).getLayoutParams();
        layoutParams_recyclerTwo.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams_recyclerTwo.height = DensityUtil.dip2px(getActivity(), 70);
        view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams_recyclerTwo);

        checkPermission = new CheckPermission(getActivity()) {
            @Override
            public void permissionSuccess() {
                // Starts the photo screen from the fragment's activity, so the fragment must still
                // be attached when the callback fires.
                HomeSmallTicketFragment.this.getActivity().startActivity(new Intent(HomeSmallTicketFragment.this.getActivity(), SmallTicketPhotoActivity.class));
            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }
        };
    }

    @Override
    public void initView() {
        getHomeIndext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_record:
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("item_view", "3");
                startActivity(intent);
                break;

            case R.id.ll_home_learn:
                // strategyUrl is null until the "indext" reply is parsed, so a tap before then
                // passes null.
                ActivityJump.toWebActivity(getActivity(), strategyUrl);
                break;

            case R.id.ll_home_photograph_smallticket:
                // An empty token sends the user to login first; ll_home_touch repeats this exact
                // flow.
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    // Runtime permission requests exist only from Android M (API 23); older
                    // versions open the photo screen directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission.permission(101);
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), SmallTicketPhotoActivity.class));
                    }
                }
                break;

            case R.id.ll_home_touch:
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission.permission(101);
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), SmallTicketPhotoActivity.class));
                    }
                }
                break;

            default:
                break;
        }
    }

    private void getHomeIndext() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("indext").byPost("https://vip.mall.example/?mod=super&act=appIndex&ctrl=tabList", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Any exception while parsing, for example from a reply with no "data" object, is printed,
        // and the banner and strategyUrl stay as they were.
        try {
            if (flag.equals("indext")) {
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONObject jsonObject = JSONObject.parseObject(object);
                    JSONObject data = jsonObject.getJSONObject("data");

                    // The link is read from "xpstrategyUrl", not from the "strategyUrl" key that
                    // HomeJDFragment reads.
                    strategyUrl = data.getString("xpstrategyUrl");

                    SPUtils.setPrefString(getActivity(), "strategyUrl", strategyUrl);

                    JSONArray jsarr1 = data.getJSONArray("topList");
                    // Only the first topList entry is used. An empty list, or a first entry whose
                    // "img" is null or empty, loads an empty URL with app_err_image as both
                    // fallback images.
                    if (jsarr1.size() != 0) {
                        JSONObject jsonObject_first = jsarr1.getJSONObject(0);
                        if (jsonObject_first.getString("img") != null && !jsonObject_first.getString("img").equals("")) {
                            ImageUtils.loadImageViewLoding(getActivity(), jsonObject_first.getString("img"), img_small_ticket, R.mipmap.app_err_image, R.mipmap.app_err_image);
                        } else {
                            ImageUtils.loadImageViewLoding(getActivity(), "", img_small_ticket, R.mipmap.app_err_image, R.mipmap.app_err_image);
                        }
                    } else {
                        ImageUtils.loadImageViewLoding(getActivity(), "", img_small_ticket, R.mipmap.app_err_image, R.mipmap.app_err_image);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
