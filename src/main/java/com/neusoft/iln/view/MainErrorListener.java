/*
 * Forwards any Volley error from MainAct's requests to the activity's onNetworkError unchanged.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorListener implements Response.ErrorListener {

	final MainAct activity;

	MainErrorListener(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.onNetworkError(error);
	}
}
