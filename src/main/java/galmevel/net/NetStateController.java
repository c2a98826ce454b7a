/*
 * Keeps one process-wide watcher that reads the active network's kind, and the Wi-Fi identity when
 * on Wi-Fi, then compares them with the last seen pair on each connectivity or Wi-Fi state
 * broadcast. Listeners are called only when the pair differs. The static isConnected and
 * getTheChannelType work without the singleton, reading the state at the time they are called.
 */
package galmevel.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connectivity and tells its listeners, on the main thread, whenever the kind
 * of network changes or the phone moves to another Wi-Fi network.
 */
public class NetStateController {

	/**
	 * The kind of the active network.
	 */
	public enum NetworkType {
		NET_NO, NET_UNKNOWN, NET_WIFI, NET_2G, NET_3G, NET_4G
	}

	/**
	 * Which history records belong to the current screen: LOCAL_TYPE for downloaded items,
	 * NO_TYPE while offline, Public_Type for what is played online.
	 */
	public enum ChannelType {
		LOCAL_TYPE, NO_TYPE, Public_Type
	}

	/**
	 * Created by the first getInstance call; later calls ignore their context.
	 */
	private static NetStateController instance;

	/**
	 * Holds the application context, so the long-lived singleton does not keep an activity alive.
	 */
	private final Context appContext;

	/**
	 * A copy-on-write list, so a listener may add or remove listeners from inside onNetworkState
	 * while checkState is looping.
	 */
	private final List<NetStateListener> listeners = new CopyOnWriteArrayList<NetStateListener>();

	/**
	 * Together with lastWifi, the state the next broadcast is compared with.
	 */
	private NetworkType lastType;

	private String lastWifi;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A receiver registered without a handler runs here on the main thread, so listeners
			// are called there too.
			checkState();
		}
	};

	private NetStateController(Context context) {
		appContext = context.getApplicationContext();
		// The state is read before registering. The sticky connectivity broadcast delivered on
		// registration then matches it, and no listener is called for it.
		lastType = isConnected(appContext);
		lastWifi = currentWifi(appContext, lastType);
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		appContext.registerReceiver(receiver, filter);
	}

	/**
	 * Synchronized, so two threads racing on the first call cannot build two controllers and
	 * register two receivers.
	 */
	public static synchronized NetStateController getInstance(Context context) {
		if (instance == null) {
			instance = new NetStateController(context);
		}
		return instance;
	}

	public void addOnNetworkStateListener(NetStateListener listener) {
		// Null listeners and listeners already in the list are ignored, so each listener is called
		// at most once per change.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeOnNetworkStateListener(NetStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Compares the network now with the one last seen and tells the listeners when the kind, or
	 * the Wi-Fi network, differs.
	 */
	private void checkState() {
		NetworkType type = isConnected(appContext);
		String wifi = currentWifi(appContext, type);
		// TextUtils.equals treats two nulls as equal. Staying on NET_4G therefore reports nothing,
		// while moving between two Wi-Fi networks (same NET_WIFI, different ids) is reported.
		if (type == lastType && TextUtils.equals(wifi, lastWifi)) {
			return;
		}
		lastType = type;
		lastWifi = wifi;
		for (NetStateListener listener : listeners) {
			// The listeners receive only the kind, not the Wi-Fi identity that may have triggered
			// the call.
			listener.onNetworkState(type);
		}
	}

	private static String currentWifi(Context context, NetworkType type) {
		// Only Wi-Fi gets an identity. Any other kind yields null, so the comparison falls back to
		// the kind alone.
		if (type != NetworkType.NET_WIFI) {
			return null;
		}
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null) {
			return null;
		}
		// Joins SSID, BSSID and network id with "/", so a change in any one of them counts as
		// another network.
		return info.getSSID() + "/" + info.getBSSID() + "/" + info.getNetworkId();
	}

	/**
	 * The kind of the active network, NET_NO when there is none connected.
	 */
	public static NetworkType isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Having an active network that is not connected yet counts as no network.
		if (info == null || !info.isConnected()) {
			return NetworkType.NET_NO;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NetworkType.NET_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			// Mobile networks are graded by their subtype through mobileType.
			return mobileType(info.getSubtype());
		default:
			return NetworkType.NET_UNKNOWN;
		}
	}

	private static NetworkType mobileType(int subtype) {
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return NetworkType.NET_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return NetworkType.NET_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkType.NET_4G;
		default:
			// Subtypes not listed above, and any newer radio kinds, are reported as NET_UNKNOWN
			// rather than as a generation.
			return NetworkType.NET_UNKNOWN;
		}
	}

	/**
	 * The channel type of what is played now: NO_TYPE without a network, Public_Type with one.
	 */
	public static String getTheChannelType(Context context) {
		// Returns the enum's name as a string. LOCAL_TYPE is never returned here; the answer
		// depends only on whether any network is connected.
		if (isConnected(context) == NetworkType.NET_NO) {
			return ChannelType.NO_TYPE.name();
		}
		return ChannelType.Public_Type.name();
	}
}
