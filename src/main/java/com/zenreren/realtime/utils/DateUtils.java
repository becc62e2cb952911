package com.zenreren.realtime.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times: the chat server's "yyyy-MM-dd HH:mm:ss" strings, and the short forms shown in
 * the lists.
 */
public class DateUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Messages closer than this are shown under one time label.
	 */
	private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

	public static String longToTimeStr(long time) {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 0 when the text is no such time.
	 */
	public static long timeStrToLong(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else with the year.
	 */
	public static String getTimestampString(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String pattern;
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				pattern = "HH:mm";
			} else if (days == 1) {
				pattern = "昨天 HH:mm";
			} else {
				pattern = "M月d日 HH:mm";
			}
		} else {
			pattern = "yyyy年M月d日 HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static boolean isCloseEnough(long time1, long time2) {
		long delta = time1 - time2;
		if (delta < 0) {
			delta = -delta;
		}
		return delta < INTERVAL_IN_MILLISECONDS;
	}
}
