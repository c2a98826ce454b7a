package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the hosted analytics agent SDK, which is not served here. It keeps the events,
 * page views and errors the app reports in memory, in order, and logs them; nothing is sent.
 */
public class AnalyticsAgent {

	private static final String TAG = "AnalyticsAgent";
	private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());
	private static boolean debugMode;

	public static void updateOnlineConfig(Context context) {
		record("config", context.getPackageName());
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onEvent(Context context, String eventId) {
		record("event", eventId);
	}

	public static void onPageStart(String page) {
		record("page_start", page);
	}

	public static void onPageEnd(String page) {
		record("page_end", page);
	}

	public static void onResume(Context context) {
		record("resume", context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("pause", context.getClass().getSimpleName());
	}

	public static void reportError(Context context, String error) {
		record("error", error);
	}

	public static void onKillProcess(Context context) {
		record("kill", context.getPackageName());
	}

	/** What was reported so far, each as "kind:value". */
	public static List<String> getRecords() {
		synchronized (records) {
			return new ArrayList<String>(records);
		}
	}

	private static void record(String kind, String value) {
		records.add(kind + ":" + value);
		if (debugMode) {
			Log.d(TAG, kind + ":" + value);
		}
	}
}
