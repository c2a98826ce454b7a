/*
 * Holds one process-wide copy of the app key from manifest meta-data, plus the package version
 * name and code, all read once when first created. getInstance(Context) builds it the first time
 * and ignores the context on later calls. getInstance() without a context only returns whatever
 * exists, which is null before the first call with a context. The public user name and id fields
 * are plain shared state that starts as null and -1.
 */
package galmevel.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfo {

	private String userAgent;
	private String appKey;
	private String appVersion;
	public String galmevelUserName;
	public int galmevelUserId = -1;
	private int appVersionCode;

	private static AppInfo instance = null;

	/**
	 * If the package lookup fails, appVersion stays null and appVersionCode stays 0.
	 */
	private AppInfo(Context context) {
		loadAppKey(context);
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
			appVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static AppInfo getInstance(Context context) {

		if (instance == null) {
			synchronized (AppInfo.class) {
				if (instance == null) {
					instance = new AppInfo(context);
				}
			}
		}
		return instance;
	}

	public static AppInfo getInstance() {
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	/**
	 * The agent string is rebuilt only when both the key and the version are non-empty. Otherwise
	 * the last value built is returned, which is null if none was ever built. With version "2.1"
	 * and key "abc", the part after the slash is "2.1abc ".
	 */
	public String getUserAgent() {
		if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appVersion))
			userAgent = "DopTV/" + appVersion + appKey + " ";
		return userAgent;
	}

	/**
	 * Defaults to "none" when the manifest has no galmevel_appkey meta-data or it is empty.
	 */
	private String loadAppKey(Context context) {

		appKey = "none";
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (applicationInfo.metaData != null) {
			appKey = applicationInfo.metaData
					.getString("galmevel_appkey");
			if (TextUtils.isEmpty(appKey)) {
				appKey = "none";
			}
		}

		return appKey;
	}
}
