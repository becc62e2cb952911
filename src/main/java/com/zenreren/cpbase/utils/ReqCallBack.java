package com.zenreren.cpbase.utils;

/**
 * 这是一个泛型接口
 */
public interface ReqCallBack<T> {
    /**
     * 请求成功
     */
    void onReqSuccess(T t);

    /**
     * 请求失败
     */
    void onReqFailed(String msg);
}
