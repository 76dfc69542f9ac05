/*
 * Turns numbers into fixed-decimal duration strings, and epoch-millisecond times into date-time,
 * time or file-name strings using the shared patterns in the default time zone.
 */
package com.oblatia.monitor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * SimpleDateFormat is not thread safe, and these shared instances can be used from any thread,
     * so each use holds the class lock.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    /**
     * Divides by 1,000,000 and keeps three decimals using the default locale, so 2500000 gives
     * 2.500.
     */
    public static CharSequence formatSeconds(long nanoTime) {
        return String.format("%.3f", nanoTime * 1.0f / 1000000);
    }

    /**
     * Uses the same scale with two decimals, so 1234567 gives 1.23.
     */
    public static CharSequence formatSecondsShort(float nanoTime){
        return String.format("%.2f", nanoTime / 1000000);

    }
    public static synchronized String formatFileName(Date date){
        return fileNameFormat.format(date);
    }

    /**
     * Takes epoch milliseconds, and formats them as date plus time to the millisecond.
     */
    public static synchronized String formatDateTime(long timeInMills){
        Date date = new Date();
        date.setTime(timeInMills);
        return dateTimeFormat.format(date);
    }

    public static synchronized String formatTime(long timeInMills){
        Date date = new Date();
        date.setTime(timeInMills);
        return timeFormat.format(date);
    }
}
