// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), not served by any registry: HTTP requests
// and file downloads over HttpURLConnection on a shared background pool; callbacks run on the main
// thread. GET bodies may be kept for the current cache expiry (0 = not kept), as in xUtils 2.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    private static final int DEFAULT_POOL_SIZE = 3;
    private static long defaultExpiry = 60 * 1000;

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils #" + count.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final int timeout;
    private long currentExpiry = defaultExpiry;

    public HttpUtils() {
        this(15 * 1000);
    }

    /** connTimeout (ms) is both the connect and the read timeout. */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > 0) {
            synchronized (EXECUTOR) {
                if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                } else {
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                }
            }
        }
        return this;
    }

    /** Sets the default expiry of later instances, and this instance's current one. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultExpiry = expiry;
        currentExpiry = expiry;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentExpiry = currRequestExpiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** The params are the form body of a POST; a GET sends none. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        String body = null;
        if (params != null && method == HttpRequest.HttpMethod.POST) {
            body = params.encodeBody();
        } else if (method == HttpRequest.HttpMethod.POST) {
            body = "";
        }
        return start(new HttpHandler<T>(method.name(), url, body, timeout, currentExpiry, null, false, callBack));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    /** autoResume continues an existing file with a Range request; autoRename is not supported. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        if (target == null) {
            throw new IllegalArgumentException("target may not be null");
        }
        return start(new HttpHandler<File>("GET", url, null, timeout, 0L, target, autoResume, callback));
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
