/*
 * Callback that logs the first_to_main analytics event when its action fires; it holds a FirstAct
 * but does not use it.
 */
package com.neusoft.iln.view;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.widget.ToolCallback;

/**
 * 欢迎页事件统计监听
 * 
 */
class FirstLogListener implements ToolCallback {

// 控制Activity
final FirstAct activity;

/**
 * 构造方法
 */
FirstLogListener(FirstAct activity) {
	this.activity = activity;
}

@Override
public void onAction() {
	// 友盟事件统计
	AnalyticsAgent.onEvent(App.getInstance(), "first_to_main");
}
}
