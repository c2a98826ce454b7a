/*
 * Handles the nickname save reply; handleResponse gets field "nickname", type 0 and the new name.
 * On success it toasts, adds the name to the activity's own intent as extra "nickname", sets
 * result code 40 and finishes the top activity.
 */
package com.neusoft.iln.view;

import android.content.Intent;

import com.android.volley.Response;
import com.neusoft.iln.common.AppActivityManager;

/**
 * 昵称保存的响应监听
 * 
 */
class NickNameResponseListener implements Response.Listener<String> {

final FixNickNameAct activity;

/**
 * 构造方法
 */
NickNameResponseListener(FixNickNameAct activity) {
	this.activity = activity;
}

@Override
public void onResponse(String response) {
	String result = (String) response;

	/** 接口返回数据处理start---------------- */
	handleNickNameResponse(result);
}

public void handleNickNameResponse(String response) {

	// 处理响应结果
	boolean suc = activity.handleResponse(response,
			"nickname", 0,
			activity.nickName);

	if (suc) {
		activity.showToast("保存成功");
		Intent data = activity.getIntent();
		data.putExtra("nickname", activity.nickName);
		activity.setResult(40, data);

		AppActivityManager.getInstance().finishTopActivity();
	}

	// Runs after both success and failure, so every reply clears the flag.
	activity.submitting = false;
}
}
