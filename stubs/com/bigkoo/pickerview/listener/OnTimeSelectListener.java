/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date and
 * time picker in a bottom dialog. Only the members that common/helper/DatePickerUtil calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the picked date when the picker hands its data back (TimePickerView.returnData). */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
