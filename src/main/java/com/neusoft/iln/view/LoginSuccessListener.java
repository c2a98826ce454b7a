/*
 * Completes login once the user-info reply arrives: logs an analytics event, parses the reply into
 * UserInfoRes, and when it carries a non-empty ETag stores values on the App singleton, saves the
 * record through UserInfoDao and closes the top activity.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.App;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.UserInfoRes;

class LoginSuccessListener implements Response.Listener {

	final LoginAct activity;
	/**
	 * The account string the user entered; it is stored as the user name and as the record's
	 * token.
	 */
	final String account;

	LoginSuccessListener(LoginAct activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onResponse(Object paramT) {
		String response = (String) paramT;
		handleLoginSuccess(response);
	}

	/**
	 * 保存TOKEN
	 */
	public void handleLoginSuccess(String jsonStr) {
		com.analytics.agent.AnalyticsAgent.onEvent(App.getInstance(), "user_login_success");
		UserInfoRes userInfoRes = new UserInfoRes();
		userInfoRes.parse(jsonStr);
		try {
			if (userInfoRes != null && userInfoRes.getETag() != null && !(userInfoRes.getETag().equals(""))) {
				App.getInstance().setWifiName(userInfoRes.getUserId());
				App.getInstance().setUserName(account);
				App.getInstance().setUserToken(userInfoRes.getIsLN());
				App.getInstance().setServerUrl(userInfoRes.getIsOrderAlnFreeFlow());
				userInfoRes.setToken(account);
				new UserInfoDao(activity).insertUserInfo(userInfoRes);
				AppActivityManager.getInstance().finishTopActivity();
			} else {
				activity.showToast("登录失败，请重新登录");
			}
		} catch (Exception e) {

		}

		// Runs on every path, including one where an exception was caught, so another login can be
		// sent.
		activity.isLoginReq = false;
	}

}
