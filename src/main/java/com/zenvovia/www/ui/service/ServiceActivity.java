/*
 * A service hub with rows for the about page, a help web page, an online-service channel chosen by
 * the stored kf_type preference, and a dialog for calling the service phone. initData caches the
 * phone number in service_phone, and onClick routes each row. showPop builds a new popup from its
 * layout on every call, wires the close, cancel and call buttons, and shows it centered over the
 * pop_main view.
 */
package com.zenvovia.www.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.AppNameUtis;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.widget.PopupWindowUtils;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindowUtils popWindow;
    private Button cancel, ok;
    private ImageView close;
    private TextView pop_title, pop_phone;
    private MQuery mq;
    /**
     * Read once in initData, so a number saved later is only seen once the activity is created
     * again.
     */
    private String service_phone;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(AppUtil.getAppName()+"服务");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rl_about_app).clicked(this);
        mq.id(R.id.rl_help_center).clicked(this);
        mq.id(R.id.rl_online_service).clicked(this);
        mq.id(R.id.rl_work_day).clicked(this);
        // The same "dayTime" value is read again in showPop to label the call dialog.
        mq.id(R.id.tv_work_day).text(SPUtils.getPrefString(this,"dayTime",""));
        service_phone = AppNameUtis.getServicePhone(this);
        mq.id(R.id.tv_about_app_name).text("关于"+ AppUtil.getAppName());
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_about_app:
                startActivity(new Intent(this,AboutAppActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rl_help_center:
                Intent intent1 = new Intent(this, WebActivity.class);
                // The help URL is handed to WebActivity as the "url" extra and read at click time.
                intent1.putExtra("url", SPUtils.getPrefString(this, "helperUrl", ""));
                startActivity(intent1);
                break;
            case R.id.rl_online_service:
                // A kf_type of "1" opens the service URL in the online-service web screen, "2"
                // opens a chat link built from it, and "3" opens it in the plain web screen. Any
                // other value, including an unset one, does nothing.
                if(SPUtils.getPrefString(this,"kf_type","").equals("1")){
                    ActivityJump.toWebOnlineServiceActivity(this,AppNameUtis.getServiceUrl(this));
                }else if( SPUtils.getPrefString(this,"kf_type","").equals("2")){
                    // open the QQ chat for the uin taken from the service url
                    if(AppNameUtis.getServiceUrl(this).contains("qq.com")){
                        String url = AppNameUtis.getServiceUrl(this);
                        // Takes the uin value, up to the next "&" or the end; a URL without uin
                        // opens nothing.
                        int start = url.indexOf("uin=") + "uin=".length();
                        int end = url.indexOf("&", start);
                        // If "uin=" is absent, indexOf returns -1 and start becomes 3, which fails
                        // this check. For "a?uin=123&x=1", indexOf gives 2, so start is 6, end is
                        // 9 and qq is "123".
                        if (start >= "uin=".length()) {
                            // end is -1 when no "&" follows the value, so the rest of the string
                            // is taken.
                            String qq = url.substring(start, end < 0 ? url.length() : end);
                            url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
                            startActivity(new Intent("android.intent.action.VIEW",Uri.parse(url)));
                        }
                    }
                }else if( SPUtils.getPrefString(this,"kf_type","").equals("3")){
                    ActivityJump.toWebActivity(this,AppNameUtis.getServiceUrl(this));
                }
                break;
            case R.id.rl_work_day:
                showPop(service_phone);
                break;
        }
    }
    private void showPop(String phone) {
        // Inflated with no parent on every call, and the fields below are reassigned each time, so
        // they always refer to the latest popup.
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_call_phone, null);
        popWindow = new PopupWindowUtils(this, pop);
        pop_title = pop.findViewById(R.id.pop_title);
        pop_phone = pop.findViewById(R.id.pop_phone);
        pop_phone.setText(phone);
        close = pop.findViewById(R.id.close);
        cancel = pop.findViewById(R.id.cancel);
        ok = pop.findViewById(R.id.ok);
        TextView tv_work_day= pop.findViewById(R.id.tv_work_day);
        // The working-hours line is hidden when no "dayTime" is stored; otherwise it shows that
        // value in parentheses.
        if(SPUtils.getPrefString(this,"dayTime","").equals("")){
            tv_work_day.setVisibility(View.GONE);
        }else {
            tv_work_day.setVisibility(View.VISIBLE);
            tv_work_day.setText("工作时间内拨打（"+SPUtils.getPrefString(this,"dayTime","")+"）");
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // ACTION_CALL places the call directly rather than opening the dialer. The number
                // comes from pop_phone, which showPop filled from its argument. Any exception from
                // startActivity, such as a refused call permission, is only printed.
                Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri
                        .parse("tel:" + pop_phone.getText().toString()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The title and number are made bold through their paint objects rather than through a
        // typeface.
        TextPaint tp = pop_title.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tp2 = pop_phone.getPaint();
        tp2.setFakeBoldText(true);
        // Shows the popup at the center of the screen with no offset, using this activity's
        // pop_main view as its parent.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

}
