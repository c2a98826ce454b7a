/*
 * Reads and writes single values in the private SharedPreferences file named "app", opening it on
 * every call; each getter pairs with the putter of the same type and key.
 */
package com.neusoft.iln.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @描述:通用的取值工具类
 */
public class PrefUtil {

	public static String getString2(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("app",
				context.MODE_PRIVATE);
		// A missing key reads as "0", so it cannot be told apart from a stored "0"; booleans
		// default to false and ints to 0.
		return sp.getString(key, "0");
	}

	public static Boolean getBoolean2(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("app",
				context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public static int getInt2(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("app",
				context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	public static void putString2(Context context, String key, String content) {
		SharedPreferences sp = context.getSharedPreferences("app",
				context.MODE_PRIVATE);
		// commit writes to disk synchronously on the calling thread, and its boolean result is
		// ignored.
		sp.edit().putString(key, content).commit();
	}

	public static void putInt2(Context context, String key, int content) {
		SharedPreferences sp = context.getSharedPreferences("app",
				context.MODE_PRIVATE);
		sp.edit().putInt(key, content).commit();
	}

	public static void putBoolean2(Context context, String key, Boolean content) {
		SharedPreferences sp = context.getSharedPreferences("app",
				context.MODE_PRIVATE);
		sp.edit().putBoolean(key, content).commit();
	}
}
