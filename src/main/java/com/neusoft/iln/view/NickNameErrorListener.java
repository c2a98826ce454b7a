/*
 * Volley error callback for the nickname save that only clears FixNickNameAct's submitting flag.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NickNameErrorListener implements Response.ErrorListener {

	final FixNickNameAct activity;

	NickNameErrorListener(FixNickNameAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.submitting = false;
	}

}
