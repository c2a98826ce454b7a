/*
 * Runnable that checks network availability on its own thread, then passes the result and the
 * activity's current serviceUrl to checkService.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

/**
 * 启动网络连接检测
 * 
 */
class ServiceCheckTask implements Runnable {
	final ServiceAct activity;
	
	ServiceCheckTask(ServiceAct serviceAct) {
		this.activity = serviceAct;
	}

    @Override
    public void run() {
        if (NetworkUtil.isNetworkAvailable()) {
            activity.checkService(activity.serviceUrl, true);
        } else {
            activity.checkService(activity.serviceUrl, false);
        }
    }
}
