/*
 * Click listener for the flow fragment's order button. It logs a page_to_order analytics event,
 * then starts WebAct with web_type_name 1 from the fragment's activity.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;

class OrderClickListener implements View.OnClickListener {
	final LiuLiangFragment fragment;
		
	OrderClickListener(LiuLiangFragment liuLiangFragment) {
		this.fragment = liuLiangFragment;
	}
	
	@Override
    public void onClick(View v) {
        AnalyticsAgent.onEvent(App.getInstance(), "page_to_order");
        Intent intent = new Intent(fragment.getActivity(), WebAct.class);
        intent.putExtra("web_type_name", 1);
        fragment.startActivity(intent);
    }
}
