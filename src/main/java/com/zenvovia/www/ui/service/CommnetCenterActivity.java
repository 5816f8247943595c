/*
 * Lets the user rate the app in half-star steps and write some text, then posts both to the
 * evaluation endpoint as type 1. When the reply's success field is "1", it shows the server's
 * message, clears the text box and closes. The rating listener stores the latest value in star;
 * onClick checks it before the text, and submitRating sends it. onAccessComplete receives the
 * reply because submitRating passes this activity as the request listener.
 */
package com.zenvovia.www.ui.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.RatingBar;

import java.io.IOException;
import java.util.HashMap;

public class CommnetCenterActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    RatingBar ratingBar ;
    /**
     * Stays null until the rating listener first fires, which is what the empty check in onClick
     * relies on. It holds the rating as text, so 3.5f becomes "3.5".
     */
    private String star;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_center);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("评价帮助中心");
        mq.id(R.id.tv_str1).text("评价"+ AppUtil.getAppName()+"帮助中心");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        ratingBar = findViewById(R.id.rb);
        //设置是否可以点击，默认可点击，即点击改变数量
        ratingBar.setClickable(true);
        //设置初始化星星数
        ratingBar.setStar(0.0f);
        //选择模式 整体选择or部分选择
        ratingBar.setStepSize(RatingBar.StepSize.Half);
        //监听星星数改变
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener(){
            @Override
            public void onRatingChange(float RatingCount){
                star=String.valueOf(RatingCount);
            }
        });

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // The rating is checked before the content, so when both are missing only the
                // rating prompt appears.
                if(TextUtils.isEmpty(star)){
                    T.showMessage(this,"请给你出您的评分！");
                }else {
                    if (TextUtils.isEmpty(mq.id(R.id.feedback).getText().toString())) {
                        T.showMessage(this, "请输入内容！");
                    } else {
                        submitRating();
                    }
                    }
                break;
        }
    }
    private void submitRating(){
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("star",star);
        map.put("content", mq.id(R.id.feedback).getText().toString());
        // Type "1" marks this as a rating; FeedBackActivity posts plain feedback to the same URL
        // with type "0" and no star.
        map.put("type","1");
        // The "get" flag is the method value that onAccessComplete tests before it handles the
        // reply.
        mq.okRequest().setParams2(map).setFlag("get").byPost("http://app.example/?mod=super&act=appServer&ctrl=serverEvaluate", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String json, IOException e, String method) {
        // Only responses tagged with the "get" flag set in submitRating are handled; a missing
        // "success" field would throw here.
        if (method.equals("get") && NetResult.isSuccess3(this, isSuccess, json, e)) {
            JSONObject object = JSONObject.parseObject(json);
            // Any other success value leaves the screen open with the typed text kept.
            if(object.getString("success").equals("1")){
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                // The text box is cleared before finish closes the screen.
                mq.id(R.id.feedback).text("");
                finish();
            }
        }

    }
}
