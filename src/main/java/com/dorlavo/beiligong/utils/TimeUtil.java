/*
 * Turns yyyy-MM-dd HH:mm:ss strings into display text: a time range, a state relative to now, and
 * a publish day.
 */
package com.dorlavo.beiligong.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An activity's times, given as yyyy-MM-dd HH:mm:ss. */
public final class TimeUtil {
	/**
	 * Parses in the device's default time zone. The one instance is shared by every call.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private static String minutes(String time) {
		// Keeps the first 16 characters, the yyyy-MM-dd HH:mm part, which drops the seconds.
		// Shorter text is kept whole.
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	/** "start 至 end", to the minute. */
	public static String subTime(String start, String end) {
		return minutes(start) + " 至 " + minutes(end);
	}

	/** 未开始, 进行中 or 已结束 at this moment. */
	public static String atvState(String start, String end) {
		try {
			Date now = new Date();
			// A moment exactly equal to start is not before it, so that moment already counts as
			// started.
			if (now.before(FORMAT.parse(start))) {
				return "未开始";
			}
			// Now equal to end is not after it, so it still gives 进行中. An unparsable start or end
			// gives "".
			return now.after(FORMAT.parse(end)) ? "已结束" : "进行中";
		} catch (ParseException e) {
			return "";
		}
	}

	/** "发布于" and the day. */
	public static String publishTime(String created) {
		// Keeps the first 10 characters, the yyyy-MM-dd part.
		return "发布于" + (created.length() > 10 ? created.substring(0, 10) : created);
	}
}
