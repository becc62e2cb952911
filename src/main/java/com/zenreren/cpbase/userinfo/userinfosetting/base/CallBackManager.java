/*
 * Keeps one lazily created shared instance holding a single token-invalid listener; a null
 * listener is ignored, and invalid passes its code straight to whichever listener was stored last.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.base;

public class CallBackManager {

	private TokenInvalidListener listener;
	public static CallBackManager manager;

	private CallBackManager() {

	}

	public static CallBackManager getInstance() {
		if (manager == null) {
			manager = new CallBackManager();
		}
		return manager;
	}

	public void setTokenInvalidListener(TokenInvalidListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	public void invalid(int code) {
		listener.tokenInvalid(code);
	}
}
