/*
 * Uploads a byte range to a URL through one shared OkHttp client and reports the reply text
 * asynchronously. getInstance lazily creates the singleton. upLoadFile queues the POST and passes
 * the outcome to ReqCallBack, whose methods run on OkHttp background threads, not the main thread.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 分块上传：把一块数据 POST（application/octet-stream）到给定地址（地址中带 guid、chunk 等参数），
 * 应答文字通过 ReqCallBack 回调（在网络线程上）
 */
public class RequestManager {

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile RequestManager instance;
    private final OkHttpClient client;

    private RequestManager(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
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

    public void upLoadFile(String url, byte[] data, int length, final ReqCallBack<String> callBack) {
        // Only the first length bytes of data are sent. A negative length gives an empty body, and
        // a length beyond data.length makes create throw.
        RequestBody body = RequestBody.create(OCTET, data, 0, Math.max(0, length));
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onReqFailed(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before callBack is checked, so the response is consumed either
                // way; string() also closes it.
                String text = response.body() == null ? "" : response.body().string();
                if (callBack == null) {
                    return;
                }
                // Any status outside 2xx goes to onReqFailed, with the server's reply text as the
                // message.
                if (response.isSuccessful()) {
                    callBack.onReqSuccess(text);
                } else {
                    callBack.onReqFailed(text);
                }
            }
        });
    }
}
