/*
 * Single-method callback used to signal that user information was refreshed.
 */
package com.zenreren.cpbase.authentication.base;

/**
 * 用户信息刷新监听
 */
public interface InfoListener {
	void infoRefresh();
}
