/*
 * Success callback that parses the flux reply into a fresh FlowListRes stored on the activity.
 */
package com.neusoft.iln.view;

import android.view.View;

import com.android.volley.Response;
import com.neusoft.iln.http.model.FlowListRes;

class PlayInfoListener implements Response.Listener<String> {
	final CustomPlayerActivity activity;
	final boolean startPlayback;
	
	PlayInfoListener(CustomPlayerActivity activity, boolean startPlayback) {
		this.activity = activity;
		this.startPlayback = startPlayback;
	}

	@Override
	public void onResponse(String response) {
		parseResponse((String) response);

	}

	public void parseResponse(String response) {
		activity.fluxInfo = new FlowListRes();
		activity.fluxInfo.parse(response);
		// Error code 29001 hands over to onAuthExpired. Any other reply posts message 19, which
		// seeds the flux figures and starts the timer, but only when startPlayback is true.
		if (activity.fluxInfo != null && activity.fluxInfo.getErrorCode() != null
				&& activity.fluxInfo.getErrorCode().equals("29001")) {
			activity.onAuthExpired();
		} else if (activity.fluxInfo != null) { 
			if (startPlayback) {
				activity.handler.sendEmptyMessage(19);
			}
		} else {
			activity.progressBar.setVisibility(View.INVISIBLE); 
		}
	}
}
