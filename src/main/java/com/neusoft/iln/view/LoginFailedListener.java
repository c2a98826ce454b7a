/*
 * Error callback for a login-stage request: clears isLoginReq first, then shows the re-login
 * toast, so a new attempt is allowed.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginFailedListener implements Response.ErrorListener {

	final LoginAct activity;

	LoginFailedListener(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		activity.isLoginReq = false;
		activity.showToast("登录失败，请重新登录");
	}
	
}
