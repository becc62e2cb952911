package com.zenreren.realtime.utils;

/**
 * Token过期时的回调
 * 
 */
public interface OnTokenExpiryListener {
    void OnTokenExpiry(int errorCode);
}
