/*
 * Handler for the welcome screen's status codes. Version check success 2021 or failure 2022,
 * report success 2012 or failure 2013, and already-latest 4001 each only write a debug log under
 * the WelcomeAct tag. Other codes are ignored.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.http.model.VersionCheckRes;
import com.neusoft.iln.util.Logger;

class WelcomeHandler extends Handler {
	final WelcomeAct activity;

	WelcomeHandler(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2021:
			VersionCheckRes versionRes = (VersionCheckRes) msg.obj;
			Logger.logDebug("WelcomeAct", "检查成功");
			break;
		case 2022:
			Logger.logDebug("WelcomeAct", "检查失败");
			break;
		case 2012:
			Logger.logDebug("WelcomeAct", "上报成功");
			break;
		case 2013:
			Logger.logDebug("WelcomeAct", "上报失败");
			break;
		case 4001:
			Logger.logDebug("WelcomeAct", "已经最新");
			break;
		}
	}
}
