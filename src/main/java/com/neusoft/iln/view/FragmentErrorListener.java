/*
 * On request failure, restarts the flow fragment's progress timer, but only when userInfo's extra7
 * is non-null and non-empty.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FragmentErrorListener implements Response.ErrorListener {
	final FlowFragment fragment;

	FragmentErrorListener(FlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.userInfo.getExtra7() != null
				&& !fragment.userInfo.getExtra7().equals("")) {
			fragment.startProgressTimer();
		}
	}
}
