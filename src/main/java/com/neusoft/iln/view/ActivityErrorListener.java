/*
 * On any request failure, makes the activity screen show its list anyway; the error details are
 * not used.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ActivityErrorListener implements Response.ErrorListener {
	final ActivityAct activity;

	ActivityErrorListener(ActivityAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showList();
	}
}
