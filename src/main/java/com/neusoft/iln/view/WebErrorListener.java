/*
 * On any failure of its request, shows the share-error toast on the activity web screen; the error
 * details are not used.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.iln.R;

class WebErrorListener implements Response.ErrorListener {
	final ActivityWebAct activity;

	WebErrorListener(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getResources().getString(R.string.sharesdk_share_error));
	}
}
