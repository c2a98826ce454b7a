/*
 * Main-thread handler for MainAct: message 1 carries an HTTP status code that is only logged, and
 * message 2025 carries an ItemRes that is passed to showWifiLogin.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.http.model.ItemRes;
import com.neusoft.iln.util.Logger;

class MainHandler extends Handler {
	
	final MainAct activity;

	MainHandler(MainAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			int code = (Integer)msg.obj;
			Logger.logDebug(MainAct.class.getSimpleName(), code + "");
			switch (code) {
			default:
				break;
			}
			break;
		case 2025:
			ItemRes poster = (ItemRes) msg.obj;
			activity.showWifiLogin(poster);
			break;
		// Any other message code, including 2 from NetworkCheckTask, is ignored.
		default:
			break;
		}
	}
	
}
