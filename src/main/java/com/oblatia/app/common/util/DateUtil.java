package com.oblatia.app.common.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Date display under the name some lists use (see {@link DateFormatUtil}), and the Chinese lunar
 * month and day of a Gregorian date.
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

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private static ChineseCalendar toLunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return new ChineseCalendar(calendar.getTime());
    }

    /** The lunar month of the Gregorian date (month 1-12), e.g. "正月", "闰四月", "腊月". */
    public String getLunarMonth(int year, int month, int day) {
        ChineseCalendar lunar = toLunar(year, month, day);
        String name = LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
        return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
    }

    /** The lunar day of the Gregorian date (month 1-12), "初一" to "三十". */
    public String getLunarDay(int year, int month, int day) {
        int lunarDay = toLunar(year, month, day).get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        return LUNAR_TENS[lunarDay / 10] + LUNAR_DIGITS[lunarDay % 10];
    }
}
