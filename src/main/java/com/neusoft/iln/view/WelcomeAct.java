/*
 * Runs the splash screen. onCreate stores the screen size in App, shows any stored splash ads,
 * sends a device registration request and posts splashTask to run after splashDelay (4 s).
 * handleInitResponse parses the registration reply into a TokenResponse. Success posts 2012 with
 * that response to splashHandler, while a failed flag or a network error posts 2013. When ads
 * exist, an ad request built from the first ad is also sent, and its replies go to separate
 * listeners.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsAgent;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.adapter.BannerAdapter;
import com.neusoft.iln.database.ScreenAdDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.AdPerformReq;
import com.neusoft.iln.http.model.AdRes;
import com.neusoft.iln.http.model.DeviceInfoRequest;
import com.neusoft.iln.http.model.NotifySettings;
import com.neusoft.iln.http.model.TokenResponse;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.widget.viewflow.ViewFlow;

import java.util.ArrayList;

/**
 * 欢迎界面 <br> 
 * 
 */
public class WelcomeAct extends BaseActivity {

	/*
	 * 设备信息请求对象
	 */
	NotifySettings configRequest;
	// 启动时间配置
	private int splashDelay = 4000;
	private boolean skipped = false;

	// 保存设备信息(位置信息+用户信息)
	private String userId = "";
	private String token = "";

	// 启动界面
	Handler splashHandler = new WelcomeHandler(this);
	// 启动线程
	private Runnable splashTask = new WelcomeInitRunnable(this);

