/*
 * Handles a cash withdrawal request: each time the screen resumes it loads the balance and notice
 * texts from the withdraw endpoint, and lets the user type an amount or copy the full balance,
 * then posts that amount to the txDoing endpoint. Both requests carry the type taken from the
 * launching intent and answer through onAccessComplete, which tells them apart by the flag "get"
 * or "tx". After a withdrawal the body reports as accepted, the field is cleared and the earnings
 * record screen opens on p "3".
 */
package com.zenvovia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.InputPriceUtis;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.widget.EditTextWithDel;

import java.io.IOException;
import java.util.HashMap;

/**
 * 描述:提现申请
 */

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener{
	private MQuery mq;
	private boolean is_refresh = false;
	private ImageView imageView_logo;
	private EditTextWithDel ed_money;
	/**
	 * Balance string from the latest "get" response; the all-money button copies it into the
	 * amount field.
	 */
	private String money;
	/**
	 * Stays "0" unless the intent carries a non-null "type" extra; it is sent as the type
	 * parameter of both requests.
	 */
	private String type = "0";
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_withdrawal);
	}
	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("提现申请");
		mq.id(R.id.right).clicked(this).visibility(View.VISIBLE).text("提现记录").textColor(getResources().getColor(R.color.gray2)).settextsise(14.0F);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.tv_all_money).clicked(this);
		mq.id(R.id.ok).clicked(this);
		imageView_logo= findViewById(R.id.img_logo);
		ed_money= findViewById(R.id.ed_money);
		// The filter limits what can be typed, but the amount is still posted as the raw field
		// text.
		ed_money.setFilters(new InputFilter[]{new InputPriceUtis()});
		if (getIntent().getStringExtra("type")!=null) {
			type=getIntent().getStringExtra("type");
		}
		
	}

	@Override
	public void initView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in initData refreshes the balance when the user comes back from
		// the record screen opened after a withdrawal.
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			Intent intent = new Intent(this, EarningRecordActivity.class);
			intent.putExtra("p", "3");
			startActivity(intent);
			break;
		case R.id.ok:
			// Only emptiness is checked before the text is posted.
			if (TextUtils.isEmpty(ed_money.getText().toString())) {
				T.showMessage(this,"请输入提现金额");
			}else {
				Tx(ed_money.getText().toString());
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.tv_all_money:
			ed_money.setText(money);
			// Puts the cursor after the copied balance, so for "12.50" it lands at position 5.
			ed_money.setSelection(mq.id(R.id.ed_money).getText().length());
			break;
		default:
			break;
		}
	}
	
	private void getData() {
		HashMap<String, String> map=new HashMap<>();
		// The parameter is skipped only for an empty type, so the default "0" is sent.
		if (type!=null&&!type.equals("")) {
			map.put("type", type);
		}
		if (!is_refresh) {
			mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://api.mall.example/?mod=super&act=appMember&ctrl=withdraw", this);
		}else {
			mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.mall.example/?mod=super&act=appMember&ctrl=withdraw", this);
		}
	}

	private void Tx(String money) {
		HashMap<String, String> map=new HashMap<>();
		map.put("money", money);
		if (type!=null&&!type.equals("")) {
			map.put("type", type);
		}
		
		mq.okRequest().setParams2(map).setFlag("tx").showDialog(false).byPost("http://api.mall.example/?mod=super&act=appMember&ctrl=txDoing", this);
	}
	@Override
	public void onAccessComplete(boolean success, String object, IOException error, String flag) {
		
		// NetResult.isSuccess3 decides whether a response is usable; when it returns false neither
		// branch runs, and the flag keeps each response with its own handler.
		if (flag.equals("get")&&NetResult.isSuccess3(this, success, object, error)) {
			JSONObject data=JSONObject.parseObject(object).getJSONObject("data");
			money=data.getString("money");
			ImageUtils.loadImageViewLoding(this, data.getString("topImg"), imageView_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
			mq.id(R.id.tv_all_str).text(data.getString("moneyStr"));
			mq.id(R.id.tv_tishi_str).text(data.getString("wxStr"));
			mq.id(R.id.tv_limit_money).text(data.getString("txStr"));
		}
		if (flag.equals("tx")&&NetResult.isSuccess3(this, success, object, error)) {
			// The body's "success" field must also equal "1" before the field is cleared and the
			// record screen opened.
			if(JSONObject.parseObject(object).getString("success").equals("1")){
				ed_money.setText("");
				Intent intent = new Intent(this, EarningRecordActivity.class);
				intent.putExtra("p", "3");
				startActivity(intent);
			}
		}
	}
}
