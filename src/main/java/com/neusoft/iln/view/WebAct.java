/*
 * Hosts a WebView page chosen by the web_type_name extra. configureByType sets the URL and title,
 * and every type except 4 first probes the URL on a separate thread. probeUrl posts a code to
 * loadHandler as the message what: 0 when not online, -1 on I/O error, otherwise the HTTP status.
 * onLoadResult turns such a code into either the 404 asset or the real page. A result for request
 * 1001 marks the page for reload on the next resume, and each type reports its own analytics page
 * name.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 * 公共的WebView页面
 * 
 */
public class WebAct extends BaseActivity implements View.OnClickListener {

	// 标题
	private TextView titleView;
	// 头部区域
	private RelativeLayout titleBar;

	// 页面显示区域
	private WUIWebViewParent webParent;
	private ImageView backButton;
	private TextView closeButton;

	/**
	 * Target of the probe and of the final load; set by configureByType and left empty for unknown
	 * types.
	 */
	String url = "";
	// 原始URL, 用于重载
	private String originUrl;
	// 是否需要重新抓取网页
	private boolean needReload = false;
	// 标题栏中的文字
	private String title = "";
	/**
	 * Value of the web_type_name extra, 0 when absent; it selects the URL, the title and the
	 * analytics page name.
	 */
	private int webType = 0;

	// 网络状态响应Handler
	private Handler loadHandler = new WebHandler(this);

	// 网络返回码检测线程
	private Runnable loadTask = new NetworkCheckRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示UI布局
		setContentView(R.layout.activity_webact);

		// The type must be read before configureByType, and originUrl is copied only after it, so
		// originUrl holds the configured URL.
		webType = getIntent().getIntExtra("web_type_name", 0);
		// 根据webType的值选择显示不同的title页面
		configureByType(webType);
		// 原始URL
		originUrl = url;
		// 获取控件
		initViews();
		// 绑定
		initTitleBar();
		// 绑定
		bindListeners();

