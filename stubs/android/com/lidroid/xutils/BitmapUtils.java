// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils), not served by any registry: loads images
// from http(s) URLs, "assets/..." or local file paths into views on a background pool. Every
// loaded source is copied into the disk cache folder (file name = MD5 of the uri), decoded no
// larger than the configured size and kept in a memory cache. While a load runs the view shows the
// loading image; a failure shows the failure image. Only the last uri asked for a view is shown.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.LruCache;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    });
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** The uri each view should show now (main thread only). */
    private static final Map<View, String> currentUri = new WeakHashMap<View, String>();

    private final Context context;
    private final File diskCacheDir;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
    private final Object pauseLock = new Object();
    private boolean paused = false;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (diskCachePath == null || diskCachePath.trim().length() == 0) {
            diskCacheDir = new File(this.context.getCacheDir(), "xBitmapCache");
        } else {
            diskCacheDir = new File(diskCachePath);
        }
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        defaultConfig.setMaxSize(dm.widthPixels, dm.heightPixels);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        defaultConfig.setMaxSize(maxWidth, maxHeight);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultConfig.setBitmapConfig(config);
        return this;
    }

    /** The cached copy of a loaded uri, or null when it has not been loaded. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.isFile() ? file : null;
    }

    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = defaultConfig;
        currentUri.put(container, uri);
        if (uri == null || uri.length() == 0) {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        final String key = uri + "#" + config.getMaxWidth() + "x" + config.getMaxHeight() + config.getBitmapConfig();
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        Drawable loading = config.getLoadingDrawable();
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(loading);
        } else {
            container.setBackgroundDrawable(loading);
        }
        // An earlier load for the same view keeps running here and its result is only dropped when
        // posted back. xUtils cancels the view's earlier load task.
        EXECUTOR.execute(new Runnable() {
            public void run() {
                waitIfPaused();
                Bitmap bitmap = null;
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                try {
                    File file = cacheFile(uri);
                    if (!file.isFile()) {
                        from = BitmapLoadFrom.URI;
                        fetch(uri, file, container, callBack, config);
                    }
                    bitmap = decode(file, config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                if (result != null) {
                    memoryCache.put(key, result);
                }
                MAIN.post(new Runnable() {
                    public void run() {
                        if (!uri.equals(currentUri.get(container))) {
                            return;
                        }
                        if (result != null) {
                            callBack.onLoadCompleted(container, uri, result, config, loadFrom);
                        } else {
                            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    private void waitIfPaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Copies the source into the cache file, reporting download progress. */
    private <T extends View> void fetch(final String uri, File file, final T container,
                                        final DefaultBitmapLoadCallBack<T> callBack,
                                        final BitmapDisplayConfig config) throws IOException {
        InputStream in;
        long length = -1;
        HttpURLConnection connection = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            length = connection.getContentLength();
            in = connection.getInputStream();
        } else if (uri.startsWith("assets/")) {
            in = context.getAssets().open(uri.substring("assets/".length()));
        } else {
            File source = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
            length = source.length();
            in = new FileInputStream(source);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File part = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buf = new byte[8192];
            long current = 0;
            long last = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - last >= 1000 || (length > 0 && current == length)) {
                    last = now;
                    final long total = length;
                    final long done = current;
                    MAIN.post(new Runnable() {
                        public void run() {
                            if (uri.equals(currentUri.get(container))) {
                                callBack.onLoading(container, uri, config, total, done);
                            }
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot write " + file);
        }
    }

    private static Bitmap decode(File file, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        int maxW = config.getMaxWidth();
        int maxH = config.getMaxHeight();
        if (maxW > 0 && maxH > 0) {
            while (options.outWidth / sample > maxW || options.outHeight / sample > maxH) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config.getBitmapConfig();
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private File cacheFile(String uri) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(uri.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(diskCacheDir, sb.toString());
        } catch (Exception e) {
            return new File(diskCacheDir, String.valueOf(uri.hashCode()));
        }
    }
}
