// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.exception.WeiboException, not served at that
// API).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }
}
