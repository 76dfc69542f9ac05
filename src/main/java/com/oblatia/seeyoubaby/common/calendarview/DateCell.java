/*
 * Models one calendar month for a month grid: a year, a 1-based month and that month's day count,
 * from which it derives the weekday of day 1 and how many week rows the month spans. Static fields
 * capture today's year, month, day and month length once, when the class is initialized.
 * isCurrentMonth and getCurrentDay read those snapshots, while setToToday reads the clock afresh.
 * Callers set the month through setToToday or setYearMonth, which keep daysInMonth in step, before
 * asking for grid values.
 */
package com.oblatia.seeyoubaby.common.calendarview;

import android.text.format.DateFormat;

import java.util.Calendar;

public class DateCell {

    /**
     * Parsed from formatted digits at class initialization and never refreshed afterward.
     */
    static int currentYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
    static int currentMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
    static int currentDay = Integer.parseInt(DateFormat.format("dd", System.currentTimeMillis()).toString());
    static int currentMonthDays = computeDaysInMonth(currentYear, currentMonth);

    int year;
    int month;
    int daysInMonth;

    public boolean isCurrentMonth() {
        return this.year == currentYear && this.month == currentMonth;
    }

    public int getCurrentDay() {
        return currentDay;
    }


    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public String getYearMonthText() {
        return formatYearMonth(year, month);
    }

    public static String formatYearMonth(int year, int month) {
        String yearMonthText;
        // Zero-pads only the month: month 3 gives "03" and month 11 stays "11"; the year is
        // printed unpadded.
        if (month < 10) {
            yearMonthText = "0" + month;
        } else {
            yearMonthText = month + "";
        }
        return year + "-" + yearMonthText;
    }

    public static String formatDate(int year, int month, int day) {
        String yearMonthText;
        if (month < 10) {
            yearMonthText = "0" + month;
        } else {
            yearMonthText = month + "";
        }
        String yearMonthDayText;
        if (day < 10) {
            yearMonthDayText = "0" + day;
        } else {
            yearMonthDayText = day + "";
        }
        return year + "-" + yearMonthText + "-" + yearMonthDayText;
    }

    public DateCell setToToday() {
        this.year = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
        this.month = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
        this.daysInMonth = computeDaysInMonth(year, month);
        return this;
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        this.daysInMonth = computeDaysInMonth(year, month);
    }

    public int getDaysInMonth() {
        return daysInMonth;
    }

    /**
     * 本月最后一天在本月中的周序号，即本月跨越的周数
     */
    public int getWeekOfYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        // Calendar months are 0-based, hence month - 1. With Sunday-first weeks and a one-day
        // first week, a 31-day month starting on Saturday puts day 31 in week 6, so it needs 6
        // rows.
        calendar.set(year, month - 1, daysInMonth);
        int week = calendar.get(Calendar.WEEK_OF_MONTH);
        return week;
    }

    public int getFirstDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    private static int computeDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // Rolling day 1 back by one wraps to the last day of the same month without changing the
        // month, giving 28 or 29 for month 2 depending on the year.
        calendar.roll(Calendar.DATE, -1);
        int sumDays = calendar.get(Calendar.DATE);
        return sumDays;
    }


    @Override
    public String toString() {
        return "DateCell{" +
                "year=" + year +
                ", month=" + month +
                ", sumDays=" + daysInMonth +
                '}';
    }
}
