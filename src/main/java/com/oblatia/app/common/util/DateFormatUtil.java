package com.oblatia.app.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or milliseconds) and display: dates, clock
 * times and times relative to now, and differences between two dates.
 */
public class DateFormatUtil {
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final String DATE = "yyyy-MM-dd";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** A date text to "yyyy-MM-dd HH:mm:ss": "/" becomes "-", a date alone gets midnight. */
    public static String normalizeDate(String date) {
        if (date == null) {
            return null;
        }
        String d = date.trim().replace('/', '-').replace('T', ' ');
        if (d.length() == DATE.length()) {
            d = d + " 00:00:00";
        }
        return d;
    }

    /** Milliseconds of the date text, 0 when it is not a date. */
    public static long parseMillis(String date) {
        if (date == null || date.trim().length() == 0) {
            return 0L;
        }
        String d = date.trim();
        if (StringUtil.isDigitsOnly(d)) {
            long value = StringUtil.toLong(d);
            // A ten-digit value is in seconds.
            return d.length() <= 10 ? value * 1000L : value;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(normalizeDate(d)).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long parseToMillis(String date) {
        return parseMillis(date);
    }

    public static Date parseDate(String date) {
        return new Date(parseMillis(date));
    }

    public static Date calendarToDate(Calendar calendar) {
        return calendar.getTime();
    }

    public static String format(Calendar calendar) {
        return format(calendar.getTime(), DATE_TIME);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(String date, String pattern) {
        return format(parseDate(date), pattern);
    }

    public static String formatDate(Date date) {
        return format(date, DATE);
    }

    public static String formatTime(String date) {
        return formatTime(parseMillis(date));
    }

    /** Today's times as "HH:mm", this year's as "MM-dd HH:mm", older ones as "yyyy-MM-dd". */
    public static String formatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = then.getTime();
        if (isSameDay(now, then)) {
            return format(date, "HH:mm");
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, DATE);
    }

    /** "刚刚" under a minute, then minutes, hours, "昨天", and the date for older times. */
    public static String formatRelative(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (isSameDay(now, then)) {
            return diff / HOUR + "小时前";
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(now, then)) {
            return "昨天";
        }
        return formatDate(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole years, months and days from start to end, e.g. 2020-01-31 to 2021-03-01 gives
     * {1, 1, 1}.
     */
    public static int[] diffYearMonthDay(Calendar start, Calendar end) {
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int months = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int days = end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
        if (days < 0) {
            months--;
            Calendar prev = (Calendar) end.clone();
            prev.add(Calendar.MONTH, -1);
            int prevMax = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
            days = end.get(Calendar.DAY_OF_MONTH) + prevMax - Math.min(start.get(Calendar.DAY_OF_MONTH), prevMax);
        }
        if (months < 0) {
            years--;
            months += 12;
        }
        return new int[]{years, months, days};
    }

    public static int[] getDifference(Calendar start, Calendar end) {
        return diffYearMonthDay(start, end);
    }
}
