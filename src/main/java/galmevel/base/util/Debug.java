/*
 * Sends debug and info messages to the Android log under one fixed tag, so all of them can be
 * filtered together.
 */
package galmevel.base.util;

import android.util.Log;

/**
 * Debug log of the player's gesture and surface code, under one tag.
 */
public class Debug {

	private static final String TAG = "Galmevel";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
