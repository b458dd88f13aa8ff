/*
 * Does two separate jobs: register hands push-id registration to UserManager, and the cache
 * methods walk the internal and external cache directories recursively. getCacheSize and
 * clearCache cover the same two directories, so a size read after clearing counts only what could
 * not be deleted.
 */
package com.jalnedor.online.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Binds this device's push id to the account, and sizes or clears the app's cache directories.
 */
public class PushRegistrar {

    public static void register(Context context) {
        UserManager.registerPushId();
    }

    /**
     * Deletes everything under the internal and external cache directories.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir gives null when there is no shared storage, and deleteContents
        // treats null as nothing to do.
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Size of both cache directories, as "0B", "512.00KB", "1.50MB" or "1.00GB".
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Units step at 1024: 1536 bytes gives "1.50KB", and 1048576 gives "1.00MB". Locale.US
        // keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are emptied first because File.delete removes a directory only when
                    // it is empty.
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }
}
