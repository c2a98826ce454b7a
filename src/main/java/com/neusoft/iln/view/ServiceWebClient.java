/*
 * WebView client for the service screen that keeps every link inside the app. http(s) URLs are
 * stored as serviceUrl and checked on a new thread through checkTask; all other links are dropped.
 */
package com.neusoft.iln.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.iln.util.Logger;

/**
 * WebView处理，拦截http/https链接并检测服务状态
 * 
 */
class ServiceWebClient extends WebViewClient {
    final ServiceAct activity;
    
    ServiceWebClient(ServiceAct serviceAct) {
    	this.activity = serviceAct;
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            activity.serviceUrl = url;
            Logger.logDebug("ServiceAct", activity.serviceUrl);
            new Thread(activity.checkTask).start();// 检测网络连接状态
        }
        // Returning true for every URL means the WebView never navigates by itself.
        return true;
    }
}
