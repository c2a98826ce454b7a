/*
 * Parses the verification-code reply and, when the server returns one of two error codes, shows a
 * matching toast and undoes the countdown the same way the network-error listener does. Any other
 * reply, including one with no error code, leaves the countdown running.
 */
package com.neusoft.iln.view;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.neusoft.iln.R;

/**
 * 获取验证码成功回调处理
 */
class LoginCodeResponseListener implements Response.Listener {

	final LoginAct activity;

	LoginCodeResponseListener(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object paramT) {
		String response = (String) paramT;
		parseCodeResponse(response);
	}

	public void parseCodeResponse(String jsonStr) {
		try {
			JSONObject result = new JSONObject(jsonStr);
			// optString returns an empty string for a missing key, so a reply without error_code
			// matches neither branch.
			if (result.optString("error_code") != null && result.optString("error_code").equals("26001")) {
				activity.showToast("验证码获取次数过多，请稍候再试！！！");
				activity.stopCountdown();
				activity.countDownNum = 60;
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setBackgroundResource(R.drawable.k_getcode_icon);
				activity.getCodeButton.setText(activity.getResources().getString(R.string.lang_getverifycode));
			} else if (result.optString("error_code") != null && result.optString("error_code").equals("25000")) {
				activity.showToast("您目前还不是爱辽宁用户，无法登录");
				activity.stopCountdown();
				activity.countDownNum = 60;
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setBackgroundResource(R.drawable.k_getcode_icon);
				activity.getCodeButton.setText(activity.getResources().getString(R.string.lang_getverifycode));
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed, and the countdown keeps going.
			e.printStackTrace();
		}
	}

}