		// 免责申明直接加载本地页面, 其余页面先检测网络返回码
		if (webType != 4) {
			new Thread(loadTask).start();
		} else {
			// Type 4 is a bundled asset, so it goes straight into the inner WebView with no status
			// check.
			webParent.getmWebView().loadUrl(url);
		}

	}

	/**
	 * 根据webType的值设置标题和要访问的URL
	 * 如果webType的值是0 表示从活动界面跳转进来 需要在跳转时 将URL通过putExtra传递进来
	 */
	private void configureByType(int webType) {
		// Types without a case keep both the empty URL and the empty title; cases 3 and 5 set only
		// the URL.
		switch (webType) {

		// 从活动界面进入
		case 0:
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("currUrl");			
			break;

		// 订单
		case 1:
			String TESTEDURI = "http://app.portal.example/wj-app/discovery/url/50000001";

			url = TESTEDURI;
			title = getResources().getString(R.string.order_title);
			break;

		case 2:			
			url = "http://";
			url += (String) getIntent().getSerializableExtra(
					"poi_home_url");
			
			// 拼接参数
			String queryString1 = "sysid="
					+ DeviceUtil.getSysId(App.getInstance());
			url = StringUtil.appendParam(url, queryString1);
			
			title = (String) getIntent()
					.getSerializableExtra("title");
			break;

		case 3:
			String ssid = (String) getIntent().getSerializableExtra(
					"ssid");
			url = (String) getIntent().getSerializableExtra(
					"poster_url");

			// 当前用户认证终端MAC
			String mac = (String) this.getIntent().getSerializableExtra(
					"mac");
			// ActivityID
			String activeId = (String) this.getIntent().getSerializableExtra(
					"poster_id");

			// 拼接参数
			String queryString2 = "sys_id="
					+ DeviceUtil.getSysId(App.getInstance()) + "&" + "mac="
					+ mac + "&" + "news_id=" + activeId;
			// Type 3 adds sys_id, mac and news_id, taken from the mac and poster_id extras, to the
			// poster_url extra.
			url = StringUtil.appendParam(url, queryString2);
			break;

		// 免责申明
		case 4:
			url = "file:///android_asset/privacy.html";
			title = getResources().getString(R.string.str_nodisclaimer);
			break;

		case 5:			
			// Type 5 uses the noti_url extra as given, with no added parameters.
			url = (String)getIntent().getSerializableExtra("noti_url");
			
			break;
			
			// 服务条款
		case 6:
			url = "http://203.0.113.42:9215/wj-app-info/service/index.html";
			title = getResources().getString(R.string.str_servicedisclaimer);
			break;
		default:
			break;
		}
	}

	/**
	 * Requires initViews to have run first, because webParent is used here.
	 */
	private void initTitleBar() {

		// 将页面标题放入客服端标题区域
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		titleView = (TextView) findViewById(R.id.webview_title_text);
		titleView.setText(title);
		// 将标题控件传给WebView处理(超长动态标题处理)
		webParent.setTv_Title(titleView);
	}

	/**
	 * Requires initViews to have run first, or both buttons are still null.
	 */
	private void bindListeners() {

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

	}

	/**
	 * Looks up the views; must be called before initTitleBar and bindListeners.
	 */
	private void initViews() {
		webParent = (WUIWebViewParent) findViewById(R.id.wuiWebView);
		backButton = (ImageView) findViewById(R.id.back_image);
		closeButton = (TextView) findViewById(R.id.close_web);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			// Back walks the WebView history first and finishes the activity only when there is no
			// history left. After stepping back, the close button is shown so the page can be left
			// in one tap.
			if (webParent.getmWebView().canGoBack()) {
				webParent.getmWebView().goBack();
				closeButton.setVisibility(View.VISIBLE);
			} else {
				AppActivityManager.getInstance().finishTopActivity();
			}
			break;
		case R.id.close_web:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		// 重新加载(网络错误)
		case R.id.stub_retry_button:
			// Retry shows the WebView again and starts a fresh probe only when a network is
			// available; otherwise it only toasts.
			if (NetworkUtil.isNetworkAvailable()) {
				// 网络已连接的时候显示网页
				webParent.showWebView();

				new Thread(loadTask).start();
			} else {
				ToastUtil.showResId(WebAct.this, R.string.error_network);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 访问URL链接
	 * 
	 * @Fields sisOn
	 *            是否接入互联网
	 */
	final void probeUrl(String targetUrl, Boolean sisOn) {

		// Stays 0 when sisOn is false, which onLoadResult treats as no internet.
		int rescode = 0;
		URL url;
		try {
			if (sisOn) {
				url = new URL(targetUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 设置通用的请求属性
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Both timeouts are 8 seconds; a stall raises a timeout exception, which is an
				// IOException, so it ends as code -1.
				conn.setReadTimeout(8000);
				conn.setConnectTimeout(8000);
				// Redirects are not followed, so a 3xx status is reported as is and lands in
				// onLoadResult's success branch.
				conn.setInstanceFollowRedirects(false);

				conn.connect();

				rescode = conn.getResponseCode();
			}
		} catch (IOException e) {
			Logger.logError("WebAct", e.toString());
			rescode = -1;
		}

		// 设置响应返回码
		Message msg = new Message();
		// The single int carries 0, -1 or an HTTP status to loadHandler.
		msg.what = rescode;
		loadHandler.sendMessage(msg);
	}

	/**
	 * 处理网络返回码并访问URL
	 */
	void onLoadResult(int rescode) {
		// 停止加载进度
		webParent.stopProgressTimer();

		// Only 0, -1 and 404 count as failures; any other status, for example 500 or 302, takes
		// the default branch and loads url.
		switch (rescode) {
		// 未接入互联网
		case 0:
			// 提示用户重新刷新
			webParent.showError();
			// load错误页面
			webParent.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(WebAct.this, R.string.error_network);
			break;
		// An I/O failure and a 404 share the URL-error toast, while 0 shows the network-error
		// toast.
		case -1:
		case 404:
			Logger.logDebug("WebAct", "访问失败" + url);

			// 提示用户重新刷新
			webParent.showError();
			// load错误页面
			webParent.loadUrl("file:///android_asset/404.html");
			ToastUtil.showResId(WebAct.this, R.string.error_url);
			break;
		default:
			Logger.logDebug("WebAct", "访问成功" + url);

			// createInstance must come before CookieSyncManager.getInstance, which throws
			// otherwise; cookies are enabled before the page is loaded.
			CookieSyncManager.createInstance(this);
			// 设置可以存储cookie
			CookieManager.getInstance().setAcceptCookie(true);
			CookieSyncManager.getInstance().sync();

			// 网络没问题的时候直接加载页面
			webParent.loadUrl(url);
			webParent.showWebView();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		reportPageVisit(false);
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reportPageVisit(true);
		AnalyticsAgent.onResume(this);
		// The reload is one-shot: the flag is cleared first, and originUrl, the URL fixed in
		// onCreate, is loaded rather than the page currently shown.
		if (true == needReload) {
			needReload = false;
			// 重新抓取URL数据
			webParent.loadUrl(originUrl);
		}
	}

	private void reportPageVisit(boolean visible) {
		// Each known type maps to one analytics page name, started on resume and ended on pause;
		// unknown types report nothing.
		switch (webType) {
		case 0:
			if (visible) {
				AnalyticsAgent.onPageStart("CommonWebAct");
			} else {
				AnalyticsAgent.onPageEnd("CommonWebAct");
			}
			break;

		case 1:
			if (visible) {
				AnalyticsAgent.onPageStart("OrderWebAct");
			} else {
				AnalyticsAgent.onPageEnd("OrderWebAct");
			}
			break;

		case 2:
			if (visible) {
				AnalyticsAgent.onPageStart("PoiWebAct");
			} else {
				AnalyticsAgent.onPageEnd("PoiWebAct");
			}
			break;

		case 3:
			if (visible) {
				AnalyticsAgent.onPageStart("PostWebAct");
			} else {
				AnalyticsAgent.onPageEnd("PostWebAct");
			}
			break;

		case 4:
			if (visible) {
				AnalyticsAgent.onPageStart("NoDutyWebAct");
			} else {
				AnalyticsAgent.onPageEnd("NoDutyWebAct");
			}
			break;

		case 5:
			if (visible) {
				AnalyticsAgent.onPageStart("NotifyWebAct");
			} else {
				AnalyticsAgent.onPageEnd("NotifyWebAct");
			}
			break;
			
		case 6:
			if (visible) {
				AnalyticsAgent.onPageStart("ServiceWebAct");
			} else {
				AnalyticsAgent.onPageEnd("ServiceWebAct");
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reloads the page and then exits the whole app through AppActivityManager; every
		// key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webParent.getmWebView().reload();
			AppActivityManager.getInstance().exitApp();
		}
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 无论以什么方式 退出Activity（Intent，gohome，kill），都将停止该音乐
		webParent.stopShakeSound();
		// Stopping the timer here covers exits that happen before onLoadResult has stopped it.
		webParent.stopProgressTimer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1001 matters, whatever its resultCode; the reload itself waits for
		// onResume.
		switch (requestCode) {
		case 1001:
			// 返回后刷新页面
			needReload = true;
			break;
		default:
			break;
		}
	}
}
