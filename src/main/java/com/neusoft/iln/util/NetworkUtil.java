package com.neusoft.iln.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.neusoft.iln.App;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * @描述：网络状态工具类（使用App的Context）
 */
public class NetworkUtil {

	/** 探测外网用的地址，与首页检测网络(NetworkCheckTask)相同 */
	private static final String PROBE_URL = "http://www.baidu.com/";

	private static final int PROBE_TIMEOUT = 3000;

	/**
	 * 有可用的网络
	 */
	public static boolean isNetworkAvailable() {
		return DeviceUtil.isNetworkAvailable(App.getInstance());
	}

	public static boolean isAvailable() {
		return isNetworkAvailable();
	}

	/**
	 * 网络已连接
	 */
	public static boolean isNetworkConnected() {
		return DeviceUtil.isNetworkConnected(App.getInstance());
	}

	public static boolean isConnected() {
		return isNetworkConnected();
	}

	/**
	 * Wi-Fi已连接（不论当前默认网络是哪个）
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络是Wi-Fi
	 */
	public static boolean isWifi() {
		NetworkInfo info = DeviceUtil.activeNetwork(App.getInstance());
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前网络类型(ConnectivityManager.TYPE_*)，无网络时为-1
	 */
	public static int getNetworkType() {
		NetworkInfo info = DeviceUtil.activeNetwork(App.getInstance());
		return info == null || !info.isConnected() ? -1 : info.getType();
	}

	/**
	 * 能否访问外网：向探测地址发GET请求，3秒超时，不跟随跳转，只有200算在线（认证页的跳转不算）。
	 * 在主线程调用时，请求在工作线程中执行，主线程最多等待超时时间。
	 */
	public static boolean isOnline() {
		if (!isNetworkConnected()) {
			return false;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return probe();
		}
		FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return probe();
			}
		});
		new Thread(task, "online-probe").start();
		try {
			return task.get(2 * PROBE_TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			task.cancel(true);
			return false;
		}
	}

	private static boolean probe() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(PROBE_URL).openConnection();
			conn.setConnectTimeout(PROBE_TIMEOUT);
			conn.setReadTimeout(PROBE_TIMEOUT);
			conn.setInstanceFollowRedirects(false);
			conn.setUseCaches(false);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Logger.logDebug("NetworkUtil", e.toString());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
