package com.draneria.util.cache;

import android.content.Context;
import android.os.Environment;

import com.draneria.global.GifTextViewGlobal;

import java.io.File;

/**
 * The disk cache of downloaded pictures: the app's external cache folder when storage is mounted,
 * else its internal cache folder.
 */
public class DiskCacheUtil {

    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /** A named folder inside the cache folder, created when missing. */
    public static File getDiskCacheDir(Context context, String name) {
        File dir = new File(getDiskCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes everything in the cache folder and forgets which downloads were finished. */
    public static void clearDiskCache(Context context) {
        deleteContents(getDiskCacheDir(context));
        context.getSharedPreferences(GifTextViewGlobal.PREFERENCES_RECORD_NAME_DOWNLOAD, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
