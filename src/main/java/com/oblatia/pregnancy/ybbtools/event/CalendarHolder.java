/*
 * Wraps one Calendar reference in a public field, stored without copying.
 */
package com.oblatia.pregnancy.ybbtools.event;

import java.util.Calendar;

public class CalendarHolder {

    public CalendarHolder(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar calendar;
}
