/*
 * Error callback for the flux request: any error posts message 17, which PlayerHandler shows as a
 * mobile-network banner and clears through message 13 four seconds later.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlayErrorListener implements Response.ErrorListener {
	final CustomPlayerActivity activity;
	
	PlayErrorListener(CustomPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.handler.sendEmptyMessage(17);
		 
	}

}
