/*
 * Edits the user's nickname. The field is prefilled from the "nickname" preference, or shows a
 * hint when none is stored. The ok button rejects an empty field and otherwise posts the text with
 * flag "nickname". On a successful response the new nickname is saved to preferences and returned
 * to the caller under "nick" with result code 8.
 */
package com.zenvovia.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.EditTextWithDel;

import java.io.IOException;
import java.util.HashMap;

/**
 * 修改昵称
 */

public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private EditTextWithDel nick_text;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_nickname);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("修改昵称");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);

        nick_text = findViewById(R.id.nick_text);
        // An empty stored nickname shows the hint; any other value becomes the editable text.
        if (SPUtils.getPrefString(this, "nickname", "").equals("")) {
            mq.id(R.id.nick_text).hint("请输入昵称");
        } else {
            mq.id(R.id.nick_text).text(SPUtils.getPrefString(this, "nickname", ""));
        }
        // Puts the cursor after the prefilled text; e.g. a stored "Tom" gives position 3, an empty
        // field gives 0.
        nick_text.setSelection(mq.id(R.id.nick_text).getText().length());
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Only an exactly empty string is rejected; whitespace such as " " is sent as is.
                if (mq.id(R.id.nick_text).getText().toString().equals("")) {
                    T.showMessage(this, "请输入昵称~");
                } else {
                    modifyNickName(mq.id(R.id.nick_text).getText().toString());
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 修改昵称的网络请求
     */
    private void modifyNickName(String nickname) {
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        // Uses setParams2 rather than the setParams used by the phone screens, and the map itself
        // carries only the nickname.
        mq.okRequest().setParams2(map).setFlag("nickname").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appMember&ctrl=updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        if (flag.equals("nickname") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject json = JSONObject.parseObject(object);
            if (json.getString("success").equals("1")) {
                Intent intent = new Intent();
                // The text is read again when the response arrives, so the returned and saved
                // value is whatever the field holds at that moment.
                intent.putExtra("nick", mq.id(R.id.nick_text).getText().toString());
                SPUtils.setPrefString(this, "nickname", mq.id(R.id.nick_text).getText().toString());
                setResult(8, intent);
                finish();
            }
        }
    }
}
