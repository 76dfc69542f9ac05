/*
 * Turns the base controller's last-period calendar into millis or a Calendar, and shows a
 * DateDialog. A confirmed pick is checked against the window from 280 days ago to now and reported
 * through DatePickCallback with status -1, 1 or 0.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.date.DateDialog;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import java.util.Calendar;

import javax.inject.Inject;

public class PregnancyDatePickController extends PregnancyToolBaseController  {

	@Inject
	public PregnancyDatePickController(){}

	/**
	 * 获取预产期对应的怀孕第一天
	 */
	public long getLastPeriodStartMillis() {
		// getLastPeriodStart comes from PregnancyToolBaseController. A null result is mapped to 0,
		// which getLastPeriodCalendar reads as "unset".
		Calendar mPregnancyDateCalendar = getLastPeriodStart();
		if (mPregnancyDateCalendar == null) {
			return 0L;
		} else {
			return mPregnancyDateCalendar.getTimeInMillis();
		}
	}

	/**
	 * 获取怀孕第一天
	 */
	public Calendar getLastPeriodCalendar() {
		Calendar pregnancyDateCalendar = Calendar.getInstance();
		long lastPeriodStartMillis = getLastPeriodStartMillis();
		// With 0 the calendar keeps the current time, so callers never get null. A stored
		// epoch-zero value would be treated as unset too.
		if (lastPeriodStartMillis != 0) {
			pregnancyDateCalendar.setTimeInMillis(lastPeriodStartMillis);
		}
		return pregnancyDateCalendar;
	}


	public interface DatePickCallback {
		/**
		 * @param status -1 起始太小，1 超起始 0 正常
		 */
		void onDatePicked(int status, Calendar calendar);
	}

	/**
	 * 显示日历选择
	 */
	public void showDatePicker(final Activity mContext, int pickYear, int pickMonth, int pickDay, final int limit, final boolean isDayRedPoint, final DatePickCallback callback) {
		try {
			DateDialog dialog = new DateDialog(mContext, pickYear, pickMonth, pickDay) {
				@Override
				public void onSelectedResult(boolean isFinish, int year, int month, int day) {
					// Only a confirmed selection is handled. When isFinish is false, nothing is
					// reported.
					if (isFinish) {
						// The dialog's month is 1-based and Calendar's is 0-based; for example,
						// month 3 becomes Calendar.MONTH 2. Hour, minute and second keep the
						// current time.
						Calendar chooseCalendar = (Calendar) Calendar.getInstance().clone();
						chooseCalendar.set(Calendar.YEAR, year);
						chooseCalendar.set(Calendar.MONTH, month - 1);
						chooseCalendar.set(Calendar.DAY_OF_MONTH, day);
						Calendar _originCalendar = (Calendar) chooseCalendar.clone();

						// The window runs from now minus 280 days to now. A day 300 days back
						// reports -1 with a null calendar, tomorrow reports 1 with null, and a day
						// inside the window reports 0 with the chosen calendar.
						Calendar startCalendar = (Calendar) Calendar.getInstance().clone();
						startCalendar.add(Calendar.DAY_OF_YEAR, -280);
						Calendar maxCalendar = (Calendar) Calendar.getInstance().clone();
						if (_originCalendar.before(startCalendar)) {
							callback.onDatePicked(-1, null);
							return;
						} else if (_originCalendar.after(maxCalendar)) {
							callback.onDatePicked(1, null);
							return;
						} else {
							callback.onDatePicked(0, chooseCalendar);
						}
					}
				}

				@Override
				public void onScrollFinish(int scrollYear, int scrollMonth, int scrollDay) {
				}
			};
			dialog.show();
		} catch (Exception e) {
			// If building or showing the dialog throws, the stack trace is printed and the
			// callback is never called.
			e.printStackTrace();
		}

	}


}
