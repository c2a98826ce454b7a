/*
 * Volley error callback for the flow query: any request failure switches the owning activity's
 * flow fragment to its load-failed panel.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LiuLiangErrorListener implements Response.ErrorListener {
	final ShowLiuLiangAct activity;
	
	LiuLiangErrorListener(ShowLiuLiangAct showLiuLiangAct) {
		this.activity = showLiuLiangAct;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.flowFragment.showLoadFailed();
	}
}
