/*
 * Red-packet screen that refreshes its status on every resume, shows a record list that grows one
 * entry at a time, and lets the user shake the phone or tap the image to draw a packet. Each
 * request goes through mq, and its reply comes back to onAccessComplete under a flag string
 * ("get", "red", "add", "ready" or "open_hb"). A shake or tap sends "ready" and starts the
 * animation, and 3000 ms later the handler opens the popup from whatever fields "ready" has
 * stored. Tapping open in the popup sends "open_hb" with lq_id, and its reply starts WebActivity.
 * isYao blocks new shakes until the popup is dismissed, and isOver stops the record loop that the
 * "red" reply starts.
 */
package com.zenvovia.www.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.RedAdapter;
import com.zenvovia.www.dao.BaseRedActivity;
import com.zenvovia.www.enty.Red;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.permission.ToastUtils;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.widget.CircularImage;
import com.zenvovia.www.widget.DiffuseView;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包页面
 */
public class RedActivity extends BaseRedActivity implements OkhttpUtils.OkhttpListener, View.OnClickListener, SensorEventListener {

    /**
     * mq is bound to the activity; hq is rebuilt in ShowPop for each new popup content view, so
     * its setters reach the current popup.
     */
    private MQuery mq, hq;
    private ImageView shakeDog;
    private String ruleUrl = "";//活动规则链接
    /**
     * Set from the "get" reply only when "is_rock" equals "1"; while false, a tap or shake just
     * shows tsy as a toast.
     */
    private boolean canYao;//是否可以摇
    private String tsy = "";//提示语
    private ImageView topHead;//头像
    private RecyclerView recycler;//披露红包数据列表
    private RelativeLayout layout;//顶部item
    private LinearLayoutManager layoutManager;
    private RedAdapter adapter;
    private ImageView progress;//满勤进度
    private ImageView red_gx;//消息弹框更新语
    private String yhb_khb_img = "";//消息弹框更新语 图片地址
    private CircularImage red_logo;//消息弹框logo
    private String red_name = "";
    private String red_logo_str = "";
    private String red_str = "";
    private ImageView redIco;//消息框图标
    private ImageView openRed;//开红包
    /**
     * Filled by the "ready" reply and sent by getOpen_hb; if a later "ready" fails, the previous
     * value stays.
     */
    private String lq_id = "";//红包ID
    private boolean isOpen = false;//是否开红包
    private DiffuseView shakeDogBg;//水波动画

