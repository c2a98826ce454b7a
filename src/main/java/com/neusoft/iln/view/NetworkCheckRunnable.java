/*
 * Probes the web screen's url, telling probeUrl whether a network connection exists when this
 * runs.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class NetworkCheckRunnable implements Runnable {
	final WebAct activity;

	NetworkCheckRunnable(WebAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (NetworkUtil.isNetworkConnected())
			activity.probeUrl(activity.url, true);
		else
			activity.probeUrl(activity.url, false);
	}
}
