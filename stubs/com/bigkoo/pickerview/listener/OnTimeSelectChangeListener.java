/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date and
 * time picker in a bottom dialog. Only the members that common/helper/DatePickerUtil calls.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Told the date each time a wheel turns. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
