/*
 * Converts the server's full date-time strings to shorter display or query forms, and builds day
 * boundaries relative to now. Every parse and format creates a new SimpleDateFormat with the China
 * locale.
 */
package com.gy.library.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，服务端时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";

    private static String reformat(String dateTime, String pattern) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        try {
            // Parses with the full pattern only, so a date-only input such as yyyy-MM-dd fails and
            // comes back unchanged; empty or null input gives an empty string.
            Date date = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            // 不是完整的日期时间时原样返回
            return dateTime;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss → yyyy-MM-dd
     */
    public static String formatDate(String dateTime) {
        return reformat(dateTime, DATE);
    }

    /**
     * 年、月（从1开始）、日 → yyyy-MM-dd
     */
    public static String formatDate(int year, int month, int day) {
        // Zero-pads each field, e.g. month 3 and day 7 become 03 and 07.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * yyyy-MM-dd HH:mm:ss → yyyy-MM-dd HH:mm
     */
    public static String formatTime(String dateTime) {
        return reformat(dateTime, DATE_MINUTE);
    }

    /**
     * days 天前的日期，yyyy-MM-dd
     */
    public static String getDateBefore(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, and a negative days value gives a future
        // date.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat(DATE, Locale.CHINA).format(calendar.getTime());
    }

    public static String getToday() {
        return getDateBefore(0);
    }

    /**
     * days 天前的 00:00:00，yyyy-MM-dd HH:mm:ss
     */
    public static String getLatestStartTime(int days) {
        // E.g. days 7 gives the date seven days before today at midnight; paired with
        // getToadyEndTime, the range spans the last eight calendar days including today.
        return getDateBefore(days) + " 00:00:00";
    }

    /**
     * 今天的 23:59:59，yyyy-MM-dd HH:mm:ss
     */
    public static String getToadyEndTime() {
        return getToday() + " 23:59:59";
    }
}
