/*
 * Dialog button handler for an update prompt: logs an analytics event and opens a VIEW intent for
 * url followed by a slash and the APK name from DeviceUtil, letting the system choose which app
 * handles the address.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.neusoft.iln.App;
import com.neusoft.iln.util.DeviceUtil;

class UpdateClickListener implements DialogInterface.OnClickListener {

	final MainAct activity;
	final String url;

	UpdateClickListener(MainAct activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.analytics.agent.AnalyticsAgent.onEvent(App.getInstance(), "welcome_update_version");
		Intent intent = new Intent();
		intent.setData(Uri.parse(url + "/" + DeviceUtil.getApkName(App.getInstance())));
		intent.setAction("android.intent.action.VIEW");
		activity.startActivity(intent);
	}

}
