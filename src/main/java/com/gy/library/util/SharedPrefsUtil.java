/*
 * Reads and writes private SharedPreferences files, chosen by name on each call, through the
 * application Context, so it fails before BaseApplication.onCreate has run.
 */
package com.gy.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gy.library.BaseApplication;

/**
 * SharedPreferences 工具，按文件名读写
 */
public class SharedPrefsUtil {

    private static SharedPreferences getPrefs(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String defValue) {
        return getPrefs(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // after the call sees the new value.
        getPrefs(file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return getPrefs(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        getPrefs(file).edit().putBoolean(key, value).apply();
    }

    public static void remove(String file, String key) {
        getPrefs(file).edit().remove(key).apply();
    }

    /**
     * 清空整个文件
     */
    public static void clearPrefs(String file) {
        // Removes every key in the named file, not just one.
        getPrefs(file).edit().clear().apply();
    }
}
