/*
 * Wraps a Calendar; the no-argument constructor leaves it null until a caller assigns it.
 */
package com.oblatia.pregnancy.ybbtools.event;

import java.util.Calendar;

public class DateHolder {

    public DateHolder(Calendar calendar) {
        this.calendar = calendar;
    }

    public DateHolder() {
    }

    public Calendar calendar;
}
