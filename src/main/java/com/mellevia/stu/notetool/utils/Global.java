/*
 * Shares one fixed-size background pool and a Handler bound to the main looper; submit runs work
 * off the UI thread, while the other methods schedule or cancel work on it.
 */
package com.mellevia.stu.notetool.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池与主线程Handler
 */
public class Global {
    /**
     * Pool size is the processor count plus one, e.g. 9 threads on 8 cores.
     */
    private final static ExecutorService POOL = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    private final static Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void submit(Runnable command){
        POOL.submit(command);
    }

    public static void runOnUiThread(Runnable runnable){
        HANDLER.post(runnable);
    }

    public static void postDelay(Runnable runnable,long delayMillis){
        HANDLER.postDelayed(runnable,delayMillis);
    }

    public static void removeAllCallback(){
        HANDLER.removeCallbacksAndMessages(null);
    }
}