    //其他
    public static final int UPDATE_ANIMA = 0x1;//更新摇  红包图标动画
    public static final int OPEN_RED = 0x2;//开红包
    public static final int REDJL = 0x3;//红包记录
    /**
     * list holds every record fetched; delayedList, which backs the adapter, receives them one per
     * REDJL tick, so entries appear gradually.
     */
    private List<Red> list = new ArrayList<>();
    private List<Red> delayedList = new ArrayList<>();
    /**
     * Index in list of the next record to copy into delayedList; it moves in step with
     * delayedList's size.
     */
    private int mPosition = 0;
    /**
     * Size of the latest "red" or "add" batch; zero stops insertion, and 2 or less makes every
     * tick ask for more.
     */
    private int addSize = 0;//当前ps添加的数据量

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red), true);
    }

    /**
     * onStart dismisses and clears this, so coming back from WebActivity closes the popup and its
     * dismiss listener resets isYao.
     */
    private PopupWindow pop = null;

    @Override
    protected void onStart() {
        super.onStart();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            // The vibrator is fetched only when a sensor manager exists.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.shake_dog).clicked(this);
        mq.id(R.id.red_top).clicked(this);
        shakeDog = findViewById(R.id.shake_dog);
        progress = findViewById(R.id.red_progress);
        redIco = findViewById(R.id.redbag);
        topHead = findViewById(R.id.top_img);
        shakeDogBg = findViewById(R.id.shake_dog_bg);
        recycler = findViewById(R.id.recycler);
        layout = findViewById(R.id.top_ll);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        // With reverse layout, item 0 is at the bottom edge and higher indexes lie above it; the
        // newest inserted record has the highest index.
        layoutManager.setReverseLayout(true);
        recycler.setLayoutManager(layoutManager);
        // The adapter gets delayedList, not list; REDJL ticks add to delayedList and notify the
        // insertion.
        adapter = new RedAdapter(delayedList, this);
        recycler.setAdapter(adapter);
        // Keeps isTop and the red_top button in step with the scroll position.
        recycler.addOnScrollListener(onScrollListener);
    }

    @Override
    public void initView() {
        // Records load once from initView, while getData runs on every onResume.
        getRedJl();//获取数据 红包纪录
    }


    /**
     * 获取红包记录
     */
    private void getRedJl() {
        Map<String, String> map = new HashMap<>();
        // The "red" reply replaces list and starts the REDJL loop 1200 ms later.
        mq.okRequest().setFlag("red").setParams2(map).byPost("http://app.shop.example/?mod=super&act=appYhb&ctrl=yhb_jl", this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("get").setParams2(map).byPost("http://app.shop.example/?mod=super&act=appYhb&ctrl=index", this);
    }

    private void addRedJl() {

        Map<String, String> map = new HashMap<>();
        // Sends the id of the last record in list so the reply can extend it; if list is empty,
        // get(-1) throws, and the REDJL handler catches this and retries.
        map.put("id", list.get(list.size() - 1).getId());

        mq.okRequest().setFlag("add").setParams2(map).byPost("http://app.shop.example/?mod=super&act=appYhb&ctrl=yhb_jl", this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.right:
                ActivityJump.toWebActivity(RedActivity.this, ruleUrl);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.shake_dog://摇狗
                if (canYao) {
                    // isYao is cleared only in the popup's dismiss listener, so taps during a
                    // shake or while the popup is open do nothing.
                    if (isYao) {
                        break;
                    }
                    isYao = true;
                    getOpenRedData();
                    shakeDogAnima();
                    Message msg = new Message();
                    msg.what = UPDATE_ANIMA;
                    // After 3000 ms UPDATE_ANIMA stops the ripple and shows the popup with
                    // whatever the "ready" reply has stored by then.
                    handler.sendMessageDelayed(msg, 3000);
                } else {
                    ToastUtils.showLongToast(tsy);
                }
                break;
            case R.id.red_top:
                // With the reversed layout the last index is the top end, where the newest record
                // sits.
                recycler.smoothScrollToPosition(delayedList.size() - 1);
                break;
        }

    }

    /**
     * 获取摇红包 数据
     */
    private void getOpenRedData() {
        Map<String, String> map = new HashMap<>();

        // The "ready" reply only stores the popup text, images and lq_id; the handler shows the
        // popup.
        mq.okRequest().setFlag("ready").setParams2(map).byPost("http://app.shop.example/?mod=super&act=appYhb&ctrl=zb_lhb", this);
    }

    /**
     * 摇狗动画
     */
    public void shakeDogAnima() {
        shakeDogBg.start();//摇一摇旁边的水波背景动画

        // Keyframes swing the image between -20 and 20 degrees and end at 0, inside each 3000 ms
        // cycle.
        ObjectAnimator anim = ObjectAnimator.ofFloat(shakeDog, "rotation", 0f, -20, 20, -20, 20, -20, 0);


        // pivotY is measured from the view's top, so the image swings around a point 200 dp down.
        shakeDog.setPivotY(DensityUtil.dip2px(200));//设置旋转的Y轴位置
        anim.setDuration(3000);//设置间隔事件
        // One repeat with RESTART plays the swing twice, 6000 ms in all.
        anim.setRepeatCount(1);
        anim.setRepeatMode(ObjectAnimator.RESTART);
        anim.start();
    }

    /**
     * 开红包动画
     */
    private void openRedAnima() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(openRed, "rotationY", 0f, 360);
        anim.setDuration(700);
        anim.setRepeatCount(4);
        anim.setRepeatMode(ObjectAnimator.RESTART);
        anim.start();
    }

    /**
     * 开红包页面
     */
    private void ShowPop() {

        // Inflated with no parent; the popup is sized MATCH_PARENT below, so it covers the window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_red, null);
        View v = getWindow().getDecorView();

        red_gx = contentView.findViewById(R.id.re_word);
        red_logo = contentView.findViewById(R.id.red_img);
        openRed = contentView.findViewById(R.id.red_open);
        // A fresh MQuery on this content view makes the text setters and the later enabled(false)
        // act on this popup.
        hq = new MQuery(contentView);
        //图片设置
        ImageUtils.setImage(RedActivity.this, yhb_khb_img, red_gx);
        ImageUtils.setImage(RedActivity.this, red_logo_str, red_logo);

        //文字设置
        hq.id(R.id.red_name).text(red_name);
        hq.id(R.id.red_text).text(red_str);

        pop = new PopupWindowUtils(this, contentView);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop.dismiss();
            }
        });
        contentView.findViewById(R.id.red_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is turned off before the request is sent, so only the first tap in
                // this popup reaches getOpen_hb.
                hq.id(R.id.red_open).enabled(false);
                isOpen = true;
                getOpen_hb();

            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for both the close button and the dismiss in onStart; this is what allows
                // the next shake.
                isYao = false;
            }
        });

        pop.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    private void getOpen_hb() {


        isOpen = true;
        Map<String, String> map = new HashMap<>();
        // Uses the lq_id from the latest successful "ready" reply.
        map.put("lq_id", lq_id);
        Log.i("zzz", lq_id);
        // The "open_hb" reply opens WebActivity; this popup stays until it is closed or onStart
        // dismisses it.
        mq.okRequest().setParams2(map).setFlag("open_hb").byPost("http://app.shop.example/?mod=super&act=appYhb&ctrl=open_hb", this);
    }


    /**
     * 传感器部分
     */

    private boolean isYao = false;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A reading above 13 m/s² on any one axis counts as a shake; gravity alone gives about
            // 9.8 at rest, so the phone must be moved.
            if ((Math.abs(values[0]) > 13 || Math.abs(values[1]) > 13 || Math.abs(values[2]) > 13)) {

                if (canYao) {
                    if (!isYao) {
                        isYao = true;
                        // Unlike the tap path, a shake also makes the ripple view visible and
                        // vibrates for 500 ms.
                        shakeDogBg.setVisibility(View.VISIBLE);
                        getOpenRedData();
                        shakeDogAnima();
                        Message message = Message.obtain();
                        message.what = UPDATE_ANIMA;
                        handler.sendMessageDelayed(message, 3000);
                        vibrator.vibrate(500);
                    }
                } else {
                    // Each qualifying event shows a toast while canYao is false, so a long shake
                    // can show it many times.
                    ToastUtils.showShortToast(tsy);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shake detection stops while the screen is paused; onResume registers the listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears isOver and fetches fresh status each time the screen comes back.
        isOver = false;
        getData();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private boolean isOver = false;

    /**
     * Dispatches on the flag string; each branch acts only when NetResult.isSuccess3 returns true
     * for the reply.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        //获取数据 红包数据
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(RedActivity.this, success, object, error)) {
                JSONObject o = JSONObject.parseObject(object).getJSONObject("data");
                canYao = (o.getString("is_rock")).equals("1") ? true : false;
                tsy = o.getString("tsy");
                ruleUrl = o.getString("rule_url");

                ImageUtils.setImage(this, o.getString("pic"), shakeDog);
                ImageUtils.setImage(this, o.getString("yhb_small_ico"), redIco);

                mq.id(R.id.red_cishu).text(o.getString("str"));
                mq.id(R.id.red_times).text(o.getString("yhb_count"));
                mq.id(R.id.red_pro_text).text(o.getString("num"));
                mq.id(R.id.title).text(o.getString("yhb_top_title"));


                // The progress bar width is jd percent of 180 dp: jd 50 gives 0.5 × 180 = 90 dp
                // and jd 100 gives 180 dp. Values above 100 leave the width as it was, and a
                // non-numeric jd throws NumberFormatException.
                int jd = Integer.parseInt((o.getString("jd")));
                float pro = (jd / 100f) * 180;

                if (jd < 101) {
                    progress.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(pro),
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        if (flag.equals("red")) {
            if (NetResult.isSuccess3(RedActivity.this, success, object, error)) {

                JSONObject o = JSONObject.parseObject(object).getJSONObject("data");
                if (o.getString("is_show").equals("1")) {
                    ImageUtils.setImage(RedActivity.this, o.getString("head_img"), topHead);
                    mq.id(R.id.top_text).text(o.getString("str"));
                } else {
                    topHead.setVisibility(View.GONE);
                }

                JSONArray arr = o.getJSONArray("yhbjl");

                // list is replaced by this batch, and addSize records its size for the REDJL tick
                // rules.
                addSize = arr.size();
                Log.i("zzz", "" + addSize);
                list = JSON.parseArray(arr.toJSONString(), Red.class);
                // Starts the record loop; each tick reschedules itself.
                handler.sendEmptyMessageDelayed(REDJL, 1200);
            }
        }

        if (flag.equals("add")) {
            if (NetResult.isSuccess3(RedActivity.this, success, object, error)) {

                try {
                    JSONObject o = JSONObject.parseObject(object).getJSONObject("data");
                    if (o.getString("is_show").equals("1")) {
                        ImageUtils.setImage(RedActivity.this, o.getString("head_img"), topHead);
                        mq.id(R.id.top_text).text(o.getString("str"));
                    } else {
                        topHead.setVisibility(View.GONE);
                    }

                    JSONArray arr = o.getJSONArray("yhbjl");
                    addSize = arr.size();
                    Log.i("zzz", "" + addSize);
                    // Appended rather than replaced, so mPosition still points at the next unshown
                    // record.
                    list.addAll(JSON.parseArray(arr.toJSONString(), Red.class));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        }

        if (flag.equals("ready")) {
            if (NetResult.isSuccess3(RedActivity.this, success, object, error)) {

                JSONObject o = JSONObject.parseObject(object).getJSONObject("data");
                // These fields are read by ShowPop when the handler shows the popup.
                yhb_khb_img = o.getString("yhb_khb_img");
                red_name = o.getString("name");
                red_logo_str = o.getString("logo");
                red_str = o.getString("str");
                lq_id = o.getString("lq_id");
            }
        }
        if (flag.equals("open_hb")) {
            if (NetResult.isSuccess3(RedActivity.this, success, object, error)) {

                JSONObject o = JSONObject.parseObject(object).getJSONObject("data");

                Intent intent = new Intent(RedActivity.this, WebActivity.class);

                // WebActivity gets the reply's id, url, nhl and str with an empty title.
                intent.putExtra("id", o.getString("id"));
                intent.putExtra("title", "");
                intent.putExtra("url", o.getString("url"));
                intent.putExtra("nhl", o.getString("nhl"));
                intent.putExtra("str", o.getString("str"));

                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the REDJL loop from rescheduling; a message already queued still runs once.
        isOver = true;
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ANIMA://摇一摇结束
                    shakeDogBg.stop();
                    ShowPop();
                    break;
                case OPEN_RED:

                    break;
                // Each tick copies list[mPosition] into delayedList, notifies the insert at
                // mPosition (delayedList's new last index), scrolls to that end and advances
                // mPosition.
                case REDJL://循环动画

                    try {
                        if (addSize != 0) {
                            Log.i("zzz", "1");
                            delayedList.add(list.get(mPosition));
                            adapter.notifyItemInserted(mPosition);
                        }
                        if (isTop && addSize != 0) {
                            Log.i("zzz", "2");
                            recycler.scrollToPosition(delayedList.size() - 1);
                        } else {
                            if (addSize != 0) {
                                Log.i("zzz", "3");
                                recycler.scrollToPosition(delayedList.size() - 1);
                            }
                        }
                        if (addSize != 0) {
                            Log.i("zzz", "4");
                            mPosition++;
                        }

                        // After a batch of more than 2, more is requested when mPosition is two
                        // short of list's end (10 records: at mPosition 8); otherwise every tick
                        // requests more.
                        if (addSize > 2) {

                            Log.i("zzz", "5");
                            if (mPosition == list.size() - 2) {
                                addRedJl();
                                Log.i("zzz", "6");
                            }
                        } else {
                            Log.i("zzz", "7");
                            addRedJl();
                        }
                        if (!isOver) {
                            Log.i("zzz", "8");

                            // Records appear at 800 ms intervals until the activity is destroyed.
                            handler.sendEmptyMessageDelayed(REDJL, 800);
                        }
                    } catch (Exception e) {
                        // Any exception, such as list.get past its end while an "add" reply is
                        // pending, still leads to a retry 800 ms later.
                        e.printStackTrace();
                        if (!isOver) {
                            handler.sendEmptyMessageDelayed(REDJL, 800);
                        }
                    }

                    break;
            }
        }
    };

    private int fristVisible;
    private boolean isTop;

    //添加滑动监听
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // fristVisible receives the last visible adapter position, which with the reversed
            // layout is the topmost visible item.
            fristVisible = layoutManager.findLastVisibleItemPosition();

            // When the highest index is visible, isTop is set and red_top is hidden; otherwise
            // red_top is shown so the user can jump back.
            if (fristVisible == layoutManager.getItemCount() - 1) {
                isTop = true;
                mq.id(R.id.red_top).visibility(View.GONE);
            } else {

                isTop = false;
                mq.id(R.id.red_top).visibility(View.VISIBLE);
            }
        }
    };

}
