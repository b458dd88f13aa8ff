/*
 * Static helpers used across the app: dp, px and sp conversion, screen and network queries, system
 * intents for dialing and opening links, package version lookup, input checks and text formatting.
 * beanToMap flattens an object's fields into request parameters. appDir is resolved once, when the
 * class first loads, from BaseApplication if it is already set.
 */
package com.gy.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gy.library.BaseApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用工具：尺寸换算、系统功能、版本、网络、格式化、请求参数
 */
public class DensityUtils3 {

    /**
     * 应用文件目录（外部存储上的应用私有目录）
     */
    public static String appDir = initAppDir();

    private static String initAppDir() {
        BaseApplication application = BaseApplication.getInstance();
        File dir = application == null ? null : application.getExternalFilesDir(null);
        // Falls back to the external storage root when the application is not yet set or has no
        // external files directory.
        return dir != null ? dir.getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        // E.g. 30 px at scaledDensity 1.5 is 20 sp; the result is not rounded.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开客服链接
     */
    public static void openCustomerService(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so version lookups need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static boolean isMobileNumber(String mobile) {
        // matches needs the whole string to fit: exactly 11 digits, the first being 1.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean isNumeric(String text) {
        // Here \d matches only ASCII 0 to 9, and empty or null text returns false.
        return !TextUtils.isEmpty(text) && text.matches("\\d+");
    }

    /**
     * 金额保留两位小数，如 59.7 → 59.70
     */
    public static String formatMoney(String money) {
        // Rounds HALF_UP, e.g. "2.345" gives "2.35". toPlainString avoids exponent form, so "1E+3"
        // gives "1000.00". Null throws NullPointerException and a non-numeric string throws
        // NumberFormatException.
        return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 11 位手机号中间四位打码，如 13812345678 → 138****5678
     */
    public static String formatPhone(String phone) {
        // Any length other than 11 is returned unchanged, e.g. "12345" stays "12345"; null gives
        // an empty string.
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 把 bean 的非空字段按字段名写入 map，作为请求参数
     */
    public static void beanToMap(Object bean, Map<String, Object> map) {
        // Walks from the runtime class up to, but not including, Object. Subclass fields are put
        // first, so a superclass field with the same name overwrites that value.
        for (Class<?> clz = bean.getClass(); clz != null && clz != Object.class; clz = clz.getSuperclass()) {
            for (Field field : clz.getDeclaredFields()) {
                // Static fields and synthetic ones, such as an inner class's reference to its
                // outer instance, are left out.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    // setAccessible allows reading private fields. A null value is skipped, so it
                    // neither adds a key nor replaces one already in the map.
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        beanToMap(bean, map);
        return map;
    }
}
