/*
 * Reports the active connection as a small integer code; a missing context, a missing service and
 * no connected network all count as no network.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenreren.cpbase.YunApplication;

/**
 * 网络状态：0 无网络，1 WiFi，2 移动网络，3 其它网络
 */
public class NetworkStateUtil {

	public static int getNetworkState() {
		return getNetworkState(YunApplication.getAppContext());
	}

	public static int getNetworkState(Context context) {
		if (context == null) {
			return 0;
		}
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan == null) {
			return 0;
		}
		NetworkInfo info = conMan.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		// A connected network of any type other than WiFi or mobile, such as Ethernet, ends up
		// here.
		return 3;
	}
}
