/*
 * Click handler for the My Video button. Logged-in users get an analytics event and the MyVideoAct
 * screen, started through the fragment's context. Others get a login toast.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;

class MyVideoClickListener implements View.OnClickListener {
	final VideoFragment fragment;

	MyVideoClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.loggedIn) {
			AnalyticsAgent.onEvent(App.getInstance(), " page_to_my_video");
			Intent intent = new Intent();
			intent.setClassName("com.neusoft.iln",
					"com.neusoft.iln.view.MyVideoAct");
			fragment.context.startActivity(intent);
		} else {
			fragment.showToast("请登录");
		}

	}

}
