/*
 * When fired, logs the first_to_privacy analytics event and opens WebAct with web_type_name set to
 * 4.
 */
package com.neusoft.iln.view;

import android.content.Intent;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.widget.ToolCallback;

/**
 * 打开免责申明的监听
 * 
 */
class FirstToPrivacyListener implements ToolCallback {

final FirstAct activity;

/**
 * 构造方法
 */
FirstToPrivacyListener(FirstAct activity) {
	this.activity = activity;
}

@Override
public void onAction() {
	// 统计友盟事件
	AnalyticsAgent.onEvent(App.getInstance(), "first_to_privacy");
	Intent intent = new Intent();
	intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
	// 免责申明页面
	intent.putExtra("web_type_name", 4);

	// WebAct reads web_type_name in onCreate; 4 makes it load the bundled privacy asset directly,
	// with no network probe.
	activity.startActivity(intent);

}
}
