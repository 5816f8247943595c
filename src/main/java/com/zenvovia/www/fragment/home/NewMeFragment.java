/*
 * Builds the "me" page as a pull-to-refresh grid whose content, title texts and marquee lines come
 * from server responses. Three POST requests share one callback, onAccessComplete, which branches
 * on the flag string each request was tagged with: "add" for the page layout, "msg" for user info
 * and "maquree" for marquee text. The "msg" response fills shared preferences and the isTx and
 * withdrawText fields, which the withdraw click later reads. Item and shortcut clicks come back
 * through the two listener interfaces the adapter is given.
 */
package com.zenvovia.www.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zenvovia.cus.OnHomeItemClickListener;
import com.zenvovia.cus.adapter.NewHomeAdapter;
import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.cus.bean.Maquree;
import com.zenvovia.cus.bean.sign.MeSign;
import com.zenvovia.cus.weight.OnHomeQuickClickListener;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.SettingActivity;
import com.zenvovia.www.ui.WithdrawalActivity;
import com.zenvovia.www.ui.person.BindAlipayActivity;
import com.zenvovia.www.ui.person.PersonalMsgActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ToastUtil;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.MyGridLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMeFragment extends BaseFragment implements OnHomeItemClickListener,OnHomeQuickClickListener ,OkhttpUtils.OkhttpListener {

    private RecyclerView recyclerView;
    /**
     * Items built from the "add" response; it is replaced by a new list from MeSign.judgeList on
     * each successful load.
     */
    private List<HomeBean> homeBeanList;
    private NewHomeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String statubarColor;
    private RelativeLayout topLayout;
    private View view;
    private MQuery mq;
    /**
     * Title from the "msg" response's tx_doing object, shown as a toast when withdrawing is not
     * allowed.
     */
    private String withdrawText;
    /**
     * True only when the last "msg" response had tx_doing.is_tx equal to "1"; false until that
     * response arrives.
     */
    private boolean isTx;
    private MarqueeView marqueeView;
    /**
     * Turns the "add" response array into HomeBean items and reports whether the marquee should be
     * fetched.
     */
    private MeSign meSign;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initData and initRefresh look up child views on it and MQuery
        // wraps it.
        view=inflater.inflate(R.layout.fragment_new_me,container,false);
        return view;
    }

    @Override
    public void initData() {
        // MQuery serves both to set text on child views by id and to build the network requests.
        mq = new MQuery(view);
        meSign=MeSign.newInstance();
        marqueeView=view.findViewById(R.id.me_marquee);
        recyclerView = view.findViewById(R.id.home_recycler);
        // The grid has 20 spans.
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(getContext(), 20);
        recyclerView.setLayoutManager(gridLayoutManager);
        topLayout=view.findViewById(R.id.home_title);

    }

    @Override
    public void initView() {
        // Uses the view field, so it must run after createView has inflated the layout.
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent on every resume, so data changed on another screen is reloaded
        // when this fragment returns.
        getMessege();
        getData();
    }





    private void initRefresh() {
        refreshLayout = view.findViewById(R.id.home_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                getData();
                // Closes the refresh header after 2000 ms whatever the outcome of the request just
                // sent.
                refreshLayout.finishRefresh(2000);

            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int footerHeight, int extendHeight) {
                super.onHeaderReleasing(header, percent, offset, footerHeight, extendHeight);
            }
        });
    }





    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        try {

            if (flag.equals("add")) {
                // The layout is only applied when NetResult.isSuccess3 accepts the response.
                if (NetResult.isSuccess3(getActivity(), isSuccess,object, e)) {
                    L.longLog("zzzCall",object);
                    JSONArray data=JSON.parseObject(object).getJSONArray("data");
                    // The first element of "data" supplies the title texts and color; an empty
                    // array throws and ends up in the catch.
                    JSONObject title=data.getJSONObject(0);
                     JSONObject titleList=title.getJSONObject("list");
                     mq.id(R.id.me_title).text(titleList.getString("str"));
                     mq.id(R.id.me_setting).text(titleList.getString("str1"));
                     statubarColor = title.getString("end_color");

                    if(homeBeanList!=null){
                        homeBeanList.clear();
                    }
                    // judgeList must run before isNeeedLoadMaquree is read below, since the
                    // marquee decision comes from that same data.
                    homeBeanList=meSign.judgeList(data);
                    // The first successful load creates the adapter and registers this fragment
                    // for both click kinds; later loads only call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new NewHomeAdapter(homeBeanList, getActivity());
                        recyclerView.setAdapter(adapter);
                        adapter.setHomeItemClickListener(this);
                        adapter.setHomeQuickListener(this);
                    }else{
                        adapter.notifyDataSetChanged();
                    }

                    // Logged-out users see a fixed prompt in the name field instead of server
                    // data.
                    if (!Token.isLogin()) {
                        mq.id(R.id.me_name).text("请先登录");
                    }
                    Log.i("zzz跑马灯  ",meSign.isNeeedLoadMaquree()+"    ");
                    if(meSign.isNeeedLoadMaquree()){
                        getMaquree();
                    }

                }

            }
            // Each entry's detail text becomes one marquee line, in the order the server sent
            // them.
            if(flag.equals("maquree")){
                Log.i("zzzMa",object);
                JSONArray maquree=JSON.parseObject(object).getJSONArray("data");
                List<Maquree> maqureeList= JSON.parseArray(maquree.toJSONString(),Maquree.class);
                List<String> stringList=new ArrayList<>();
                for (Maquree maqur:maqureeList){
                    stringList.add(maqur.getDetail());
                }
            marqueeView.startWithList(stringList);
            }else{
                // Runs for every flag other than "maquree", including "add" and "msg", calling
                // loadMoreFail on the adapter once it exists.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }

            }
            if (flag.equals("msg")) {

                if (NetResult.isSuccess3(getActivity(), isSuccess, object, e)) {
                    JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                    withdrawText = data.getJSONObject("tx_doing").getString("title");
                    // tx_doing is read twice here and once more below; if it is missing, the
                    // exception stops every preference write after this point.
                    isTx = data.getJSONObject("tx_doing").getString("is_tx").equals("1") ? true : false;
                    // The is_tx value is saved under the key "pid".
                    SPUtils.setPrefString(getActivity(), "pid", data.getJSONObject("tx_doing").getString("is_tx"));
                    SPUtils.setPrefString(getActivity(), "head", data.getString("head_img"));
                    SPUtils.setPrefString(getActivity(), "nickname", data.getString("nickname"));
                    SPUtils.setPrefString(getActivity(), "phone", data.getString("phone"));
                    SPUtils.setPrefString(getActivity(), "realname", data.getString("realname"));
                    SPUtils.setPrefString(getActivity(), "loginname", data.getString("loginname"));
                    SPUtils.setPrefString(getActivity(), "alipay", data.getString("alipay"));
                    SPUtils.setPrefString(getActivity(), "is_bindphone", data.getString("is_bindphone"));
                    SPUtils.setPrefString(getActivity(), "is_bindzfb", data.getString("is_bindzfb"));
                    SPUtils.setPrefString(getActivity(), "appxxcourseUrl", data.getString("appxxcourseUrl"));
                    // The server field appcjmsUrl is saved under the key "appsupermodeUrl".
                    SPUtils.setPrefString(getActivity(), "appsupermodeUrl", data.getString("appcjmsUrl"));
                    SPUtils.setPrefString(getActivity(), "helperUrl", data.getString("helperUrl"));
                    // is_hhr is only written when it is non-empty, so an earlier stored value
                    // survives an empty one; hhr_checks is written whenever it is present, even if
                    // empty.
                    if (data.getString("is_hhr") != null && !data.getString("is_hhr").equals("")) {
                        SPUtils.setPrefString(getActivity(), "is_hhr", data.getString("is_hhr"));

                    }
                    if (data.getString("hhr_checks") != null) {

                        SPUtils.setPrefString(getActivity(), "hhr_checks", data.getString("hhr_checks"));

                    }
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    private void getMessege() {

        HashMap<String, String> map = new HashMap<>();
        // The map is empty, so no extra parameters are added here; the user-info request shows no
        // dialog, unlike the page request.
        mq.okRequest().setParams2(map).setFlag("msg").showDialog(false)
                .byPost("https://vip.shop.example/?mod=super&act=appMember&ctrl=getUserInfo", this);
    }


    public void getData() {
        Map<String, String> map = new HashMap<>();


        // Public so it can also be triggered from outside; the page request shows a loading
        // dialog.
        mq.okRequest().setParams2(map).setFlag("add").showDialog(true).byPost("https://vip.shop.example/?mod=super&act=superZdyIndex&ctrl=getMy", this);

    }
    private void getMaquree() {
        Map<String, String> map = new HashMap<>();
        // No showDialog call is made, so whatever default the request builder has applies.
        mq.okRequest().setParams2(map).setFlag("maquree").
                byPost("https://vip.shop.example/?mod=super&act=newGetWallet&ctrl=super_msg", this);

    }





    @Override
    public void onItemclick(int id, HomeBean item, int posiotion) {

        if (!Token.isLogin()) {
            ActivityJump.toLogin(getActivity());
        } else {
            switch (id) {
                case R.id.withdraw:

                    // Even when logged in, an empty token also sends the user to login.
                    if (Token.getNewToken().equals("")) {
                        ActivityJump.toLogin(getActivity());
                    } else {
                        // An empty "alipay" preference, which the "msg" response fills, opens the
                        // bind screen with request code 11 instead of withdrawing.
                        if (SPUtils.getPrefString(getActivity(), "alipay", "").equals("")) {

                            Intent intent2 = new Intent(getActivity(), BindAlipayActivity.class);
                            intent2.putExtra("title", "绑定支付宝");
                            intent2.putExtra("bind_type", "1");
                            startActivityForResult(intent2, 11);
                        } else {
                            // Uses the isTx and withdrawText values from the most recent "msg"
                            // response; before one arrives isTx is false, so the toast path is
                            // taken.
                            if (isTx) {
                                startActivity(new Intent(getActivity(), WithdrawalActivity.class));
                            } else {
                                ToastUtil.showToast(withdrawText);
                            }

                        }

                    }
                    break;

                case R.id.me_head_ll:
                   startActivity(new Intent(getActivity(), PersonalMsgActivity.class));
                    break;
                case R.id.me_setting:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                default: {
                    // Any other id passes the item's type, login flag, screen identifier, title,
                    // image and url to JumpMethod.jump.
                    JumpMethod.jump(getActivity(), item.getView_type(),item.getIs_need_login(),item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
                }

                break;
            }


        }
    }

    @Override
    public void onHomeClick(HomeBean item) {
        // Unlike onItemclick, no login check is made here; the item's is_need_login value is
        // passed on to JumpMethod.jump.
        JumpMethod.jump(getActivity(), item.getView_type(),item.getIs_need_login(),item.getSkipUIIdentifier(), item.getTitle(), item.getGoodslist_img(), item.getUrl());
    }
}
