/*
 * Lazily created single RequestManager that owns one Volley RequestQueue. initQueue must run
 * before getRequestQueue, add or cancelAll, since the queue stays null until then.
 */
package com.neusoft.iln.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/********************************************************************************
 * 发起HTTP请求的管理器类
 * 
 * @note 封装HTTP请求管理方法,提供唯一RequestQueue实例和各种操作方法
 *******************************************************************************/
public class RequestManager {
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile RequestManager instance = null;

	private RequestQueue requestQueue = null;

	private RequestManager() {
	}

	public void initQueue(Context context) {
		// Each call replaces the queue; requests already added stay on the old one.
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * get Instance method
	 * 
	 * @return RequestManager instance.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * add http request to queue.
	 */
	public <T> void add(Request<T> request) {

		getRequestQueue().add(request);
	}

	public void cancelAll(Object request) {
		// A null tag is ignored; otherwise every queued request with that tag is cancelled.
		if (null != request) {
			getRequestQueue().cancelAll(request);
		}
	}
}
