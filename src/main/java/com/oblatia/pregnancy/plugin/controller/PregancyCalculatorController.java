/*
 * Pregnancy calculator controller. It turns the inherited last-period start into a millisecond
 * value or a Calendar, and submits a network task that posts user info. It also shows a date
 * dialog whose chosen day is checked against a window from 280 days ago to now before the result
 * goes to a listener. State and networking come from inherited helpers: getLastPeriodStart,
 * submitNetworkTask, postUserInfo and getHttpHelper.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.date.DateDialog;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.Calendar;

import javax.inject.Inject;

public class PregancyCalculatorController extends PregnancyToolBaseController {

    @Inject
    public PregancyCalculatorController() {
    }

    /**
     * Returns 0 when no last-period start is set, so callers treat 0 as "unset".
     */
    public long getPregnancyTimeMillis() {
        long timeMillis = 0;

        Calendar calendar = getLastPeriodStart();
        if (calendar != null) {
            timeMillis = calendar.getTimeInMillis();
        }
        return timeMillis;
    }

    /**
     * 获取预期日历
     */
    public Calendar getPregnancyCalendar() {
        // Defaults to the current time and is replaced only when a nonzero last-period time
        // exists.
        Calendar mCalendar = Calendar.getInstance();
        long pregnancyTimeMillis = getPregnancyTimeMillis();
        if (pregnancyTimeMillis != 0) {
            mCalendar.setTimeInMillis(pregnancyTimeMillis);
        }
        return mCalendar;
    }

    public void loadData() {
        // 执行网络请求
        this.submitNetworkTask("", new HttpTaskBase() {
            @Override
            public void run() {
                PregancyCalculatorController.this.postUserInfo(getHttpHelper());
            }
        });
    }


    public interface OnPregancyListener {
        /**
         * @param state 0 选择成功；-1 日期早于 280 天前；1 日期晚于今天
         * @param calendar 选中的日期，state 不为 0 时为 null
         */
        void onDateResult(int state, Calendar calendar);
    }

    /**
     * Any exception while building or showing the dialog is printed and swallowed, and the
     * listener is then not called.
     */
    public void showDatePicker(Activity activity, int minYear, int maxYear, int defaultDate, int submitTxtColor, boolean isTransparent, final OnPregancyListener listener) {
        DateDialog dateDialog = null;
        try {
            dateDialog = new DateDialog(activity, minYear, maxYear, defaultDate) {

                @Override
                public void onSelectedResult(boolean isValid, int arg0, int arg1, int arg2) {
                    // Invalid selections are dropped without calling the listener.
                    if (isValid) {
                        // The dialog month is taken as 1-based, hence arg1 - 1; hour and minute
                        // keep the current time, so comparisons act almost purely on the date.
                        Calendar calendar = (Calendar) Calendar.getInstance().clone();
                        calendar.set(Calendar.YEAR, arg0);
                        calendar.set(Calendar.MONTH, arg1 - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, arg2);
                        Calendar calendar1 = (Calendar) calendar.clone();

                        Calendar minCalendar = (Calendar) Calendar.getInstance().clone();
                        // Lower bound is 280 days before now: a pick 281 days back yields -1,
                        // tomorrow yields 1, and today yields 0 because its time is slightly
                        // earlier than maxCalendar.
                        minCalendar.add(Calendar.DAY_OF_YEAR, -280);

                        Calendar maxCalendar = (Calendar) Calendar.getInstance().clone();

                        if (calendar1.before(minCalendar)) {
                            listener.onDateResult(-1, null);
                        } else if (calendar1.after(maxCalendar)) {
                            listener.onDateResult(1, null);
                        } else {
                            listener.onDateResult(0, calendar);
                        }
                    }
                }


                @Override
                public void onScrollFinish(int position, int selectDay, int selectMonth) {
                }
            };
            dateDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
