/*
 * Probes a portal address on a background thread, then either loads it into the web view or shows
 * a retry layout. checkPortal makes a GET that does not follow redirects and sends the resulting
 * status code to handler as Message.what. showPortalStatus turns such a code into the visible
 * state. For one specific page, checkPortal also pulls the first HTML comment block out of the
 * body, parses it into a FlowAuthRes and stores the resulting query string in preferences under
 * "portal_params". Each retry tap starts checkTask again, so a probe can run more than once per
 * activity.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.http.model.FlowAuthRes;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.PrefUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.WUIWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProtalAct extends BaseActivity implements OnClickListener {

	// WebView组件
	private WUIWebView webView;
	/**
	 * Shown in place of the web view when the status is 404, -1 or 0; tapping it reruns the probe
	 * if a network is connected.
	 */
	private RelativeLayout retryLayout;
	private ImageView homeButton;
	// 当前连接
	String portalUrl = "http://www.baidu.com";

	// 测试连接的Handler
	private Handler handler = new PortalHandler(this);
	// 启动检查联网状态的任务Thread
	Runnable checkTask = new PortalLoadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portal);

		// initViews must run before bindListeners, which dereferences homeButton and retryLayout
		// assigned there.
		initViews();
		initData();
		bindListeners();

		// 启动检测连接线程
		new Thread(checkTask).start();
		
	}

	private void initData() {

	}

	// 监听
	private void bindListeners() {
		homeButton.setOnClickListener(this);
		retryLayout.setOnClickListener(this);
	}

	private void initViews() {
		// 设置UI引用、WebView客户端

		retryLayout = (RelativeLayout) findViewById(R.id.layout_reloading);

		webView = (WUIWebView) findViewById(R.id.webview);
		webView.setWebViewClient(new PortalWebViewClient(this));

		homeButton = (ImageView) findViewById(R.id.home_btn);

	}

	/**
	 * Shows the logout toast, then closes every activity through AppActivityManager.
	 */
	final void onLogoutSuccess() {
		ToastUtil.showText(this, "您已成功下线");
		AppActivityManager.getInstance().exitApp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_reloading:
			// 重新加载页面
			if (NetworkUtil.isConnected()) {
				// Each tap starts a new thread with the same Runnable, so rapid taps can run
				// probes side by side.
				new Thread(checkTask).start();
			} else {
				ToastUtil.showResId(this, R.string.connection_fail);
			}
			break;
		case R.id.home_btn:
			// 关闭界面
			AppActivityManager.getInstance().finishTopActivity();
			break;

		default:
			break;
		}
	}

	// 测试portal是否能访问到
	final void checkPortal(String portalUrl, Boolean isPost) {
		HttpURLConnection conn = null;
		// Starts at 0, which showPortalStatus shows as a connection failure; it stays 0 whenever
		// isPost is false.
		int responseCode = 0;
		try {
			if (isPost) {
				// Set to -1 before connecting, so an IOException thrown before getResponseCode
				// returns leaves -1 (shown as not found) rather than 0.
				responseCode = -1;
				conn = (HttpURLConnection) new URL(portalUrl).openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Linux; Android 4.2.1; en-us; Nexus 4 Build/JOP40D) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");

				conn.setDoInput(true);
				conn.setReadTimeout(8000);
				conn.setConnectTimeout(8000);
				// Redirects are reported as their own code, for example 302, which falls into the
				// default branch of showPortalStatus.
				conn.setInstanceFollowRedirects(false);

				conn.connect();
				responseCode = conn.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					// Only this one page's body is read; for any other URL a 200 just reports the
					// code.
					if (portalUrl.equals("http://203.0.113.10:8088/iLN/AggrInfo/mobile/online/index.jsp")) {
						Boolean commentEnabled = false;
						StringBuilder builder = new StringBuilder();
						StringBuilder builder2 = new StringBuilder();
						String line;

						BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
						// 只取第一个注释块内部的行，读到注释结束即停止
						while ((line = in.readLine()) != null) {
							Logger.logDebug("ProtalAct", line);
							// builder2 holds the whole body read so far and is only logged.
							builder2.append(line);

							// Collection starts at the first trimmed line beginning with "<!--"
							// and stops at a line ending with "-->", excluding both marker lines;
							// lines join without separators, e.g. "<!--", "a=1", "b=2", "-->"
							// gives "a=1b=2". A one-line "<!-- x -->" stops at once with nothing
							// kept.
							if (commentEnabled || line.trim().startsWith("<!--")) {
								commentEnabled = true;

								if (commentEnabled && line.trim().endsWith("-->")) {
									commentEnabled = false;
									break;
								}

								if (!line.trim().startsWith("<!--")) {
									builder.append(line);
								}
							}

						}

						// With an empty or missing comment block nothing is written, so any
						// earlier portal_params value stays.
						if (builder.toString().trim().length() > 0) {
							Logger.logDebug("ProtalAct", builder.toString());
							Logger.logDebug("ProtalAct", builder2.toString());

							FlowAuthRes res = new FlowAuthRes();
							res.parse(builder.toString());
							res.buildQuery();

							PrefUtil.putString2(App.getInstance(), "portal_params", res.getQueryString());
						}

					}

				}

			}
		} catch (IOException e) {
			Logger.logError("ProtalAct", e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// 发送响应状态值
		Message message = new Message();
		message.what = responseCode;
		handler.sendMessage(message);

	}

	// 显示url服务是否可用
	void showPortalStatus(int statusCode) {

		Logger.logDebug("ProtalAct", statusCode + "");

		// 404 and -1 share the not-found branch, 0 means connection failed, and every other code
		// (including 500 or 302) loads portalUrl.
		switch (statusCode) {

		case HttpURLConnection.HTTP_NOT_FOUND:
		case -1:
			// 打开页面404
			Logger.logDebug("ProtalAct", "访问失败" + portalUrl);
			webView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
			// The bundled asset page is loaded although the web view has just been hidden.
			webView.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(this, R.string.page_not_found);
			break;

		case 0:
			webView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
			webView.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(this, R.string.connection_fail);
			break;

		default:
			Logger.logDebug("ProtalAct", "访问成功" + portalUrl);
			webView.loadUrl(portalUrl);
			webView.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
			break;
		}

	}

	// 统计
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Portal");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("Portal");
		AnalyticsAgent.onResume(this);
	}

}
