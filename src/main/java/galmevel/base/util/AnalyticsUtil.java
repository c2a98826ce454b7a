/*
 * Static helpers that gather the string fields an analytics record carries. Readers of device and
 * network state do not throw: a missing value, a missing permission or an unknown package becomes
 * a fallback, mostly "none". getAppKey can still answer null. The time helpers format with
 * Locale.US so the digits stay ASCII whatever the device language.
 */
package galmevel.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import galmevel.base.DeviceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Values the analytics records carry: times, app and device identity, network and locale.
 * Every value is a String, because the records are maps of strings.
 */
public class AnalyticsUtil {

	/** Format of every start and stop time of a record; getTimeLength parses it back. */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * One shared generator, so quick successive calls draw from one sequence instead of new seeds.
	 */
	private static final Random RANDOM = new Random();

	public static String formatTime(long millis) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(millis));
	}

	/**
	 * The current time to the second, digits only, e.g. "20150312093005"; with getRandom it
	 * makes a unique flag.
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** The current time in the record format, to the millisecond. */
	public static String getCurrentTimeMillisecond() {
		return formatTime(System.currentTimeMillis());
	}

	/**
	 * Seconds from start to stop, both in the record format; "0" when either cannot be read.
	 */
	public static String getTimeLength(String start, String stop) {
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(stop)) {
			return "0";
		}
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		try {
			// Whole seconds, truncated toward zero: 1500 ms gives "1", 999 ms gives "0", and a
			// stop 1500 ms before the start gives "-1".
			long length = format.parse(stop).getTime() - format.parse(start).getTime();
			return String.valueOf(length / 1000);
		} catch (ParseException e) {
			return "0";
		}
	}

	/** Four random digits. */
	public static String getRandom() {
		// nextInt(10000) yields 0 to 9999 and %04d pads it, so 42 becomes "0042".
		return String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
	}

	/**
	 * The manifest meta-data galmevel_appkey, or null when the manifest has none.
	 */
	public static String getAppKey(Context context) {
		return getMetaData(context, "galmevel_appkey");
	}

	/**
	 * The manifest meta-data galmevel_marketid, "none" when the manifest has none.
	 */
	public static String getMarketId(Context context) {
		String marketId = getMetaData(context, "galmevel_marketid");
		// An empty value also falls back to "none".
		return TextUtils.isEmpty(marketId) ? "none" : marketId;
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(key);
				// toString turns meta-data the manifest stored as a number into its text form.
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is only logged; the method then answers null, as for a missing key.
			e.printStackTrace();
		}
		return null;
	}

	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// This can be null when the manifest sets no version name; only an unknown package
			// gives "none".
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "none";
		}
	}

	public static String getUUID(Context context) {
		return DeviceInfo.getUUID(context);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	/** "width*height" in pixels. */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// The application context keeps the WifiManager lookup from being tied to a
			// shorter-lived context such as an activity.
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Reached when the Wi-Fi service, the connection info or the address is missing, or when
		// the permission check throws.
		return "none";
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			// A null or empty id falls through to "none", and so does a SecurityException when the
			// phone-state permission is missing.
			if (!TextUtils.isEmpty(imei)) {
				return imei;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return "none";
	}

	/** "wifi", "mobile" (or the mobile subtype's name) or "none" when not connected. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String subtype = info.getSubtypeName();
		// A mobile connection reports its subtype name, e.g. "LTE", and gives plain "mobile" only
		// when that name is empty.
		return TextUtils.isEmpty(subtype) ? "mobile" : subtype;
	}

	/** The access point name of a mobile connection, "wifi" on Wi-Fi, "none" when not connected. */
	public static String getApn(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		// Lower-cased with Locale.US, so the same access point always gives the same text
		// regardless of the device language.
		return TextUtils.isEmpty(apn) ? "none" : apn.toLowerCase(Locale.US);
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo answers null when there is no active network, and the callers
			// turn that into "none"; a missing network-state permission is reported as null too.
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getLocalLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * "{k1=v1,k2=v2}", or null for a null map; RealAnalyticsTracker splices two of these by
	 * their braces.
	 */
	public static String convertMapToString(Map<String, String> map) {
		if (map == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("{");
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		// Entries follow the map's own iteration order, with commas only between them. An empty
		// map gives "{}", and a map with a=1 and b=2 gives "{a=1,b=2}" when iterated in that
		// order.
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			sb.append(entry.getKey()).append('=').append(entry.getValue());
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		return sb.append('}').toString();
	}
}
