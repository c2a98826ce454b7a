/*
 * Application subclass that holds process-wide state: a static reference to itself, plus mutable
 * network, session and screen fields that other classes read and write through getters and
 * setters. onCreate publishes that reference first and then sets up analytics, the device id, the
 * request queue, the activity stack, notifications and the crash handler. ILNSignallService uses
 * the ssid field as a flag: it stores either its SSID pattern string or an empty string there.
 * Before onCreate has run, getInstance returns null.
 */
package com.neusoft.iln;

import android.app.Application;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.CrashHandler;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.NotificationHelper;
import com.neusoft.iln.util.PrefUtil;

public final class App extends Application {

	/**
	 * Assigned in onCreate; until then every App.getInstance() caller gets null.
	 */
	private static App instance;

	/**
	 * These flags are boxed Booleans, so a null passed to a setter makes later unboxing throw a
	 * NullPointerException.
	 */
	private Boolean enabled = true;

	private Boolean autoConnect = true;

	/**
	 * Holds either the pattern string "^i-LiaoNing.*" or "", as written by ILNSignallService, not
	 * a real network name.
	 */
	private String ssid = "";

	private String lastSsid = "";
	private String lastBssid = "";
	private Boolean uploading = false;
	private Boolean firstLaunch = false;
	private Boolean connected = false;

	private String wifiName;

	private String userName;

	private String channel = "1";

	private String terminalType = "1";

	private String systemType = "0";
	
	private String loginType = "1";

	private String sessionState = "0";

	private String serialNumber = "024";

	private String pendingPayload = "";

	private String userToken = "";

	private boolean loggedIn = true;

	private String serverUrl;

	private String deviceId;

	/**
	 * mac
	 */
	private String macAddress;

	private int screenWidth;
	private int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before the next line, which reaches the preference helper through
		// App.getInstance().
		instance = this;

		// Read once at startup under the "is_iln_first" key, so later changes to the preference
		// are not seen until the process restarts.
		firstLaunch = PrefUtil
				.getBoolean2(App.getInstance(), "is_iln_first");

		AnalyticsAgent.updateOnlineConfig(this);
		AnalyticsAgent.setDebugMode(false);
		// Computed once here, and getAppDeviceId returns this cached value.
		deviceId = DeviceUtil.getDeviceId(instance);
		// The remaining helpers are initialised with this Application as their context, after the
		// static instance is set.
		RequestManager.getInstance().initQueue(this);
		AppActivityManager.getInstance().initStack();
        NotificationHelper.getInstance().init(this);
		CrashHandler.getInstance().init(this);
	}

	/**
	 * Synchronized only on reading; the write happens in onCreate.
	 */
	public static synchronized App getInstance() {
		return instance;
	}

	/**
	 * 获取mac地址
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * 设置mac地址
	 */
	public void setMacAddress(String macAddress) {
		// The address is normalised to upper case with dashes, so "aa:bb:cc:dd:ee:ff" becomes
		// "AA-BB-CC-DD-EE-FF".
		if (macAddress != null) {
			macAddress = macAddress.replaceAll(":", "-").toUpperCase();
		} else {
			// A null address is replaced by this fixed string, so getMacAddress returns null only
			// if the setter was never called.
			macAddress = "00000000000000000";
		}
		this.macAddress = macAddress;
	}

	public String getLastBssid() {
		return lastBssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getAppDeviceId() {
		return deviceId;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getLastSsid() {
		return lastSsid;
	}

	public void setLastSsid(String lastSsid) {
		this.lastSsid = lastSsid;
	}

	public void setUploading(Boolean uploading) {
		this.uploading = uploading;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setConnected(Boolean connected) {
		this.connected = connected;
	}

	public String getWifiName() {
		return wifiName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	

}
