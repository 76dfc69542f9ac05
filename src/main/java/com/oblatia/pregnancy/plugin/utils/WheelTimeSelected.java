/*
 * Builds a WheelSelectorConfig for a year, month and day picker limited to a start and end date,
 * with one date preselected. The constructor copies the three Calendars into 1-based fields and
 * fills the year, month and day wheels in that order. Each wheel's range depends on the selection
 * the one before it has settled. When the picker reports a change, the three strings are parsed
 * back into the selected fields, all three wheels are rebuilt and clamped, and the optional
 * listener receives the clamped date. Labels carry 年, 月 or 日, while the values are the bare
 * numbers.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.ui.widgets.wheel.WheelSelectedChangeListener;
import com.oblatia.framework.ui.widgets.wheel.WheelSelectorConfig;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class WheelTimeSelected {
    /**
     * 开始日期
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    /**
     * 结束日期
     */
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * 默认选中时间
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private WheelSelectorConfig wheelPicker;

    /**
     * All three Calendars must be non-null, as they are read directly after checkDates;
     * Calendar.MONTH counts from 0, hence the +1 on every month.
     */
    public WheelTimeSelected(Calendar startDate, Calendar endDate, String wheelType, Calendar dateSelected) {
            checkDates(startDate, endDate, dateSelected);
            startYear = startDate.get(Calendar.YEAR);
            startMonth = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
            endYear = endDate.get(Calendar.YEAR);
            endMonth = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
            selectedYear = dateSelected.get(Calendar.YEAR);
            selectedMonth = dateSelected.get(Calendar.MONTH) + 1;
            selectedDay = dateSelected.get(Calendar.DAY_OF_MONTH);
            initWheel(wheelType);
    }

    // 只修改本方法内的参数副本，构造方法仍读取传入的日期
    private void checkDates(Calendar startDate, Calendar endDate, Calendar dateSelected) {
            if (startDate == null)
                startDate = Calendar.getInstance();
            if (endDate == null)
                endDate = Calendar.getInstance();
            if (dateSelected == null)
                dateSelected = Calendar.getInstance();
            Calendar date1 = (endDate.getTimeInMillis() < startDate.getTimeInMillis()) ? startDate : endDate;
            Calendar date2 = (dateSelected.getTimeInMillis() < startDate.getTimeInMillis()) ? startDate : dateSelected;
            if (date2.getTimeInMillis() < date1.getTimeInMillis()) {
                endDate = date2;
                dateSelected = date2;
            }
    }

    private void initWheel(String wheelType) {
        wheelPicker = new WheelSelectorConfig();
        wheelPicker.setWheelType(wheelType);
        updateYearWheel();
        updateMonthWheel();
        updateDayWheel();
    }

    public WheelSelectorConfig getPicker() {
        return getPicker(null);
    }

    /**
     * Each call installs a fresh change listener on the config object built in the constructor and
     * returns that same object. The no-argument form passes a null listener, so changes still
     * rebuild the wheels but nobody is notified.
     */
    public WheelSelectorConfig getPicker(final WheelViewChangeListener listener) {
        wheelPicker.setOnSelectedChangeListener(new WheelSelectedChangeListener() {
            @Override
            public void onSelectedChange(String s1, String s2, String s3) {
                // If any string is not an integer, the exception is caught and printed; fields
                // parsed before it keep their new values and no wheel is rebuilt.
                try {
                    selectedYear = Integer.valueOf(s1);
                    selectedMonth = Integer.valueOf(s2);
                    selectedDay = Integer.valueOf(s3);
                    updateYearWheel();
                    updateMonthWheel();
                    updateDayWheel();
                    if (listener != null) {
                        listener.onSelected(selectedYear, selectedMonth, selectedDay);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        return wheelPicker;
    }

    private void updateYearWheel() {
        // One item per year, both ends included: 2020 to 2022 gives 3 items at indexes 0 to 2.
        int itemCount = endYear - startYear + 1;
        String[] showYearArray = new String[itemCount];
        String[] saveYearArray = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            showYearArray[i] = StringUtils.concat(startYear + i, "年");
            saveYearArray[i] = StringUtils.concat(startYear + i, "");
        }
        wheelPicker.setYearValues(saveYearArray);
        wheelPicker.setYearCyclic(false);
        wheelPicker.setYearLabels(showYearArray);
        // A selected year outside the range falls back to the last item, the end year, and
        // selectedYear is set to it so the month and day wheels work from that year.
        if (startYear <= selectedYear && selectedYear <= endYear) {
            wheelPicker.setYearSelection(selectedYear - startYear);
            if (wheelPicker.getYearValues() != null && selectedYear - startYear < wheelPicker.getYearValues().length) {
                selectedYear = StringUtils.toInt(wheelPicker.getYearValues()[selectedYear - startYear]);
            }
        } else {
            wheelPicker.setYearSelection(itemCount - 1);
            if (wheelPicker.getYearValues() != null && wheelPicker.getYearValues().length > 0) {
                selectedYear = StringUtils.toInt(wheelPicker.getYearValues()[itemCount - 1]);
            }
        }
    }

    public void updateMonthWheel() {
        // A middle year shows all 12 months; a one-year range runs startMonth to endMonth, the
        // start year startMonth to 12, and the end year 1 to endMonth. Example: start October
        // 2023, end March 2024, selected 2023 gives startIndex 10 and 3 items: 10, 11, 12.
        int itemCount = 12;
        int startIndex = 1;
        if (startYear == endYear) {
            startIndex = startMonth;
            itemCount = endMonth - startMonth + 1;
        } else if (startYear == selectedYear) {
            startIndex = startMonth;
            itemCount = 12 - startMonth + 1;
        } else if (selectedYear == endYear) {
            startIndex = 1;
            itemCount = endMonth;
        }
        String[] showMonthArray = new String[itemCount];
        String[] saveMonthArray = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            saveMonthArray[i] = StringUtils.concat((i + startIndex), "月");
            showMonthArray[i] = StringUtils.concat((i + startIndex), "");
        }
        wheelPicker.setMonthLabels(saveMonthArray);
        wheelPicker.setMonthValues(showMonthArray);

        wheelPicker.setMonthCyclic(false);
        // An out-of-range month selects the last item and stores its number; with the end year
        // selected and endMonth 3, a selected 12 becomes 3.
        if (selectedMonth - startIndex >= 0 && selectedMonth - startIndex < itemCount) {
            wheelPicker.setMonthSelection(selectedMonth - startIndex);
            selectedMonth = Integer.valueOf(wheelPicker.getMonthValues()[selectedMonth - startIndex]);
        } else {
            wheelPicker.setMonthSelection(itemCount - 1);
            selectedMonth = startIndex + itemCount - 1;
        }
    }

    public void updateDayWheel() {
        int days = 0;
        int startIndex = 1;
        // Four cases: a range inside one month lists startDay to endDay; the end month lists 1 to
        // endDay; the start month lists startDay to the month's length; any other month lists all
        // its days.
        if (selectedYear == endYear && selectedMonth == endMonth
                && startYear == endYear && startMonth == endMonth) {
            days = endDay - startDay + 1;
            startIndex = startDay;
        } else if (selectedYear == endYear && selectedMonth == endMonth) {
            days = normalizeDay(endYear, endMonth, endDay);
            startIndex = 1;
        } else if (selectedYear == startYear && selectedMonth == startMonth) {
            int maxDays = getDaysInMonth(startYear, startMonth);
            startIndex = normalizeDay(startYear, startMonth, startDay);
            days = maxDays - startIndex + 1;
        } else {
            days = getDaysInMonth(selectedYear, selectedMonth);
            startIndex = 1;
        }
        // These guards keep at least one item and a first day of 1 or more, for example when
        // normalizeDay has rolled a day over to a small number.
        if (days <= 0) {
            days = 1;
        }
        if (startIndex <= 0) {
            startIndex = 1;
        }

        String[] showDayArray = new String[days];
        String[] saveDayArray = new String[days];
        for (int i = 0; i < days; i++) {
            showDayArray[i] = StringUtils.concat((i + startIndex), "日");
            saveDayArray[i] = StringUtils.concat((i + startIndex), "");
        }
        wheelPicker.setDayLabels(showDayArray);
        wheelPicker.setDayValues(saveDayArray);
        wheelPicker.setDayCyclic(false);
        // An out-of-range day selects the last item, and selectedDay is set to match, like year
        // and month.
        if (selectedDay >= startIndex && selectedDay - startIndex < days) {
            wheelPicker.setDaySelection(selectedDay - startIndex);
        } else {
            wheelPicker.setDaySelection(days - 1);
            selectedDay = startIndex + days - 1;
        }
    }

    /**
     * Day 1 is set first so the month cannot roll over before its maximum is read; year 2024,
     * month 2 gives 29.
     */
    public int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Calendar is lenient by default, so a day beyond the month's length rolls into the next month
     * and the returned day is that new day: year 2023, month 2, day 30 gives 2, for March 2.
     */
    public int normalizeDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return calendar.get(Calendar.DATE);
    }

    public interface WheelViewChangeListener {
        void onSelected(int year, int month, int day);
    }
}
