/*
 * Builds Retrofit clients with RxJava2 call adapters and Gson conversion on top of one shared
 * OkHttp setup and a 10 MiB disk cache. Static fields initialise on first use of the class and
 * need the application context to exist; each getClient call then makes its own OkHttp client and
 * Retrofit instance.
 */
package com.zenreren.cpbase.questionnaire.create.util.net;

import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.global.CommonGlobal;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /**
     * Read once at class initialisation; the methods here read CommonGlobal.mWebBaseUrl afresh on
     * each call instead.
     */
    public static String baseUrl= CommonGlobal.mWebBaseUrl;
    private static long SIZE_OF_CACHE = 10 * 1024 * 1024; // 10 MiB
    private static String cacheFile=YunApplication.getAppContext().getCacheDir() + "/http";
    private static Cache cache = new Cache(new File(cacheFile), SIZE_OF_CACHE);

    //超时时间
    private static final long DEFAULT_TIMEOUT = 15 * 1000;
    /**
     * Keeps up to 5 idle connections, each for 1 second; all three timeouts are 15000 ms.
     */
    private static OkHttpClient.Builder client = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS).writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS));


    public static Retrofit getClient() {
        return getClient(CommonGlobal.mWebBaseUrl);
    }

    public static <T> T create(Class<T> service) {
       return getClient(CommonGlobal.mWebBaseUrl).create(service);
    }

    public static Retrofit getClient(String baseUrl) {

        //打印log
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Calling newBuilder on a built client copies the shared settings, so the interceptors
        // added below stay on this copy and do not accumulate across calls.
        OkHttpClient.Builder builder = client.build().newBuilder();
        builder.addInterceptor(logInterceptor);
        builder.addNetworkInterceptor(CacheInterceptor.REWRITE_RESPONSE_INTERCEPTOR)
                .addInterceptor(CacheInterceptor.REWRITE_RESPONSE_INTERCEPTOR_OFFLINE)
                .cache(cache);
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(builder.build())
                .build();
        return retrofit;
    }


}
