/*
 * Callback that receives a chosen calendar date as separate year, month and day.
 */
package com.oblatia.seeyoubaby.common.calendarview;

public interface DateSelectListener {
   void onDateSelected(int year, int month, int day);
}
