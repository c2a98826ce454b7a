/*
 * On a network failure of the login request, tells the user and clears isLoginReq so another login
 * can be sent.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

	final LoginAct activity;

	LoginErrorListener(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		activity.showToast("登录失败，请重试");
		activity.isLoginReq = false;
	}
}
