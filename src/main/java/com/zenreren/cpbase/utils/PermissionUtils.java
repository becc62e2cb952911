/*
 * Checks and requests single Android runtime permissions and routes each check into one of three
 * callback branches. After a request, isPermissionRequestSuccess tests the grant array from the
 * result callback. toAppSetting opens system settings when the user has to grant a permission by
 * hand.
 */
package com.zenreren.cpbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限工具
 */
public class PermissionUtils {

	public interface PermissionCheckCallBack {
		/**
		 * 已有权限
		 */
		void onHasPermission();

		/**
		 * 用户曾拒绝过（可再说明后申请）
		 */
		void onUserHasAlreadyTurnedDown(String... permission);

		/**
		 * 首次申请，或用户拒绝并选择了不再询问
		 */
		void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
	}

	public static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void checkPermission(Activity activity, String permission, PermissionCheckCallBack callBack) {
		if (hasPermission(activity, permission)) {
			callBack.onHasPermission();
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
			callBack.onUserHasAlreadyTurnedDown(permission);
		} else {
			callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
		}
	}

	public static void requestPermission(Activity activity, String permission, int requestCode) {
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
	}

	/**
	 * 申请结果全部通过为true
	 */
	public static boolean isPermissionRequestSuccess(int[] grantResults) {
		// An empty array, which arrives when the request dialog is interrupted, counts as failure.
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 打开本应用的设置页面
	 */
	public static void toAppSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		// NEW_TASK allows the settings screen to be started from a context that is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
