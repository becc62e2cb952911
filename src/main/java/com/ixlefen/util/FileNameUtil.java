package com.ixlefen.util;

/**
 * File name helpers.
 */
public class FileNameUtil {

    /**
     * The last part of a path, e.g. "/sdcard/a/b.jpg" gives "b.jpg"; null gives null.
     */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(index + 1);
    }
}
