/*
 * Fetches a Weibo user's profile by uid on a new background thread for each call and hands the
 * outcome to the listener on the main thread. show builds the query URL and reads the whole body.
 * For HTTP 200 it posts onComplete with the raw text, and any other status or any exception goes
 * through fail. As a result the listener runs exactly once per call, on the main looper.
 */
package com.zenreren.cpbase.userinfo.securitysetting.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微博用户信息接口 users/show：异步 GET https://api.weibo.com/2/users/show.json?access_token=&uid=，
 * 结果在主线程回调
 */
public class UsersAPI {

    private static final String URL_SHOW = "https://api.weibo.com/2/users/show.json";

    private final String appKey;
    private final Oauth2AccessToken accessToken;
    /**
     * Bound to the main looper, so both callbacks run on the UI thread whatever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void show(final long uid, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A null app key or token becomes an empty parameter, URLEncoder turns spaces
                    // into + and escapes reserved characters, and uid is appended as plain
                    // decimal, so 12345 gives uid=12345.
                    String url = URL_SHOW + "?source=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8")
                            + "&access_token=" + URLEncoder.encode(accessToken == null ? "" : accessToken.getToken(), "UTF-8")
                            + "&uid=" + uid;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    int code = conn.getResponseCode();
                    // A non-200 reply carries its text in the error stream, which can be null; in
                    // that case nothing is read and body ends up empty.
                    InputStream is = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (is != null) {
                        byte[] buf = new byte[4096];
                        int len;
                        try {
                            while ((len = is.read(buf)) != -1) {
                                bos.write(buf, 0, len);
                            }
                        } finally {
                            is.close();
                            conn.disconnect();
                        }
                    }
                    conn.disconnect();
                    final String body = new String(bos.toByteArray(), "UTF-8");
                    if (code == HttpURLConnection.HTTP_OK) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete(body);
                            }
                        });
                    } else {
                        // The text of a failed reply becomes the exception message, so the
                        // listener sees the server's own error text.
                        fail(listener, new WeiboException(body));
                    }
                } catch (final Exception e) {
                    // Covers timeouts and I/O errors, and keeps the original exception as the
                    // cause.
                    fail(listener, new WeiboException(e.getMessage(), e));
                }
            }
        }.start();
    }

    private void fail(final RequestListener listener, final WeiboException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(e);
            }
        });
    }
}
