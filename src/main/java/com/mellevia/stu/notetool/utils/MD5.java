package com.mellevia.stu.notetool.utils;

/**
 * MD5 names of cached files.
 */
public class MD5 {

    public static String string2Md5(String text) {
        return EncryptUtil.md5(text);
    }
}
