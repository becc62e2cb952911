/*
 * A lazily created singleton holds one OkHttpClient and a Handler on the main looper.
 * downloadAsync builds the request, reserves a free target file under a class-wide lock, posts
 * onPrepare and then enqueues the call. OkHttp's callback thread streams the body to disk, and
 * every outcome is posted back through deliverProgress, deliverSuccess or deliverFailure, so
 * DataCallBack methods run on the main thread. upLoadFileSync instead blocks its calling thread
 * and returns the reply directly.
 */
package com.zenreren.cpbase.notice.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Attachment transfers of the notice, mail and questionnaire screens: asynchronous downloads
 * into a local folder (callbacks on the main thread) and the synchronous chunk POST of
 * UploadFileUtil.
 */
public class OkHttpUtil {

    /**
     * Created by the first getInstance call; the synchronized getter stops two threads from each
     * building a client.
     */
    private static OkHttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;

    private OkHttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper so every callback posted through it runs on the UI thread,
        // whatever thread the network code runs on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtil();
        }
        return mInstance;
    }

    /**
     * Sends the first len bytes of buf as the body of a POST to url (which carries the chunk's
     * query string) and returns the reply text, or null when the request fails.
     */
    public String upLoadFileSync(String url, byte[] buf, int len) {
        // Only buf[0..len) is sent, so one buffer can be reused for chunks shorter than it.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), buf, 0, len);
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                // string() reads the whole reply into memory; the finally block closes the
                // response on every path, a non-success status included.
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException e) {
            // Network errors and timeouts (15 s connect, 60 s read and write) reach the caller as
            // null, the same as a non-success status.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads url into savePath (inside dir, which is created when missing). When a file of
     * that name already exists the download gets a free name "name(n).ext"; the path really
     * written is handed to onPrepare and onSuccess.
     */
    public static void downloadAsync(String dir, String savePath, String url, DataCallBack callBack) {
        getInstance().download(dir, savePath, url, callBack);
    }

    private void download(String dir, String savePath, String url, final DataCallBack callBack) {
        final Request request;
        try {
            // A malformed url makes the builder throw; it is wrapped in an IOException so the
            // caller gets onFailure, with a null request, instead of a crash.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            deliverFailure(null, new IOException(e.getMessage()), callBack);
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File target;
        // Picking the name and creating the empty file happen under one lock. Two downloads
        // started together with the same savePath therefore get different names: the second sees
        // the first one's placeholder and moves on to name(1).ext.
        synchronized (OkHttpUtil.class) {
            target = getFreeFile(new File(savePath));
            try {
                target.createNewFile();
            } catch (IOException ignored) {
            }
        }
        final String targetPath = target.getAbsolutePath();
        // onPrepare is posted before the call is enqueued, so on the main thread it runs before
        // any progress or result callback of this download.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onPrepare(targetPath);
                }
            }
        });
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removes the placeholder or partial file so a failed download leaves nothing
                // under its name.
                target.delete();
                deliverFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    target.delete();
                    // A non-success status is reported as an IOException carrying the code, e.g.
                    // "HTTP 404".
                    deliverFailure(request, new IOException("HTTP " + response.code()), callBack);
                    return;
                }
                ResponseBody body = response.body();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the server sends no length; then no progress is
                    // posted inside the loop.
                    long total = body.contentLength();
                    long current = 0;
                    int lastPercent = -1;
                    is = body.byteStream();
                    fos = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        if (total > 0) {
                            // The percent is computed in long before the cast; e.g. 3,500,000 of
                            // 7,000,000 bytes gives 50. Only changes are posted, one event per
                            // percent step rather than one per 8 KB read.
                            int percent = (int) (current * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                deliverProgress(current, total, percent, callBack);
                            }
                        }
                    }
                    fos.flush();
                    // With an unknown length a single 100 % event is sent at the end, with the
                    // bytes actually written as both current and total.
                    if (total <= 0) {
                        deliverProgress(current, current, 100, callBack);
                    }
                    // onSuccess gets the path really written, which can differ from savePath.
                    deliverSuccess(targetPath, callBack);
                } catch (IOException e) {
                    target.delete();
                    deliverFailure(request, e, callBack);
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    // Closing the response releases the connection on both the success path and
                    // the IOException path.
                    response.close();
                }
            }
        });
    }

    /**
     * The file itself when it does not exist yet, otherwise the first free "name(n).ext" beside it.
     */
    private static File getFreeFile(File file) {
        // Called only under the class lock in download, where the exists check here and the
        // createNewFile that follows must stay together.
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name with a leading dot whole: ".nomedia" becomes ".nomedia(1)", while
        // "a.tar.gz" becomes "a.tar(1).gz".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File parent = file.getParentFile();
        int n = 1;
        File candidate;
        // Counts up from 1 until a name is free; e.g. with report.pdf and report(1).pdf present,
        // the result is report(2).pdf.
        do {
            candidate = new File(parent, base + "(" + n + ")" + ext);
            n++;
        } while (candidate.exists());
        return candidate;
    }

    private void deliverProgress(final long current, final long total, final int percent, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onProgress(current, total, percent);
                }
            }
        });
    }

    private void deliverSuccess(final String path, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        // onSuccess may throw; the exception is printed here so it does not escape
                        // into the main thread's message loop.
                        callBack.onSuccess(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void deliverFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(request, e);
                }
            }
        });
    }

    /**
     * For a download with a valid url, onPrepare comes first, then any onProgress events, then
     * onSuccess or onFailure, all on the main thread.
     */
    public interface DataCallBack {
        void onPrepare(String path);

        void onSuccess(String result) throws Exception;

        void onProgress(long currentBytes, long totalBytes, int progress);

        void onFailure(Request request, IOException e);
    }
}
