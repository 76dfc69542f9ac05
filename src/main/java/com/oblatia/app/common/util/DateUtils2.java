package com.oblatia.app.common.util;

import java.util.Date;

/**
 * Date helpers under the names the message and news lists use; see {@link DateFormatUtil}.
 */
public class DateUtils2 {

    public static long parseTime(String date) {
        return DateFormatUtil.parseMillis(date);
    }

    public static long parseTimeMillis(String date) {
        return DateFormatUtil.parseMillis(date);
    }

    public static long parseToMillis(String date) {
        return DateFormatUtil.parseMillis(date);
    }

    public static Date parse(String date) {
        return DateFormatUtil.parseDate(date);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static String formatTime(Date date) {
        return DateFormatUtil.formatTime(date.getTime());
    }

    public static String formatTime(String date) {
        return DateFormatUtil.formatTime(date);
    }

    public static String formatDate(Date date) {
        return DateFormatUtil.formatDate(date);
    }

    public static String formatDate(String date) {
        return DateFormatUtil.formatDate(DateFormatUtil.parseDate(date));
    }

    public static String formatDateTime(String date) {
        return DateFormatUtil.format(DateFormatUtil.parseDate(date), "yyyy-MM-dd HH:mm");
    }
}
