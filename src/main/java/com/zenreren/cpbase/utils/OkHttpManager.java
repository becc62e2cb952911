/*
 * Lazily builds one process-wide OkHttpClient with fixed connect and read timeouts and a
 * HttpCommonInterceptor that adds a header named "paltform" with value "android". getInstance uses
 * double-checked locking over a volatile field, so at most one client is created even under
 * concurrent calls. newClient derives a separate client from it through newBuilder, keeping the
 * shared configuration.
 */
package com.zenreren.cpbase.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {

    /**
     * Seconds, like DEFAULT_READ_TIME_OUT.
     */
    private static final int DEFAULT_TIME_OUT = 5;//连接超时时间
    private static final int DEFAULT_READ_TIME_OUT = 10;

    private volatile static OkHttpClient okHttpClient;


    private OkHttpManager() {
    }

    //懒加载的共享okHttpClient对象
    public static OkHttpClient getInstance() {
        // The unlocked check avoids synchronising once the client exists; the check inside the
        // lock stops a second build by a thread that was waiting.
        if (okHttpClient == null) {
            synchronized (OkHttpManager.class) {
                if (okHttpClient != null) {
                    return okHttpClient;
                }
                OkHttpClient.Builder okhttpbuilder = new OkHttpClient.Builder();
                //设置连接和读取时间
                okhttpbuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                okhttpbuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
                //添加公共参数
                HttpCommonInterceptor.Builder interceptorBuild = new HttpCommonInterceptor.Builder();

                interceptorBuild.addHeaderParams("paltform", "android");//添加自定义header

                HttpCommonInterceptor httpCommonInterceptor = interceptorBuild.build();
                okhttpbuilder.addInterceptor(httpCommonInterceptor);
                //生成okHttpClient对象
                okHttpClient = okhttpbuilder.build();
            }
        }
        return okHttpClient;
    }

    public static OkHttpClient newClient() {
        if (okHttpClient == null) {
            getInstance();
        }
        // newBuilder copies the shared client's settings and interceptor, so callers can change
        // their copy without affecting getInstance.
        return okHttpClient.newBuilder().build();
    }

}
