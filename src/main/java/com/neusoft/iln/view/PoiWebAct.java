package com.neusoft.iln.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class PoiWebAct extends BaseActivity implements View.OnClickListener {

	private WUIWebViewParent webView;

	private ImageView backButton;

	private TextView titleText;

	String url = "";
	private String poiName = "";
	/**
	 * This class only ever assigns false to it, in showLoadResult. Before the first result it is
	 * null, which is what the reload log prints.
	 */
	Boolean loading;

	private Handler handler = new PoiWebHandler(this);
	private Runnable loadRunnable = new PoiWebLoadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_act);
		initViews();
		initData();
		bindListeners();
		new Thread(loadRunnable).start();
	}

	private void initData() {
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		findViewById(R.id.btn_reload).setOnClickListener(this);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_name);
		poiName = (String) getIntent().getSerializableExtra("poi_name");
		url = "http://" + (String) getIntent().getSerializableExtra("poi_home_url");
		String sysid = "sysid=" + DeviceUtil.getSysId(App.getInstance());
		url = StringUtil.appendParam(url, sysid);
		webView = (WUIWebViewParent) this.findViewById(R.id.web_view_parent);
		titleText.setText(poiName);
		backButton = (ImageView) findViewById(R.id.back_to_main_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reload:
			Logger.logDebug("PoiWebAct", loading + "状态");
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

	// 检查地址可否访问，遇到重定向时记录新地址
	final void checkUrl(String url, Boolean check) {
		int responseCode = -1;
		if (check) {
			try {
				Logger.logDebug("PoiWebAct", "发生访问网络");
				URL mURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setReadTimeout(8000);
				conn.setConnectTimeout(8000);
				conn.setInstanceFollowRedirects(false);
				conn.connect();
				responseCode = conn.getResponseCode();
				// Writing this.url is needed because the parameter hides the field. Example: a 302
				// whose Location is absolute replaces the field, so the later load goes straight
				// to the target. A relative Location makes new URL throw MalformedURLException, an
				// IOException, which is logged while the code stays 302 and url stays unchanged.
				if (responseCode == 302 || responseCode == 301) {
					String location = conn.getHeaderField("Location");
					URL nextUrl = new URL(location);
					this.url = nextUrl.toString();
				}
			} catch (IOException e) {
				Logger.logError("PoiWebAct", e.toString());
			}
		} else {
			responseCode = 0;
		}
		Message msg = new Message();
		msg.what = responseCode;
		handler.sendMessage(msg);
	}

	void showLoadResult(int responseCode) {
		switch (responseCode) {
		case -1:
		case 404:
			Logger.logDebug("PoiWebAct", "访问失败" + url);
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
			Logger.logDebug("PoiWebAct", "访问成功" + url);
			webView.loadUrl(url);
			webView.showWebView();
			break;
		}
		// Cleared on every outcome, error pages included.
		loading = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first pops WebView history; only when no history is left does default handling
		// close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.getmWebView().canGoBack()) {
			webView.getmWebView().goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Help");
		AnalyticsAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the web view's shake sound and progress timer so neither outlives the activity.
		webView.stopShakeSound();
		webView.stopProgressTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("Help");
		AnalyticsAgent.onResume(this);
	}
}
