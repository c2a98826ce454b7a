/*
 * Runs the main screen: three fragment tabs managed by FragmentTabController, a Wi-Fi prompt
 * banner and an update dialog. onCreate stores the version code and screen size in App, starts the
 * signal service, builds the views and tabs, requests network-only location and binds MainService;
 * onDestroy unbinds it and stops the signal service. Location results write a region flag and city
 * code into App. Fragments report through onItemSelected, which either switches tabs or requests a
 * poster for a preferred hotspot. That poster reply reaches the handler as message 2025 on success
 * or 2026 on failure.
 */
package com.neusoft.iln.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.model.LatLng;
import com.analytics.agent.AnalyticsAgent;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.neusoft.iln.App;
import com.neusoft.iln.MainService;
import com.neusoft.iln.R;
import com.neusoft.iln.biz.wifi.AccessPoint;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.FragmentTabController;
import com.neusoft.iln.common.ResultHolder;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.ItemRes;
import com.neusoft.iln.http.model.MacImageReq;
import com.neusoft.iln.http.model.VersionCheckRes;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.PrefUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainAct extends BaseActivity implements  OnClickListener , AMapLocationListener, HeadlineSelectedListener{

	// 推广 布局
	private RelativeLayout wifiPromptLayout;
	// 推广登录链接布局
	RelativeLayout wifiLoginLayout;
	// 关闭推广，标题，推广文字
	private TextView closePromptText, titleText, wifiNameText;
	// 底部四种界面
	private FrameLayout tabHome, tabVideo, tabMine, tabNetwork;
	// 推广图标
	private ImageView promptImage;
	// 新用户标识
	private ImageView newUserBadge;
	// 底部tab容器
	private List<FrameLayout> tabList = new ArrayList<FrameLayout>();
	// 保存fragment界面
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	// 底部按钮图标集合
	private int[] tabIcons = { 2130838166 };
	/**底部tab的监听，及fragment的管理*/
	public FragmentTabController tabManager;
	// 当前tab
	private int currentTab = 0;
	private boolean locationReady = false;
	private int[] prevLocation = new int[2],  startLocation = new int[2], endLocation = new int[2];
	// 定位管理，获取网络信息
	private LocationManagerProxy locationManager;
	private Context appContext;
	// 探测网址
	private String probeUrl = "http://www.baidu.com/";
	private String pendingSsid = "";
	// 0标识是网址，1标识是视频，2标识是我
	private int currentFrag = 0;
	private Boolean promptShown = false, promptVisible = false, enabledFlag = true;
	private boolean animEnabled = false;
	private int[] animStart = new int[2], animMiddle = new int[2], animEnd = new int[2];
	// 手机分辨率宽度
	private int screenWidth = 0;
	// 启动服务 信号
	private Intent intent = null;
	private int levelLow = 0, levelHigh = 0;
	private int waitTime = 2000;
	private int checkInterval = 1800;
	// 总试探次数
	private int refreshTime = 10;
	private final int requestCode = 9525;
	// MainService 基站服务， 服务关联，服务连接
	MainService mainService;
	// handler，处理网络状态与界面更新的消息
	Handler handler = new MainHandler(this);
	// 网络探测任务
	private Runnable checkOnline = new NetworkCheckTask(this);
	/**
	 * The same instance is passed to bindService in onCreate and unbindService in onDestroy, which
	 * Android requires to match the binding.
	 */
	ServiceConnection serviceConnection = new MainServiceConnection(this);

	// 供 MainHandler 调用，显示版本更新对话框
	static void dispatchUpdateDialog(MainAct act, VersionCheckRes versionRes) {
		// A static entry point so MainHandler can reach the package-private showUpdateDialog.
		act.showUpdateDialog(versionRes);
	}

	/*初始化管理者
	* 初始化界面，
	* 启动定位
	* 开启信号服务
	* 绑定基站服务*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mains);
		// 保存当前版本号
		PrefUtil.putInt2(App.getInstance(), "first_version_code", DeviceUtil.getVersionCode(App.getInstance()));

		// 获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// The full display size goes into App before the service starts and the views are built.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		App.getInstance().setScreenWidth(dm.widthPixels);
		App.getInstance().setScreenHeight(dm.heightPixels);

		// 信号启动
		startSignallService();
		// 初始化控件
		initViews();
		// 设置点击监听
		bindListeners();
		// 初始化tab
		initTabs();
		// 启动定位
		startLocation();
		// 初始化更新确认框
		dialogBuilder = initDialogFactory();
		// The service is named explicitly by package and class. BIND_AUTO_CREATE creates it if
		// needed, and the binding lasts until onDestroy.
		Intent mainService = new Intent();
		mainService.setClassName("com.neusoft.iln", "com.neusoft.iln.MainService");
		 bindService(mainService, serviceConnection,
		 BIND_AUTO_CREATE);
		Logger.logDebug("MainAct", "onCreate");
	}
	
	/**
	 * 点击，推广按钮，收回相关图标
	 */
	private void bindListeners() {
		closePromptText.setOnClickListener(this);
		promptImage.setOnClickListener(this);
		tabNetwork.setOnClickListener(this);
	}
	
	/**
	 * 初始化 底部控件，找到控件
	 */
	private void initViews() {
		// Must run before bindListeners and initTabs, because they use the views and the two lists
		// filled here.
		appContext = this;
		// 手机分辨率宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		// 底部四个tab，tab容器
		tabNetwork = (FrameLayout) findViewById(R.id.networkLayout);
		tabHome = (FrameLayout) findViewById(R.id.homeLayout);
		tabVideo = (FrameLayout) findViewById(R.id.vedioLayout);
		tabMine = (FrameLayout) findViewById(R.id.mineLayout);
		// Tab order pairs by index with fragmentList: 0 home/NetFragment, 1 video/VideoFragment, 2
		// mine/UserFragment. These are the indexes used by selectTab in onItemSelected. tabNetwork
		// is not part of this list.
		tabList.add(tabHome);
		tabList.add(tabVideo);
		tabList.add(tabMine);
		fragmentList.add(new NetFragment());
		fragmentList.add(new VideoFragment());
		fragmentList.add(new UserFragment());
		// 新用户标识
		newUserBadge = (ImageView) findViewById(R.id.iv_main_badge);
		// 推广布局
		wifiPromptLayout = (RelativeLayout) findViewById(R.id.wifi_prompt_layout);
		closePromptText = (TextView) findViewById(R.id.tv_wifi_prompt_close);
		wifiLoginLayout = (RelativeLayout) findViewById(R.id.wifi_login_layout);
		titleText = (TextView) findViewById(R.id.tv_wifi_prompt);
		wifiNameText = (TextView) findViewById(R.id.tv_wifi_login);
		promptImage = (ImageView) findViewById(R.id.iv_prompt_wifi);
	}
	
	/**
	 * 初始化tab
	 */
	private void initTabs() {
		// The controller receives both lists built in initViews, matched by position, and the id
		// of the container the fragments are placed in.
		tabManager = new FragmentTabController(this, fragmentList, tabList, R.id.realtabcontent);
		initData();
		// 新用户时显示标识
		if (PrefUtil.getInt2(App.getInstance(), "has_user_new") == 1) {
			// The badge is shown only when the stored value is exactly 1; otherwise it keeps its
			// layout visibility.
			newUserBadge.setVisibility(View.VISIBLE);
		}
	}
	
	
	// 启动信号服务
	private void startSignallService() {
		intent = new Intent();
		intent.setClassName("com.neusoft.iln", "com.neusoft.iln.ILNSignallService");
		startService(intent);
	}
	
	/**广播网络变化*/
	@Override
	public void onNetworkChanged(Boolean enabled) {
		// The banner shows only when all three conditions hold: the reported state is enabled,
		// App's enabled flag is set and the channel is "1". The close button clears App's enabled
		// flag, so after it is tapped, later changes keep the banner hidden until the flag is set
		// again.
		if (enabled && App.getInstance().isEnabled()&& App.getInstance().getChannel().equals("1")) {
			wifiPromptLayout.setVisibility(View.VISIBLE);
			promptVisible = true;
		} else {
			wifiPromptLayout.setVisibility(View.GONE);
			promptVisible = false;
		}
	}

	private void initData() {
	}
	
	private ConfirmDialog updateDialog;
	
	/**更新确认框*/
	private AlertDialogBuilder dialogBuilder;
	
	/**连接成功后*/
	public void pushToActivityStack() {
		// 注册
		AppActivityManager.getInstance().push(MainAct.this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// activity的保留 onresuem/pause
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("MainAct");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("MainAct");
		AnalyticsAgent.onPause(this);
		// startLocation runs only from onCreate, so the location updates requested there end at
		// the first pause.
		stopLocation();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The signal service is stopped only if startSignallService created its intent.
		unbindService(serviceConnection);
		if (intent != null) {
			stopService(intent);
		}
	}

	/**
	 * 底部tab，fragment的来回传值
	 */
	@Override
	public void onItemSelected(ResultHolder holder) {
		// Code 2 opens tab 1. Code 996 opens tab 0 only when another tab is selected and the
		// device is connected. Code 999 carries an AccessPoint to upload. Any other code is
		// ignored.
		switch (holder.code) {
		/**
		 * 客户端转向视频页面
		 */
		case 2:
			AnalyticsAgent.onEvent(App.getInstance(), "net_to_video");
			tabManager.selectTab(1);
			break;
		/**
		 * 跳转到网络页面
		 */
		case 996:
			// 当前的页面不是在网络页面，且网络已连接
			if (tabManager.getSelectedIndex() != 0 && DeviceUtil.isNetworkConnected(this)) {
				AnalyticsAgent.onEvent(App.getInstance(), "page_to_net");
				tabManager.selectTab(0);
			}
			break;
		// 热点选择，同步热点信息
		case 999: {
			AccessPoint hotspot = (AccessPoint) holder.data;
			// A holder whose data is null is ignored.
			if (hotspot != null) {
				// 同步网址信息
				uploadWifiInfo(hotspot);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 关闭推广图标
		case R.id.tv_wifi_prompt_close:
			App.getInstance().setEnabled(false);
			wifiPromptLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * 同步网络信息
	 */
	private void uploadWifiInfo(AccessPoint hotspot) {
		// 网络可用且为指定热点
		if (NetworkUtil.isNetworkAvailable() &&hotspot.isPreferred()) {
			// Sent only for a preferred hotspot while the network is available. The path is base
			// URL/osType/channelCode/mac, each part joined by "/".
			MacImageReq params = buildWifiParams(hotspot);
			ApiRequest request = new ApiRequest(Request.Method.GET, params.getUrl()+"/"
					+params.getOsType()+"/"
					+params.getChannelCode()+"/"
					+params.getMac(), new MainResponseListener(this), new MainErrorListener(this));
			RequestManager.getInstance().add(request);
		}
	}

	// 请求失败，发送异常消息
	protected void onNetworkError(VolleyError error) {
		// Transport errors and failed parses both send 2026, so the handler sees a single error
		// message.
		HandlerUtil.sendMessage(handler, 2026);
	}
	
	
	
	/**
	 * 解析请求返回
	 */
	protected void handleAuthResponse(String json) {
		// A failed parse sends 2026, an empty name sends nothing, and any other result is sent as
		// 2025 together with the parsed ItemRes.
		ItemRes data = new ItemRes();
		data.parse(json);
		// 网络异常
		if (data.failed) {
			HandlerUtil.sendMessage(handler, 2026);
			return;
		}
		// 没有图片资源
		if (data.getName().equals(""))
			return;
		// 发送信息
		HandlerUtil.sendMessageWithData(handler, 2025, data);
	}

	/**
	 * 构建请求参数
	 *
	 */
	private MacImageReq buildWifiParams(AccessPoint hotspot) {
		MacImageReq params = new MacImageReq();
		// mac地址
		params.setMac(hotspot.getBssid());
		// 网址名通道标识
		String channel = "";
		// A null or empty SSID gets a fixed channel code. Three fixed, case-sensitive prefixes map
		// to "01", "02" and "00", checked in that order. Any other SSID is sent unchanged, so
		// "HomeNet" gives the channel "HomeNet".
		if (hotspot.getSsid() == null || hotspot.getSsid().equals("")) {
			channel = "00000000";
			params.setChannel(channel);
		} else {
		    if (hotspot.getSsid().startsWith("i-LiaoNing")) {
				channel = "01";
			} else if (hotspot.getSsid().startsWith("MyWiFi")) {
				channel = "02";
			} else if (hotspot.getSsid().startsWith("CMCC")) {
				channel = "00";
			}
			else {
				channel = hotspot.getSsid();
			}
			params.setChannel(channel);
		}
		params.initUrl();
		return params;
	}
	/**
	 * 显示展示link，界面更新
	 *
	 */
	public void showWifiLogin(ItemRes data) {
		// Null data is ignored. Each call replaces the click listener so that it refers to the
		// newest data.
		if (data != null) {
			wifiLoginLayout.setVisibility(View.VISIBLE);
			wifiNameText.setText(data.getName());
			wifiLoginLayout.setOnClickListener(new PosterClickListener(this, data));
		}
	}
	
	/**
	 *版本的检测与更新，或者不更新 
	 */
	void showUpdateDialog(VersionCheckRes data) {
		// 设置了不再提醒则不显示
		if (PrefUtil.getBoolean2(App.getInstance(),"version_no_warn")) {
			return;
		}
		final String uri = data.getUri();
		// The labels and title used below come from initDialogFactory, so it must have run (it
		// does in onCreate) before this method is reached.
		updateDialog = (ConfirmDialog) dialogBuilder.create();
		Logger.logDebug("MainAct", "dialog create");

		// 如果updateDialog已经显示，不重新显示
		if (!updateDialog.isShowing()) {
			Logger.logDebug("MainAct", "dialog show");
			// The title and the change description, with its semicolons replaced, are both
			// rendered as HTML.
			updateDialog.setTitle(Html.fromHtml(StringUtil.wrapFont(updateTitle)));
			updateDialog.setMessage(Html.fromHtml(StringUtil.replaceSemicolons(data.getChangeDesc())));
			// Negative starts the update with the uri, neutral records no-warn, and positive
			// dismisses.
			updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeLabel, new UpdateClickListener(this, uri));
			updateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralLabel, new NoWarnClickListener(this));
			updateDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveLabel, new DismissClickListener(this));
			updateDialog.show();
		}
	}

	private String negativeLabel = "", positiveLabel = "", neutralLabel = "", updateTitle = "";
	// 初始化更新确认框
	private AlertDialogBuilder initDialogFactory() {

		// An existing builder is reused, but the labels are reloaded on every call.
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialogBuilder(this);
		}

		negativeLabel = getString(R.string.dialog_negative_label);
		positiveLabel = getString(R.string.dialog_positive_label);
		neutralLabel = getString(R.string.dialog_neutral_label);
		updateTitle = getString(R.string.notification_updating_title);
		// 返回键监听
		dialogBuilder.setBackKeyListener(new MainBackKeyListener(this));

		return dialogBuilder;
	}
	// 默认位置
	private LatLng location = new LatLng(41.735454, 123.451996);

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// On success, a province that starts with the fixed prefix sets the flag true; any
			// other province, or null, sets it false. The serial number takes the city code.
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				Logger.logDebug("=========>>>>onLocationChanged   ", amapLocation.getProvince());
				// 判断定位是否在辽宁省内
				if (amapLocation.getProvince()!= null && amapLocation.getProvince().startsWith("\u8fbd\u5b81"))
					App.getInstance().setLoggedIn(true);
				 else
					App.getInstance().setLoggedIn(false);
				App.getInstance().setSerialNumber(amapLocation.getCityCode());
			}  else {
				//取不到定位信息
				App.getInstance().setLoggedIn(true);
				// Both failure paths treat the device as inside the region and use "024" as the
				// serial number.
				App.getInstance().setSerialNumber("024");
			}
         }else {
			//取不到定位信息
			App.getInstance().setLoggedIn(true);
			App.getInstance().setSerialNumber("024");
		}
    }
	// 启动 定位
	private void startLocation() {
		locationManager = LocationManagerProxy.getInstance(this);
		// 纯网络定位，不使用gps
		locationManager.setGpsEnable(false);
		// Network provider only, minimum time -1 and minimum distance 15, with this activity as
		// the listener.
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
	}

	/**
	 * The manager is cleared to null, so a second call does nothing.
	 */
	private void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

}
