package com.oblatia.seeyoubaby.common.helper;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The baby app's date texts as Dates: parsing and formatting with the app's formats
 * (BabyConstants), and the server's "yyyy-MM-dd HH:mm:ss" timestamps as milliseconds. A text that
 * does not parse gives null (or -1 as milliseconds).
 */
public class DateUtils2 {
    private static final String TIMESTAMP = "yyyy-MM-dd HH:mm:ss";

    public static Date parseDate(String text, SimpleDateFormat format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text, SimpleDateFormat format) {
        return parseDate(text, format);
    }

    public static long parseMillis(String text, SimpleDateFormat format) throws ParseException {
        return format.parse(text).getTime();
    }

    /** A server timestamp in milliseconds, -1 when it does not parse. */
    public static long parseToMillis(String timestamp) {
        Date date = parseDate(timestamp, new SimpleDateFormat(TIMESTAMP, Locale.getDefault()));
        return date == null ? -1L : date.getTime();
    }

    public static long parseTimeMillis(String timestamp) {
        return parseToMillis(timestamp);
    }

    public static String format(Date date, SimpleDateFormat format) {
        return date == null ? "" : format.format(date);
    }

    public static String format(Date date, String pattern) {
        return format(date, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /** A server timestamp written in another format; the text itself when it does not parse. */
    public static String format(String timestamp, SimpleDateFormat format) {
        Date date = parseDate(timestamp, new SimpleDateFormat(TIMESTAMP, Locale.getDefault()));
        return date == null ? (timestamp == null ? "" : timestamp) : format.format(date);
    }

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format(date, format);
    }

    public static String formatDate(Calendar calendar, SimpleDateFormat format) {
        return calendar == null ? "" : format.format(calendar.getTime());
    }

    public static String formatDate(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** The server timestamp of the moment. */
    public static String getDate(long millis) {
        return new SimpleDateFormat(TIMESTAMP, Locale.getDefault()).format(new Date(millis));
    }

    /** A server timestamp written with pattern. */
    public static String getModifiedDate(String timestamp, String pattern) {
        return format(timestamp, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /** Today's date in the day format ("yyyy-MM-dd"). */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Whole calendar days from the day of from to the day of to. */
    public static int daysBetweenCalendars(Calendar from, Calendar to) {
        return com.oblatia.framework.util.DateUtils2.daysBetweenCalendars(from, to);
    }

    public static boolean isSameDayMillis(long a, long b) {
        return com.oblatia.framework.util.DateUtils2.isSameDay(a, b);
    }

    /** Whether both texts are valid dates in format and name the same day (nothing changed). */
    public static boolean isDateValid(String date, String held, SimpleDateFormat format) {
        Date day = parseDate(date, format);
        Date heldDay = parseDate(held, format);
        return day != null && heldDay != null && format.format(day).equals(format.format(heldDay));
    }

    /** The device's time zone id, e.g. "Asia/Shanghai". */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }
}
