/*
 * Callback that LoginActivity runs after finishing on a successful login.
 */
package com.zenreren.cpbase.authentication.base;

/**
 * 登录成功回调
 */
public interface LoginBack {
	void loginSuccess();
}
