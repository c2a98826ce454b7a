/*
 * Handles a failed verification-code request by telling the user, stopping the countdown and
 * putting the get-code button back in its clickable starting state.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.iln.R;

/**
 * 获取验证码失败回调处理
 */
class LoginCodeErrorListener implements Response.ErrorListener {
	final LoginAct activity;

	LoginCodeErrorListener(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		activity.showToast("验证码获取失败");
		activity.stopCountdown();
		// Reset to 60 so the next request's countdown starts again from the full value.
		activity.countDownNum = 60;
		activity.getCodeButton.setClickable(true);
		activity.getCodeButton.setBackgroundResource(R.drawable.k_getcode_icon);
		activity.getCodeButton.setText(activity.getResources().getString(R.string.lang_getverifycode));
	}

}
