/*
 * Hosts a web page in a WUIWebViewParent, first checking on a worker thread whether the fixed
 * portal address answers. checkUrl performs a blocking GET and posts the status as msg.what to
 * handler, and showLoadResult maps a status to either the bundled error page or the real page.
 * Page scripts reach this activity through the object registered as "bridge": a share request
 * passes a login check, and a shake vibrates and plays a bundled sound. Returning from the login
 * screen sets needsReload, so the next onResume reloads the portal page.
 */
package com.neusoft.iln.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.DefaultShareCustomizer;
import com.neusoft.iln.http.model.NewsItem;
import com.neusoft.iln.model.webjs.ActivityWebJavaScript;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.WUIWebViewParent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OrderAct extends BaseActivity implements View.OnClickListener, ActivityWebJavaScript.CallBackJavaScriptToWebView {

	private WUIWebViewParent webView;

	private ImageView backButton;

	String url = "http://app.portal.example/portal-app/discovery/url/50000001";

	private boolean needsReload = false;

	private ActivityWebJavaScript jsBridge;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	private Handler handler = new OrderActHandler(this);
	private Runnable loadRunnable = new OrderNetworkCheckTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initViews();
		initData();
		bindListeners();
		initVibrator();
		// Android rejects network I/O on the main thread, so the check gets its own thread. A
		// fresh Thread is created each time because a Thread can start only once, while the same
		// Runnable is reused.
		new Thread(loadRunnable).start();
	}

	private void initData() {
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		jsBridge = new ActivityWebJavaScript(this);
		// Registers this activity, which implements shareWXMoments and shake from
		// CallBackJavaScriptToWebView, as the bridge's callback target.
		jsBridge.setOnJavaScriptToWebView(this);
		webView = (WUIWebViewParent) this.findViewById(R.id.web_view_parent);
		webView.getmWebView().addJavascriptInterface(jsBridge, "bridge");
		backButton = (ImageView) findViewById(R.id.back_to_main_view);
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
			AppActivityManager.getInstance().finishTopActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Yields -1 when an IOException occurs before a status arrives, 0 when check is false, and
	 * otherwise the HTTP status. A null check throws NullPointerException on unboxing. With 8000
	 * ms connect and read timeouts, a silent server can hold the thread for about 16 seconds.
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
				// A 301 or 302 is reported as is rather than followed, and later falls to the
				// default branch, which loads url.
				conn.setInstanceFollowRedirects(false);
				conn.connect();
				responseCode = conn.getResponseCode();
			} catch (IOException e) {
				Logger.logError("OrderAct", e.toString());
			}
		} else {
			responseCode = 0;
		}
		Message msg = new Message();
		msg.what = responseCode;
		handler.sendMessage(msg);
	}

	void showLoadResult(int responseCode) {
		Logger.logDebug("OrderAct", responseCode + "");
		// Example: 404 or -1 shows 404.html with a network-error toast, and 0 shows the same page
		// with a no-network toast. Any other status, such as 200 or 500, loads url and reveals the
		// web view.
		switch (responseCode) {
			case -1:
			case 404:
				Logger.logDebug("OrderAct", "访问失败" + url);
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
				Logger.logDebug("OrderAct", "访问成功" + url);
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
		if (needsReload) {
			needsReload = false;
			webView.loadUrl("http://app.portal.example/portal-app/discovery/url/50000001");
		}
	}

	@Override
	public void shareWXMoments(String jsonStr) {
		NewsItem item = new NewsItem();
		item.parse(jsonStr);
		if (item != null) {
			showShareDialog(item.getTitle(), item.getWebUrl(), item.getContent(), item.getPicUrl());
		}
	}

	@Override
	public void shake() {
		vibrator.vibrate(1000);
		playShakeSound();
	}

	/**
	 * Without login, LoginAct opens for request 1001 and nothing is shared until a new request
	 * arrives. Otherwise the share goes in silent mode to the platform named in setPlatform. Its
	 * text is the title followed by the URL with no separator, while the customizer carries
	 * shareText as its title, plus the URL and image.
	 */
	private void showShareDialog(String shareTitle, String shareUrl, String shareText, String shareImage) {
		if (!loggedIn) {
			AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");
			Intent intent = new Intent();
			intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
			startActivityForResult(intent, 1001);
		} else {
			// 初始化ShareSDK
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(true);
			oks.setPlatform("WechatMoments");

			oks.setNotification(R.drawable.logo, getString(R.string.app_name));
			oks.setTitle(shareTitle);
			oks.setText(shareTitle + shareUrl);

			DefaultShareCustomizer content = new DefaultShareCustomizer();
			content.setTitle(shareText);
			content.setUrl(shareUrl);

			content.setImageUrl(shareImage);

			oks.setShareContentCustomizeCallback(content);
			// 启动分享GUI
			oks.show(this);

			oks.setCallback(new OrderShareListener(this));
		}
	}

	private void initVibrator() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	private void playShakeSound() {
		try {
			// Releasing first keeps repeated shakes to a single live MediaPlayer.
			releaseMediaPlayer();
			mediaPlayer = new MediaPlayer();
			// A missing shake.mp3 throws IOException here, which is only printed, so the shake
			// stays silent.
			AssetFileDescriptor file = getAssets().openFd("shake.mp3");
			mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseMediaPlayer();
		webView.stopProgressTimer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result for 1001 sets the flag whatever resultCode is. Android calls onActivityResult
		// before onResume, so the reload happens on that same return.
		case 1001:
			needsReload = true;
			break;
		default:
			break;
		}
	}

}
