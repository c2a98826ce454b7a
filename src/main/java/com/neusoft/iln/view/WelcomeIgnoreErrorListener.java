/*
 * Error callback that drops every failure of the welcome screen requests that use it.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WelcomeIgnoreErrorListener implements Response.ErrorListener {
	final WelcomeAct activity;

	WelcomeIgnoreErrorListener(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
