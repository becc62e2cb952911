/*
 * Single-method callback that receives an int flag telling which kind of token loss occurred.
 */
package com.zenreren.cpbase.authentication.base;

/**
 * token失效监听，flag：0为token失效，1为用户在别处退出
 */
public interface TokenListener {
	void tokenInvalid(int flag);
}
