/*
 * Message handler for the activity web screen. Code 699 opens login for a result, 9526 loads the
 * screen's url and shows the web view, and 9527 handles a load timeout. Any other code is ignored.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.util.Logger;

class ActivityWebHandler extends Handler {
	final ActivityWebAct activity;

	ActivityWebHandler(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 699:
			Intent intent = new Intent(activity, LoginAct.class);
			// The same value 1001 is sent as the login_back_code extra and used as the request
			// code.
			intent.putExtra("login_back_code", 1001);
			activity.startActivityForResult(intent, 1001);
			break;
		case 9526:
			activity. webView.loadUrl(activity.url);
			activity.webView.showWebView();
			break;
		case 9527:
			// 9527 hides progress, shows a retry title, stops loading and shows the error view.
			activity.webView.stopProgressTimer();
			activity.titleView.setText("连接未成功，请重试");
			Logger.logObject("===》 收到消息: webView超时");
			activity.webView.getmWebView().stopLoading();
			activity.webView.showError();
			break;
		}
	}
}
