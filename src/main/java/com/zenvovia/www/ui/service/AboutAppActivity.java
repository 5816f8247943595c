/*
 * Shows an about page with titles built from the app name, a version line, the company name and a
 * logo. Two rows open web pages whose URLs come from stored preferences, and a back button closes
 * the screen. The activity itself handles clicks for all three controls.
 */
package com.zenvovia.www.ui.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppNameUtis;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    private ImageView img;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_app);
    }

    @Override
    public void initData() {
        // Each chain below picks a view by id, then either sets its text or registers this
        // activity as its click handler.
        mq = new MQuery(this);
        mq.id(R.id.title).text("关于"+getResources().getString(R.string.app_name));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rl_about_app).clicked(this);
        mq.id(R.id.rl_details_study).clicked(this);
        mq.id(R.id.tv_about_app_name).text("了解"+getResources().getString(R.string.app_name));
        // Joins the app name, the letter "V" and the installed version name, for example
        // "NameV1.2.0".
        mq.id(R.id.tv_appname_version).text(AppUtil.getAppName()+"V"+AppUtil.getappVersionName(this,getPackageName()));
        mq.id(R.id.logo_tv).text(AppNameUtis.getCompanyName(this));
        img = findViewById(R.id.logo);
        // When no "AppAboutLogo" value is stored, the launcher icon is shown. Otherwise the stored
        // address is loaded, with app_err_image passed for both fallback arguments.
        if(SPUtils.getPrefString(this, "AppAboutLogo", "").equals("")){
            img.setImageResource(R.mipmap.ic_launcher);
        }else {
            ImageUtils.loadImageViewLoding(this, SPUtils.getPrefString(this, "AppAboutLogo", ""), img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        // Both rows read their target URL from preferences at click time, so a value saved after
        // the screen opened is still used.
        switch (view.getId()){
            case R.id.rl_about_app://了解软件
                ActivityJump.toWebActivity(this, SPUtils.getPrefString(this, "appsupermodeUrl", ""));
                break;
            case R.id.rl_details_study://详情概述
                ActivityJump.toWebActivity(this, SPUtils.getPrefString(this, "appxxcourseUrl", ""));
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
