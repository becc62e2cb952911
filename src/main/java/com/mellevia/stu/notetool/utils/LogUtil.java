/*
 * Wraps android.util.Log under one tag and prefixes each message with the calling class's simple
 * name and method; the DEBUG switch gates every method except println.
 */
package com.mellevia.stu.notetool.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "Logger";
    private static final boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) Log.d(TAG, createMessage(msg));
    }

    public static void e(String msg) {
        if (DEBUG) Log.e(TAG, createMessage(msg));
    }

    public static void e(Throwable tr) {
        // Logs the full stack trace with no caller prefix.
        if (DEBUG) Log.e(TAG, Log.getStackTraceString(tr));
    }

    public static void i(String msg) {
        if (DEBUG) Log.i(TAG, createMessage(msg));
    }

    public static void v(String msg) {
        if (DEBUG) Log.v(TAG, createMessage(msg));
    }

    public static void w(String msg) {
        if (DEBUG) Log.w(TAG, createMessage(msg));
    }

    public static void wtf(String msg) {
        if (DEBUG) Log.wtf(TAG, createMessage(msg));
    }

    public static void println(String msg) {
        Log.println(Log.INFO, TAG, msg);
    }

    private static String createMessage(String msg) {
        // Frame 0 is this method and frame 1 the public LogUtil method, so frame 2 is their
        // caller; createMessage must only be called directly from those methods. Example:
        // MainActivity.onCreate calling d("hi") logs "MainActivity.onCreate(): hi".
        StackTraceElement stack = new Throwable().getStackTrace()[2];
        String fullClassName = stack.getClassName();
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        return className + "." + stack.getMethodName() + "(): " + msg;
    }
}
