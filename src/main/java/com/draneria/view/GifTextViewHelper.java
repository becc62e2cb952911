/*
 * Takes pictures through three stages keyed by url. A pool of three threads downloads each file
 * under the MD5 of its url and marks it complete in shared preferences. getBitmap decodes a file,
 * scaled down to the size limits, into a memory LRU cache holding an eighth of the heap. A
 * main-thread handler then redraws the views that asked. Requests for a url already downloading
 * join its waiting list, so one download runs per url. Pool threads do not touch mWaiting or
 * mFailedUrls; results reach them through the handler.
 */
package com.draneria.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.util.SparseArray;

import com.draneria.entity.SameDownloadEntity;
import com.draneria.entity.SpanEntity;
import com.draneria.global.GifTextViewGlobal;
import com.draneria.util.cache.DiskCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads and caches the pictures of GifTextViews (on disk in GifTextView_download, decoded and
 * scaled to the maximum size in memory) and redraws the views that wait for a picture once it has
 * arrived. Views register by list group; a group is forgotten when its data changes.
 */
public class GifTextViewHelper {

    private static final int MSG_DOWNLOAD_SUCCESS = 1;
    private static final int MSG_DOWNLOAD_FAIL = 2;

    /**
     * Shared by getInstance and peek; the first call creates it with its Context and size limits.
     */
    private static GifTextViewHelper sInstance;

