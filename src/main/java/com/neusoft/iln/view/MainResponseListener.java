/*
 * Volley success callback that casts the body to String and passes it unchanged to
 * MainAct.handleAuthResponse; a non-String body would throw ClassCastException.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;

class MainResponseListener implements Response.Listener {

	final MainAct activity;

	MainResponseListener(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object paramT) {
		String response = (String) paramT;
		handleResponse(response);
	}

	public void handleResponse(String jsonStr) {
		activity.handleAuthResponse(jsonStr);
	}
	
}
