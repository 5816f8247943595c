/*
 * Reads server JSON replies, where a "success" value of 1 means success; any other result shows a
 * message through T and returns false. A "msg" of 0-status replies can clear the stored token or
 * send the user to login. isSuccess pairs with Volley errors, isSuccess3 with OkHttp IOExceptions,
 * and getMsg pulls out the "message" text.
 */
package com.zenvovia.www.network;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.T;

import java.io.IOException;

public class NetResult {
	/*
	 * object 响应结果字符串
	 */
	public static boolean isSuccess(Activity activity, boolean ishttp, String object, VolleyError error) {
		boolean ok = true;
		if (ishttp && object != null) {
			JSONObject json = null;
			try {
				// A parse failure leaves json null, which shows the invalid-data message.
				json = JSONObject.parseObject(object);
			} catch (Exception e) {
			}
			if (json == null) {
				T.showMessage(activity, "返回数据无效！");
			} else {
				if (json.containsKey("success")) {
					if (json.getInteger("success") == 1) {
						return true;
					} else if (json.getInteger("success") == 0) {
						// This text clears the stored token but shows no message.
						if ("您的账号在其他终端登陆，请重新登陆！".equals(json.getString("msg"))) {
							SPUtils.setPrefString(activity,"token","");

						} else if ("用户不存在".equals(json.getString("msg")) && SPUtils.getPrefBoolean(activity,"is_first_jump_login",true)) {
							SPUtils.setPrefBoolean(activity,"is_first_jump_login",false);
							T.showMessage(activity, "请重新登录");
							SPUtils.setPrefString(activity,"token","");
							ActivityJump.toLogin(activity);
							return false;
						} else if (!"请求过于频繁".equals(json.getString("msg"))) {
							T.showMessage(activity, json.getString("msg"));
						}
					} else {
						if (json.containsKey("message")) {
							T.showMessage(activity, json.getString("message"));
						} else {
							T.showMessage(activity, "获取数据失败，请重试");
						}
					}
				} else {
					if (json.containsKey("message")) {
						T.showMessage(activity, json.getString("message"));
					} else {
						T.showMessage(activity, "获取数据失败，请重试");
					}
				}
			}
			// Every JSON path except success 1 and the login redirect reaches this false.
			ok = false;
		} else {
			// ishttp false or a null body is treated as a network failure and reported through
			// VolleyErrorMsg.
			VolleyErrorMsg.printError(true, activity, error);
			ok = false;
		}
		return ok;
	}
	/**
	 * 获取提示信息
	 */
	public static String getMsg(String object) {
		String result = null;
		if (object == null) {
			result = "网络请求失败";
		} else {
			JSONObject json = null;
			try {
				json = JSONObject.parseObject(object);
			} catch (Exception e) {
			}
			if (json != null) {
				if (json.containsKey("message")) {
					try {
						result = json.getString("message");
					} catch (Exception e) {
					}
				}
			}
		}

		if (result == null) {
			result = "unknow message";
		}
		return result;
	}

    /**
     * Same JSON handling as isSuccess; when ishttp is false or result is null it returns false
     * without showing anything.
     */
    public static boolean isSuccess3(Activity activity, boolean ishttp, String result, IOException err) {

	    boolean ok = true;
        if (ishttp && result != null) {
            JSONObject json = null;
            try {
                json = JSONObject.parseObject(result);
            } catch (Exception e) {
            }
            if (json == null) {
                T.showMessage(activity, "返回数据无效！");
            } else {
                if (json.containsKey("success")) {
                    if (json.getInteger("success") == 1) {
                        return true;
                    } else if (json.getInteger("success") == 0) {
                        if ("您的账号在其他终端登陆，请重新登陆！".equals(json.getString("msg"))) {
                            SPUtils.setPrefString(activity,"token","");

                        } else if ("用户不存在".equals(json.getString("msg")) && SPUtils.getPrefBoolean(activity,"is_first_jump_login",true)) {
                            SPUtils.setPrefBoolean(activity,"is_first_jump_login",false);
                            T.showMessage(activity, "请重新登录");
                            SPUtils.setPrefString(activity,"token","");
                            ActivityJump.toLogin(activity);
                            return false;
                        } else if (!"请求过于频繁".equals(json.getString("msg"))) {
                            T.showMessage(activity, json.getString("msg"));
                        }
                    } else {
                        if (json.containsKey("message")) {
                            T.showMessage(activity, json.getString("message"));
                        } else {
                            T.showMessage(activity, "获取数据失败，请重试");
                        }
                    }
                } else {
                    if (json.containsKey("message")) {
                        T.showMessage(activity, json.getString("message"));
                    } else {
                        T.showMessage(activity, "获取数据失败，请重试");
                    }
                }
            }
            ok = false;
        } else {
            ok = false;
        }
        return ok;
    }
}
