/*
 * Writes info-level log lines under the single tag "beiligong".
 */
package com.dorlavo.beiligong.utils;

import android.util.Log;

public final class LogUtils {
	private static final String TAG = "beiligong";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
