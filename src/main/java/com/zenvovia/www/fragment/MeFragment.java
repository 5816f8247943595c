/*
 * Runs the account tab. initData binds click handlers and views; each onResume then posts one or
 * two requests, and their replies come back through onAccessComplete, told apart by the flags
 * "get" and "ico". The "get" reply fills the profile header and withdraw button and writes many
 * profile values to shared preferences. onClick later reads several of those preference keys
 * ("alipay", "is_hhr", "hhr_checks") to choose which screen to open. The "ico" reply fills the
 * horizontal RecyclerView and the GridView. The isTx and withdrawText fields carry the withdraw
 * state from the latest "get" reply to the withdraw click.
 */
package com.zenvovia.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.MeTuiGuangZQAdapter;
import com.zenvovia.www.adapter.MyGridAdapter;
import com.zenvovia.www.dao.BaseFragment;
import com.zenvovia.www.enty.MyGrid;
import com.zenvovia.www.enty.UserHhr;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.permission.CheckPermission;
import com.zenvovia.www.permission.ToastUtils;
import com.zenvovia.www.ui.SettingActivity;
import com.zenvovia.www.ui.SignActivity;
import com.zenvovia.www.ui.WithdrawalActivity;
import com.zenvovia.www.ui.agent.ApplicationAgentActivity;
import com.zenvovia.www.ui.partner.ApplicationPartnerActivity;
import com.zenvovia.www.ui.partner.PartnerCenterActivity;
import com.zenvovia.www.ui.person.BindAlipayActivity;
import com.zenvovia.www.ui.person.PersonalMsgActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;
import com.zenvovia.www.utils.ToastUtil;
import com.zenvovia.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both click listener and network callback; both request methods pass this instance, so
 * every reply lands in onAccessComplete.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {

	private View view;
	private ImageView img_head;
	private String nickname, img_url, phone, sex;
	private MQuery mq;
	/**
	 * Stays false until a "get" reply sets it, so a withdraw tap before then shows withdrawText,
	 * which is still null at that point.
	 */
	private boolean isTx;
	private String withdrawText;

	private List<MyGrid> list;
	private MyGridAdapter adapter;
	private GridView my_grid;
	ImageView img_tgzq;
	private boolean is_view = false;
	private RecyclerView recyclerView_tgzq;
	private LinearLayoutManager linearLayoutManager_tgzq;
	private List<UserHhr> list_tgzq;
	private MeTuiGuangZQAdapter adapter_tgzq;
	private CheckPermission checkPermission;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_me, container, false);
		return view;
	}

	/**
	 * Needs the root view from createView; mq wraps that root, so each id(...) below refers to a
	 * child of it, and clicked(this) routes the tap to onClick.
	 */
	@Override
	public void initData() {
		mq = new MQuery(view);

		mq.id(R.id.img_my_setting).clicked(this);// 设置
		mq.id(R.id.rl_head).clicked(this);// 头像
		mq.id(R.id.withdraw).clicked(this);// 提现
		mq.id(R.id.rl_tgzq).clicked(this);// 推广招钱
		mq.id(R.id.ll_sign).clicked(this);// 签到

		img_head = view.findViewById(R.id.img_head);

		img_tgzq = view.findViewById(R.id.img_tgzq);

		my_grid = view.findViewById(R.id.my_grid);

		// Keeps the grid from taking focus away from other views in the layout.
		my_grid.setFocusable(false);

		recyclerView_tgzq = (RecyclerView) view
				.findViewById(R.id.recycler_tgzq);

		// The horizontal manager makes the list scroll sideways; its adapter is attached only when
		// an "ico" reply arrives.
		linearLayoutManager_tgzq = new LinearLayoutManager(getActivity());

		linearLayoutManager_tgzq
				.setOrientation(LinearLayoutManager.HORIZONTAL);

		recyclerView_tgzq.setLayoutManager(linearLayoutManager_tgzq);
	}

	@Override
	public void initView() {
		// Granting does nothing further; declining shows a long toast. The request code passed is
		// 100.
		checkPermission = new CheckPermission(getActivity()) {
			@Override
			public void permissionSuccess() {
			}

			@Override
			public void negativeButton() {
				ToastUtils.showLongToast("权限申请失败！");
			}
		};
		checkPermission.permission(100);
	}

	/**
	 * Every branch except the sign entry first checks for an empty token and sends the user to
	 * login instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw:// 提现
			if (Token.getNewToken().equals("")) {
				ActivityJump.toLogin(getActivity());
			} else {
				// An empty stored "alipay" value, as last written by a "get" reply, opens the
				// binding screen with request code 11, and onActivityResult continues to
				// withdrawal when that screen returns.
				if (SPUtils.getPrefString(getActivity(), "alipay", "").equals(
						"")) {
					Intent intent2 = new Intent(getActivity(),
							BindAlipayActivity.class);
					intent2.putExtra("title", "绑定支付宝");
					intent2.putExtra("bind_type", "1");
					startActivityForResult(intent2, 11);
				} else {
					// isTx comes from the latest "get" reply; when it is false the reply's
					// tx_doing title is shown as a toast.
					if (isTx) {
						Intent intent = new Intent(getActivity(),
								WithdrawalActivity.class);
						startActivity(intent);
					} else {
						ToastUtil.showToast(withdrawText);
					}
				}
			}
			break;
		case R.id.ll_sign:// 签到
			Intent sign_intent=new Intent(getContext(), SignActivity.class);
			startActivity(sign_intent);
			break;
		case R.id.img_my_setting:// 设置
			if (Token.getNewToken().equals("")) {
				ActivityJump.toLogin(getActivity());
			} else {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_head:
			if (Token.getNewToken().equals("")) {
				ActivityJump.toLogin(getActivity());
			} else {
				Intent intent1 = new Intent(getActivity(),
						PersonalMsgActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.rl_tgzq:
			if (Token.getNewToken().equals("")) {
				ActivityJump.toLogin(getActivity());
			} else {
				// This file reads "hhr_openCheck" but never writes it, so with the empty default
				// neither branch runs and the tap does nothing.
				String hhr_openCheck = SPUtils.getPrefString(getActivity(),
						"hhr_openCheck", "");
				if (hhr_openCheck.equals("0")) {
					String is_hhr = SPUtils.getPrefString(getActivity(),
							"is_hhr", "");
					// A stored value of "0" opens the application screen; any other value,
					// including the empty default, opens the center screen.
					if (is_hhr.equals("0")) {
						Intent intent=new Intent(getActivity(), ApplicationPartnerActivity.class);
						startActivity(intent);
					} else {
						Intent intent=new Intent(getActivity(), PartnerCenterActivity.class);
						startActivity(intent);
					}
				} else if (hhr_openCheck.equals("1")) {
					String hhr_checks = SPUtils.getPrefString(getActivity(),
							"hhr_checks", "");
					// Only the values "0" to "3" are handled; any other value, including the empty
					// default, makes the tap do nothing.
					if (hhr_checks.equals("0")) {
						T.showMessage(getActivity(), "您的申请正在审核中!");
					} else if (hhr_checks.equals("1")) {
						Intent intent3 = new Intent(getActivity(),
								PartnerCenterActivity.class);
						startActivity(intent3);
					} else if (hhr_checks.equals("2")) {
						T.showMessage(getActivity(), "您的申请审核失败，请重新提交!");
						Intent intent5 = new Intent(getActivity(),
								ApplicationAgentActivity.class);
						startActivity(intent5);
					} else if (hhr_checks.equals("3")) {
						Intent intent5 = new Intent(getActivity(),
								ApplicationAgentActivity.class);
						startActivity(intent5);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called once per reply. The flag picks the branch, and NetResult.isSuccess3 must return true
	 * before the body is parsed, so a failed or rejected reply leaves the screen untouched.
	 */
	@Override
	public void onAccessComplete(boolean isok, String object, IOException e,
			String flag) {
		if (flag.equals("get")) {
			boolean isTip = NetResult.isSuccess3(getActivity(), isok, object, e);

			if (isTip) {
				JSONObject data = JSONObject.parseObject(object).getJSONObject(
						"data");

				nickname = data.getString("nickname");
				img_url = data.getString("head_img");
				phone = data.getString("phone");
				sex = data.getString("sex");

				ImageUtils.loadImageViewLoding(getActivity(),
						data.getString("head_img"), img_head,
						R.mipmap.app_err_image, R.mipmap.app_err_image);
				mq.id(R.id.user_name).text(data.getString("nickname"));
				mq.id(R.id.tip).text("ID：" + data.getString("tid"));
				mq.id(R.id.money).text(data.getString("commission"));
				// tx_doing supplies both the button label and is_tx, and only the exact string "1"
				// enables withdrawal; for example, is_tx "0" leaves isTx false, so a tap shows the
				// title as a toast.
				withdrawText = data.getJSONObject("tx_doing").getString("title");
				mq.id(R.id.withdraw).text(withdrawText);
				isTx = data.getJSONObject("tx_doing").getString("is_tx")
						.equals("1");

				// The is_tx string is also stored under the "pid" key.
				SPUtils.setPrefString(getActivity(), "pid", data
						.getJSONObject("tx_doing").getString("is_tx"));

				SPUtils.setPrefString(getActivity(), "head",
						data.getString("head_img"));
				SPUtils.setPrefString(getActivity(), "nickname",
						data.getString("nickname"));
				SPUtils.setPrefString(getActivity(), "phone",
						data.getString("phone"));
				SPUtils.setPrefString(getActivity(), "realname",
						data.getString("realname"));
				SPUtils.setPrefString(getActivity(), "loginname",
						data.getString("loginname"));
				// This stored value is what the withdraw click checks to decide between binding
				// and withdrawal.
				SPUtils.setPrefString(getActivity(), "alipay",
						data.getString("alipay"));
				SPUtils.setPrefString(getActivity(), "is_bindphone",
						data.getString("is_bindphone"));
				SPUtils.setPrefString(getActivity(), "is_bindzfb",
						data.getString("is_bindzfb"));

				SPUtils.setPrefString(getActivity(), "appxxcourseUrl",
						data.getString("appxxcourseUrl"));// 新手必读地址
				// The preference key differs from the reply key: the value is read from
				// "appcjmsUrl".
				SPUtils.setPrefString(getActivity(), "appsupermodeUrl",
						data.getString("appcjmsUrl"));// 超级模式地址
				SPUtils.setPrefString(getActivity(), "helperUrl",
						data.getString("helperUrl"));// 在线客服地址

				// is_hhr is written only when it is present and non-empty, so a missing or empty
				// value keeps the previously stored one. By contrast, hhr_checks is written
				// whenever it is non-null, even if it is empty.
				if (data.getString("is_hhr") != null) {
					if (!data.getString("is_hhr").equals("")) {
						SPUtils.setPrefString(getActivity(), "is_hhr",
								data.getString("is_hhr"));
					}
				}
				if (data.getString("hhr_checks") != null) {
					SPUtils.setPrefString(getActivity(), "hhr_checks",
							data.getString("hhr_checks"));
				}
			}
		}

		if (flag.equals("ico")) {
			boolean isTip = NetResult.isSuccess3(getActivity(), isok, object, e);
			if (isTip) {
				JSONObject data = JSONObject.parseObject(object).getJSONObject(
						"data");

				JSONArray jsarhhr = data.getJSONArray("hhr_img");
				JSONArray jsarrico = data.getJSONArray("userico");

				// An empty hhr_img array hides both the clickable row and its list; otherwise both
				// are shown again, since an earlier reply may have hidden them.
				if (jsarhhr.size() == 0) {
					mq.id(R.id.rl_tgzq).visibility(View.GONE);
					mq.id(R.id.recycler_tgzq).visibility(View.GONE);
				} else {
					mq.id(R.id.rl_tgzq).visibility(View.VISIBLE);
					mq.id(R.id.recycler_tgzq).visibility(View.VISIBLE);
				}

				mq.id(R.id.tv_partner_str).text(data.getString("hhr_title"));

				ImageUtils.loadImageViewLoding(getActivity(),
						data.getString("hhr_tgimg"), img_tgzq,
						R.mipmap.app_err_image, R.mipmap.app_err_image);

				// New adapters are built on every reply instead of updating the old ones, so each
				// onResume replaces both lists entirely.
				list_tgzq = JSON.parseArray(jsarhhr.toJSONString(),
						UserHhr.class);

				adapter_tgzq = new MeTuiGuangZQAdapter(getActivity(), list_tgzq);

				recyclerView_tgzq.setAdapter(adapter_tgzq);

				list = JSON.parseArray(jsarrico.toJSONString(), MyGrid.class);

				adapter = new MyGridAdapter(list, getActivity());

				mq.id(R.id.my_grid).adapter(adapter);
			}
		}
	}

	/**
	 * Reruns on every return to the tab. When logged out, it resets the header to placeholder text
	 * and requests only the grid. When logged in, it sends both requests, whose replies update
	 * different views and may arrive in either order.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Token.getNewToken().equals("")) {
			ImageUtils.loadImageViewLoding(getActivity(), "", img_head,
					R.mipmap.app_err_image, R.mipmap.app_err_image);
			mq.id(R.id.user_name).text("请先登录！");
			mq.id(R.id.tip).text("登录后开始购物赚钱吧！");
			mq.id(R.id.money).text("");
			getMeGrid();
		} else {
			getData();
			getMeGrid();
		}
	}

	/**
	 * Posts an empty parameter map through setParams2, whereas getMeGrid builds an explicit token
	 * map and uses setParams; the reply is tagged "get".
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		mq.okRequest()
				.setParams2(map)
				.setFlag("get")
				.showDialog(false)
				.byPost(
						"https://vip.shop.example/?mod=super&act=appMember&ctrl=getUserInfo",
						MeFragment.this);
	}

	private void getMeGrid() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Both branches put a "token" key, so the grid request always carries one, empty when
		// logged out.
		if (!Token.getNewToken().equals("")) {
			map.put("token", Token.getNewToken());
		} else {
			map.put("token", "");
		}

		mq.okRequest()
				.setParams(map)
				.setFlag("ico")
				.showDialog(false)
				.byPost(
						"https://vip.shop.example/?mod=super&act=appNew&ctrl=userico",
						MeFragment.this);
	}

	/**
	 * When the tab is shown again, it reruns onResume after 1.5 seconds. The null checks skip this
	 * when the fragment is detached or initData has not yet built mq, since onResume dereferences
	 * mq.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if(getActivity() !=null && mq != null){
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						onResume();
					}
				}.sendEmptyMessageDelayed(0, 1500);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Only request 11 (the Alipay binding launch) together with result code 12 goes on to
		// withdrawal; any other result leaves this screen as it is.
		if (requestCode == 11 && resultCode == 12) {
			Intent intent = new Intent(getActivity(), WithdrawalActivity.class);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
