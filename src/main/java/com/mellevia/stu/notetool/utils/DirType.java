/*
 * Names the fixed subfolders that the app sorts its files into, as plain string constants; the
 * class holds no state and no methods.
 */
package com.mellevia.stu.notetool.utils;

/**
 * 文件夹分类
 */
public class DirType {


    /**
     * Values are bare lowercase folder names without separators.
     */
    public final static String DIR_CAMERA = "camera" ;
    public final static String DIR_PICTURE = "picture" ;
    public final static String DIR_CRASH = "crash";
    public final static String DIR_FILE = "file";
    public final static String DIR_DB = "db";
    public final static String DIR_CONFIG = "config";
    public final static String DIR_HTML = "html";
    public final static String DIR_CACHE = "cache";
    public final static String DIR_DOWNLOAD = "download";
    public final static String DIR_TMP = "tmp";

}
