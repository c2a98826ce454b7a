package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ShareSDK's entry class, which is not served here. It keeps whether the SDK is
 * started and records every share made through it (platform name and parameters); there is no
 * WeChat or other client here, so nothing is sent.
 */
public class ShareSDK {

	private static final List<String> shares = Collections.synchronizedList(new ArrayList<String>());
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void stopSDK(Context context) {
		appContext = null;
	}

	/** The shares made so far, each as "platform: parameters". */
	public static List<String> getShares() {
		synchronized (shares) {
			return new ArrayList<String>(shares);
		}
	}

	static void record(Platform platform, Platform.ShareParams params) {
		shares.add(platform.getName() + ": " + params.toMap());
	}
}
