/*
 * Adds a fixed set of headers to every request that passes through an OkHttp chain; the headers
 * are collected through the nested Builder before the interceptor is installed.
 */
package com.zenreren.cpbase.utils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共请求头
 */
public class HttpCommonInterceptor implements Interceptor {

    private final Map<String, String> mHeaderParamsMap = new LinkedHashMap<String, String>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> e : mHeaderParamsMap.entrySet()) {
            // header() replaces any existing value with the same name instead of adding a second
            // one.
            builder.header(e.getKey(), e.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final HttpCommonInterceptor interceptor = new HttpCommonInterceptor();

        public Builder addHeaderParams(String key, String value) {
            // Adding the same key twice keeps the last value, and build returns this same
            // instance, so later calls still change it.
            interceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        public HttpCommonInterceptor build() {
            return interceptor;
        }
    }
}
