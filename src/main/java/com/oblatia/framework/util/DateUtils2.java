package com.oblatia.framework.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar-day arithmetic.
 */
public class DateUtils2 {

    /**
     * Whole calendar days from the day of {@code from} to the day of {@code to} (negative when
     * {@code to} is earlier); the time of day does not count.
     */
    public static int daysBetweenCalendars(Calendar from, Calendar to) {
        return (int) (dayNumber(to) - dayNumber(from));
    }

    private static long dayNumber(Calendar c) {
        TimeZone zone = c.getTimeZone();
        long millis = c.getTimeInMillis();
        return Math.floorDiv(millis + zone.getOffset(millis), 24L * 60 * 60 * 1000);
    }
}
