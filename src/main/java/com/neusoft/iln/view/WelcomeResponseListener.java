package com.neusoft.iln.view;

import com.android.volley.Response;

/**
 * Hands the raw reply to WelcomeAct.handleInitResponse; the response must be a String.
 */
class WelcomeResponseListener implements Response.Listener {
	final WelcomeAct activity;

	WelcomeResponseListener(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String responseString) {
		activity.handleInitResponse(responseString);
	}
}
