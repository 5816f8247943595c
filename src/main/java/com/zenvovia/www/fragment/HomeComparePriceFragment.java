/*
 * Builds a home tab with a search bar, scan and record shortcuts and a guide link; its search
 * hint, search word and guide link come from a server request made in initView. initData sizes
 * three views, wires the click targets and prepares a permission check that opens the QR scanner
 * on success. onClick routes each target, and both search targets open a web page instead of
 * SearchActivity when a stored preference says so. The reply, tagged "indext", sets the hint,
 * stores the keyword in preferences and keeps searchWord and strategyUrl for later clicks.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.permission.CheckPermission;
import com.zenvovia.www.permission.ToastUtils;
import com.zenvovia.www.ui.QRCodeActivity;
import com.zenvovia.www.ui.ScanCodeRecordActiviy;
import com.zenvovia.www.ui.SearchActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;

import java.io.IOException;
import java.util.HashMap;

public class HomeComparePriceFragment extends BaseFragment implements View.OnClickListener,OkhttpUtils.OkhttpListener{
    private MQuery mq;
    private View view;
    /**
     * Read from the arguments in initData; sent with the tab request and passed to SearchActivity
     * as home_type.
     */
    private String type;
    /**
     * searchWord and strategyUrl stay null until the "indext" reply arrives, so a click before
     * then passes null along.
     */
    private String searchWord;
    private String strategyUrl;
    private CheckPermission checkPermission;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home_compare_price,container,false);
        return view;
    }

    @Override
    public void initData() {
        mq=new MQuery(view);
        mq.id(R.id.btn_search).clicked(this);
        mq.id(R.id.ll_search).clicked(this);
        type=getArguments().getString("type");
        mq.id(R.id.ll_home_record).clicked(this);
        mq.id(R.id.ll_home_photograph).clicked(this);
        mq.id(R.id.ll_home_learn).clicked(this);

        // Widths are set to the full screen width and heights to fixed dp values converted to
        // pixels: 90 dp for the first list, 70 dp for the second and 45 dp for the search bar row.
        ViewGroup.LayoutParams params1 = view.findViewById(R.id.recycler_one).getLayoutParams();
        params1.width = ScreenUtil.getScreenWidth(getActivity());
        params1.height = DensityUtil.dip2px(getActivity(), 90);
        view.findViewById(R.id.recycler_one).setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = view.findViewById(R.id.recycler_two).getLayoutParams();
        params2.width = ScreenUtil.getScreenWidth(getActivity());
        params2.height = DensityUtil.dip2px(getActivity(), 70);
        view.findViewById(R.id.recycler_two).setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = view.findViewById(R.id.ll_top_search).getLayoutParams();
        params3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params3.height = DensityUtil.dip2px(getActivity(), 45);
        view.findViewById(R.id.ll_top_search).setLayoutParams(params3);

        // Created once and reused by every scan click; permissionSuccess opens the scanner, while
        // negativeButton only shows a toast.
        checkPermission=new CheckPermission(getActivity()) {
            @Override
            public void permissionSuccess() {
                Intent intent1 = new Intent(HomeComparePriceFragment.this.getActivity(), QRCodeActivity.class);
                HomeComparePriceFragment.this.startActivity(intent1);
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
        switch (v.getId()){
            case R.id.ll_search:
                // When the stored flag is "1", search opens the stored URL in a web page;
                // otherwise SearchActivity opens with this tab's type.
                if(SPUtils.getPrefString(getActivity(),"search_wl_ys","").equals("1")){
                    ActivityJump.toWebActivity(getActivity(),SPUtils.getPrefString(getActivity(),"searchurl_xp",""));
                }else {
                    Intent intent=new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("home_type",type);
                    startActivity(intent);
                }
                break;
            case R.id.btn_search:
                if(SPUtils.getPrefString(getActivity(),"search_wl_ys","").equals("1")){
                    ActivityJump.toWebActivity(getActivity(),SPUtils.getPrefString(getActivity(),"searchurl_xp",""));
                }else {
                    Intent intent2=new Intent(getActivity(), SearchActivity.class);
                    // Unlike ll_search, this also passes the server's searchWord as the title.
                    intent2.putExtra("title",searchWord);
                    intent2.putExtra("home_type",type);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_home_record:
                startActivity(new Intent(getActivity(),ScanCodeRecordActiviy.class));
                break;
            case R.id.ll_home_photograph:
                // Runtime permissions exist from API 23, so only there does the click go through
                // the check; older versions open the scanner directly.
                if (Build.VERSION.SDK_INT >= 23){
                    checkPermission.permission(101);
                }else {
                    Intent intent1 = new Intent(getActivity(), QRCodeActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_home_learn:
                // strategyUrl is filled in by the tab reply.
                ActivityJump.toWebActivity(getActivity(),strategyUrl);
                break;
        }
        
    }

    private void getHomeIndext(){
        HashMap<String,String> map=new HashMap<>();
        map.put("type",type);
        mq.okRequest().setParams(map).setFlag("indext")
                .byPost("http://api.example/?mod=super&act=appIndex&ctrl=tabList",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if(flag.equals("indext")){
            if(NetResult.isSuccess3(getActivity(),success,object,error)){
                JSONObject data=JSONObject.parseObject(object).getJSONObject("data");
                mq.id(R.id.ed_home_search).hint(data.getString("keyword"));
                // The keyword is also stored in preferences under keyword_bj, besides being shown
                // as the hint.
                SPUtils.setPrefString(getActivity(),"keyword_bj",data.getString("keyword"));
                searchWord=data.getString("searchWord");
                strategyUrl=data.getString("strategyUrl");
            }
        }
    }
}
