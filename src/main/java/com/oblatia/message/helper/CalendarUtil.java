/*
 * Counts the calendar days between two Calendar values, treating a null argument as the current
 * moment.
 */
package com.oblatia.message.helper;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * 计算两天之间多少天
     */
    public static int daysBetween(Calendar before, Calendar after) {
        if (before == null) {
            before = Calendar.getInstance();
        }
        if (after == null) {
            after = Calendar.getInstance();
        }
        if (after.get(Calendar.YEAR) != before.get(Calendar.YEAR)) {// 跨年时对齐时分秒后按时间差计算
            Calendar tempCalBefore = (Calendar) before.clone();
            tempCalBefore.set(Calendar.HOUR_OF_DAY, after.get(Calendar.HOUR_OF_DAY));
            tempCalBefore.set(Calendar.MINUTE, after.get(Calendar.MINUTE));
            tempCalBefore.set(Calendar.SECOND, after.get(Calendar.SECOND));
            // The millisecond gap is rounded to whole days, so Dec 31 to Jan 2 gives 2.
            // Milliseconds are not aligned, so a gap just under a full day still rounds up.
            float day = (after.getTimeInMillis() - tempCalBefore.getTimeInMillis()) / 1000L / (60f * 60f * 24f);
            return Math.round(day);
        }
        // Within one year, time of day is ignored and only DAY_OF_YEAR is compared. The result is
        // negative when after precedes before.
        return after.get(Calendar.DAY_OF_YEAR) - before.get(Calendar.DAY_OF_YEAR);
    }
}
