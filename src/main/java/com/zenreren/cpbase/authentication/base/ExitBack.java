/*
 * Callback run when the login screen is left without logging in.
 */
package com.zenreren.cpbase.authentication.base;

/**
 * 退出登录（未登录即离开登录页）回调
 */
public interface ExitBack {
	void exit();
}
