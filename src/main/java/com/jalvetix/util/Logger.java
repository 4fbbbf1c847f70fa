/*
 * Writes error, warning and debug messages under one fixed tag; a null message is logged as the
 * text "null".
 */
package com.jalvetix.util;

import android.util.Log;

/**
 * android.util.Log with the app's tag.
 */
public class Logger {

	private static final String TAG = "sme";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * Logs an empty info line under the same tag.
	 */
	public static void i() {
		Log.i(TAG, "");
	}
}
