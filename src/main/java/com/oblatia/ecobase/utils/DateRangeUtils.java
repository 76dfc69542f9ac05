package com.oblatia.ecobase.utils;

import java.util.Calendar;

/**
 * Parts of a time for the shop's time axes: format gives the hour (field 1) or the minute (field 2)
 * of a time in milliseconds, two digits when padded ("09"); isTomorrow tells a time on the day after
 * another; isNowInRange tells whether now lies within a span given in seconds.
 */
public class DateRangeUtils {

    public static String format(long millis, boolean padded, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int value = field == 2 ? calendar.get(Calendar.MINUTE) : calendar.get(Calendar.HOUR_OF_DAY);
        return padded && value < 10 ? "0" + value : String.valueOf(value);
    }

    public static boolean isTomorrow(long nowMillis, long millis) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(nowMillis);
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return tomorrow.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && tomorrow.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isNowInRange(long startSeconds, long endSeconds) {
        long now = System.currentTimeMillis() / 1000L;
        return now >= startSeconds && now <= endSeconds;
    }
}
