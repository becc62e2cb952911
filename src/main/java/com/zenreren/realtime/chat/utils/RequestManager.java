package com.zenreren.realtime.chat.utils;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the pieces of a chunked upload. upLoadFile blocks until the server answers and then
 * calls back on the calling thread, so it is called from the upload threads.
 */
public class RequestManager {

    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private static volatile RequestManager instance;

    private final OkHttpClient client;

    private RequestManager(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * POSTs the first len bytes of buf as the body to actionUrl (which carries the upload's
     * parameters); the callback gets the reply text ("1" means the piece was taken).
     */
    public void upLoadFile(String actionUrl, byte[] buf, int len, ReqCallBack<String> callBack) {
        try {
            RequestBody body = RequestBody.create(MEDIA_TYPE_STREAM, buf, 0, len);
            Request request = new Request.Builder().url(actionUrl).post(body).build();
            Response response = client.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    callBack.onReqSuccess(response.body().string().trim());
                } else {
                    callBack.onReqFailed("HTTP " + response.code());
                }
            } finally {
                response.close();
            }
        } catch (IOException | RuntimeException e) {
            callBack.onReqFailed(String.valueOf(e.getMessage()));
        }
    }
}
