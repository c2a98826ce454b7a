/*
 * Startup step for the welcome screen. It loads the stored notification configuration and copies
 * it into app-wide settings, or stores and applies defaults when none exists. It then starts
 * FirstAct if the installed version code is newer than the saved first_version_code, and MainAct
 * otherwise.
 */
package com.neusoft.iln.view;

import android.content.Intent;

import com.neusoft.iln.App;
import com.neusoft.iln.database.FunctionDao;
import com.neusoft.iln.http.model.NotifySettings;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.PrefUtil;

class WelcomeInitRunnable implements Runnable {
	final WelcomeAct activity;

	WelcomeInitRunnable(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// If the DAO read throws, the assignment never happens: the exception is only printed,
			// and configRequest keeps whatever value it already had.
			activity.configRequest = new FunctionDao(activity)
					.getFunction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.configRequest != null) {
			// The settings map across by position: push flag to channel, sound flag to system
			// type, vibrate flag to terminal type, banner flag to login type.
			App.getInstance().setChannel(
					activity.configRequest.getPushEnabled());
			App.getInstance().setSystemType(
					activity.configRequest.getSoundEnabled());
			App.getInstance().setTerminalType(
					activity.configRequest.getVibrateEnabled());
			App.getInstance().setLoginType(
					activity.configRequest.getBannerEnabled());
		} else {
			// no stored configuration yet: store and apply the defaults
			NotifySettings notify = new NotifySettings();
			// The stored defaults match the App values set below under the same mapping, for
			// example push "1" giving channel "1" and sound "0" giving system type "0".
			notify.setSoundEnabled("0");
			notify.setPushEnabled("1");
			notify.setVibrateEnabled("1");
			notify.setBannerEnabled("1");
			App.getInstance().setChannel("1");
			App.getInstance().setSystemType("0");
			App.getInstance().setTerminalType("1");
			App.getInstance().setLoginType("1");
			new FunctionDao(activity)
					.insertFunction(notify);
		}
		// Example: with version code 12 installed and 11 saved, FirstAct opens; when the two are
		// equal, MainAct opens.
		if (DeviceUtil.getVersionCode(App.getInstance()) > PrefUtil
				.getInt2(App.getInstance(), "first_version_code")) {
			Intent intent = new Intent();
			intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.FirstAct");
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.MainAct");
			activity.startActivity(intent);
		}
	}
}
