/*
 * Shows a daily check-in screen: a seven-day strip, a reward summary, a history list and a button
 * that checks the user in. Three POST requests share one callback, onAccessComplete, and the flag
 * on each request picks which branch handles the reply. "sign_data" fills the header and the week
 * strip and stores the two image URLs the success popup later shows. "sign_operate" stores the
 * reward message and opens that popup, and closing the popup sends "sign_data" and "sign_detail"
 * again so the screen shows the new check-in.
 */
package com.zenvovia.www.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.SignDetailAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.Sign;
import com.zenvovia.www.enty.SignDetail;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetAccess;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ListViewHeightUtil;
import com.zenvovia.cus.utils.StringHighLightTextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 签到
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private LinearLayout llSignMore;
    private ImageView ivSignMonday;
    private ImageView ivSignMondayLine;
    private ImageView ivSignTuesday;
    private ImageView ivSignTuesdayLine;
    private ImageView ivSignWednesday;
    private ImageView ivSignWednesdayLine;
    private ImageView ivSignThursday;
    private ImageView ivSignThursdayLine;
    private ImageView ivSignFriday;
    private ImageView ivSignFridayLine;
    private ImageView ivSignSaturday;
    private ImageView ivSignSaturdayLine;
    private ImageView ivSignSunday;
    private ListView lvSignDetail;
    private SignDetailAdapter mAdapter;
    private List<SignDetail.DataBean> signDetailList;
    private PopupWindow popSign;
    private View viewSign;
    private ImageView ivSignCoin;
    private ImageView ivSignBg;
    private TextView tvSignIntegral;
    private List<Sign.DataBean.WeekBean> weekList;
    /**
     * Reward message from the "sign_operate" reply; it is set just before showSignSuccessfulPop
     * runs, and the popup reads it to build its text.
     */
    private String signSuccessIntegral;
    /**
     * Raw "is_qiandao" value from the latest "sign_data" reply.
     */
    private String isSignToday;
    /**
     * Last run of digits found in signSuccessIntegral. It keeps its old value when a later message
     * has no digits.
     */
    private String subStr;
    /**
     * Popup background image URL, copied from "qiandao_guang_img" on each "sign_data" reply. It
     * stays null until the first reply arrives, so the popup then skips loading it.
     */
    private String mSignBg;
    private String mSignCoin;
    private ImageView[] ivDay = new ImageView[]{ivSignSunday, ivSignMonday, ivSignTuesday, ivSignWednesday, ivSignThursday, ivSignFriday, ivSignSaturday};
    private ImageView[] ivDayLine = new ImageView[]{ivSignMondayLine, ivSignTuesdayLine, ivSignWednesdayLine, ivSignThursdayLine, ivSignFridayLine, ivSignSaturdayLine};

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void initData() {
        // mq must exist before getSignData and getSignDetailData run below, because both build
        // their requests through it.
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("签到");
        ivSignCoin = findViewById(R.id.iv_sign_coin);
        ivSignMonday = findViewById(R.id.iv_sign_monday);
        ivSignMondayLine = findViewById(R.id.iv_sign_monday_line);
        ivSignTuesday = findViewById(R.id.iv_sign_tuesday);
        ivSignTuesdayLine = findViewById(R.id.iv_sign_tuesday_line);
        ivSignWednesday = findViewById(R.id.iv_sign_wednesday);
        ivSignWednesdayLine = findViewById(R.id.iv_sign_wednesday_line);
        ivSignThursday = findViewById(R.id.iv_sign_thursday);
        ivSignThursdayLine = findViewById(R.id.iv_sign_thursday_line);
        ivSignFriday = findViewById(R.id.iv_sign_friday);
        ivSignFridayLine = findViewById(R.id.iv_sign_friday_line);
        ivSignSaturday = findViewById(R.id.iv_sign_saturday);
        ivSignSaturdayLine = findViewById(R.id.iv_sign_saturday_line);
        ivSignSunday = findViewById(R.id.iv_sign_sunday);
        lvSignDetail = findViewById(R.id.lv_sign_detail);
        llSignMore = findViewById(R.id.ll_sign_more);
        // The "more" row and the check-in button both go to onClick, which tells them apart by
        // view id.
        llSignMore.setOnClickListener(this);
        mq.id(R.id.btn_sign).clicked(this);
        // Both requests start at once with no fixed order between the replies. Each reply's branch
        // only touches its own views, so either can arrive first.
        getSignData();
        getSignDetailData();
    }

    /**
     * Sent only from the check-in button, with an empty parameter map. On success the
     * "sign_operate" branch opens the popup.
     */
    private void getSignOperateData() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams2(map).setFlag("sign_operate").byPost("http://shop.example/?mod=super&act=dg_fls&ctrl=qd_doing", this);
    }

    private void getSignDetailData() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams2(map).setFlag("sign_detail").byPost("http://shop.example/?mod=super&act=dg_fls&ctrl=qd_jl", this);
    }

    private void getSignData() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams2(map).setFlag("sign_data").byPost("http://shop.example/?mod=super&act=dg_fls&ctrl=qiandao", this);
    }

    @Override
    public void initView() {

    }

    /**
     * back closes the screen, btn_sign sends the check-in request, and ll_sign_more recomputes the
     * list height through ListViewHeightUtil, hides the arrow and shows the end label.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_sign:
                getSignOperateData();
                break;
            case R.id.ll_sign_more:
                ListViewHeightUtil.setListViewHeightBasedOnChildren(lvSignDetail);
                mq.id(R.id.iv_sign_more).visibility(View.GONE);
                mq.id(R.id.tv_sign_more).text("没有更多了");
                llSignMore.setBackgroundColor(getResources().getColor(R.color.home_color));
                break;
        }
    }

    /**
     * Builds a new popup on each successful check-in. The popup dims the window, highlights the
     * number in the reward text, loads the two reward images, and on dismiss restores the window
     * and reloads the page data.
     */
    private void showSignSuccessfulPop() {
        viewSign = LayoutInflater.from(this).inflate(R.layout.pop_sign_success, null);
        //参数为1.view 2.宽  3.高
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        // A non-null background drawable, even one with no bitmap, lets outside touches dismiss
        // the popup on older platform versions.
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dims the whole activity window to 70% while the popup is shown. The dismiss listener
        // sets it back to 1.
        setBackgroundAlpha(0.7f);
        tvSignIntegral = viewSign.findViewById(R.id.tv_sign_integral);
        try {
            // highlight the last number in the message
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(signSuccessIntegral);
            // Each match overwrites subStr, so only the last number stays. For a message with 3
            // and then 15 in it, 15 is highlighted. A null message makes matcher throw; the catch
            // then leaves the popup text unset.
            while (matcher.find()) {
                subStr = matcher.group().toString();
            }
            SpannableString sSpannableString = StringHighLightTextUtils.highlight(signSuccessIntegral, subStr, "#f43e79", 0, 0);
            tvSignIntegral.setText(sSpannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewSign.findViewById(R.id.btn_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.iv_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSign.dismiss();
            }
        });
        // ivSignCoin is pointed at the popup's coin view, so later "sign_data" replies load their
        // "img" into that view.
        ivSignCoin = viewSign.findViewById(R.id.iv_sign_coin);
        ivSignBg = viewSign.findViewById(R.id.iv_sign_bg);
        if (!TextUtils.isEmpty(mSignBg)) {
            ImageUtils.setImage(this, mSignBg, ivSignBg);
        }
        if (!TextUtils.isEmpty(mSignCoin)) {
            ImageUtils.setImage(this, mSignCoin, ivSignCoin);
        }
        // Dismissing by either button or by an outside touch comes here. The window alpha is
        // restored first, then both requests are sent again so the strip and history include
        // today's check-in.
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                getSignData();
                getSignDetailData();
            }
        });
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sets WindowManager.LayoutParams.alpha on the activity window; 1f is fully opaque and smaller
     * values make it see-through.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("sign_data") && NetResult.isSuccess(SignActivity.this, success, object, error)) {
                JSONObject jsonData = JSONObject.parseObject(object).getJSONObject("data");
                ImageUtils.setImage(this, jsonData.getString("img"), ivSignCoin);
                // Button text, title, day count, award title, award amount and history title all
                // come straight from the reply strings.
                mq.id(R.id.btn_sign).text(jsonData.getString("str"));
                mq.id(R.id.tv_title).text(jsonData.getString("title"));
                mq.id(R.id.tv_sign_day).text(jsonData.getString("tianshu"));
                mq.id(R.id.tv_sign_award_title).text(jsonData.getString("str1"));
                mq.id(R.id.tv_sign_award).text(jsonData.getString("money"));
                mq.id(R.id.tv_integral_detail).text(jsonData.getString("mx_title"));
                isSignToday = jsonData.getString("is_qiandao");
                JSONArray jsonArrayWeek = jsonData.getJSONArray("week");
                // The week array must hold at least seven entries: index 0 is shown as Sunday and
                // index 6 as Saturday. A shorter array throws at the first missing index and
                // leaves the remaining days unchanged.
                weekList = JSON.parseArray(jsonArrayWeek.toJSONString(), Sign.DataBean.WeekBean.class);
                mq.id(R.id.tv_sign_sunday).text(weekList.get(0).getName());
                mq.id(R.id.tv_sign_monday).text(weekList.get(1).getName());
                mq.id(R.id.tv_sign_tuesday).text(weekList.get(2).getName());
                mq.id(R.id.tv_sign_wednesday).text(weekList.get(3).getName());
                mq.id(R.id.tv_sign_thursday).text(weekList.get(4).getName());
                mq.id(R.id.tv_sign_friday).text(weekList.get(5).getName());
                mq.id(R.id.tv_sign_saturday).text(weekList.get(6).getName());
                // Stored only for the success popup; nothing on this screen uses them directly.
                mSignBg = jsonData.getString("qiandao_guang_img");
                mSignCoin = jsonData.getString("qiandao_yuan_img");
                // An is_check of "0" means not checked in, shown with the off icon and gray text.
                // Any other value, such as "1", shows the on icon and red text. Sunday has no
                // connector line, so only the six later days also switch a line image.
                if (weekList.get(0).getIs_check().equals("0")) {
                    ivSignSunday.setImageResource(R.mipmap.sign_day_off);
                    mq.id(R.id.tv_sign_sunday).textColor(getResources().getColor(R.color.gray));
                } else {
                    ivSignSunday.setImageResource(R.mipmap.sign_day_on);
                    mq.id(R.id.tv_sign_sunday).textColor(getResources().getColor(R.color.red));
                }
                if (weekList.get(1).getIs_check().equals("0")) {
                    ivSignMonday.setImageResource(R.mipmap.sign_day_off);
                    ivSignMondayLine.setImageResource(R.mipmap.sign_day_line_off);
                    mq.id(R.id.tv_sign_monday).textColor(getResources().getColor(R.color.gray));
                } else {
                    ivSignMonday.setImageResource(R.mipmap.sign_day_on);
                    ivSignMondayLine.setImageResource(R.mipmap.sign_day_line_on);
                    mq.id(R.id.tv_sign_monday).textColor(getResources().getColor(R.color.red));
                }
                if (weekList.get(2).getIs_check().equals("0")) {
                    ivSignTuesday.setImageResource(R.mipmap.sign_day_off);
                    ivSignTuesdayLine.setImageResource(R.mipmap.sign_day_line_off);
                    mq.id(R.id.tv_sign_tuesday).textColor(getResources().getColor(R.color.gray));
                } else {
                    ivSignTuesday.setImageResource(R.mipmap.sign_day_on);
                    ivSignTuesdayLine.setImageResource(R.mipmap.sign_day_line_on);
                    mq.id(R.id.tv_sign_tuesday).textColor(getResources().getColor(R.color.red));
                }
                if (weekList.get(3).getIs_check().equals("0")) {
                    ivSignWednesday.setImageResource(R.mipmap.sign_day_off);
                    ivSignWednesdayLine.setImageResource(R.mipmap.sign_day_line_off);
                    mq.id(R.id.tv_sign_wednesday).textColor(getResources().getColor(R.color.gray));
                } else {
                    ivSignWednesday.setImageResource(R.mipmap.sign_day_on);
                    ivSignWednesdayLine.setImageResource(R.mipmap.sign_day_line_on);
                    mq.id(R.id.tv_sign_wednesday).textColor(getResources().getColor(R.color.red));
                }
                if (weekList.get(4).getIs_check().equals("0")) {
                    ivSignThursday.setImageResource(R.mipmap.sign_day_off);
                    ivSignThursdayLine.setImageResource(R.mipmap.sign_day_line_off);
                    mq.id(R.id.tv_sign_thursday).textColor(getResources().getColor(R.color.gray));
                } else {
                    ivSignThursday.setImageResource(R.mipmap.sign_day_on);
                    ivSignThursdayLine.setImageResource(R.mipmap.sign_day_line_on);
                    mq.id(R.id.tv_sign_thursday).textColor(getResources().getColor(R.color.red));
                }
                if (weekList.get(5).getIs_check().equals("0")) {
                    ivSignFriday.setImageResource(R.mipmap.sign_day_off);
                    ivSignFridayLine.setImageResource(R.mipmap.sign_day_line_off);
                    mq.id(R.id.tv_sign_friday).textColor(getResources().getColor(R.color.gray));
                } else {
                    ivSignFriday.setImageResource(R.mipmap.sign_day_on);
                    ivSignFridayLine.setImageResource(R.mipmap.sign_day_line_on);
                    mq.id(R.id.tv_sign_friday).textColor(getResources().getColor(R.color.red));
                }
                if (weekList.get(6).getIs_check().equals("0")) {
                    ivSignSaturday.setImageResource(R.mipmap.sign_day_off);
                    ivSignSaturdayLine.setImageResource(R.mipmap.sign_day_line_off);
                    mq.id(R.id.tv_sign_saturday).textColor(getResources().getColor(R.color.gray));
                } else {
                    ivSignSaturday.setImageResource(R.mipmap.sign_day_on);
                    ivSignSaturdayLine.setImageResource(R.mipmap.sign_day_line_on);
                    mq.id(R.id.tv_sign_saturday).textColor(getResources().getColor(R.color.red));
                }
            }

            if (flag.equals("sign_detail") && NetResult.isSuccess(SignActivity.this, success, object, error)) {
                // Each reply builds a new adapter over a newly parsed list, so no rows are kept
                // from before.
                JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
                signDetailList = JSON.parseArray(jsonArrayData.toJSONString(), SignDetail.DataBean.class);
                mAdapter = new SignDetailAdapter(SignActivity.this, signDetailList);
                lvSignDetail.setEmptyView(findViewById(R.id.ll_sign_empty));
                lvSignDetail.setAdapter(mAdapter);
                // An empty list hides the "more" row and shows the empty view.
                if (signDetailList.size() == 0) {
                    llSignMore.setVisibility(View.GONE);
                    mq.id(R.id.ll_sign_empty).visibility(View.VISIBLE);
                }
                // Lists of up to three rows are sized by one height helper and never show the
                // "more" row. With five rows, the other helper is used and the row stays visible
                // for onClick to expand.
                if (signDetailList.size() < 4) {
                    llSignMore.setVisibility(View.GONE);
                    ListViewHeightUtil.setListViewHeightBasedChildren(lvSignDetail);
                } else {
                    ListViewHeightUtil.setListViewHeightBasedOn2Children(lvSignDetail);
                }
                // the list does not scroll on its own; all touches are consumed
                lvSignDetail.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE: {
                                return true;
                            }
                        }
                        return true;
                    }
                });
            }
            // The reply's data.str becomes the popup message, and the popup opens only on success.
            if (flag.equals("sign_operate") && NetResult.isSuccess(SignActivity.this, success, object, error)) {
                if (NetResult.isSuccess(SignActivity.this, success, object, error)) {
                    signSuccessIntegral = JSONObject.parseObject(object).getJSONObject("data").getString("str");
                    showSignSuccessfulPop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
