/*
 * Keeps only the welcome screen reference; the error reaches onInitError as received, with no
 * logging or retry here.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes request failures unchanged to WelcomeAct.onInitError.
 */
class WelcomeErrorListener implements Response.ErrorListener {
	final WelcomeAct activity;

	WelcomeErrorListener(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.onInitError(error);
	}
}
