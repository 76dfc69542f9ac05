/*
 * Reads the stored last-period start through the inherited getLastPeriodStart and falls back to
 * today when none is stored. It also runs postUserInfo on a network task and shows a date dialog
 * whose picked date is sorted into one of three outcomes. getLastPeriodStartOrToday relies on
 * getRequester turning a missing start into 0. showDatePicker reports -1 for a date more than 280
 * days before now, 1 for a date after now, and 0 together with the picked calendar for anything in
 * between.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.date.DateDialog;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.Calendar;

import javax.inject.Inject;

public class DueDateController extends PregnancyToolBaseController {

    @Inject
    public DueDateController() {
    }

    /**
     * Returns the last-period start in epoch milliseconds, or 0 when getLastPeriodStart gives
     * null; getLastPeriodStartOrToday treats 0 as "not set".
     */
    public long getRequester() {
        Calendar calendar = getLastPeriodStart();
        if (calendar != null)
            return calendar.getTimeInMillis();
        return 0;
    }

    public Calendar getLastPeriodStartOrToday() {
        Calendar lastPeriodStartCalendar = Calendar.getInstance();
        long lastPeriodStart = getRequester();
        // A stored start of exactly 0 can't be told apart from "missing", so it also falls back to
        // the current time.
        if (lastPeriodStart != 0) {
            lastPeriodStartCalendar.setTimeInMillis(lastPeriodStart);
        }
        return lastPeriodStartCalendar;
    }

    public void refreshDueDate() {
        submitNetworkTask("", new HttpTaskBase() {
            @Override
            public void run() {
                // The anonymous task runs postUserInfo with the helper returned by getHttpHelper
                // once submitNetworkTask executes it.
                postUserInfo(getHttpHelper());
            }
        });
    }

    public interface DatePickCallback {
        void onDatePicked(int which, Calendar date);
    }

    /**
     * 切换预产期
     */
    public void showDatePicker(Activity context, int year, int month, int day, int days, boolean validateTime, final DatePickCallback callback) {
        try {
            new DateDialog(context, year, month, day) {
                @Override
                public void onSelectedResult(boolean success, int year, int month, int day) {
                    // When the dialog reports no success, the callback is never invoked.
                    if (success) {
                        // The calendar keeps the current time of day and only year, month and date
                        // are replaced, so the later comparisons against "now" include hours and
                        // milliseconds.
                        Calendar selectedCalendar = (Calendar) Calendar.getInstance().clone();
                        selectedCalendar.set(Calendar.YEAR, year);
                        // The dialog's month is 1-based while Calendar.MONTH is 0-based, e.g. 3
                        // from the dialog becomes MARCH (2).
                        selectedCalendar.set(Calendar.MONTH, month - 1);
                        selectedCalendar.set(Calendar.DATE, day);
                        Calendar cl = (Calendar) selectedCalendar.clone();
                        Calendar time = (Calendar) Calendar.getInstance().clone();
                        // The lower bound is now minus 280 days. It is built after
                        // selectedCalendar, so picking the date exactly 280 days back can land a
                        // few milliseconds before the bound and be reported as -1.
                        time.add(Calendar.DAY_OF_YEAR, -280);
                        Calendar cl2 = (Calendar) Calendar.getInstance().clone();
                        if (cl.before(time)) {//选择日期早于280天以前
                            callback.onDatePicked(-1, null);
                        } else if (cl.after(cl2)) {//选择当前日期以后
                            callback.onDatePicked(1, null);
                        } else {
                            callback.onDatePicked(0, selectedCalendar);
                        }
                    }
                }

                @Override
                public void onScrollFinish(int id, int year, int month) {
                }
            }.show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, and the
            // callback never fires.
            e.printStackTrace();
        }
    }


}
