/*
 * Signs note API requests: for URLs that contain V2 and Notes but not UploadNoteSourceInfo it
 * reads the body and adds platform, timestamp and sign headers; all other requests go through
 * unchanged.
 */
package com.mellevia.stu.notetool.network.intercepter;

import android.util.Log;

import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.EncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class MyRequestHeaderInterceptory implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        String url =chain.request().url().toString();
        Log.e("url",url);
        if (url.contains("V2")&&url.contains("Notes")&&!url.contains("UploadNoteSourceInfo")){
        Request request = chain.request();
        RequestBody requestBody = request.body();
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        // This interceptor runs after RequestEncryptInterceptor in SafeApiManager's chain, so this
        // is the body as the earlier interceptors left it.
        String postBodyString = buffer.readString(charset);
        Log.e("加密后的post内容",postBodyString);
        Request originalRequest = chain.request();
        String salt =ConstrantManager.Token;
        String appKey =ConstrantManager.childUserID;
        // The signature is the MD5 of user ID, token and body joined with no separator, and the
        // token is also sent as the timestamp header; for example, ID "7", token "t" and body "{}"
        // sign the string "7t{}".
        String sign = EncryptUtil.md5(appKey+salt+postBodyString);
        Log.e("appKey",appKey);
        // header() replaces any existing value under the same name instead of adding a second one.
        Request updateRequest = originalRequest.newBuilder()
            //在这里去突变request对象的方法中去修改对应的Header参数,方法中传入对应的key-value值
            .header("platform",appKey)
            .header("timestamp", salt)
            .header("sign", sign)

            .build();
            response = chain.proceed(updateRequest);}else {
            Request request = chain.request();
            response = chain.proceed(request);
        }
        return response;
    }
}
