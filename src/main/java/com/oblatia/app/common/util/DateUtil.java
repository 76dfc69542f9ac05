package com.oblatia.app.common.util;

import java.util.Calendar;

/**
 * Date display under the name some lists use; see {@link DateFormatUtil}.
 */
public class DateUtil {

    public static String formatTime(String date) {
        return DateFormatUtil.formatTime(date);
    }

    public static String formatTime(long millis) {
        return DateFormatUtil.formatTime(millis);
    }

    /** "yyyy-MM-dd" of the day, e.g. to mark something as done for today. */
    public static String getDateString(Calendar calendar) {
        return DateFormatUtil.formatDate(calendar.getTime());
    }
}
