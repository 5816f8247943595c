/*
 * Base home-screen fragment that sends two POST requests at start-up and answers their replies
 * with full-screen popups. initView asks for the featured deal under flag "pophome", and
 * checkVersion sends the app's versionCode under flag "update". Both replies return through
 * onAccessComplete, which branches on the flag string. An update reply can open the update popup,
 * and a deal reply stores the first item's fields and, for a user with a token, opens a deal popup
 * that closes itself after a ten-tick countdown. Both requests go through mq, which initData
 * creates, so initData must run before initView.
 */
package com.zenvovia.www.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.UpdateAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.Update;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.start.SplashActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.Token;
import com.zenvovia.www.widget.CustomViewPager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the OkhttpListener for every request it sends, so each reply lands in onAccessComplete
 * tagged with the flag set when the request was built.
 */
public class FatherHomeFragment extends BaseFragment implements OkhttpUtils.OkhttpListener {

    /**
     * Query helper bound to the inflated root view; every network call here is built from it.
     */
    protected MQuery mq;
    protected View view;
    public CustomViewPager viewPager;
    private PopupWindow new_red_popWindow;//新人红包弹窗
    /**
     * Set to true by initPopRed once the newcomer popup has been shown.
     */
    protected boolean is_red = false;//是否弹出新人红包


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_new_home, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
    }

    @Override
    public void initView() {
        // Fires both requests without waiting, so the deal and update replies may arrive in either
        // order and each can open its own popup.
        getPopHomeGoods();
        checkVersion();
    }

    /**
     * 获取今日特惠
     */
    private void getPopHomeGoods() {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map; the server picks the deal, and the reply is routed back
        // under the "pophome" flag.
        mq.okRequest().setParams(map).setFlag("pophome").byPost("http://api.example/?act=api&ctrl=getkuang", this);
    }

    /**
     * Chooses whether getTotalEarning hides the loading dialog: while false the request is sent
     * with showDialog(false).
     */
    private boolean is_refresh = false;

    /**
     * 获取累积积分
     */
    private void getTotalEarning() {
        HashMap<String, String> map = new HashMap<>();
        map.put("show_receipt", "1");
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("earning").showDialog(false).byPost("http://api.example/?mod=super&act=appIndex&ctrl=getIndex", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("earning").byPost("http://api.example/?mod=super&act=appIndex&ctrl=getIndex", this);
        }
    }


    /**
     * 获取版本号 并 检测版本
     */
    private void checkVersion() {
        //0.1 获取包管理者
        PackageInfo packInfo = null;
        PackageManager packageManager = getActivity().getPackageManager();
        //0.2 通过报名获取该应用的相关信息(清单文件)
        //app的版本信息定义在清单文件里
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Converts the manifest versionCode to text for the request, so versionCode 25 is sent as
        // "25"; it is also kept for the skip-version arithmetic in ShowUpdate.
        version = packInfo.versionCode;
        version(version + "");
    }

    /**
     * 打开app启动新人红包
     */
    protected void initPopRed() {
        // Shows the popup only when the splash screen has marked this launch as the first one.
        if (SplashActivity.isFirstIn) {
            shopPopRed();
            is_red = true;
        }
    }

    private AnimationDrawable animationDrawable;

    /**
     * Builds the newcomer red-packet popup with two panels, an "open" panel shown first and a
     * "money" panel revealed after the opening animation.
     */
    private void shopPopRed() {
        red_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_new_red, null);
        // Matches the parent size in both dimensions and passes focusable true, so the popup
        // covers the screen and takes touch and back-key input.
        new_red_popWindow = new PopupWindow(red_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        LinearLayout ll_red_open = red_view.findViewById(R.id.ll_red_open);
        LinearLayout ll_red_money = red_view.findViewById(R.id.ll_red_money);

        ImageView img_open = red_view.findViewById(R.id.img_open);
        ImageView open = red_view.findViewById(R.id.open);
        LinearLayout ll_alpha = red_view.findViewById(R.id.ll_alpha);
        TextView tv_open_text = red_view.findViewById(R.id.tv_open_text);
        TextView tv_describe = red_view.findViewById(R.id.tv_describe);
        TextView tv_higt_money = red_view.findViewById(R.id.tv_higt_money);
        TextView tv_money = red_view.findViewById(R.id.tv_money);
        Button btn_login = red_view.findViewById(R.id.btn_login);
        ImageView home_red_colse = red_view.findViewById(R.id.home_red_colse);
        ImageView img_logo = red_view.findViewById(R.id.img_logo);


        tv_open_text.setText("点击上方按钮" + "\n" + "随机领取现金红包");
        tv_describe.setText("把红包分享给微信好友，你要他们成功购物，你就可以获得现金奖励哦");
        // An empty stored amount shows the placeholder 200.00 and 0.00; a stored value such as
        // "5.8" is shown both in the congratulation line and as the amount.
        if (SPUtils.getPrefString(getActivity(), "xinren_hongbao", "").equals("")) {
            tv_higt_money.setText(200 + ".00");
            tv_money.setText("0.00");
        } else {
            tv_higt_money.setText("恭喜你获得" + SPUtils.getPrefString(getActivity(), "xinren_hongbao", "") + "元现金红包");
            tv_money.setText(SPUtils.getPrefString(getActivity(), "xinren_hongbao", ""));
        }
        // Starts on the open panel; the money panel stays hidden until the delayed handler below
        // swaps them.
        ll_red_open.setVisibility(View.VISIBLE);
        ll_red_money.setVisibility(View.GONE);


        // Six frames at 300 ms each give one 1800 ms cycle, which loops because one-shot is off.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.setOneShot(false);
        img_open.setImageDrawable(animationDrawable);
        // The tap hides the static button, shows the animated image, and schedules the panel swap.
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open.setVisibility(View.GONE);
                img_open.setVisibility(View.VISIBLE);
                if (animationDrawable != null) {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                // The delay of 2700 ms lets the loop run one and a half cycles before it is
                // stopped and the money panel appears.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Activity aty = getActivity();
                        // Returns early when the fragment is no longer attached, so no views are
                        // touched after detach.
                        if (aty == null) {
                            return;
                        }
                        while (aty.getParent() != null) {
                            aty = aty.getParent();
                        }
                        // Any exception while stopping the animation or switching panels is
                        // printed rather than thrown on the main thread.
                        try {
                            animationDrawable.stop();
                            ll_red_open.setVisibility(View.GONE);
                            ll_red_money.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }.sendEmptyMessageDelayed(0, 2700);
            }
        });

        // A tap on the dimmed backdrop and a tap on the close icon both only dismiss.
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new_red_popWindow.dismiss();
            }
        });
        home_red_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new_red_popWindow.dismiss();
            }
        });
        // Opens the login screen first and then dismisses the popup, so the user is left on the
        // login screen.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityJump.toLogin(getActivity());
                new_red_popWindow.dismiss();
            }
        });


        // Anchors to the parent_layout view of the host activity, so that layout must contain a
        // view with this id.
        new_red_popWindow.showAtLocation((View) getActivity().findViewById(R.id.parent_layout), Gravity.CENTER, 0, 0);
    }

    private View red_view;
    /**
     * Filled from the first item of the "pophome" reply and read by the deal popup and its buy
     * button.
     */
    private String pop_good_img, yhq_price, fnuo_url, yhq_url, pop_goods_title, id, pop_goods_price, pop_goods_cost_price, fnuo_id;
    /**
     * Installed versionCode, set by checkVersion before the update reply can arrive.
     */
    private int version;

    private void version(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        // The reply comes back under the "update" flag.
        mq.okRequest().setParams(map).setFlag("update").byPost("http://api.example/?mod=super&act=appset&ctrl=checkVersion", this);
    }


    private UpdateAdapter u_adapter;
    /**
     * Change-log entries from the update reply, shown through u_adapter in the update popup's
     * list.
     */
    private List<Update> u_list;

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

        if (flag.equals("update")) {
            // All later parsing runs only when NetResult accepts the success flag, body and error
            // together.
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                if (json.getJSONObject("data") != null) {
                    JSONObject data = json.getJSONObject("data");
                    // Ignores the reply unless the server flags a newer build with is_new equal to
                    // "1".
                    if (data.getString("is_new").equals("1")) {
                        // Skips versions the user chose to ignore: if the box was ticked at
                        // versionCode 25, "my_version" holds "26", so a server version of "26"
                        // shows nothing.
                        if (!data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                            // When "con" is absent, u_adapter keeps any value from an earlier
                            // reply, or null, and ShowUpdate sets that on the list.
                            if (data.getJSONArray("con") != null) {
                                JSONArray jsarr = data.getJSONArray("con");
                                u_list = JSON.parseArray(jsarr.toJSONString(), Update.class);
                                u_adapter = new UpdateAdapter(u_list, getActivity());
                            }

                            ShowUpdate(data.getString("url"));
                        }
                    }
                }
            }
        }
        if (flag.equals("pophome")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                L.v("今日特惠", object.toString());
                // Requires both the transport check and a body-level success of "1".
                if (json.getString("success").equals("1")) {
                    if (json.getJSONArray("data") != null) {
                        JSONArray jsarr = json.getJSONArray("data");
                        // Only the first element of the data array is used; an empty array leaves
                        // every pop_ field unchanged.
                        if (jsarr.size() != 0) {
                            JSONObject goods = jsarr.getJSONObject(0);
                            pop_good_img = goods.getString("goods_img");
                            id = goods.getString("id");
                            yhq_price = goods.getString("yhq_price");
                            fnuo_url = goods.getString("fnuo_url");
                            fnuo_id = goods.getString("fnuo_id");
                            yhq_url = goods.getString("yhq_url");
                            pop_goods_title = goods.getString("goods_title");
                            pop_goods_price = goods.getString("goods_price");
                            pop_goods_cost_price = goods.getString("goods_cost_price");
                            // A missing "bei" leaves the multiplier at its default "1", so the
                            // savings line stays hidden.
                            if (goods.getString("bei") != null) {
                                pop_bei = goods.getString("bei");
                            }

                            // Needs a non-empty image URL and type_pop equal to "0" before it
                            // shows anything or stores anything.
                            if (json.getString("success").equals("1") && goods.getString("goods_img") != null && !goods.getString("goods_img").equals("") && type_pop.equals("0")) {
                                // The popup is shown only to a user who has a token, while the
                                // four preferences below are saved either way.
                                if (!Token.getNewToken().equals("")) {
                                    shouPopHomeGoods();
                                }
                                SPUtils.setPrefString(getActivity(), "fnuo_id", goods.getString("fnuo_id"));
                                SPUtils.setPrefString(getActivity(), "goods_title", goods.getString("goods_title"));
                                SPUtils.setPrefString(getActivity(), "goods_img", goods.getString("goods_img"));
                                SPUtils.setPrefString(getActivity(), "fnuo_url", goods.getString("fnuo_url"));
                            }
                        }
                    }
                }
            }
        }
    }

    View pop_home_goods;
    private PopupWindow popupWindowUtils;
    ProgressBar progressBar;
    /**
     * Must equal "0" for the deal reply to be acted on.
     */
    private String type_pop = "0";
    private String pop_bei = "1";


    /**
     * 特惠商品的弹窗
     */
    private void shouPopHomeGoods() {
        // Builds the deal popup and starts two timers: a one-second countdown that closes it and a
        // progress bar that fills over roughly the same time.
        pop_home_goods = LayoutInflater.from(getActivity()).inflate(R.layout.pop_today_yhgoods, null);
        popupWindowUtils = new PopupWindow(pop_home_goods, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindowUtils.setFocusable(true);
        ImageView img_colose = pop_home_goods.findViewById(R.id.img_colose);
        ImageView goods_img = pop_home_goods.findViewById(R.id.goods_img);
        TextView goods_title = pop_home_goods.findViewById(R.id.goods_title);
        TextView goods_price = pop_home_goods.findViewById(R.id.goods_price);
        TextView goods_cost_price = pop_home_goods.findViewById(R.id.goods_cost_price);//原价
        TextView tv_save_money = pop_home_goods.findViewById(R.id.tv_save_money);//省钱
        LinearLayout ll_alpha = pop_home_goods.findViewById(R.id.ll_alpha);
        progressBar = pop_home_goods.findViewById(R.id.progressbar);
        time = pop_home_goods.findViewById(R.id.time);
        // Queues a message that the handler deliberately ignores, three seconds later.
        popupCountdownHandler.sendEmptyMessageDelayed(POPUP_NOOP_MSG, POPUP_NOOP_DELAY_MILLIS);
        // Timer threads cannot touch views, so each tick only posts what=0 to the handler, which
        // updates the countdown on its own thread.
        popupCountdownTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                popupCountdownHandler.sendMessage(msg);
            }
        };
        popupCountdownTimer = new Timer();

        // First tick at delay 0, then one every 1000 ms, so the counter drops from 10 to 9 at once
        // and reaches 0 after about nine seconds.
        popupCountdownTimer.schedule(popupCountdownTask, 0, 1000);
        Button btn_rob = pop_home_goods.findViewById(R.id.btn_rob);
        // Uses the same error image as placeholder and failure image while the deal picture loads.
        ImageUtils.loadImageViewLoding(getActivity(), pop_good_img, goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        goods_title.setText(pop_goods_title);
        goods_price.setText("特惠价：" + pop_goods_price + "元");
        goods_cost_price.setText("原价：" + pop_goods_cost_price + "元");
        // Draws the original price with a strike-through line.
        goods_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // Adds max/100 to the bar every 100 ms on a separate thread; with max 100 the bar takes
        // 100 steps, about ten seconds, to fill.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int MAX = progressBar.getMax();
                try {
                    while (MAX != progressBar.getProgress()) {
                        int name = MAX / 100;
                        int progress = progressBar.getProgress();
                        progressBar.setProgress(progress + name);
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        thread.start();

        // A multiplier such as "3" shows "3倍存入" followed by the app name; values of 1 or less hide
        // the line.
        if (Integer.valueOf(pop_bei) > 1) {
            tv_save_money.setVisibility(View.VISIBLE);
            tv_save_money.setText(pop_bei + "倍存入" + AppUtil.getAppName());
        } else {
            tv_save_money.setVisibility(View.GONE);
        }

        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUtils.dismiss();
            }
        });
        img_colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUtils.dismiss();
            }
        });
        btn_rob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A switch value of "0" or "1" opens the goods detail for fnuo_id; any other value
                // just closes the popup.
                if(SPUtils.getPrefString(getActivity(),"appopentaobao_onoff","").equals("0")){
                    ActivityJump.toGoodsDetail(getActivity(),fnuo_id);
                }else if(SPUtils.getPrefString(getActivity(),"appopentaobao_onoff","").equals("1")){
                    ActivityJump.toGoodsDetail(getActivity(),fnuo_id);
                }
                popupWindowUtils.dismiss();
            }
        });

        // 设置好参数之后再show
        popupWindowUtils.showAtLocation((View) getActivity().findViewById(R.id.parent_layout), Gravity.CENTER, 0, 0);
    }

    private PopupWindow popWindow;
    /**
     * Seconds left on the deal popup; each tick lowers it, and this class sets it to 10 only here.
     */
    private int num_time = 10;
    TextView time;

    /**
     * 更新
     *
     * @param url
     */
    private void ShowUpdate(final String url) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_update, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popWindow.setFocusable(true);
        LinearLayout update_ly = view.findViewById(R.id.update_ly);
        LinearLayout ll_alpha = view.findViewById(R.id.ll_alpha);
        final CheckBox check = view.findViewById(R.id.update_check);
        update_ly.setVisibility(View.VISIBLE);
        u_cancel = view.findViewById(R.id.cancel);
        u_ok = view.findViewById(R.id.ok);
        u_title = view.findViewById(R.id.pop_title);
        update_list = view.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        tp.setFakeBoldText(true);
        // Uses whatever adapter onAccessComplete built last, which may be null when the reply had
        // no "con" array.
        update_list.setAdapter(u_adapter);

        // A tap on the dimmed backdrop closes the popup without saving any skip choice.
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        u_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // With the box ticked, saves versionCode+1, e.g. 25 becomes "26", which the
                // version check in onAccessComplete then treats as skipped.
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", "" + (version + 1));
                }
            }
        });
        u_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // Hands the server-supplied url to any app that can view it, such as a browser,
                // for the download.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Sets the host window's alpha to 1, so the activity behind the popup is fully opaque.
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) getActivity().findViewById(R.id.parent_layout), Gravity.CENTER, 0, 0);
    }

    private Button u_cancel, u_ok;
    private TextView u_title;
    private ListView update_list;

    //特惠弹窗倒计时
    private Handler popupCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The delayed no-op message sent from shouPopHomeGoods ends here.
                case POPUP_NOOP_MSG:
                    break;
                case 0:
                    --num_time;
                    // At zero, cancelling the timer stops further ticks, so the counter does not
                    // go below 0, and clearing the references marks the countdown as finished.
                    if (num_time == 0) {
                        if (popupCountdownTimer != null) {
                            popupCountdownTimer.cancel();
                            popupCountdownTimer = null;
                            popupWindowUtils.dismiss();
                        }
                        if (popupCountdownTask != null) {
                            popupCountdownTask = null;
                            popupWindowUtils.dismiss();
                        }
                    }
                    // Shows the remaining seconds, including the final 0 before the popup closes.
                    time.setText(num_time + "");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Created for each deal popup and cancelled and nulled by the handler when the count reaches
     * zero.
     */
    Timer popupCountdownTimer;
    TimerTask popupCountdownTask;
    /**
     * Message code for the delayed no-op; it must differ from 0, the countdown tick code.
     */
    private static final int POPUP_NOOP_MSG = 1000;
    private static final long POPUP_NOOP_DELAY_MILLIS = 3000;
}
