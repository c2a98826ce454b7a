/*
 * Broadcast receiver that logs every action and turns scan-result and connectivity-change
 * broadcasts into empty messages 1 and 2 on ILNSignallService's handler, which checks the
 * service's flags before any rescan.
 */
package com.neusoft.iln;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neusoft.iln.util.Logger;

class WifiStateReceiver extends BroadcastReceiver {
	WifiStateReceiver(ILNSignallService iLNSignallService) {
		service = iLNSignallService;
	}

	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		Logger.logDebug("ILNSignallService", s);
		// Any action other than these two is logged but posts nothing.
		if ("android.net.wifi.SCAN_RESULTS".equals(s)) {
			service.handler.sendEmptyMessage(1);
			return;
		}
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(s))
			service.handler.sendEmptyMessage(2);
	}

	final ILNSignallService service;
}
