/*
 * Formats message timestamps as Chinese display labels relative to the current time, and compares
 * timestamps at minute or 48-hour granularity. formatRelativeTime and formatDateLabel bucket the
 * same way. Whole 24-hour periods elapsed choose between relative text, 昨天 and an absolute date,
 * and the year is shown only when it differs from the current year. All Calendar fields use the
 * default time zone.
 */
package com.oblatia.seeyoubaby.message.util;

import java.util.Calendar;

/**
 * 消息时间格式化工具类
 */
public class TimeUtils {

    /**
     * 格式化时间显示
     * 规则：
     * - 24小时内：使用相对时间（如"3小时前"）
     * - 24至48小时前：使用"昨天 时:分"
     * - 更早：同年显示"月日 时:分"，否则显示"年月日 时:分"
     */
    public static String formatRelativeTime(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(timestamp);

        // 判断是否同年
        boolean isSameYear = now.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR);

        // 提取日期和时间组件
        int year = dateTime.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January becomes 1.
        int month = dateTime.get(Calendar.MONTH) + 1;
        int day = dateTime.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = dateTime.get(Calendar.HOUR_OF_DAY);
        int minute = dateTime.get(Calendar.MINUTE);

        // 计算时间差（毫秒）
        long diffMillis = now.getTimeInMillis() - timestamp;
        // Integer division truncates. For example, 90 minutes elapsed gives diffMinutes 90,
        // diffHours 1 and diffDays 0.
        long diffMinutes = diffMillis / (60 * 1000);
        long diffHours = diffMillis / (60 * 60 * 1000);
        long diffDays = diffMillis / (24 * 60 * 60 * 1000);

        // 24小时内
        if (diffDays == 0) {
            if (diffHours > 0) {
                return diffHours + "小时前";
            } else if (diffMinutes > 0) {
                return diffMinutes + "分钟前";
            } else {
                return "刚刚";
            }
        }

        // 昨天
        if (diffDays == 1) {
            // The hour is not padded but the minute is, giving for example 昨天 9:05.
            return "昨天 " + hourOfDay + ":" + padTwoDigits(minute);
        }

        // 更早
        if (isSameYear) {
            return month + "月" + day + "日 " + hourOfDay + ":" + padTwoDigits(minute);
        } else {
            return year + "年" + month + "月" + day + "日 " + hourOfDay + ":" + padTwoDigits(minute);
        }
    }

    /**
     * 格式化日期显示
     * 规则：
     * - 24小时内：使用相对时间（如"3小时前"）
     * - 24至48小时前：显示"昨天"
     * - 更早：显示"月日"（如"2月4日"）或"年月日"（如"2024年2月4日"）
     */
    public static String formatDateLabel(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(timestamp);

        // 判断是否同年
        boolean isSameYear = now.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR);

        // 提取日期组件
        int year = dateTime.get(Calendar.YEAR);
        int month = dateTime.get(Calendar.MONTH) + 1;
        int day = dateTime.get(Calendar.DAY_OF_MONTH);

        // 计算时间差（毫秒）
        long diffMillis = now.getTimeInMillis() - timestamp;
        long diffMinutes = diffMillis / (60 * 1000);
        long diffHours = diffMillis / (60 * 60 * 1000);
        // Uses the same truncating buckets as formatRelativeTime, but older dates carry no time of
        // day.
        long diffDays = diffMillis / (24 * 60 * 60 * 1000);

        // 24小时内
        if (diffDays == 0) {
            if (diffHours > 0) {
                return diffHours + "小时前";
            } else if (diffMinutes > 0) {
                return diffMinutes + "分钟前";
            } else {
                return "刚刚";
            }
        }

        // 昨天
        if (diffDays == 1) {
            return "昨天";
        }

        // 更早
        if (isSameYear) {
            return month + "月" + day + "日";
        } else {
            return year + "年" + month + "月" + day + "日";
        }
    }

    /**
     * 判断两个时间戳是否在同一分钟内
     */
    public static boolean isSameMinute(long timestamp1, long timestamp2) {
        // A non-positive timestamp yields false, even when both values are equal.
        if (timestamp1 <= 0 || timestamp2 <= 0) {
            return false;
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);
        int year1 = cal1.get(Calendar.YEAR);
        int month1 = cal1.get(Calendar.MONTH);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int hour1 = cal1.get(Calendar.HOUR_OF_DAY);
        int minute1 = cal1.get(Calendar.MINUTE);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timestamp2);
        int year2 = cal2.get(Calendar.YEAR);
        int month2 = cal2.get(Calendar.MONTH);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
        int hour2 = cal2.get(Calendar.HOUR_OF_DAY);
        int minute2 = cal2.get(Calendar.MINUTE);

        // Compares local clock fields, not elapsed time, so 12:30:59 and 12:31:00 differ even
        // though they are one second apart.
        return year1 == year2 && month1 == month2 && day1 == day2 && hour1 == hour2 && minute1 == minute2;
    }

    /**
     * 将数字补零到两位
     */
    private static String padTwoDigits(int number) {
        // Values 0 to 9 get a leading zero, so 5 becomes "05", while 10 stays "10".
        if (number > 9) {
            return "" + number;
        }
        return "0" + number;
    }

    /**
     * 判断第二个时间戳是否比第一个晚至少48小时（负值按0处理）
     */
    public static boolean isAtLeast48HoursApart(long timestamp1, long timestamp2) {
        // Negative inputs are clamped to 0 before subtracting.
        long ts1 = Math.max(0, timestamp1);
        long ts2 = Math.max(0, timestamp2);
        // Order matters: if timestamp2 is earlier, the difference is negative and the result is
        // false.
        long diffMillis = ts2 - ts1;
        // Truncates to whole hours. For example, 172,800,000 ms gives 48 and true, while 47 h 59
        // min gives 47 and false.
        int diffHours = (int) (diffMillis / (1000 * 60 * 60));
        return diffHours >= 48;
    }
}
