/*
 * Turns dates into Chinese display text: relative "time ago" labels, baby age, pregnancy week and
 * day, and short date labels, plus day and month counts. The three formatElapsed variants and
 * formatElapsedCompact all call formatElapsedInternal with different flags. The age methods split
 * the gap into years, months and days with computeYearMonthDay and print it with buildAgeText, so
 * those two must change together. formatBabyAge also compares solar and lunar month/day through
 * matchLevel to choose birthday labels. In most methods a null "now" means the current time, and a
 * start after the end gives "" or 0.
 */
package com.oblatia.seeyoubaby.common.helper;

import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BabyCalendarUtil
{
	private final static String logTag = "BabyCalendarUtil";

	/**
	 * 计算和现在日期的差异，并且按照一定规则显示
	 */
	public static String formatElapsed(Date pDate, Date pNow)
	{
		return formatElapsedInternal(pDate, pNow, true, false, false);
	}

	public static String formatElapsedFull(Date pDate, Date pNow)
	{
		return formatElapsedInternal(pDate, pNow, true, true, true);
	}

	public static String formatElapsedWithTime(Date pDate, Date pNow)
	{
		return formatElapsedInternal(pDate, pNow, true, false, true);
	}

	/**
	 * pWithHour adds "HH:mm" and allows the "昨天 HH:mm" form. pFullDate switches to 年/月/日 patterns.
	 * pWithTime only matters for a different year, where the time is added only when pWithHour is
	 * also set. Any exception gives "".
	 */
	private static String formatElapsedInternal(Date pDate, Date pNow, boolean pWithHour, boolean pFullDate, boolean pWithTime)
	{
		try
		{
			if (pDate == null)
				return "";
			Calendar startDate = Calendar.getInstance();
			startDate.setTime(pDate);
			Calendar endDate = Calendar.getInstance();
			if (pNow != null)
				endDate.setTime(pNow);

			if (startDate.getTimeInMillis() > endDate.getTimeInMillis()) // 开始日期大于结束日期
				return "";

			long mStartLong = startDate.getTimeInMillis();

			// The seconds, minutes and hours checks are tried in order on the same millisecond
			// gap, truncated at each unit. For example, 30 s gives "刚刚", 59 min gives "59分钟前", and
			// 90 min gives hourDelta 1, so "1小时前".
			long secondDelta = (endDate.getTimeInMillis() - mStartLong) / (1000);//秒
			if (secondDelta >= 0 && secondDelta < 60)
				return "刚刚";
			long minuteDelta = (endDate.getTimeInMillis() - mStartLong) / (60 * 1000);//分钟
			if (minuteDelta >= 0 && minuteDelta < 60)
				return minuteDelta + "分钟前";
			long hourDelta = (endDate.getTimeInMillis() - mStartLong) / (60 * 60 * 1000);//小时
			if (hourDelta >= 1 && hourDelta < 24)
				return hourDelta + "小时前";

			if (hourDelta >= 24)
			{
				// computeYearMonthDay counts days inclusively within a month, so a gap of one
				// calendar day comes out as 2. Example: 5th 10:00 to 6th 12:00 gives d=1, then +1
				// for the same year and month, so 2, which passes the "昨天" test. The 7th gives 3
				// and falls through to a date.
				int[] yearMonthDay = computeYearMonthDay(endDate, startDate);
				// 显示昨天
				if (yearMonthDay[2] <= 2 && yearMonthDay[0] == 0 && yearMonthDay[1] == 0)
				{
					if (pWithHour)
						return DateUtils2.formatDate(pDate, new SimpleDateFormat("昨天" + " HH:mm",Locale.getDefault()));
					else
						return "昨天";
				}
			}

			// Example for formatElapsed (true,false,false): same year gives "M-d HH:mm", an
			// earlier year gives "yyyy-M-d" with no time.
			if (startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR))
			{
				String pattern = pFullDate ? "M月d日" : "M-d";
				if (pWithHour)
					pattern = pattern + " HH:mm";
				return DateUtils2.formatDate(pDate, new SimpleDateFormat(pattern,Locale.getDefault()));
			}
			else
			{
				String pattern = pFullDate ? "yyyy年M月d日" : "yyyy-M-d";
				if (pWithTime && pWithHour)
					pattern = pattern + " HH:mm";
				return DateUtils2.formatDate(pDate, new SimpleDateFormat(pattern,Locale.getDefault()));
			}
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * 格式化间隔时间，同formatElapsed，只是没有小时段，以年月日计算
	 */
	public static String formatElapsedCompact(Date pDate, Date pNow)
	{
		return formatElapsedInternal(pDate, pNow, false, true, false);
	}

	/**
	 * In birthday mode, dates on or after pBirthday are shown as baby age. Earlier dates, and
	 * every date when pIsBirthday is false, are shown as pregnancy week of pDate against pNow.
	 */
	public static String formatBirthdayOrPregnancy(boolean pIsBirthday, Date pDate, Date pNow, Date pBirthday)
	{
		if (pIsBirthday)
		{
			if (isAfterOrEqual(pDate, pBirthday))
				return formatBabyAge(pBirthday, pDate);
			else
				return formatPregnancyWeeks(pDate, pNow);
		}
		else
		{
			return formatPregnancyWeeks(pDate, pNow);
		}
	}
	
	/**
	 * pDate是否不早于pBirthday
	 */
	private static boolean isAfterOrEqual(Date pDate, Date pBirthday)
	{
		// A null on either side counts as "before", so formatBirthdayOrPregnancy falls back to the
		// pregnancy format.
		boolean after = false;
		if (pDate == null || pBirthday == null)
		{
			return after;	
		}
		
		Calendar startDate = Calendar.getInstance();
		startDate.setTime(pDate);
		Calendar endDate = Calendar.getInstance();
		endDate.setTime(pBirthday);
		
		if (startDate.getTimeInMillis() < endDate.getTimeInMillis()) // 开始日期小
		{
			after = false;
		} else
		{
			after = true;
		}
		
		return after;
	}

	/**
	 * A null pNow gives "". A null first date means the current time.
	 */
	public static String formatPregnancyWeeks(Date pBirthday, Date pNow)
	{
		Calendar startDate = Calendar.getInstance();
		if (pBirthday != null)
			startDate.setTime(pBirthday);
		Calendar endDate = Calendar.getInstance();
		if (pNow != null)
			endDate.setTime(pNow);

		if (pNow == null)
			return "";

		// The gap is the first date minus pNow in whole days, truncated toward zero, then shifted
		// by 280 (40 weeks). Example: 28 days before pNow gives -28, then 252, so week 36 day 0.
		// -279 gives 1, so week 0 and the days-only string. Anything below -279 gives "".
		long intervalMilli = (startDate.getTimeInMillis() - endDate.getTimeInMillis());
		long day = intervalMilli / (1000 * 86400);
		if (day < -(7 * 40 - 1))
			return "";

		day += 7 * 40;
		long week = day / 7;
		long mDay = (long) (day % 7);

		if (week == 0)
			return AppContext.getContext().getString(R.string.bbj_calendar_pregnancy_days, mDay);

		if (mDay == 0)
			return AppContext.getContext().getString(R.string.bbj_calendar_pregnancy_week, week);
		else
			return AppContext.getContext().getString(R.string.bbj_calendar_pregnancy_week_and_day, week, mDay);
	}

	/**
	 * Returns 0 when the dates share neither calendar's month/day or a date is null. It returns 1
	 * when only the lunar month/day match, 2 when only the solar month/day match, and 3 when both
	 * match. Years are ignored.
	 */
	public static int matchLevel(Date pDate1, Date pDate2)
	{
		if (pDate2 == null || pDate1 == null)
			return 0;
		LunarDate mDate1 = new LunarDate(pDate1.getTime());
		LunarDate mDate2 = new LunarDate(pDate2.getTime());
		if (mDate1.getSolarMonth() != mDate2.getSolarMonth() || mDate1.getSolarDay() != mDate2.getSolarDay())
		{// 公历月份或者日不同
			if (mDate1.getLunarMonth() == mDate2.getLunarMonth() && mDate1.getLunarDay() == mDate2.getLunarDay())
				return 1;// 农历月日相同
			else
				return 0;// 两个日期不同
		}
		// 从这里开始，两个日期的公历月日都相同了
		if (mDate1.getLunarDay() == mDate2.getLunarDay() && mDate1.getLunarMonth() == mDate2.getLunarMonth())
			return 3;// 农历月日也相同
		else
			return 2;// 公历月日相同，但农历月日不同
	}

	/**
	 * 显示宝宝年龄，或宝宝周岁生日和农历生日
	 */
	public static String formatBabyAge(Date pBirthday, Date pNow)
	{
		Calendar startDate = Calendar.getInstance();
		if (pBirthday != null)
			startDate.setTime(pBirthday);
		Calendar endDate = Calendar.getInstance();
		if (pNow != null)
			endDate.setTime(pNow);
		if (startDate.getTimeInMillis() > endDate.getTimeInMillis())
			return "";
		int[] mYearMonthDay = computeYearMonthDay(endDate, startDate);
		// At one year or more, the birthday labels depend on matchLevel. Levels 2 and 3 use the
		// calendar-year difference. Level 1 uses the computed whole years. Level 0 prints the full
		// age text, for example "2岁3个月5天".
		if (mYearMonthDay[0] >= 1)
		{
			int result = matchLevel(pBirthday, pNow);
			if (result == 2)
				return "农历" + (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) + "岁生日";
			if (result == 3)
			{
				int dateDiff = endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR);
				return "宝宝" + dateDiff + "岁生日" + " 农历" + dateDiff + "岁生日";
			}
			if (result == 1)
			{
				return "宝宝" + mYearMonthDay[0] + "岁生日";
			}
			return buildAgeText(mYearMonthDay).toString();
		}

		// 以下几句不能合并到上面的去，逻辑是不一样的
		long intervalMilli = (endDate.getTimeInMillis() - startDate.getTimeInMillis());
		// The day count includes the birth day: the same day gives 1 ("出生日"), and 29 full days
		// later gives 30 ("宝宝满月").
		long day = intervalMilli / (86400000) + 1;
		if (day <= 100)
		{
			if (day == 1)
				return "出生日";
			if (day == 30)
				return "宝宝满月";
			if (day == 100)
				return "宝宝百天";
			return "第" + day + "天";
		}
		else
		{
			// This branch covers more than 100 days but under one full year, so a level-2 match
			// can only be the first birthday.
			int result = matchLevel(pBirthday, pNow);
			if (result == 2)
				return "农历1岁生日";
			return buildAgeText(mYearMonthDay).toString();
		}
	}

	/**
	 * 显示宝宝年龄，精确到年月日，如2岁1个月
	 */
	public static String formatBabyAgeShort(Date pBirthday, Date pNow)
	{
		// Same age rules as formatBabyAge, without the lunar birthday labels.
		Calendar startDate = Calendar.getInstance();
		if (pBirthday != null)
			startDate.setTime(pBirthday);
		Calendar endDate = Calendar.getInstance();
		if (pNow != null)
			endDate.setTime(pNow);
		if (startDate.getTimeInMillis() > endDate.getTimeInMillis())
			return "";
		int[] mYearMonthDay = computeYearMonthDay(endDate, startDate);
		if (mYearMonthDay[0] >= 1)
			return buildAgeText(mYearMonthDay).toString();

		// 以下几句不能合并到上面的去，逻辑是不一样的
		long intervalMilli = (endDate.getTimeInMillis() - startDate.getTimeInMillis());
		long day = intervalMilli / (86400000) + 1;
		if (day <= 100)
		{
			if (day == 1)
				return "出生日";
			if (day == 30)
				return "宝宝满月";
			if (day == 100)
				return "宝宝百天";
			return "第" + day + "天";
		}
		else
			return buildAgeText(mYearMonthDay).toString();
	}

	/**
	 * 显示宝宝年龄，精确到月，如2岁1个月
	 * 
	 * @param pDate 要对比的日期
	 * @param pBirthday 出生日期
	 */
	public static String formatAgeInMonths(Date pDate,Date pBirthday)
	{
		Calendar startDate = Calendar.getInstance();
		if (pBirthday != null)
			startDate.setTime(pBirthday);
		Calendar endDate = Calendar.getInstance();
		if (pDate != null)
			endDate.setTime(pDate);
		if (startDate.getTimeInMillis() > endDate.getTimeInMillis())
			return "";

		// Only the year and month fields count, the day of month is ignored. Example: the 31st of
		// one month to the 1st of the next gives 1, so "满月". 26 months gives y=2, m=2, so "2岁2个月".
		int endM = endDate.get(Calendar.MONTH);
		int startM = startDate.get(Calendar.MONTH);

		int d = endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR);
		d = d * 12 + endM - startM;
		int m = d % 12;
		int y = d / 12;
		if (y == 0)
		{// 未满一岁
			if (m == 0)
				return "未满月";
			if (m == 1)
				return "满月";

			return m + "个月";
		}
		else
		{// 超过一岁
			if (m == 0)
			{
				return y + "岁";
			}
			else
				return y + "岁" + m + "个月";
		}
	}
	
	/**
	 * 计算 pBirthday到pNow的月份
	 */
	public static int countMonths(Date pNow,Date pBirthday)
	{
		Calendar startDate = Calendar.getInstance();
		if (pBirthday != null)
			startDate.setTime(pBirthday);
		Calendar endDate = Calendar.getInstance();
		if (pNow != null)
			endDate.setTime(pNow);
		if (startDate.getTimeInMillis() > endDate.getTimeInMillis())
			return 0;
		
		// The count includes both end months, so two dates in the same month give 1 and
		// consecutive months give 2.
		return (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 12 + (endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH))+1;
	}

	/**
	 * 当前日期和给定日期之间间隔了多少天
	 */
	public static long daysFromToday(Date pDate1)
	{
		// pDate1 must be non-null. The result is negative for past dates.
		Calendar curr = Calendar.getInstance();
		Calendar mEndDate = Calendar.getInstance();
		mEndDate.setTime(pDate1);

		long mDate1 = curr.getTime().getTime();
		long mDate2 = mEndDate.getTime().getTime();

		// Whole days from now to pDate1, truncated, then corrected by calendar date. Example: now
		// 15:00, target 36 h later: day=1. Stepping the target back 2 days lands at 03:00 today,
		// whose date matches, so the result is 2.
		int day = (int) ((mDate2 - mDate1) / (1000 * 60 * 60 * 24)) - 0;

		mEndDate.add(Calendar.DATE, -day);
		mEndDate.add(Calendar.DATE, -1);
		if (curr.get(Calendar.DATE) == mEndDate.get(Calendar.DATE))
		{// 回退后日期与今天相同时多算一天
			day = day + 1;
		}
		return day;
	}

	/**
	 * 两日期间隔的天数，包括两天
	 */
	public static long daysBetween(Date pDate1, Date pDate2)
	{
		Calendar startDate = Calendar.getInstance();
		startDate.setTime(pDate1);
		long mDate1 = startDate.getTime().getTime();

		Calendar endDate = Calendar.getInstance();
		endDate.setTime(pDate2);
		long mDate2 = endDate.getTime().getTime();

		// Inclusive count: the same instant gives 1, and exactly 24 h apart gives 2. Both dates
		// must be non-null.
		int day = (int) ((mDate2 - mDate1) / (1000 * 60 * 60 * 24)) + 1;
		return day;
	}

	/**
	 * 计算年月日，此处与 buildAgeText 紧密关联，任一的逻辑更改必需同步另一处
	 *
	 * @param pEndDate 结束日期
	 * @param pStartDate 开始日期，若此参数为空则指定为 Calendar.getInstance()
	 * @return int[3] 的数组，依次表示年月日
	 */
	private static int[] computeYearMonthDay(Calendar pEndDate, Calendar pStartDate)
	{
		if (pStartDate == null)
			pStartDate = Calendar.getInstance();
		// Working on clones keeps the add() below from moving the caller's calendars.
		pStartDate = (Calendar) pStartDate.clone();
		pEndDate = (Calendar) pEndDate.clone();

		int d = 0;
		int m = 0;
		int y = 0;
		d = pEndDate.get(Calendar.DAY_OF_MONTH) - pStartDate.get(Calendar.DAY_OF_MONTH);
		m = pEndDate.get(Calendar.MONTH) - pStartDate.get(Calendar.MONTH);
		y = pEndDate.get(Calendar.YEAR) - pStartDate.get(Calendar.YEAR);
		// Borrowing a month: the end moves back one month and d gains that month's length, or the
		// start day if that is larger. Example: Jan 31 to Mar 1 in a non-leap year: d=-30, m=2.
		// The end becomes Feb 1, last=28 < 31, so d=1 and m=1, giving [0,1,1].
		if (d < 0)
		{// 如当前月为2月，而出生日为1月31号，即d为负值，需要减去m的值（即减去1）
			m = m - 1;
			pEndDate.add(Calendar.MONTH, -1);
			int last = pEndDate.getActualMaximum(Calendar.DAY_OF_MONTH);
			d += (last < pStartDate.get(Calendar.DAY_OF_MONTH) ? pStartDate.get(Calendar.DAY_OF_MONTH) : last);
		}
		// Borrowing a year. Example: Dec 10 to Feb 20 of the next year gives m=-10 and y=1, which
		// becomes m=2 and y=0.
		if (m < 0)
		{// 导致m为负值，比如9月5日和12月4日，相减为负值
			m = 12 + m;
			m = m % 12;
			y -= 1;
		}

		// This compares the end after any borrow. Example: Mar 15 to Apr 10 borrows to d=26, m=0,
		// with the end now in March, so d becomes 27, an inclusive count.
		if (pEndDate.get(Calendar.YEAR) == pStartDate.get(Calendar.YEAR) && m == 0)
		{// 同一年同一个月
			d = d + 1;
		}
		return new int[] { y, m, d };
	}

	/**
	 * 生成年龄文本。此方法与 computeYearMonthDay 逻辑紧密相关，两者相依。
	 * @param pAgeArray computeYearMonthDay 得到的一个 int[3] 的数组
	 */
	private static StringBuilder buildAgeText(int[] pAgeArray)
	{
		// Zero parts are left out, so [0,0,0] gives an empty builder and [1,0,3] gives "1岁3天".
		StringBuilder builder = new StringBuilder("");
		if (pAgeArray[0] > 0)
		{
			builder.append(pAgeArray[0]);
			builder.append("岁");
		}
		if (pAgeArray[1] > 0)
		{
			builder.append(pAgeArray[1]);
			builder.append("个月");
		}
		if (pAgeArray[2] > 0)
		{
			builder.append(pAgeArray[2]);
			builder.append("天");
		}
		return builder;
	}

	public static String formatDateWithYear(Date pDate, Date pNow)
	{
		// yyyy年mm月dd日 格式的日期格式化
		return formatDateSmart(pDate, pNow, true);
	}

	public static String formatDate(Date pDate, Date pNow)
	{
		// mm月dd日 格式的日期格式化
		return formatDateSmart(pDate, pNow, false);
	}

	/**
	 * 智能处理日期格式
	 * 
	 * @param pNow 为要对比的日期
	 * @param pIncludeYear 是否带“年”字段
	 */
	public static String formatDateSmart(Date pDate, Date pNow, boolean pIncludeYear)
	{
		Calendar mDate = Calendar.getInstance();
		if (pDate != null)
			mDate.setTime(pDate);
		Calendar mNow = Calendar.getInstance();
		if (pNow != null)
			mNow.setTime(pNow);
		if (mDate.getTimeInMillis() > mNow.getTimeInMillis()) // 开始日期大于结束日期
			return "";

		int nowYear = mNow.get(Calendar.YEAR);

		// diffYearMonthDay supplies the year, month and day parts of the gap that choose the label
		// below.
		int[] mYearMonthDay = DateFormatUtil.diffYearMonthDay(mDate, mNow);
		int year = mYearMonthDay[0];
		int month = mYearMonthDay[1];
		int day = mYearMonthDay[2];

		String pattern = (pIncludeYear ? "yyyy年M月d日" : "M月d日");
		String nowPattern;
		// nowPattern adds the year only when it differs from pNow's year and pIncludeYear is set.
		if (mDate.get(Calendar.YEAR) != nowYear && pIncludeYear)
			nowPattern = "yyyy年M月d日";
		else
			nowPattern = "M月d日";
		// A gap of a year or more uses the full pattern. Under a year but at least a month uses
		// nowPattern. Within a month, a day count of 0 shows "今天", 1 shows "昨天", and others use
		// nowPattern.
		if (year > 3 || (year == 3 && (month > 0 || day >= 0)))
			return DateUtils2.formatDate(pDate, new SimpleDateFormat(pattern,Locale.getDefault()));
		else
		{
			if (year >= 1)
				return DateUtils2.formatDate(pDate, new SimpleDateFormat(pattern,Locale.getDefault()));
			else if (month >= 1)
				return DateUtils2.formatDate(pDate, new SimpleDateFormat(nowPattern,Locale.getDefault()));
			else
			{
				if (day == 0)
					return "今天";
				else if (day == 1)
					return "昨天";
				else
				{
					return DateUtils2.formatDate(pDate, new SimpleDateFormat(nowPattern,Locale.getDefault()));
				}
			}
		}
	}
	
	public static int getTodayDateInt()
	{
		Calendar now = Calendar.getInstance();
		// Packs the date as a decimal yyyymmdd number, so March 7 of year Y gives Y*10000 + 307.
		return (now.get(Calendar.YEAR) * 100 + (now.get(Calendar.MONTH) + 1)) * 100 + now.get(Calendar.DAY_OF_MONTH);
	}
}
