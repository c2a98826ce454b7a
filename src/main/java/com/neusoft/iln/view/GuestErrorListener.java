/*
 * Volley error callback for the guest feedback submit; it passes each error unchanged to
 * GuestAct.handleError.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 错误响应监听
 * 
 */
class GuestErrorListener implements Response.ErrorListener {
	// 控制Activity
	final GuestAct activity;

	/**
	 * 构造方法
	 */
	GuestErrorListener(GuestAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.handleError(error);
	}
}
