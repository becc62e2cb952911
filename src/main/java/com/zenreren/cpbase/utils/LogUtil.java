/*
 * Writes error-level log lines under the default or a given tag, but only while the public
 * isShowLog flag is true; a null message is logged as "null".
 */
package com.zenreren.cpbase.utils;

import android.util.Log;

/**
 * 日志工具，isShowLog 为 false 时不输出
 */
public class LogUtil {

	public static boolean isShowLog = true;
	private static final String TAG = "cpbase";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (isShowLog) {
			Log.e(tag, msg == null ? "null" : msg);
		}
	}
}
