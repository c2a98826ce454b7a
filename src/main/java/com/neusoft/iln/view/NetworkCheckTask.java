/*
 * Background connectivity probe for MainAct: it sends a GET to a fixed external site and posts the
 * result to the activity's handler, message 1 with the HTTP status on any response, or message 2
 * when an IOException occurs.
 */
package com.neusoft.iln.view;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.Logger;

/**
 * 检测网络连接
 */
class NetworkCheckTask implements Runnable {
	
	final MainAct activity;
	
	NetworkCheckTask(MainAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) (new URL("http://www.baidu.com").openConnection());
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setReadTimeout(8000);
			conn.setConnectTimeout(8000);
			// Redirects are not followed, so a redirect status is reported as is.
			conn.setInstanceFollowRedirects(false);
			conn.connect();
			Logger.logDebug(MainAct.class.getSimpleName(), conn.getURL().toString());
			HandlerUtil.sendMessageWithData(activity.handler, 1, conn.getResponseCode());
		} catch (IOException e) {
			HandlerUtil.sendMessage(activity.handler, 2);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
}
