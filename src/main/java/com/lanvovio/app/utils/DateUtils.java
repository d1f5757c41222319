/*
 * Formats epoch times as yyyy-MM-dd in the device's default time zone, using a new
 * SimpleDateFormat on every call. isToday compares such strings, so it matches by calendar day
 * rather than by the last 24 hours.
 */
package com.lanvovio.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static boolean isToday(long time) {
        return formatDate(time).equals(getCurrentDate());
    }

    // 毫秒 -> "yyyy-MM-dd"
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    // Unix seconds, as the server sends a coupon's diedline -> "yyyy-MM-dd"
    public static String formatDate(String seconds) {
        // Long.parseLong throws NumberFormatException for empty or non-numeric text.
        return formatDate(Long.parseLong(seconds) * 1000);
    }

    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }
}
