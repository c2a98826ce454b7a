/*
 * Success callback that casts the reply to String and discards it; a reply that is not a String
 * makes the cast throw ClassCastException.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;

class WelcomeIgnoreResponseListener implements Response.Listener {
	final WelcomeAct activity;

	WelcomeIgnoreResponseListener(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		ignoreResponse((String) response);
	}

	public void ignoreResponse(String responseString) {
	}
}
