/*
 * Thin wrappers over android.util.Log at error, info and verbose level, with a fixed tag unless
 * one is passed.
 */
package com.gy.library.util;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void logError(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logErrorWithTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logVerbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void logVerboseWithTag(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
