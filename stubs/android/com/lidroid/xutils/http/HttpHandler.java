// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: one running request, run
// over HttpURLConnection on the HttpUtils pool. Results go to the callback on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class HttpHandler<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** GET bodies kept for the configured expiry, keyed by URL. */
    private static final Map<String, Object[]> cache = new ConcurrentHashMap<String, Object[]>();

    private final String method;
    private final String url;
    private final String body;
    private final int timeout;
    private final long cacheExpiry;
    private final String target;
    private final boolean autoResume;
    private final RequestCallBack<T> callback;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String method, String url, String body, int timeout, long cacheExpiry,
                String target, boolean autoResume, RequestCallBack<T> callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.timeout = timeout;
        this.cacheExpiry = cacheExpiry;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
    }

    /** Stops the request; no further callback is made. A partly written file stays for a resume. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        // This stub never calls the callback's onStart, while xUtils 2 calls it on the main thread
        // before the request runs.
        try {
            Object result;
            if (target != null) {
                result = download();
            } else {
                result = text();
            }
            final ResponseInfo info = new ResponseInfo(result);
            post(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            });
        } catch (final HttpException e) {
            post(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onFailure(e, e.getMessage());
                    }
                }
            });
        } catch (final Throwable t) {
            final HttpException e = new HttpException(t);
            post(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onFailure(e, e.getMessage());
                    }
                }
            });
        } finally {
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void post(final Runnable r) {
        MAIN.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }

    private HttpURLConnection open(long rangeStart) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(true);
        if (rangeStart > 0) {
            c.setRequestProperty("RANGE", "bytes=" + rangeStart + "-");
        }
        if (body != null) {
            byte[] bytes = body.getBytes("UTF-8");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = c.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        return c;
    }

    private String text() throws IOException, HttpException {
        boolean cacheable = "GET".equals(method);
        if (cacheable) {
            Object[] hit = cache.get(url);
            if (hit != null) {
                if ((Long) hit[0] > System.currentTimeMillis()) {
                    return (String) hit[1];
                }
                cache.remove(url);
            }
        }
        HttpURLConnection c = open(0);
        int status = c.getResponseCode();
        if (status >= 300) {
            throw new HttpException(status + ": " + c.getResponseMessage());
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        String charset = "UTF-8";
        String type = c.getContentType();
        if (type != null && type.toLowerCase().contains("charset=")) {
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim();
            int semi = charset.indexOf(';');
            if (semi >= 0) {
                charset = charset.substring(0, semi).trim();
            }
        }
        String result = out.toString(charset);
        if (cacheable && cacheExpiry > 0) {
            cache.put(url, new Object[]{System.currentTimeMillis() + cacheExpiry, result});
        }
        return result;
    }

    /** Writes the body into the target file; with autoResume an existing file is continued. */
    private File download() throws IOException, HttpException {
        File file = new File(target);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long start = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection c = open(start);
        int status = c.getResponseCode();
        // In this stub a 416 answer to a resumed download counts as success and returns the file,
        // while xUtils 2 reports a 416 as a failure with an HttpException.
        if (status == 416 && start > 0) {
            // The file is already complete.
            return file;
        }
        if (status >= 300) {
            throw new HttpException(status + ": " + c.getResponseMessage());
        }
        boolean append = start > 0 && status == HttpURLConnection.HTTP_PARTIAL;
        long current = append ? start : 0;
        long length = c.getContentLength();
        final long total = length < 0 ? -1 : length + current;
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(file, append);
        long lastUpdate = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                // The one-second step is fixed in this stub, while xUtils 2 spaces these updates
                // by the callback's getRate(). xUtils 2 also reports progress while reading text
                // bodies, which text() here never does.
                if (now - lastUpdate >= 1000) {
                    lastUpdate = now;
                    loading(total, current);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        loading(total, current);
        return file;
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onLoading(total, current, false);
                }
            }
        });
    }
}
