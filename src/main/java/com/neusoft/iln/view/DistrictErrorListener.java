/*
 * Volley error callback for the district save; it clears FixPlaceAct's submitting flag and does
 * nothing else with the error.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DistrictErrorListener implements Response.ErrorListener {

final FixPlaceAct activity;

/**
 * 构造方法
 */
DistrictErrorListener(FixPlaceAct activity) {
	this.activity = activity;
}

@Override
public void onErrorResponse(VolleyError error) {
	activity.submitting = false;
}

}
