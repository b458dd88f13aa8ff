/*
 * Static helpers built on one cached thread pool and one main-thread Handler. The caller chooses
 * the thread, and none of these methods returns a result.
 */
package com.jalnedor.online.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared pool of background threads, or posts it to the main thread.
 */
public class BackgroundExecutor {

    /**
     * A cached pool reuses idle threads and creates new ones without a limit, so tasks that run at
     * the same time each get their own thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs on the main thread after delayMillis.
     */
    public static void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
