/*
 * Raw-typed Volley listener for the guest feedback submit; it casts each response to String and
 * passes it to GuestAct.handleResult.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;

/**
 * 反馈提交的响应监听
 * 
 */
class GuestResponseListener implements Response.Listener {

// 控制Activity
final GuestAct activity;

/**
 * 构造方法
 */
GuestResponseListener(GuestAct activity) {
	this.activity = activity;
}

@Override
public void onResponse(Object response) {
	String result = (String) response;

	/** 接口返回数据处理start---------------- */
	handleGuestResponse(result);
}

public void handleGuestResponse(String response) {
	activity.handleResult(response);
}
}
