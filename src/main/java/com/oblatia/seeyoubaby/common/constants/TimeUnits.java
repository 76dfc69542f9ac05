/*
 * Builds millisecond counts by chaining: 60,000 per minute, 3,600,000 per hour and 86,400,000 per
 * day, all within int range.
 */
package com.oblatia.seeyoubaby.common.constants;

/**
 * 时间单位常量
 */
public final class TimeUnits {
    public static final int ONE = 1;
    public static final int MILLIS_PER_SECOND_UNIT = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND_UNIT;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
}
