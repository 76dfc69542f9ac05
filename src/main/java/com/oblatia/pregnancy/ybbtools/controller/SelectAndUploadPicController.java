/*
 * Parses a date string in the 年/月/日 pattern and turns it into a week-and-day label. The day count
 * is 280 minus the days between that date and getDueDate(), clamped to 0 through 294. The label is
 * null when parsing fails or the count is zero.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class SelectAndUploadPicController extends PregnancyToolBaseController {

	/**
	 * The pattern expects four-digit year, two-digit month and two-digit day, each followed by its
	 * 年, 月 or 日 suffix, and uses the default locale.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	@Inject
	public SelectAndUploadPicController() {
	}

	public String formatPregnancyWeek(String pregnancyDate) {
		// null is returned when parsing fails, when the label is empty, or when any exception is
		// caught below.
		String weekAndDay = null;
		try {
			Calendar yuChanQiCal = parseDate(pregnancyDate);
			if (yuChanQiCal != null) {
				weekAndDay = formatWeekAndDay(yuChanQiCal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return weekAndDay;
	}

	public Calendar parseDate(String pregnancyDate) {
		Date date = null;
		try {
			date = dateFormat.parse(pregnancyDate);
			Calendar yuChanQiCal = Calendar.getInstance();
			yuChanQiCal.setTime(date);
			return yuChanQiCal;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String formatWeekAndDay(Calendar yuChanQiCal) {
		// 计算天数
		String weekAndDayFormat = null;
		int[] weekAndDay = calculateWeekAndDay(yuChanQiCal);
		// 周和天都为0时不显示
		if (weekAndDay[0] == 0 && weekAndDay[1] == 0) {
			weekAndDayFormat = null;
		} else if (weekAndDay[1] == 0) {
			// For example, 14 days gives weeks 2 and days 0, which builds "2周".
			weekAndDayFormat = StringUtils.buildString(weekAndDay[0], "周");// 满7天，只取周
		} else {
			// For example, 100 days gives weeks 14 and days 2, which builds "14周2天".
			weekAndDayFormat = StringUtils.buildString(weekAndDay[0], "周", weekAndDay[1], "天");// 取周和天
		}
		return weekAndDayFormat;
	}

	/**
	 * 计算周和天数
	 */
	public int[] calculateWeekAndDay(Calendar yuChanQiCal) {
		int pregnancyDays = 0;
		// If daysBetweenCalendars returns 180, the count is 280 - 180 = 100.
		pregnancyDays = 280 - DateUtils2.daysBetweenCalendars(yuChanQiCal, getDueDate());
		// 异常日期校正
		if (pregnancyDays < 0) {
			pregnancyDays = 0;
		} else if (pregnancyDays > 294) {
			pregnancyDays = 294;
		}
		int weeks = pregnancyDays / 7;
		int days = pregnancyDays % 7;
		// The array holds weeks, leftover days and the clamped total, in that order.
		return new int[] { weeks, days, pregnancyDays };
	}

}
