/*
 * Builds Retrofit instances for a base URL; all of them share one lazily created OkHttp client
 * with 15-second connect, read and write timeouts.
 */
package com.zenreren.cpbase.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 的创建：均带 RxJava2 适配器，String 类型的应答取原始文本。
 * <p>getRetrofit：只有文本应答；getGsonRetrofit：其它类型按 JSON（Gson）解析；getXmlRetrofit：其它类型按 XML（Simple XML）解析。</p>
 */
public class RetrofitServiceManager {

    private static final int TIME_OUT = 15;
    private static OkHttpClient client;

    /**
     * synchronized stops concurrent first calls from creating two clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static Retrofit.Builder builder(String baseUrl) {
        // StringConverterFactory is added first, and Retrofit asks converters in order. String
        // bodies are therefore always taken raw, and only other types reach a converter added
        // later.
        return new Retrofit.Builder()
                .client(getClient())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new StringConverterFactory());
    }

    public static Retrofit getRetrofit(String baseUrl) {
        // With only the string converter, any service method that uses a non-String body type
        // fails when Retrofit creates it.
        return builder(baseUrl).build();
    }

    public static Retrofit getGsonRetrofit(String baseUrl) {
        return builder(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static Retrofit getXmlRetrofit(String baseUrl) {
        return builder(baseUrl).addConverterFactory(new XmlConverterFactory()).build();
    }
}
