package com.zenreren.cpbase.userinfo.userinfosetting.base;

/**
 * Receives token-expiry notices that CallBackManager.invalid forwards, together with their reason
 * code.
 */
public interface TokenInvalidListener {
	/**
	 * 身份验证失效，请重新登录
	 * 
	 * @param code
	 *            失效原因码
	 */
	void tokenInvalid(int code);
}
