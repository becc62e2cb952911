/*
 * Sets JSON content type, Accept and gzip Accept-Encoding headers on note API requests, using the
 * same URL test as the signing interceptor; other requests go through untouched.
 */
package com.mellevia.stu.notetool.network.intercepter;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request originalRequest = chain.request();
        Log.e("url",originalRequest.url().toString());
        String url = originalRequest.url().toString();
        // Matches when the URL contains both V2 and Notes but not UploadNoteSourceInfo; header()
        // overwrites any value already set, such as the one from TestApi's annotations.
        if (url.contains("V2")&&url.contains("Notes")&&!url.contains("UploadNoteSourceInfo")){
        Request updateRequest = originalRequest.newBuilder()
            //在这里去突变request对象的方法中去修改对应的Header参数,方法中传入对应的key-value值
            .header("Content-Type", "application/json; charset=utf-8")
            .header("Accept", "*/*")
            .header("Accept-Encoding", "gzip")
            .build();

            response = chain.proceed(updateRequest);}else {

            response = chain.proceed(originalRequest);
        }
        return response;
    }
}
