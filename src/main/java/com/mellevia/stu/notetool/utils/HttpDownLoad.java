/*
 * Downloads a URL into a local file and resumes from the file's current length by skipping that
 * many response bytes and appending the rest. The download call blocks its thread, and every
 * listener method runs on that same thread, so callers that update UI must post back themselves.
 * The timeout and the listener are read when download runs. A null file object or any IOException
 * ends in onFail.
 */
package com.mellevia.stu.notetool.utils;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownLoad {

    /**
     * In every callback current counts the bytes already on disk plus the bytes written now, and
     * total is the server's content length, zero or negative when unknown.
     */
    public interface OnDownloadListener {
        void onStart(long current, long total);
        void onDownloading(long current, long total);
        void onCompleted(long current,long total);
        void onFail(String msg);
    }

    private OnDownloadListener mListener;

    /**
     * Milliseconds; the default is 10 seconds, and 0 makes HttpURLConnection wait without limit.
     */
    private int mTimeoutMillis = 10000;

    public void setTimeoutMillis(int millis) {
        this.mTimeoutMillis = millis;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.mListener = listener;
    }

    public void download(String remoteUrl, File localFile) {
        if(localFile == null) {
            if(mListener != null) {
                mListener.onFail("You local file object is null, please check it.");
            }
            return;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(remoteUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are set from mTimeoutMillis.
            conn.setConnectTimeout(mTimeoutMillis);
            conn.setReadTimeout(mTimeoutMillis);

            // getResponseCode sends the request; any status other than 200 leaves the method
            // without touching the file or the listener.
            int code = conn.getResponseCode();
            if(code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                long total = 0;
                // getContentLengthLong exists from API 24 and covers lengths beyond the int range;
                // the older call returns -1 when the header is absent.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    total = conn.getContentLengthLong();
                }else {
                    total = conn.getContentLength();
                }

                // the local file is already complete
                long skipLen = localFile.length();
                // Example: total 5000 and a 5000-byte file give onCompleted(5000, 5000) without
                // reading the body; an unknown total never takes this shortcut.
                if(total > 0 && skipLen >= total) {
                    if(mListener != null) {
                        mListener.onCompleted(skipLen, total);
                    }
                    return;
                }

                long current = 0;

                // The full body is requested, and the bytes already on disk are read and
                // discarded. skip is repeated until skipLen bytes are passed or the stream ends.
                if(skipLen > 0){
                    while (current < skipLen) {
                        long skipped = is.skip(skipLen - current);
                        // When skip makes no progress, one byte is read instead, so the loop still
                        // advances or stops at end of stream.
                        if(skipped <= 0) {
                            if(is.read() == -1) {
                                break;
                            }
                            skipped = 1;
                        }
                        current += skipped;
                    }
                }
                if(mListener != null) {
                    mListener.onStart(current, total);
                }


                byte[] buffer = new byte[8 * 1024];
                int len = 0;
                // Append mode keeps the bytes already on disk. Example: a 3000-byte file and total
                // 10000 give onStart(3000, 10000), then 7000 appended bytes bring current to
                // 10000.
                os = new FileOutputStream(localFile, true);
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    current += len;
                    if(mListener != null) {
                        mListener.onDownloading(current, total);
                    }
                }
                os.flush();

                // With an unknown total no completion callback is sent, even after the whole body
                // was written.
                if(mListener != null && total > 0) {
                    mListener.onCompleted(current, total);
                }
            }
        }catch (IOException e){
            e.printStackTrace();
            if(mListener != null) {
                mListener.onFail(e.getMessage());
            }
        }finally {
            if(conn != null) {
                conn.disconnect();
            }
            try {
                if(is != null) {
                    is.close();
                }
                if(os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
