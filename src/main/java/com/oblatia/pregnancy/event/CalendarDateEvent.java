/*
 * Holds an optional Calendar; the no-argument constructor leaves it null.
 */
package com.oblatia.pregnancy.event;

import java.util.Calendar;

public class CalendarDateEvent {
    public Calendar calendar = null;

    public CalendarDateEvent(Calendar calendar) {
        this.calendar = calendar;
    }

    public CalendarDateEvent() {
    }
}
