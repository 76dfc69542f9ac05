/*
 * Works out all four values once, at construction, and the getters only return them. The solar
 * month and day come from a Calendar in the device's default zone, and the lunar month and day
 * come from ICU's ChineseCalendar.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * The Gregorian (solar) month and day of a moment and its Chinese lunar month and day, months
 * counted from 1.
 */
public class LunarDate {
    private final int solarMonth;
    private final int solarDay;
    private final int lunarMonth;
    private final int lunarDay;

    public LunarDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        solarMonth = calendar.get(Calendar.MONTH) + 1;
        solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        ChineseCalendar lunar = new ChineseCalendar(new Date(millis));
        // ICU's MONTH field is 0-based, hence the +1. A leap month reports the same number as the
        // month before it, because leap status is the separate IS_LEAP_MONTH field, which is not
        // read here.
        lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
    }

    public int getSolarMonth() {
        return solarMonth;
    }

    public int getSolarDay() {
        return solarDay;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }
}
