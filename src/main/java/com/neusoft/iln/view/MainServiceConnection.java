/*
 * Binds MainAct to its background service: on connect it stores the service from the SignallBinder
 * and registers a ServiceCallback that routes version-check results back to the activity.
 */
package com.neusoft.iln.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.neusoft.iln.SignallBinder;

class MainServiceConnection implements ServiceConnection {

	final MainAct activity;

	MainServiceConnection(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.mainService = ((SignallBinder) service).getService();
		activity.mainService.setCallback(new ServiceCallback(this));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
