/*
 * Debug interceptor that logs each request's method, URL, headers and body, then the response
 * status, elapsed time and body, and returns the response unchanged.
 */
package com.mellevia.stu.notetool.network.intercepter;

import android.util.Log;

import com.alibaba.fastjson.util.IOUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    @Override public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // Timing starts before the request body is copied, so the reported milliseconds include
        // the logging work as well as the network round trip.
        long t1 = System.nanoTime();
        HttpUrl url = request.url();
        RequestBody body = request.body();
        String reqBody = null;
        Connection connection = chain.connection();
        Headers headers = request.headers();
        String method = request.method();

        if (body != null) {
            // The body is written into a separate buffer only for logging; the request itself is
            // still forwarded with its own body.
            Buffer requestBuffer = new Buffer();
            body.writeTo(requestBuffer);
            Charset charset = IOUtils.UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // Falls back to UTF-8 when the content type names no charset.
                charset = contentType.charset(IOUtils.UTF8);
            }
            reqBody = requestBuffer.readString(charset);
        }

        String requestLog = String.format("发送请求\nmethod：%s\nurl：%s\nheaders: %s\nbody：%s", method, url, headers, reqBody);
        Log.e("拦截请求---->", requestLog);

        Response response = chain.proceed(chain.request());
        long contentLength = response.body().contentLength();
        // peekBody copies up to the given number of bytes without consuming the real body, so
        // later readers still receive it; a length of -1 (unknown, as with chunked responses)
        // becomes Long.MAX_VALUE so that all of it is copied.
        ResponseBody responseBody = response.peekBody(contentLength >= 0 ? contentLength : Long.MAX_VALUE);
        Headers headers2 = response.headers();
        HttpUrl url2 = response.request().url();
        long t2 = System.nanoTime();
        long mills = TimeUnit.NANOSECONDS.toMillis(t2 - t1);

        String responseLog = String.format("收到响应 %s  %s  %sms\n请求url：%s\n请求body：%s\n响应body：%s",response.code(), response.message(), mills,url2,reqBody,responseBody.string());
        Log.e("拦截返回---->", responseLog);

        return response;

    }
}
