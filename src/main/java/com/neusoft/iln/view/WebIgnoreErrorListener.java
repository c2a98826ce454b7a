/*
 * Error callback that does nothing, so failures of requests that use it leave the activity web
 * screen unchanged.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WebIgnoreErrorListener implements Response.ErrorListener {
	final ActivityWebAct activity;

	WebIgnoreErrorListener(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
