/*
 * Builds Retrofit clients for the note service. One static OkHttp builder holds the interceptor
 * chain, which runs in the order the interceptors are added: body logging, header rewrite, body
 * encryption, then signing headers, with 10-second connect, read and write timeouts. getTestApi
 * asks getBuilder for a Retrofit builder over that client, with JSON converters and an RxJava 2
 * call adapter, fixes the base URL to NOTE_URL and returns a TestApi proxy.
 */
package com.mellevia.stu.notetool.network.api;

import android.text.TextUtils;
import android.util.Log;

import com.mellevia.stu.notetool.network.intercepter.FastJsonConverterFactory;
import com.mellevia.stu.notetool.network.intercepter.LoggingInterceptor;
import com.mellevia.stu.notetool.network.intercepter.MyRequestHeaderInterceptory;
import com.mellevia.stu.notetool.network.intercepter.RequestEncryptInterceptor;
import com.mellevia.stu.notetool.network.intercepter.RequestHeaderInterceptor;
import com.mellevia.stu.notetool.utils.ConstrantManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 安全权限API接口
 */

public class SafeApiManager {

    /**
     * header拦截器
     */
    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
            .addInterceptor(getHttpLoggingInterceptor())
            .addInterceptor(new RequestHeaderInterceptor())
            .addInterceptor(new RequestEncryptInterceptor())
            .addInterceptor(new MyRequestHeaderInterceptory())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            ;

    //打印网络请求日志
    public static HttpLoggingInterceptor
    getHttpLoggingInterceptor() {

        // In debug builds BODY logs request and response lines, headers and bodies; otherwise NONE
        // lets calls pass through without logging.
        HttpLoggingInterceptor.Level level = ConstrantManager.IS_DEBUG
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Blank lines, such as the separator between headers and body, are dropped before
                // they reach Logcat.
                if (TextUtils.isEmpty(message)) return;
                Log.d("aaaa", "收到响应: " + message);
                if (message.startsWith("{")) {
                } else if (message.startsWith("[")) {
                }
            }
        });
        httpLoggingInterceptor.setLevel(level);
        return httpLoggingInterceptor;
    }

    /**
     * Retrofit
     */
    private static Retrofit.Builder getBuilder() {

        //调试版本打印日志
        if (ConstrantManager.IS_DEBUG) {
            // The interceptor is appended after the four above, so it sees the request after they
            // have changed it, with its final headers and body.
            okHttpClientBuilder.addInterceptor(new LoggingInterceptor());
        }

        // Retrofit tries converter factories in the order they are added, so Gson is consulted
        // before FastJson.
        return new Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }


    /**
     * 获取接口
     *
     * @param baseUrlSign 当前未使用，始终使用笔记服务根路径
     */
    public static TestApi getTestApi(int baseUrlSign) {

        Retrofit retrofit = getBuilder()
                .baseUrl(ConstrantManager.NOTE_URL)
                .build();
        return retrofit.create(TestApi.class);
    }



}
