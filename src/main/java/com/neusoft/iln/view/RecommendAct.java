/*
 * Loads a URL passed in the launching Intent into a web view and drives a progress bar from a
 * timer. initViews reads the "noti_type", "noti_name" and "noti_url" extras and installs the
 * chrome and view clients, then onCreate loads url. startProgressTimer runs RecommendProgressTask
 * every progressInterval ms, updateProgress maps a counter onto the bar, and stopProgress hides
 * the bar and resets both counters. Any network change starts progressRunnable on a new thread.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.WUIWebView;

import java.util.Timer;
import java.util.TimerTask;

public class RecommendAct extends BaseActivity implements OnClickListener {
	WUIWebView webView;
	RelativeLayout errorLayout;

	private ImageView homeButton;

	TextView titleText;
	ProgressBar progressBar;
	// 通知消息相关属性
	private String notiType;
	private String notiName;

	// 进度条效果相关属性
	int progressCount = 0;
	/**
	 * Compared with 100 in updateProgress; above the threshold the bar shows threshold +
	 * pageProgress * 2, e.g. 50 gives 1900.
	 */
	int pageProgress = 0;
	int progressDuration = 2000;
	/**
	 * Counter values below this go straight to the bar; at or above it the bar follows
	 * pageProgress instead.
	 */
	private int progressThreshold = 1800;

	// 执行间隔
	int progressInterval = 10;

	private final int MSG_LOAD_START = 9525;
	private final int MSG_LOAD_FINISH = 9527;
	private final int MSG_LOAD_ERROR = 9526;

	String url = "";

	private Runnable progressRunnable = new NetworkCheckTask3(this);

	// 页面加载进度条处理
	private Timer progressTimer;
	private TimerTask progressTask;

	Handler handler = new RecommendHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);

		initViews();
		initLayout();
		bindListeners();
		webView.loadUrl(url);

	}

	private void initLayout() {
	
	}

	private void bindListeners() {
		homeButton.setOnClickListener(this);
		errorLayout.setOnClickListener(this);

	}

	private void initViews() {

		// getSerializableExtra is cast to String, so a non-String extra throws ClassCastException
		// here.
		notiType = (String) getIntent().getSerializableExtra("noti_type");
		notiName = (String) getIntent().getSerializableExtra("noti_name");

		url = (String) getIntent().getSerializableExtra("noti_url");

		errorLayout = (RelativeLayout) findViewById(R.id.layout_reloading);
		webView = (WUIWebView) findViewById(R.id.webview);
		titleText = (TextView) findViewById(R.id.common_title);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		webView.setWebChromeClient(new RecommendWebChromeClient(this));
		webView.setWebViewClient(new RecommendWebClient(this));

		homeButton = (ImageView) findViewById(R.id.home_btn);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Reloads only when connected; otherwise the error layout stays and a toast is shown.
		case R.id.layout_reloading:
			// 重新加载页面
			if (NetworkUtil.isConnected()) {
				webView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				webView.loadUrl(url);
			} else {
				ToastUtil.showResId(this, R.string.connection_fail);
			}

			break;
		case R.id.home_btn:
			Intent toMain = new Intent();
			// 页面跳转
			toMain.setClassName("com.neusoft.iln", "com.neusoft.iln.view.MainAct");
			startActivity(toMain);
			break;
		default:
			break;
		}
	}

	// 统计
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Recommend");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("Recommend");
		AnalyticsAgent.onResume(this);

	}

	/** When the network changes, the page is loaded again once the network is found available. */
	@Override
	public void onNetworkChanged(Boolean up) {
		// up is not examined; every change, in either direction, starts a new thread running
		// progressRunnable.
		new Thread(progressRunnable).start();
	}

	/**
	 * Example: 1000 sets the bar to 1000; 1900 with pageProgress 40 sets 1880; any value at or
	 * above 1800 once pageProgress reaches 100 calls stopProgress.
	 */
	public void updateProgress(int newProgress) {

		if (newProgress < progressThreshold) {
			progressBar.setProgress(newProgress);
		} else {
			if (pageProgress != 100) {
				progressBar.setProgress(progressThreshold + pageProgress * 2);
			} else {
				stopProgress();
			}
		}
	}

	public void startProgressTimer() {
		// A new Timer thread runs the task immediately (delay 0) and then every progressInterval,
		// i.e. 10 ms.
		progressTimer = new Timer();
		progressTask = new RecommendProgressTask(this);

		progressTimer.schedule(progressTask, 0, progressInterval);
	}

	final void stopProgress() {
		progressBar.setVisibility(View.GONE);
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			// Counters are reset only when a timer has been created; the task is cancelled
			// separately below.
			progressCount = 0;
			pageProgress = 0;
		}
		if (progressTask != null) {
			progressTask.cancel();
		}
	}

}
