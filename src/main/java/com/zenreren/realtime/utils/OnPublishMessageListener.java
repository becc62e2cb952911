package com.zenreren.realtime.utils;

/**
 * 给外部发送信息的回调
 * 
 */
public interface OnPublishMessageListener {
	void OnPublishMessage();
}
