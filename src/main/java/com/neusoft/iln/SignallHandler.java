/*
 * Routes messages for ILNSignallService: what 1 and 2, posted by WifiStateReceiver, call
 * scanAndReport only while requestPending or dataSent respectively is true, and what 2023 carries
 * a LogoRes that raises a NotificationHelper.notifyWebPage notification unless it is null or
 * already notified.
 */
package com.neusoft.iln;

import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.http.model.LogoRes;
import com.neusoft.iln.util.NotificationHelper;

class SignallHandler extends Handler
{
	SignallHandler(ILNSignallService iLNSignallService)
	{
		super();
		service = iLNSignallService;
	}

	public void dispatchMessage(Message message)
	{
		// super.dispatchMessage runs any posted Runnable or handleMessage first; a posted Runnable
		// has what 0 and then falls to default.
		super.dispatchMessage(message);
		switch (message.what) {
		case 1:
			if (service.requestPending)
				service.scanAndReport("android.net.wifi.SCAN_RESULTS");
			break;
		case 2:
			if (service.dataSent)
				service.scanAndReport("android.net.conn.CONNECTIVITY_CHANGE");
			break;
		default:
			break;
		case 2023:
			LogoRes logoresmodel = (LogoRes)message.obj;
			if (logoresmodel!=null && !logoresmodel.notified)
			{
				NotificationHelper notificationhelper = NotificationHelper.getInstance();
				notificationhelper.notifyWebPage("附近发现爱辽宁WIFI信号", "爱辽宁",
						"不小心发现" + logoresmodel.getName() + "提供爱辽宁WIFI信号",
						service, "com.neusoft.iln.view.WebAct", Boolean.valueOf(true));
			}
			break;
		}
	}

	final ILNSignallService service;
}
