/*
 * Shows a poster page in a WUIWebViewParent, built from intent extras. A background reachability
 * check posts a status code to handler, and showLoadResult chooses the error page or the real
 * page. initViews appends system id, mac and poster id parameters to the poster URL, and onCreate
 * saves that full address as startUrl before the first check. Hardware keys are swallowed, so only
 * the back control closes the screen, and it logs an analytics event first.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.WUIWebViewParent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostViewAct extends BaseActivity implements View.OnClickListener {

	private WUIWebViewParent webView;

	private ImageView backButton;

	private String ssid = "";
	private String posterId = "";
	private String mac = "";

	String url = "";
	private String title = "";

	private boolean needsReload = false;
	
	private Handler handler = new PostViewHandler(this);
	private Runnable loadRunnable = new PostViewLoadTask(this);
	
	/**
	 * Copy of url taken after the parameters are appended; it is reused for the reload after
	 * request 1001 returns.
	 */
	private String startUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_view_act);
		initViews();
		initData();
		bindListeners();
		// Must follow initViews, which finishes building url; taken earlier, it would hold the
		// empty default.
		startUrl = url;
		new Thread(loadRunnable).start();
	}

	private void initData() {
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		ssid = (String) getIntent().getSerializableExtra("ssid");
		url = (String) getIntent().getSerializableExtra("poster_url");
		mac = (String) getIntent().getSerializableExtra("mac");
		posterId = (String) getIntent().getSerializableExtra("poster_id");

		// Example: mac "m" and poster id "7" give "sys_id=<id>&mac=m&news_id=7"; a missing extra
		// inserts the text "null".
		String baseParams = "sys_id=" + DeviceUtil.getSysId(App.getInstance()) + "&mac=" + mac + "&news_id=" + posterId;
		url = StringUtil.appendParam(url, baseParams);

		webView = (WUIWebViewParent) this.findViewById(R.id.web_view_parent);
		backButton = (ImageView) findViewById(R.id.back_to_main_view);
	}

	/**
	 * Every key code, not only back, returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//禁止onBack事件
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reload:
			if (NetworkUtil.isConnected()) {
				webView.showWebView();
				new Thread(loadRunnable).start();
			} else {
				ToastUtil.showResId(this, R.string.network_unavailable);
			}
			break;
		case R.id.back_to_main_view:
			AnalyticsAgent.onEvent(App.getInstance(), "tip_poster_close");
			AppActivityManager.getInstance().finishTopActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Yields -1 on IOException, 0 when check is false, and otherwise the raw status with redirects
	 * not followed. Connect and read timeouts are 8000 ms each.
	 */
	final void checkUrl(String url, Boolean check) {
		int responseCode = -1;
		if (check) {
			try {
				URL mURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setReadTimeout(8000);
				conn.setConnectTimeout(8000);
				conn.setInstanceFollowRedirects(false);
				conn.connect();
				responseCode = conn.getResponseCode();
			} catch (IOException e) {
				Logger.logError("PostViewAct", e.toString());
			}
		} else {
			responseCode = 0;
		}
		Message msg = new Message();
		msg.what = responseCode;
		handler.sendMessage(msg);
	}

	void showLoadResult(int responseCode) {
		Logger.logDebug("PostViewAct", responseCode + "");
		switch (responseCode) {
		case -1:
		case 404:
			Logger.logDebug("PostViewAct", "访问失败" + url);
			webView.showError();
			webView.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(this, R.string.network_error);
			break;
		case 0:
			webView.showError();
			webView.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(this, R.string.network_unavailable);
			break;
		default:
			Logger.logDebug("PostViewAct", "访问成功" + url);
			webView.loadUrl(url);
			webView.showWebView();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Order");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("Order");
		AnalyticsAgent.onResume(this);
		// Reloads startUrl directly, without a new reachability check, so no error page is chosen
		// on this path.
		if (needsReload) {
			needsReload = false;
			webView.loadUrl(startUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.stopShakeSound();
		webView.stopProgressTimer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The flag is set for any result code. onActivityResult runs before onResume, which then
		// performs the reload.
		case 1001:
			needsReload = true;
			break;
		default:
			break;
		}
	}
}
