/*
 * Static helpers that read device identity, telephony and SIM values, app version data, screen
 * metrics, network state and external storage space from Android system services. The telephony
 * getters all go through telephony() and nonNull(), so a null value or a RuntimeException (such as
 * a refused permission) becomes "", and getDeviceId builds on getImei. The one piece of shared
 * state is the Wi-Fi MAC, a static cache that getMacAddress fills through refreshState on first
 * use. The version and install checks share packageInfo, which turns an unknown package into null.
 */
package com.neusoft.iln.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * @描述：设备信息工具类（终端标识、SIM卡、版本、屏幕、网络状态）
 * <p>
 * Telephony values need READ_PHONE_STATE; where the system refuses them (no permission, no SIM)
 * the getters return "" and the device id falls back to ANDROID_ID.
 */
public class DeviceUtil {

	/** Wi-Fi MAC of this device, read again by refreshState. */
	private static String macAddress;

	// ////////////////////////////////////////////////[终端标识]

	/**
	 * 终端唯一标识：IMEI，取不到时为ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		// getImei answers "" rather than null, so equals can be called directly. "" means the IMEI
		// was absent or refused, and only then is ANDROID_ID read.
		String id = getImei(context);
		if (id.equals("")) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// ANDROID_ID may itself be null, so the result is "" rather than null in that case too.
		return id == null ? "" : id;
	}

	/**
	 * 系统标识(请求头sysId)，与终端标识相同
	 */
	public static String getSysId(Context context) {
		return getDeviceId(context);
	}

	public static String getImei(Context context) {
		try {
			// Without READ_PHONE_STATE the TelephonyManager throws a SecurityException, which is a
			// RuntimeException, so it is caught below and answered with "".
			return nonNull(telephony(context).getDeviceId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return nonNull(telephony(context).getSubscriberId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * 本机号码
	 */
	public static String getPhone(Context context) {
		try {
			return nonNull(telephony(context).getLine1Number());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * 运营商名称
	 */
	public static String getMobileOperator(Context context) {
		try {
			return nonNull(telephony(context).getSimOperatorName());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModelNumber() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 屏幕分辨率，如 "1080*1920"
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 本机Wi-Fi网卡的MAC地址，取不到时为null
	 */
	public static String getMacAddress(Context context) {
		// Only a null cache triggers a read. Once a MAC is found it is kept. If the read finds
		// none, null is returned and the next call tries again.
		if (macAddress == null) {
			refreshState(context);
		}
		return macAddress;
	}

	public static String getMac(Context context) {
		return getMacAddress(context);
	}

	/**
	 * 重新读取Wi-Fi网卡信息（Wi-Fi连上后调用，关闭状态下部分系统取不到MAC）
	 */
	public static void refreshState(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		// A null MAC leaves the previously cached value in place, so a read with Wi-Fi off does
		// not erase a MAC found earlier.
		if (info != null && info.getMacAddress() != null) {
			macAddress = info.getMacAddress();
		}
	}

	// ////////////////////////////////////////////////[版本]

	public static int getVersionCode(Context context) {
		return getVersionCode(context, context.getPackageName());
	}

	/**
	 * 指定应用的版本号，未安装时为0
	 */
	public static int getVersionCode(Context context, String packageName) {
		PackageInfo info = packageInfo(context, packageName);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context, context.getPackageName());
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getSoftVersion(Context context) {
		return getVersionName(context);
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	/**
	 * 安装包名称（下载地址的最后一段）
	 */
	public static String getApkName(Context context) {
		return context.getPackageName() + ".apk";
	}

	/**
	 * 定位所在城市名称（地图页保存的 "城市@城市代码" 中的城市），未定位时为""
	 */
	public static String getCityName(Context context) {
		String location = PrefUtil.getString2(context, "location");
		// at > 0 needs a non-empty city before the '@'. "abc@12" gives at = 3 and returns "abc",
		// while "@12" or a value without '@' returns "".
		int at = location.indexOf('@');
		return at > 0 ? location.substring(0, at) : "";
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return packageInfo(context, packageName) != null;
	}

	// ////////////////////////////////////////////////[网络]

	/**
	 * 有可用的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// isAvailable asks whether a connection is possible. isNetworkConnected below asks the
		// stricter question of whether one is up.
		return info != null && info.isAvailable();
	}

	/**
	 * 网络已连接
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络的连接状态（已连接为true）
	 */
	public static boolean checkState(Context context) {
		return isNetworkConnected(context);
	}

	// ////////////////////////////////////////////////[屏幕与存储]

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. 10 dp at
		// density 1.5 gives 15.0 + 0.5 → 15, and 3 dp at 1.5 gives 4.5 + 0.5 → 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		return dpToPx(context, dip);
	}

	/**
	 * 外部存储可用空间(KB)，未挂载时为0
	 */
	public static long getAvailableStorageSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		// StatFs throws IllegalArgumentException for a path it cannot stat, and that case is
		// reported as 0, like an unmounted card.
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// The long cast comes before the multiply so that large cards do not overflow int. For
			// example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which comes out as
			// 4,000,000 KB.
			return (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	// ////////////////////////////////////////////////

	static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means no network is active or the service is missing, and both callers treat that
		// as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static PackageInfo packageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
