/*
 * When fired, saves the screen height, logs the first_to_main analytics event and starts MainAct.
 */
package com.neusoft.iln.view;

import android.content.Intent;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.widget.ToolCallback;

/**
 * 进入主界面的监听
 * 
 */
class FirstToMainListener implements ToolCallback {

final FirstAct activity;

/**
 * 构造方法
 */
FirstToMainListener(FirstAct activity) {
	this.activity = activity;
}

@Override
public void onAction() {
	// 保存当前屏幕高度
	activity.saveScreenHeight();
	// 友盟事件统计
	AnalyticsAgent.onEvent(App.getInstance(), "first_to_main");
	// 跳转到主界面
	Intent intent = new Intent();
	// MainAct is named by package and class name strings, so renaming that class needs this
	// literal changed too.
	intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.MainAct");
	activity.startActivity(intent);

}
}