	// 开屏广告
	private ViewFlow viewFlow;
	/**
	 * Ads read from the local database; buildAdRequest reads its first entry, so the list must be
	 * non-empty before that call.
	 */
	private ArrayList<AdRes> bannerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_welcome, null);

		// 显示UI布局
		setContentView(view);

		PushManager.getInstance().initialize(this);

		/* 获取手机屏幕的分辨率 */
		WindowManager wm = this.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Both sizes come from the default display's metrics, in pixels, and are kept on the App
		// instance.
		App.getInstance().setScreenWidth(metrics.widthPixels);
		App.getInstance().setScreenHeight(metrics.heightPixels);

		// 创建view
		showAds();
		// 默认没有更新
		App.getInstance().setUploading(false);
		// 设备注册
		reportDeviceInfo();

		// 开启启动线程
		splashHandler.postDelayed(splashTask, splashDelay);
	}

	private void showAds() {

		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);

		// Any exception while reading or showing ads is printed and swallowed, so onCreate still
		// goes on to registration and the splash timer.
		try {
			// 读取db中广告数据
			ScreenAdDao adDao = new ScreenAdDao(WelcomeAct.this);
			bannerList = adDao.getAds();

			// Only a non-empty list shows the ViewFlow and sends the ad request. A null or empty
			// list hides the view but keeps its space, since it uses INVISIBLE.
			if (null != bannerList && bannerList.size() > 0) {
				viewFlow.setVisibility(View.VISIBLE);

				BannerAdapter adapter = new BannerAdapter(WelcomeAct.this);
				adapter.setData(bannerList);
				viewFlow.setAdapter(adapter);
				viewFlow.setBanner(false);
				// 向服务器发送内容
				requestAd();
			} else {
				viewFlow.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备注册
	 */
	private DeviceInfoRequest buildDeviceInfoRequest() {

		// userId and token are private and never assigned in this class, so both values sent are
		// empty strings. initUrl runs last, after every field is set.
		DeviceInfoRequest updateConfigRequest = new DeviceInfoRequest();
		App application = App.getInstance();
		// 重置设备信息
		updateConfigRequest.setBrand(DeviceUtil.getBrand());
		updateConfigRequest.setImei(DeviceUtil.getImei(application));
		updateConfigRequest.setImsi(DeviceUtil.getImsi(application));
		updateConfigRequest.setLatitude(token);
		updateConfigRequest.setLongitude(userId);
		updateConfigRequest.setMobileOperator(DeviceUtil
				.getMobileOperator(application));
		updateConfigRequest.setModelNumber(DeviceUtil.getModelNumber());
		updateConfigRequest.setOsVersion(DeviceUtil.getOsVersion());
		updateConfigRequest.setPhone(DeviceUtil.getPhone(application));
		updateConfigRequest
				.setResolution(DeviceUtil.getResolution(application));
		updateConfigRequest.setSoftVersion(DeviceUtil
				.getSoftVersion(application));
		updateConfigRequest.setTime(CodeUtil.getCurrentTime());
		updateConfigRequest.setSysId(DeviceUtil.getSysId(application));
		updateConfigRequest.setMac(DeviceUtil.getMac(application));

		// 设置URL
		updateConfigRequest.initUrl();

		return updateConfigRequest;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key, back included, is reported unhandled without calling the base implementation,
		// so its default key handling does not run.
		return false;
	}

	/**
	 * 获取网络请求中新数据(设备注册)
	 */
	private void reportDeviceInfo() {

		// The request is built even when offline. Without a network nothing is sent, so neither
		// 2012 nor 2013 is posted, and only the delayed splashTask remains scheduled.
		DeviceInfoRequest deviceInfoRequest = buildDeviceInfoRequest();
		// 网络连接
		if (NetworkUtil.isNetworkAvailable()) {
			ApiRequest request = new ApiRequest(Request.Method.POST,
					deviceInfoRequest.getUrl(), deviceInfoRequest.toJsonString(),
					new WelcomeResponseListener(this),
					new WelcomeErrorListener(this));
			RequestManager.getInstance().add(request);
			// showAds runs earlier and may already have set requestTag for the ad request. When
			// both are sent, this registration tag overwrites it.
			requestTag = request.getTag();
		}

	}

	/**
	 * 解析用户Token请求
	 * 
	 * @param response
	 */
	void handleInitResponse(String response) {
		// 解析响应
		TokenResponse tokenResponse = new TokenResponse();
		// parse fills this object in place, and its failed flag chooses the branch; on success the
		// whole object is the message data.
		tokenResponse.parse(response);

		if (!tokenResponse.failed) {
			// 成功接收到请求
			HandlerUtil.sendMessageWithData(splashHandler,
					2012, tokenResponse);
		} else {
			HandlerUtil.sendMessage(splashHandler, 2013);
		}

	}

	void onInitError(VolleyError error) {
		// Any Volley error is handled like a failed parse; the error itself is dropped.
		HandlerUtil.sendMessage(splashHandler, 2013);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Welcome");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsAgent.onPageStart("Welcome");
		AnalyticsAgent.onResume(this);
	}

	/**
	 * 请求库存广告数据
	 */
	private AdPerformReq buildAdRequest() {
		// Uses fixed channel C0001 and point S0001, with the AP MAC taken from App's last BSSID.
		AdPerformReq adPerformReq = null;

			adPerformReq = new AdPerformReq();
			// 广告推送类型/应用
			adPerformReq.setApmac(App.getInstance().getLastBssid());
			adPerformReq.setChannel("C0001");
			adPerformReq.setPoint("S0001");

		// 当前时间
		adPerformReq.setAdTime(CodeUtil.getCurrentTime());
		// 顾客活动ID
		adPerformReq.setShopId(bannerList.get(0).getResourceUrl());
		// Index 0 exists because requestAd is reached only after showAds' non-empty check; any new
		// caller needs the same guard.
		adPerformReq.setAdId(bannerList.get(0).getAdId());
		// 广告触发事件
		adPerformReq.setAdEvent("1");
		// 拼装URL
		adPerformReq.initUrl();

		return adPerformReq;
	}

	/**
	 * 发送广告数据给服务器
	 */
	private void requestAd() {

		// The request is built before the network check, so buildAdRequest runs even offline; it
		// is sent only when a network is available.
		AdPerformReq adRequest = buildAdRequest();
		// 网络连接
		if (NetworkUtil.isNetworkAvailable()) {
			ApiRequest request = new ApiRequest(Request.Method.POST,
					adRequest.getUrl(), adRequest.toJson(),
					new WelcomeIgnoreResponseListener(this),
					new WelcomeIgnoreErrorListener(this));
			RequestManager.getInstance().add(request);
			requestTag = request.getTag();
		}
		
	}

}
