/*
 * Measures and formats the size of files or whole directory trees, and empties directories; both
 * size and deletion walk subdirectories recursively.
 */
package com.zenreren.cpbase.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小与删除
 */
public class SysFileUtil {

    /**
     * 字节数转为 B/KB/MB/GB 文字
     */
    public static String FormetFileSize(long size) {
        // The pattern "#.00" always shows two decimals: 1536 bytes gives 1536 / 1024 = 1.5, shown
        // as "1.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            // Below 1024 the byte count is shown as an integer, so 500 gives "500B".
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    /**
     * 文件或文件夹（含子目录）的大小，null 或不存在为 0
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or on an I/O error, and such a
        // directory counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除文件夹下的所有文件与子文件夹（保留该文件夹本身）
     */
    public static void deleteFolderFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // A directory is emptied but kept, while a plain file at the path is deleted itself.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteAll(f);
                }
            }
        } else {
            file.delete();
        }
    }

    private static void deleteAll(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteAll(f);
                }
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory. Failures
        // are ignored, so some items may remain.
        file.delete();
    }
}
