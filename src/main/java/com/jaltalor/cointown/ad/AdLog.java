/*
 * Wraps android.util.Log under one fixed tag and drops every message unless enableLog(true) has
 * been called; logging starts disabled.
 */
package com.jaltalor.cointown.ad;

import android.util.Log;

public class AdLog {

	private static final String TAG = "AdLog";

	private static boolean sEnabled = false;

	public static void enableLog(boolean enabled) {
		sEnabled = enabled;
	}

	public static void d(String logstring) {
		if(sEnabled)
			Log.d(TAG, logstring);
	}

	public static void v(String logstring) {
		if(sEnabled)
			Log.v(TAG, logstring);
	}

	/**
	 * This overload and the format overload of i run String.format before the flag is checked, so
	 * the formatting cost and any format exception occur even when logging is off. The format
	 * overload of e checks the flag first.
	 */
	public static void d(String fmt, Object... args) {
		d(String.format(fmt, args));
	}

	public static void e(String logstring) {
		if(sEnabled)
			Log.e(TAG, logstring);
	}

	public static void e(String logstring, Throwable throwable) {
		if(sEnabled)
			Log.e(TAG, logstring, throwable);
	}

	public static void e(String fmt, Object... args) {
		if(sEnabled)
			e(String.format(fmt, args));
	}

	public static void i(String logstring) {
		if(sEnabled)
			Log.i(TAG, logstring);
	}

	public static void i(String fmt, Object... args) {
		i(String.format(fmt, args));
	}

}
