/*
 * Shows a menu of three entries that each log an analytics event and then open a separate activity
 * by explicit class name. A back control closes the topmost activity through AppActivityManager.
 * onCreate inflates the layout before initViews, because the findViewById lookups return null
 * without it. onPause and onResume bracket the page with analytics calls under the same page name.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;

public class MyVideoAct extends BaseActivity implements View.OnClickListener{

	private LinearLayout downloadButton;
	private LinearLayout historyButton;
	private LinearLayout collectionButton;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_video_act);
		initViews();
	}

	/**
	 * All four views share this activity as their click listener, so onClick tells them apart by
	 * view id.
	 */
	private void initViews() {
		downloadButton = (LinearLayout) findViewById(R.id.default_down);
		historyButton = (LinearLayout) findViewById(R.id.default_history);
		collectionButton = (LinearLayout) findViewById(R.id.default_collect);
		backButton = (ImageView) findViewById(R.id.back_to_main_view);
		downloadButton.setOnClickListener(MyVideoAct.this);
		historyButton.setOnClickListener(MyVideoAct.this);
		collectionButton.setOnClickListener(MyVideoAct.this);
		backButton.setOnClickListener(MyVideoAct.this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.default_down:
			// The event is logged before startActivity, so it is recorded even when the launch
			// throws ActivityNotFoundException because the named class is not declared in this
			// app's package.
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_video_down");
//			进入下载管理系统
			Intent intentDown = new Intent();
			intentDown.setClassName("com.neusoft.iln",
					"galmevel.ishipinsdk.download.DownloadActivity");
			startActivity(intentDown);
			break;
		case R.id.default_history:
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_video_history");
//			进入播放历史
			Intent intentHistory = new Intent();
			intentHistory.setClassName("com.neusoft.iln",
					"galmevel.ishipinsdk.history.PlayHistoryActivity");
			startActivity(intentHistory);
			break;
		case R.id.default_collect:
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_video_save");
//			进入收藏夹
			Intent intentCollect = new Intent();
			intentCollect.setClassName("com.neusoft.iln",
					"galmevel.ishipinsdk.collection.CollectionActivity");
			startActivity(intentCollect);
			break;
		// The close goes through AppActivityManager rather than finish(), so what closes is
		// whatever that manager treats as the top activity.
		case R.id.back_to_main_view:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("MyVideoAct");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("MyVideoAct");
		AnalyticsAgent.onResume(this);
	}
}
