/*
 * Parses the login reply into a LoginTokenResponse and, when a token is present, hands it to the
 * activity's verifyToken for the next step; otherwise it shows an error toast and clears
 * isLoginReq.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.http.model.LoginTokenResponse;

class LoginResponseListener implements Response.Listener {

	final LoginAct activity;

	LoginResponseListener(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object paramT) {
		String response = (String) paramT;
		handleLoginResponse(response);
	}

	public void handleLoginResponse(String jsonStr) {
		LoginTokenResponse tokenResponse = new LoginTokenResponse();
		tokenResponse.parse(jsonStr);
		if (tokenResponse != null && (tokenResponse.getToken() != null)) {
			try {
				activity.verifyToken(tokenResponse.getToken());
			} catch (Exception e) {

			}
		} else if (tokenResponse != null && tokenResponse.getErrorCode() != null && tokenResponse.getErrorCode().equals("26002")) {
			activity.showToast("验证码输入错误");
			activity.isLoginReq = false;
		} else {
			activity.showToast("登录失败，请重新登录");
			activity.isLoginReq = false;
		}
	}
	
}
