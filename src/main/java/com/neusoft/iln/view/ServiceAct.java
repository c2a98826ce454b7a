/*
 * Probes serviceUrl on a background thread and then shows either the service page or an error
 * layout. checkService makes a GET without following redirects and sends the status code to
 * handler as Message.what. showServiceStatus maps a code to the view state, turning on cookie
 * acceptance before loading the page. Tapping the error layout starts checkTask again without
 * checking connectivity first.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.WUIWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceAct extends BaseActivity implements OnClickListener {

	// WebView组件
	private WUIWebView webView;
	/**
	 * Visible instead of the web view when the status is 404, -1 or 0; tapping it reruns the
	 * probe.
	 */
	private RelativeLayout errorLayout;
	private ImageView homeButton;
	// 当前连接
	String serviceUrl = "http://203.0.113.20:9215/wj-app-info/service/index.html";

	// 测试连接的Handler
	private Handler handler = new ServiceHandler(this);
	// 启动检查联网状态的任务Thread
	Runnable checkTask = new ServiceCheckTask(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);

		initViews();
		initData();
		bindListeners();

		// 启动检测连接线程
		new Thread(checkTask).start();
	}

	private void initData() {

	}

	private void bindListeners() {
		// 注册按钮监听
		homeButton.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
	}

	private void initViews() {
		// 设置UI引用、WebView客户端

		errorLayout = (RelativeLayout) findViewById(R.id.layout_reloading);

		webView = (WUIWebView) findViewById(R.id.webview);
		webView.setWebViewClient(new ServiceWebClient(this));

		homeButton = (ImageView) findViewById(R.id.home_btn);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_reloading:
			// 重新加载页面
			new Thread(checkTask).start();
			break;
		case R.id.home_btn:
			// 关闭界面
			AppActivityManager.getInstance().finishTopActivity();
			break;
		default:
			break;
		}
	}

	// 测试serviceUrl是否能访问到
	final void checkService(String serviceUrl, Boolean isPost) {
		HttpURLConnection conn = null;
		// Remains 0 when isPost is false; the catch below sets -1 for any I/O failure.
		int responseCode = 0;
		try {
			if (isPost) {
				conn = (HttpURLConnection) new URL(serviceUrl).openConnection();
				conn.setRequestMethod("GET");

				conn.setDoInput(true);
				conn.setReadTimeout(8000);
				conn.setConnectTimeout(8000);
				// A 3xx reply is returned as its own code and reaches the default branch of
				// showServiceStatus.
				conn.setInstanceFollowRedirects(false);

				conn.connect();
				responseCode = conn.getResponseCode();
			}
		} catch (IOException e) {
			Logger.logError("ServiceAct", e.toString());
			// Covers connect and read timeouts (8 s each) as well as unreachable hosts, all shown
			// as not found.
			responseCode = -1;
		}

		// 发送响应状态值
		Message message = new Message();
		message.what = responseCode;
		handler.sendMessage(message);

	}

	// 显示url服务是否可用
	void showServiceStatus(int statusCode) {

		// 404 and -1 show not found, 0 shows connection failed, and every other code loads
		// serviceUrl.
		switch (statusCode) {

		case HttpURLConnection.HTTP_NOT_FOUND:
		case -1:
			// 打开页面404
			Logger.logDebug("ServiceAct", "访问失败" + this.serviceUrl);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			webView.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(this, R.string.page_not_found);
			break;

		case 0:
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			webView.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(this, R.string.connection_fail);
			break;

		default:
			Logger.logDebug("ServiceAct", "访问成功" + this.serviceUrl);
			// CookieSyncManager.getInstance throws IllegalStateException unless createInstance was
			// called first, so these three calls must keep this order.
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().setAcceptCookie(true);
			CookieSyncManager.getInstance().sync();

			webView.loadUrl(this.serviceUrl);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			break;
		}

	}


}
