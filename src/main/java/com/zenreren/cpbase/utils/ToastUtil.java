/*
 * Shows short or custom-length toasts and cancels the previous one, so a new message replaces it
 * at once instead of queuing.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具，复用同一个 Toast，避免连续提示时排队
 */
public class ToastUtil {

	private static Toast mToast;

	public static void toast(Context context, int resId) {
		show(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getResources().getString(resId), duration);
	}

	/**
	 * 空文本不提示
	 */
	public static void show(Context context, String text, int duration) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		// The static field holds a toast built on the application context, so it keeps no activity
		// alive.
		mToast = Toast.makeText(context.getApplicationContext(), text, duration);
		mToast.show();
	}
}