    private final Context mContext;
    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * While paused, finished downloads still update the waiting map and failure set but redraw
     * nothing; onResume then refreshes every registered view.
     */
    private boolean mPaused = false;
    private final LruCache<String, Bitmap> mMemoryCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Maps a url to the requests waiting for it; a present key means its download is still
     * running.
     */
    private final Map<String, List<SameDownloadEntity>> mWaiting = new HashMap<String, List<SameDownloadEntity>>();
    /**
     * An entry is removed only by displayPicture for its url; clearDiskCache leaves this set as it
     * is.
     */
    private final Set<String> mFailedUrls = new HashSet<String>();
    /**
     * Weak references let registered views be garbage collected; register prunes the dead ones.
     */
    private final SparseArray<List<WeakReference<GifTextView>>> mGroupViews = new SparseArray<List<WeakReference<GifTextView>>>();
    /**
     * A file counts as downloaded only when its key is true here, so a file without the mark is
     * not used.
     */
    private final SharedPreferences mRecord;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            // Removing the entry ends the download's in-progress state; from now on requests for
            // this url are decided by the record or the failure set.
            List<SameDownloadEntity> waiting = mWaiting.remove(url);
            if (msg.what == MSG_DOWNLOAD_FAIL) {
                // Recorded before redrawing, so refresh shows the failure icon and does not
                // request again.
                mFailedUrls.add(url);
            }
            if (waiting == null) {
                return;
            }
            for (SameDownloadEntity entity : waiting) {
                entity.msgWhat = msg.what;
                // Redraws only views that still show this span; a recycled view showing other data
                // is skipped.
                if (!mPaused && entity.gifTextView != null && entity.gifTextView.isShowing(entity.entity)) {
                    entity.gifTextView.refresh();
                }
            }
        }
    };

    private GifTextViewHelper(Context context, int maxWidth, int maxHeight) {
        // Keeps the application context when there is one, so the long-lived instance does not
        // hold a short-lived context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        // A 256 MB heap limit gives a 32 MB cache, measured in bytes by sizeOf.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        mRecord = mContext.getSharedPreferences(GifTextViewGlobal.PREFERENCES_RECORD_NAME_DOWNLOAD, Context.MODE_PRIVATE);
    }

    /** The helper of the app; pictures are scaled to fit maxWidth x maxHeight. */
    public static synchronized GifTextViewHelper getInstance(Context context, int maxWidth, int maxHeight) {
        if (sInstance == null) {
            sInstance = new GifTextViewHelper(context, maxWidth, maxHeight);
        } else if (maxWidth > 0 && maxHeight > 0 && (maxWidth != sInstance.mMaxWidth || maxHeight != sInstance.mMaxHeight)) {
            sInstance.mMaxWidth = maxWidth;
            sInstance.mMaxHeight = maxHeight;
            sInstance.mMemoryCache.evictAll();
        }
        return sInstance;
    }

    /** The helper as it is (made with the given sizes if there is none yet). */
    static synchronized GifTextViewHelper peek(Context context, int maxWidth, int maxHeight) {
        // Unlike getInstance, this never changes the limits of an existing instance.
        if (sInstance == null) {
            sInstance = new GifTextViewHelper(context, maxWidth, maxHeight);
        }
        return sInstance;
    }

    /** Redraws the registered views, which may have missed pictures while paused. */
    public void onResume() {
        mPaused = false;
        // Also redraws views whose pictures arrived during the pause.
        for (int i = 0; i < mGroupViews.size(); i++) {
            for (WeakReference<GifTextView> ref : mGroupViews.valueAt(i)) {
                GifTextView view = ref.get();
                if (view != null) {
                    view.refresh();
                }
            }
        }
    }

    /** Stops redrawing views until onResume; downloads go on. */
    public void onPause() {
        mPaused = true;
    }

    /** Forgets the views of every group (the list data changed). */
    public void notifyDataSetChanged() {
        // Only registration is dropped; running downloads still finish and redraw their requesting
        // views if those still show the span.
        mGroupViews.clear();
    }

    /** Forgets the views of one group (its list data changed). */
    public void notifyDataSetChanged(int group) {
        mGroupViews.remove(group);
    }

    /** The downloaded file of a picture, or null while it is not (fully) downloaded. */
    public File getDownloadPictureFile(SpanEntity entity) {
        if (entity == null || entity.url == null) {
            return null;
        }
        File file = downloadFile(entity.url);
        // Needs both the mark and the file: the mark alone fails after the cache folder is
        // emptied, and the file alone is not used before its mark is written.
        if (mRecord.getBoolean(key(entity.url), false) && file.exists()) {
            return file;
        }
        return null;
    }

    /** Downloads the picture again (also after a failure) and shows it in the view. */
    public void displayPicture(GifTextView view, SpanEntity entity) {
        if (entity == null || entity.url == null) {
            return;
        }
        // The failure must be cleared first, or request would return at once.
        mFailedUrls.remove(entity.url);
        request(view, entity);
        // The view shows the wait icon while the new download runs.
        view.refresh();
    }

    void register(GifTextView view, int group) {
        List<WeakReference<GifTextView>> views = mGroupViews.get(group);
        if (views == null) {
            views = new ArrayList<WeakReference<GifTextView>>();
            mGroupViews.put(group, views);
        }
        // Dead references are removed during the search for the view, which keeps the list from
        // growing.
        for (Iterator<WeakReference<GifTextView>> it = views.iterator(); it.hasNext(); ) {
            GifTextView v = it.next().get();
            if (v == null) {
                it.remove();
            } else if (v == view) {
                return;
            }
        }
        views.add(new WeakReference<GifTextView>(view));
    }

    boolean isFailed(SpanEntity entity) {
        return mFailedUrls.contains(entity.url);
    }

    /** The picture decoded and scaled, or null while it is not downloaded. */
    Bitmap getBitmap(SpanEntity entity) {
        // Memory first, then the disk file, both keyed by url like the waiting map.
        Bitmap bitmap = mMemoryCache.get(entity.url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = getDownloadPictureFile(entity);
        if (file == null) {
            return null;
        }
        bitmap = decode(file);
        if (bitmap != null) {
            // Only successful decodes are cached; a file that fails to decode gives null again on
            // every call.
            mMemoryCache.put(entity.url, bitmap);
        }
        return bitmap;
    }

    /** Downloads the picture unless it is downloaded, failed or already on its way. */
    void request(GifTextView view, SpanEntity entity) {
        final String url = entity.url;
        // Skipped for a null url, a file already downloaded, or a url that failed.
        if (url == null || getDownloadPictureFile(entity) != null || mFailedUrls.contains(url)) {
            return;
        }
        SameDownloadEntity same = new SameDownloadEntity();
        same.gifTextView = view;
        same.entity = entity;
        List<SameDownloadEntity> waiting = mWaiting.get(url);
        // A download for this url is already running; this request only waits for its result.
        if (waiting != null) {
            waiting.add(same);
            return;
        }
        waiting = new ArrayList<SameDownloadEntity>();
        waiting.add(same);
        mWaiting.put(url, waiting);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, downloadFile(url));
                if (ok) {
                    // Written on the pool thread before the message is sent, so the handler's
                    // redraw finds the file marked as downloaded.
                    mRecord.edit().putBoolean(key(url), true).commit();
                }
                // The url travels as the message object and is the handler's key into the waiting
                // map.
                mHandler.obtainMessage(ok ? MSG_DOWNLOAD_SUCCESS : MSG_DOWNLOAD_FAIL, url).sendToTarget();
            }
        });
    }

    private File downloadFile(String url) {
        // Path is the cache folder, then the download folder, then the MD5 name of the url.
        return new File(DiskCacheUtil.getDiskCacheDir(mContext, GifTextViewGlobal.DISK_CACHE_DIR_NAME_DOWNLOAD), key(url));
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        // The copy goes to a .tmp file and is renamed only after a full read, so a file at target
        // is one that was copied whole.
        File temp = new File(target.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as failure, redirects included.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // The rename result decides success; a failed rename leaves the .tmp file behind.
            return temp.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, with no pixels allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the power-of-two sample while both halved sides still reach the limits. For
        // 2000x1500 with limits 400x300, sample 2 gives 1000x750 and sample 4 gives 500x375;
        // sample 8 would give 250 wide, under 400, so 4 is kept.
        while (mMaxWidth > 0 && mMaxHeight > 0
                && options.outWidth / (sample * 2) >= mMaxWidth && options.outHeight / (sample * 2) >= mMaxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null || mMaxWidth <= 0 || mMaxHeight <= 0) {
            return bitmap;
        }
        // Exact scale to fit, capped at 1 so nothing is enlarged: 500x375 gives min(0.8, 0.8),
        // which yields 400x300.
        float scale = Math.min(1f, Math.min(mMaxWidth / (float) bitmap.getWidth(), mMaxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return its input, so the original is recycled only when a new
            // bitmap came back.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** File name of a download: the MD5 of its address. */
    private static String key(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte give a 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the name falls back to the url's hashCode.
            return String.valueOf(url.hashCode());
        }
    }
}
