package com.zenreren.realtime.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time for the chat screens: a new text replaces the one on screen.
 */
public class ToastUtil {

	private static Toast toast;

	public static void toast(Context context, int resId) {
		toast(context, context.getString(resId));
	}

	public static void toast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Shows the text for about durationMs milliseconds.
	 */
	public static void show(Context context, int resId, int durationMs) {
		show(context, context.getString(resId), durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	private static void show(final Context context, final String text, final int length) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(context, text, length);
				}
			});
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, length);
		toast.show();
	}
}
