/*
 * Hosts the video SDK's IShiPinFragment in either online-video or live-TV mode. onCreate must
 * request the no-title feature and initialise the SDK before setContentView, and must read
 * "play_model" before initViews, because addVideoFragment builds the fragment arguments from
 * isVideo. The title text also depends on that mode. A static field exposes the latest instance
 * through getCurrentActivity.
 */
package com.neusoft.iln.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import galmevel.ishipinsdk.GalmevelConfig;
import galmevel.ishipinsdk.fragments.IShiPinFragment;
import galmevel.ishipinsdk.fragments.ProcessUrlInterface;
import galmevel.ishipinsdk.fragments.SwitchLanguageListener;

import java.util.ArrayList;

public class VideoAct extends BaseActivity implements OnClickListener, ProcessUrlInterface, SwitchLanguageListener {
	private static Activity activity;
	private FragmentManager fragmentManager;
	private IShiPinFragment videoFragment;
	private TextView titleText;
	private ImageView backButton;
	/**
	 * Stays true when "play_model" is missing or is neither "video" nor "tv".
	 */
	private boolean isVideo = true;

	public static Activity getCurrentActivity() {
		return activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android throws AndroidRuntimeException if a window feature is requested after
		// setContentView, so this line must come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initSdk();
		setContentView(R.layout.activity_video);

		activity = this;

		readPlayMode();
		initViews();
		bindListeners();
		updateTitle();

	}

	private void readPlayMode() {
		String playMode = getIntent().getStringExtra("play_model");

		if ("video".equals(playMode)) {
			isVideo = true;

		} else if ("tv".equals(playMode)) {
			isVideo = false;
		}

	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.common_title);
		backButton = (ImageView) findViewById(R.id.home_btn);
		addVideoFragment();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void updateTitle() {
		if (isVideo) {
			titleText.setText(getResources().getString(R.string.online_video));
		} else {
			titleText.setText(getResources().getString(R.string.view_online_tv));
		}
	}

	private void initSdk() {
		GalmevelConfig.initSDK(this);
		// The request URLs are passed to the SDK as a list, after initSDK.
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://ishipin-sdk-web.galmevel.com");
		urls.add("http://172.31.0.2");
		urls.add("http://192.168.2.2");
		GalmevelConfig.setRequestUrls(urls);
	}

	private void addVideoFragment() {
		// 进入直播界面
		videoFragment = new IShiPinFragment();

		videoFragment.registerLanguageListener(this);
		videoFragment.registerUrlProcessor(this);

		Bundle bundle = new Bundle();

		// Only TV mode sets the "livelink" category; video mode leaves the category to the
		// fragment's default.
		if (!isVideo) {
			bundle.putString("bundle_key_category", "livelink");
		}

		// Hides the fragment's own title, since titleText in this layout shows the mode.
		bundle.putBoolean("bundle_key_is_hide_title", true);

		videoFragment.setArguments(bundle);

		fragmentManager = getSupportFragmentManager();
		// commitAllowingStateLoss avoids an exception if state was already saved, but the add may
		// be lost on restore.
		fragmentManager.beginTransaction().add(R.id.video_fragment_container, videoFragment).commitAllowingStateLoss();
	}

	@Override
	public void processGalmevelUrl(String url) {

	}

	@Override
	public void switchLaguage(String language) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_btn:
			finish();
			break;
		default:
			break;
		}
	}

	// 统计
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("VideoAct");
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("VideoAct");
		AnalyticsAgent.onPause(this);
	}

}
