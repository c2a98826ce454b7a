/*
 * Receives the delayed message 0 that BaseActivity.onStop posts while offline and marks that
 * activity's session as ended for onRestart to check.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
	final BaseActivity activity;
	TimeoutHandler(BaseActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what==0) { 
			activity.sessionAlive = false;
		}
		
	}
	
}
