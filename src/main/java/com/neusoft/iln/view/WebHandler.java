package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each message's what code to WebAct.onLoadResult on this handler's thread.
 */
class WebHandler extends Handler {
	final WebAct activity;

	WebHandler(WebAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onLoadResult(msg.what);
	}
}
