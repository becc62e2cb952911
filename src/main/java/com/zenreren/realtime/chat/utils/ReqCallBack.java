/*
 * Callback for one request: a typed result on success, or an error message on failure.
 */
package com.zenreren.realtime.chat.utils;

public interface ReqCallBack<T> {

    void onReqSuccess(T result);

    void onReqFailed(String errorMsg);

}
