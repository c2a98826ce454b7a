package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each message's what code to WebAct.probeUrlCallback on this handler's thread.
 */
class WebHandler extends Handler {
	final WebAct activity;

	WebHandler(WebAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.probeUrlCallback(msg.what);
	}
}
