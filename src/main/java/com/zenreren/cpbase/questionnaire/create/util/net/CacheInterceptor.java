package com.zenreren.cpbase.questionnaire.create.util.net;

import com.zenreren.cpbase.utils.NetworkStateUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cache rules of ApiUtils' client. Online, every reply is stored but must be revalidated
 * (max-age=0), so a request always reaches the server; without a network the stored reply is
 * used for up to a week.
 */
public class CacheInterceptor {

    private static final int MAX_STALE = 60 * 60 * 24 * 7;

    /** Network interceptor: lets the reply be stored in the cache. */
    public static final Interceptor REWRITE_RESPONSE_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            String cacheControl = originalResponse.header("Cache-Control");
            if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache")
                    || cacheControl.contains("must-revalidate") || cacheControl.contains("max-age=0")) {
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=0")
                        .build();
            }
            return originalResponse;
        }
    };

    /** Application interceptor: without a network, answer from the cache. */
    public static final Interceptor REWRITE_RESPONSE_INTERCEPTOR_OFFLINE = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (NetworkStateUtil.getNetworkState() == 0) {
                request = request.newBuilder()
                        .cacheControl(new CacheControl.Builder()
                                .onlyIfCached()
                                .maxStale(MAX_STALE, java.util.concurrent.TimeUnit.SECONDS)
                                .build())
                        .build();
            }
            return chain.proceed(request);
        }
    };
}
