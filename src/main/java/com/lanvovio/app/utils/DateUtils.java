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

    /**
     * Formats a time in unix seconds, as the server sends a coupon's diedline; text that is not a
     * number is returned as it is.
     */
    public static String formatDate(String seconds) {
        try {
            return formatDate(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }
}
