/*
 * Formats a past time as a coarse Chinese "time ago" phrase, and wraps the toast helper.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.ToastUtil;

public final class AndroidUtils {
	/** How long ago a yyyy-MM-dd HH:mm:ss time was, e.g. "3天前"; the text itself when it is no such time. */
	public static String formatDuring(String time) {
		long s;
		try {
			// Parses in the device's default time zone. Any parse failure or null text ends up in
			// the catch.
			s = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime()) / 1000;
		} catch (Exception e) {
			return time;
		}
		// 59 s gives "刚刚", and 7200 s gives 7200/3600 = 2, so "2小时前". A future time gives a
		// negative s, which is below 60, so "刚刚". Each unit is rounded down by integer division.
		return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
	}

	public static void Toast(Context context, String text) {
		ToastUtil.show(context, text);
	}
}
