package com.oblatia.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar-day arithmetic, and the app's date texts: style 0 "yyyy-MM-dd HH:mm:ss", 1 "yyyy-MM-dd", 2 "yyyy-MM-dd HH:mm",
 * 3 "yyyy-MM-dd HH:mm:ss", 4 "MM-dd".
 */
public class DateUtils2 {

    /**
     * Whole calendar days from the day of {@code from} to the day of {@code to} (negative when
     * {@code to} is earlier); the time of day does not count.
     */
    public static int daysBetweenCalendars(Calendar from, Calendar to) {
        return (int) (dayNumber(to) - dayNumber(from));
    }

    public static int daysBetween(Calendar from, Calendar to) {
        return daysBetweenCalendars(from, to);
    }

    /** A copy of {@code calendar} moved by {@code days} calendar days. */
    public static Calendar addDays(Calendar calendar, int days) {
        Calendar copy = (Calendar) calendar.clone();
        copy.add(Calendar.DAY_OF_MONTH, days);
        return copy;
    }

    /**
     * The first day, today or later, that lies a whole number of {@code periodDays} after the day
     * of {@code start} (the next start of a cycle that began on {@code start}).
     */
    public static Calendar nextOccurrenceFromNow(Calendar start, int periodDays) {
        Calendar next = (Calendar) start.clone();
        Calendar today = Calendar.getInstance();
        while (periodDays > 0 && daysBetweenCalendars(next, today) > 0) {
            next.add(Calendar.DAY_OF_MONTH, periodDays);
        }
        return next;
    }

    /** Sets the calendar to the start of its day (00:00:00.000). */
    public static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && dayNumber(a) == dayNumber(b);
    }

    public static boolean isSameDay(long millisA, long millisB) {
        return isSameDay(toCalendar(millisA), toCalendar(millisB));
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** The date in the given style (see the class); style 1 for an unknown one. */
    public static String formatByStyle(Calendar calendar, int style) {
        return formatDate(calendar, new SimpleDateFormat(pattern(style), Locale.getDefault()));
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Calendar calendar) {
        return formatByStyle(calendar, 1);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return formatByStyle(toCalendar(millis), 1);
    }

    public static String formatDate(Calendar calendar, SimpleDateFormat format) {
        return calendar == null ? "" : format.format(calendar.getTime());
    }

    public static String formatDate(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatDate(Date date, SimpleDateFormat format) {
        return date == null ? "" : format.format(date);
    }

    /** A "yyyy-MM-dd" date (or with time, style 2 or 3); null when it does not parse. */
    public static Calendar parseDate(String text) {
        if (text == null) {
            return null;
        }
        String pattern = text.length() > 16 ? pattern(3) : text.length() > 10 ? pattern(2) : pattern(1);
        return parseDate(text, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static Calendar parseDate(String text, SimpleDateFormat format) {
        try {
            Date date = format.parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    private static String pattern(int style) {
        switch (style) {
            case 0:
                return "yyyy-MM-dd HH:mm:ss";
            case 2:
                return "yyyy-MM-dd HH:mm";
            case 3:
                return "yyyy-MM-dd HH:mm:ss";
            case 4:
                return "MM-dd";
            default:
                return "yyyy-MM-dd";
        }
    }

    private static long dayNumber(Calendar c) {
        TimeZone zone = c.getTimeZone();
        long millis = c.getTimeInMillis();
        return Math.floorDiv(millis + zone.getOffset(millis), 24L * 60 * 60 * 1000);
    }

    /** The minutes from {@code fromMillis} to {@code toMillis} (negative when the second is earlier). */
    public static long getTimeGap(long fromMillis, long toMillis) {
        return (toMillis - fromMillis) / (60 * 1000L);
    }
}
