/*
 * Holds a single Calendar passed to the constructor, stored by reference.
 */
package com.oblatia.pregnancy.event;

import java.util.Calendar;

public class CalendarEvent {
    public Calendar calendar = null;

    public CalendarEvent(Calendar calendar) {
        this.calendar = calendar;
    }
}
