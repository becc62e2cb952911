package com.zenreren.cpbase.utils.wsservice;

import org.ksoap2.serialization.SoapObject;

/**
 * 对调用结果回调 的一个接口
 */
public interface WSCallback {

    /**
     * 服务器返回时调用
     * @param result    SoapObject 对象
     */
    void onFinish(SoapObject result);

    /**
     * 调用出错时调用
     * @param e         连接异常
     */
    void onError(Exception e);
}
