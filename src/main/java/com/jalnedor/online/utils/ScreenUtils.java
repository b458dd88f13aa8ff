/*
 * Reads display metrics and a device identifier. measureScreen stores the size in static fields
 * that read 0 until it has run, while getScreenWidth reads the current metrics on each call.
 * getDeviceId falls back to a random id saved in its own preferences file, so the id stays the
 * same across launches.
 */
package com.jalnedor.online.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Screen sizes and the device id.
 */
public class ScreenUtils {

    /**
     * Screen size in px as last measured by measureScreen.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void measureScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the orientation at the time of the call and are not refreshed on
        // rotation unless measureScreen runs again.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The status bar height in px from the system dimension, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no resource of that name, which leads to
        // the 0 result.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The Android id of this device for this app's signing key; where the system has none, an id
     * made once for this install.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = preferences.getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                // The new id is saved with apply, so later calls read it back instead of making
                // another; clearing the app's data makes a new one.
                id = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }
}
