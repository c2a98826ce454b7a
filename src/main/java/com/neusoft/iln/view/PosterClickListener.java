/*
 * Click handler for the poster shown on MainAct: hides the wifi login layout, logs an analytics
 * event and opens WebAct by explicit class name with the poster's URL and id plus the device MAC
 * and last SSID.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.view.View;

import com.neusoft.iln.App;
import com.neusoft.iln.http.model.ItemRes;

class PosterClickListener implements View.OnClickListener {
	
	final MainAct activity;
	final ItemRes poster;

	PosterClickListener(MainAct activity, ItemRes poster) {
		this.activity = activity;
		this.poster = poster;
	}
	
	@Override
	public void onClick(View v) {
		// The layout is hidden before leaving, so it stays gone when the user comes back.
		activity.wifiLoginLayout.setVisibility(View.GONE);
		com.analytics.agent.AnalyticsAgent.onEvent(App.getInstance(), "tip_poster_open");
		Intent intent = new Intent();
		intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
		intent.putExtra("web_type_name", 3);
		intent.putExtra("poster_url", poster.getUrl());
		intent.putExtra("poster_id", poster.getId());
		intent.putExtra("mac", App.getInstance().getMacAddress());
		intent.putExtra("ssid", App.getInstance().getLastSsid());
		activity.startActivity(intent);
	}
	
}
