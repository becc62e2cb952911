/*
 * Hands a local file to another app. It checks that the path exists and builds an ACTION_VIEW
 * intent with a Uri suited to the Android version and a MIME type from the file extension. It
 * shows a toast through ToastUtil when the file is missing or no app can open it.
 */
package com.zenreren.realtime.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.zenreren.realtime.R;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file with an app of the device that views its type.
 */
public class OpenFileUtil {

	public static void openFile(Context context, String path) {
		if (path == null) {
			ToastUtil.toast(context, R.string.real_file_not_exist);
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			ToastUtil.toast(context, R.string.real_file_not_exist);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			// Grants the receiving app read access to the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, getMimeType(file.getName()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.toast(context, R.string.real_file_no_app);
		}
	}

	private static String getMimeType(String name) {
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			String ext = name.substring(dot + 1).toLowerCase(Locale.US);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			if (type != null) {
				return type;
			}
		}
		return "*/*";
	}
}
