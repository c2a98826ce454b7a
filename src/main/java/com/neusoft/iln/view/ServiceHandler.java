/*
 * Main-thread handler that passes each message's what code straight to showServiceStatus and
 * ignores its other fields.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程的消息处理
 *
 */
class ServiceHandler extends Handler {
    final ServiceAct activity;
    
    ServiceHandler(ServiceAct serviceAct) {
    	this.activity = serviceAct;
	}
    
    @Override
    public void handleMessage(Message msg) {
        activity.showServiceStatus(msg.what);
    }
}
