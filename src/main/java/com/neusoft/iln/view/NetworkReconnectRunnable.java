package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class NetworkReconnectRunnable implements Runnable {
	final ActivityWebAct activity;

	NetworkReconnectRunnable(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// reload the page once the network is back
		if (NetworkUtil.isNetworkConnected()) {
			// Message 9526 makes ActivityWebHandler reload the url; when offline nothing is sent
			// and no retry is scheduled.
			activity.webHandler.sendEmptyMessage(9526);
		}
	}
}
