/*
 * Keeps a three-column year, month and day picker within a date range. The constructor turns the
 * min, max and selected calendars into plain year, month (1-based) and day fields and then builds
 * the wheels. Each wheel update rebuilds one column's labels and values from those fields and
 * moves the selection into range, rewriting the selected field. Year must run before month, and
 * month before day, because each narrower column reads the fields the wider one just corrected.
 * The listener set by getPicker repeats that sequence whenever the wheels change and then reports
 * the corrected date.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelValueListener;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class DateWheelController {

    /**
     * Range bounds copied from the normalized calendars, with months stored 1-based as
     * Calendar.MONTH + 1.
     */
    private int minYear;
    private int minMonth;
    private int minDay;
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    /**
     * Current selection in the same form; each update method overwrites its field so that it
     * matches the entry that update selected.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private ThreeWheelData wheelPicker;//设置时间控制器

    /**
     * Any of the three calendars may be null and then stands for the current time.
     */
    public DateWheelController(Calendar min, Calendar max, String title, Calendar selected) {
        normalizeCalendars(min, max, selected);

        // The picker is built last because its update methods read the bounds and the selection
        // set by normalizeCalendars.
        initPicker(title);
    }

    /**
     * Raises max to min when max is earlier, and raises selected to min when it is earlier. A
     * selection later than max is not changed here; the wheel updates pull it back by moving an
     * out-of-range year, month or day to the last entry. The calendars are only read, never
     * modified.
     */
    private void normalizeCalendars(Calendar min, Calendar max, Calendar selected) {
        if (min == null) {
            min = Calendar.getInstance();
        }
        if (max == null) {
            max = Calendar.getInstance();
        }
        if (selected == null) {
            selected = Calendar.getInstance();
        }

        Calendar maxCalendar;
        if (max.getTimeInMillis() < min.getTimeInMillis()) {
            //如果最大时间小于最小时间,最大时间等于最小时间
            maxCalendar = min;
        } else {
            maxCalendar = max;
        }

        Calendar selectedCalendar;
        if (selected.getTimeInMillis() < min.getTimeInMillis()) {
            //如果选择时间小于最小时间,选择时间等于最小时间
            selectedCalendar = min;
        } else {
            selectedCalendar = selected;
        }

        int selectMinCompareResult = 0;
        if (selectedCalendar.getTimeInMillis() < maxCalendar.getTimeInMillis()) {
            //选择时间小于最大时间
            selectMinCompareResult = -1;
        } else if (selectedCalendar.getTimeInMillis() == maxCalendar.getTimeInMillis()) {
            //选择时间等于最大时间
            selectMinCompareResult = 0;
        } else {
            selectMinCompareResult = 1;
        }

        // Only year, month and day are kept, so time of day plays no part in the wheels, though
        // the comparisons above use full millisecond times.
        minYear = min.get(Calendar.YEAR);
        minMonth = min.get(Calendar.MONTH) + 1;
        minDay = min.get(Calendar.DAY_OF_MONTH);

        maxYear = maxCalendar.get(Calendar.YEAR);
        maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
        maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);

        selectedYear = selectedCalendar.get(Calendar.YEAR);
        selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
        selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 初始化时间控制器
     */
    private void initPicker(String title) {
        wheelPicker = new ThreeWheelData();
        wheelPicker.setTitle(title);//头部文字
        updateYearWheel();//更新年列表
        updateMonthWheel();//更新月列表
        updateDayWheel();//更新日列表
    }

    public ThreeWheelData getPicker() {
        return getPicker(null);
    }

    /**
     * Replaces any listener set by an earlier call, so only the listener from the last call is
     * notified; the same picker instance is returned every time.
     */
    public ThreeWheelData getPicker(final OnDateChangedListener onDateChangedListener) {
        wheelPicker.setValueListener(new ThreeWheelValueListener() {

            @Override
            public void onValueChanged(String proviceIndex1, String cityIndex1, String regionIndex1) {
                try {
                    selectedYear = Integer.valueOf(proviceIndex1);
                    selectedMonth = Integer.valueOf(cityIndex1);
                    selectedDay = Integer.valueOf(regionIndex1);

                    updateYearWheel();//更新年列表
                    updateMonthWheel();//更新月列表
                    updateDayWheel();//更新日列表

                    if (onDateChangedListener != null) {
                        onDateChangedListener.onDateChanged(selectedYear, selectedMonth, selectedDay);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        return wheelPicker;
    }

    /**
     * 根据minYear,maxYear,selectedYear确定年的选项,会缓存年份名字和值
     */
    private void updateYearWheel() {
        //设置年的数组
        int yearLength = maxYear - minYear + 1;
        // One entry per year from minYear to maxYear inclusive, labels with the 年 suffix and
        // values as bare numbers; bounds 2020 and 2022 give 3 entries.
        String[] yearStr = new String[yearLength];
        String[] yearValueStr = new String[yearLength];
        for (int i = 0; i < yearStr.length; i++) {
            yearStr[i] = StringUtils.concat((minYear + i), "年");
            yearValueStr[i] = StringUtils.concat((minYear + i), "");
        }

        wheelPicker.setYearValues(yearValueStr);

        wheelPicker.setYearCyclic(false);
        wheelPicker.setYearLabels(yearStr);
        // An in-range year selects index selectedYear - minYear; any other year, below minYear as
        // well as above maxYear, selects the last entry and sets selectedYear to maxYear.
        if (minYear <= selectedYear && selectedYear <= maxYear) {
            wheelPicker.setYearIndex(selectedYear - minYear);
            if (wheelPicker.getYearValues() != null && selectedYear - minYear < wheelPicker.getYearValues().length) {
                selectedYear = StringUtils.toInt(wheelPicker.getYearValues()[selectedYear - minYear]);
            }
        } else {
            int position = yearStr.length - 1;
            wheelPicker.setYearIndex(position);
            if (wheelPicker.getYearValues() != null && wheelPicker.getYearValues().length > 0) {
                selectedYear = StringUtils.toInt(wheelPicker.getYearValues()[position]);
            }
        }
    }

    /**
     * 根据minYear,maxYear,selectedYear,minMonth,maxMonth确定月的选项=>年份变更时，月份会变化，月索引位置也会变化。
     */
    public void updateMonthWheel() {
        //设置月份的数组
        int monthMax = 12;
        int monthMin = 1;
        int monthLength = monthMax;
        // The month list depends on where selectedYear sits: minMonth..maxMonth for a single-year
        // range, minMonth..12 in the first year, 1..maxMonth in the last year and 1..12 otherwise.
        // With minMonth 3 and maxMonth 6, the first year shows 10 months and the last year shows
        // 6.
        if (minYear == maxYear) {
            monthLength = maxMonth - minMonth + 1;
            monthMin = minMonth;
        } else if (selectedYear == minYear) {
            monthLength = 12 - minMonth + 1;
            monthMin = minMonth;
        } else if (selectedYear == maxYear) {
            monthLength = maxMonth;
            monthMin = 1;
        }

        String[] monthStr = new String[monthLength];
        String[] monthValueStr = new String[monthLength];
        for (int i = 0; i < monthStr.length; i++) {
            int month = monthMin + i;
            monthStr[i] = StringUtils.concat(month, "月");
            monthValueStr[i] = StringUtils.concat(month, "");
        }

        wheelPicker.setMonthLabels(monthStr);
        wheelPicker.setMonthValues(monthValueStr);

        wheelPicker.setMonthCyclic(false);

        // An out-of-range month falls to the last entry: the list 3..12 with selectedMonth 2 gives
        // position -1, so index 9 and selectedMonth 12.
        int position = selectedMonth - monthMin;
        //选中月超过，选择最大月
        if (position < 0 || position >= monthLength) {
            position = monthLength - 1;
            wheelPicker.setMonthIndex(position);
            selectedMonth = monthMin + monthLength - 1;
        } else {
            wheelPicker.setMonthIndex(position);
            selectedMonth = Integer.valueOf(wheelPicker.getMonthValues()[position]);
        }
    }


    /**
     * 根据minYear,maxYear,selectedYear,minMonth,maxMonth,selectedMonth确定日的选项，
     * =>月变更时，日会变化，天索引位置也会变化。
     */
    public void updateDayWheel() {
        //设置日的数组
        int dayMin = 1;
        int dayEnd = minDay;
        int dayLength = 0;
        // A range inside a single month gives minDay..maxDay. The max month gives 1..maxDay, the
        // min month gives minDay to the month's end, and any other month gives all of its days.
        if (selectedYear == maxYear && selectedMonth == maxMonth && minYear == maxYear && minMonth == maxMonth) {
            dayMin = minDay;
            dayEnd = maxDay;
            dayLength = dayEnd - dayMin + 1;
        } else if (selectedYear == maxYear && selectedMonth == maxMonth) {
            dayMin = 1;
            dayEnd = getValidDayOfMonth(maxYear, maxMonth, maxDay);
            dayLength = dayEnd - dayMin + 1;
        } else if (selectedYear == minYear && selectedMonth == minMonth) {
            dayEnd = getMaxDayOfMonth(minYear, minMonth);
            dayMin = getValidDayOfMonth(minYear, minMonth, minDay);
            dayLength = dayEnd - dayMin + 1;
        } else {
            int maxDayOfMonth = getMaxDayOfMonth(selectedYear, selectedMonth);
            dayMin = 1;
            dayLength = maxDayOfMonth;
        }
        //设置日的数组
        if (dayLength <= 0) {
            dayLength = 1;
        }
        if (dayMin <= 0) {
            dayMin = 1;
        }
        String[] striDays = new String[dayLength];
        String[] striValueDays = new String[dayLength];
        for (int i = 0; i < striDays.length; i++) {
            int day = dayMin + i;
            striDays[i] = StringUtils.concat(day, "日");
            striValueDays[i] = StringUtils.concat(day, "");
        }
        wheelPicker.setDayLabels(striDays);
        wheelPicker.setDayValues(striValueDays);

        wheelPicker.setDayCyclic(false);
        // An out-of-range day selects the last entry, and like year and month, selectedDay
        // itself is updated here.
        if (selectedDay < dayMin || selectedDay - dayMin >= dayLength) {
            // A 30-day list starting at 1 with selectedDay 31 gives index 29 and selectedDay 30.
            wheelPicker.setDayIndex(dayLength - 1);
            selectedDay = dayMin + dayLength - 1;
        } else {
            wheelPicker.setDayIndex(selectedDay - dayMin);
        }
    }

    /**
     * Converts the 1-based month to Calendar's 0-based month and sets day 1 so the calendar cannot
     * roll into the next month before getActualMaximum reads the length; month 2 returns 28 or 29.
     */
    public int getMaxDayOfMonth(int year, int month) {
        Calendar ca = Calendar.getInstance();//获得一个日历的实例
        ca.set(year, month - 1, 1);//初始化日历
        return ca.getActualMaximum(Calendar.DATE);
    }

    /**
     * Returns the day after Calendar normalizes the values; the default lenient calendar rolls an
     * overflowing day forward, so month 2 day 30 of a non-leap year becomes day 2 of month 3 and
     * returns 2, while a valid day comes back unchanged.
     */
    public int getValidDayOfMonth(int year, int month, int day) {
        Calendar ca = Calendar.getInstance();//获得一个日历的实例
        ca.set(year, month - 1, day);//初始化日历
        return ca.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Receives the corrected selection as year, month (1-based) and day, in that argument order.
     */
    public interface OnDateChangedListener {
        public void onDateChanged(int proviceindex, int cityindex, int regionIndex);
    }
}
