/*
 * Shows a three-wheel year, month and day picker limited to an inclusive range between a minimum
 * and a maximum date, with months and days counted from 1. Each constructor fills the selected,
 * min and max fields. bindViews then wires the buttons and the dismiss listener, and setupWheels
 * fills the wheels through the cascade updateYears, updateMonths, updateDays. Wheel listeners keep
 * the selected fields in step with the wheels; when a wheel stops scrolling they rebuild the lower
 * wheels and call onDateSelected. Confirm and cancel set confirmed and dismiss the dialog.
 * onDateConfirmed fires either right after a confirm click or, with deferCallback, on every
 * dismissal.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 年月日时间对话框
 */
public abstract class BabyDateDialog extends BaseDialog {

	/**
	 * 是否已点击确定按钮
	 */
	boolean confirmed = false;
	/**
	 * 延迟到dismiss时回调
	 */
	boolean deferCallback = false;
	/**
	 * Placeholder start values; every constructor overwrites them before the wheels are built.
	 */
	int selectedYear = 2013;
	int selectedMonth = 8;
	int selectedDay = 1;
	/**
	 * 是否显示未来几年的日期
	 */
	private boolean extendToFuture = true;

	/**
	 * Lower bound of the range; constructors replace 1900 with either a 1990 default or the
	 * caller's minimum.
	 */
	private int minYear = 1900;
	private int minMonth;
	private int minDay;
	/**
	 * Upper bound of the range; maxMonth is 1-based like every month field here.
	 */
	private int maxYear;
	private int maxMonth;
	private int maxDay;

	/**
	 * 标题栏文本内容
	 */
	private TextView titleView;


	/**
	 * These arrays belong to each instance, so every dialog keeps its own wheel values.
	 */
	public int[] yearValues, monthValues, dayValues;
	/**
	 * Wheel labels, aligned by index with the value arrays, so wheel position i maps to values[i].
	 */
	public String[] yearLabels, monthLabels, dayLabels;
	private WheelView yearWheel, monthWheel, dayWheel;

	@Deprecated
	public BabyDateDialog(Activity c, int year, int month, int day) {
		this(c, year, month, day, false);
	}

	/**
	 * @param extendToFuture
	 * 		是否显示未来几年的日期
	 */
	@Deprecated
	public BabyDateDialog(Activity c, int year, int month, int day, boolean extendToFuture) {
		this(c, year, month, day, -1, extendToFuture);
	}

	/**
	 * @param title 对话框标题文字
	 * @param extendToFuture
	 * 		是否显示未来几年的日期
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public BabyDateDialog(Activity c, int year, int month, int day, int title, boolean extendToFuture) {
		super(c);
		setupWithValues(year, month, day, extendToFuture);
		// The title is a string resource id shown after the 选择 prefix, and -1 means no title.
		// titleView is set only by bindViews inside setupWithValues, so this block must stay after
		// that call.
		if (title != -1) {
			titleView.setText("选择" + c.getString(title));
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param title 对话框标题文字
	 * @param extendToFuture
	 * 		是否显示未来几年的日期
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public BabyDateDialog(Activity c, int year, int month, int day, int title, boolean extendToFuture, int minYear, int minMonth, int minDay) {
		super(c);
		setupWithValues(year, month, day, extendToFuture, minYear, minMonth, minDay);
		if (title != -1) {
			// Here the resource id is shown as it is, without the prefix.
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param title 对话框标题文字
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public BabyDateDialog(Activity c, int year, int month, int day, String title) {
		super(c);
		// Only three values are passed, so extendToFuture keeps its default of true and the
		// maximum is 1 January twenty years ahead.
		setupWithValues(year, month, day);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param title 对话框标题文字
	 * @param extendToFuture
	 * 		是否显示未来几年的日期
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public BabyDateDialog(Activity c, int year, int month, int day, String title, boolean extendToFuture, int minYear, int minMonth, int minDay) {
		super(c);
		setupWithValues(year, month, day, extendToFuture, minYear, minMonth, minDay);
		if (title != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 日期选择对话框
	 *
	 * @param context
	 * @param title       标题
	 * @param cancelText  取消按钮文字
	 * @param okText      确认按钮文字
	 * @param current     Nullable，当前日期，为null时取今天
	 * @param minCsrq     Nullable，最小日期限制，为null时取1990年1月1日
	 * @param maxCsrq     Nullable，最大日期限制，为null时取20年后的12月31日
	 */
	public BabyDateDialog(Activity context, String title, String cancelText, String okText, Calendar current,
	                      Calendar minCsrq, Calendar maxCsrq) {

		super(context);
		// initRange binds the views, so setTitle, which does nothing while titleView is null, must
		// come after it.
		initRange(current, minCsrq, maxCsrq);
		setTitle(title);
		setButtonTexts(okText, cancelText);
	}

	/**
	 * 日期选择对话框
	 *
	 * @param context
	 * @param title            标题
	 * @param cancelText       取消按钮文字
	 * @param okText           确认按钮文字
	 * @param current          Nullable，当前日期，为null时取今天
	 * @param minCsrq          Nullable，最小日期限制，为null时取1990年1月1日
	 * @param maxCsrq          Nullable，最大日期限制，为null时取20年后的12月31日
	 * @param deferCallback    是否在dismiss时才回调
	 */
	public BabyDateDialog(Activity context, String title, String cancelText, String okText, Calendar current,
	                      Calendar minCsrq, Calendar maxCsrq, boolean deferCallback) {

		super(context);
		initRange(current, minCsrq, maxCsrq);
		setTitle(title);
		setButtonTexts(okText, cancelText);
		// Can be set after initRange because the dismiss listener reads this field when the dialog
		// is dismissed, not when the listener is bound.
		this.deferCallback = deferCallback;
	}

	/**
	 * 日期选择对话框
	 *
	 * @param context  context
	 * @param current  Nullable，当前日期，为null时取今天
	 * @param title    标题
	 * @param minCsrq  Nullable，最小日期限制，为null时取1990年1月1日
	 * @param maxCsrq  Nullable，最大日期限制，为null时取20年后的12月31日
	 */
	public BabyDateDialog(Activity context, Calendar current, String title, Calendar minCsrq, Calendar maxCsrq) {
		super(context);
		initRange(current, minCsrq, maxCsrq);
		setTitle(title);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	private void setupWithValues(Object... values) {
		this.selectedYear = (Integer) values[0];
		this.selectedMonth = (Integer) values[1];
		this.selectedDay = (Integer) values[2];

		if (values.length > 3) {
			this.extendToFuture = (Boolean) values[3];
		}
		// With fewer than five values the minimum defaults to 1 January 1990.
		if (values.length > 4) {
			minYear = (Integer) values[4];
			minMonth = (Integer) values[5];
			minDay = (Integer) values[6];
		} else {
			minYear = 1900 + 90;
			minMonth = 1;
			minDay = 1;
		}
		Calendar defaultFutureDate = Calendar.getInstance();
		// The maximum is the eighth Calendar value when given. Otherwise extendToFuture makes it 1
		// January of the current year plus 20 (month 0 in set is January), and without
		// extendToFuture it is today.
		if (values.length == 8) {
			defaultFutureDate = ((Calendar) values[7]);
		} else if (extendToFuture) {
			int counts = 20;
			int year = defaultFutureDate.get(Calendar.YEAR) + counts;
			defaultFutureDate.set(year, 0, 1);
		}

		this.maxYear = defaultFutureDate.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to match the 1-based month wheel.
		this.maxMonth = defaultFutureDate.get(Calendar.MONTH) + 1;
		this.maxDay = defaultFutureDate.get(Calendar.DAY_OF_MONTH);

		// Views must be bound before setupWheels looks up and fills the wheels.
		bindViews();
		setupWheels();
	}

	public BabyDateDialog(Activity context) {
		// With a null date and an empty title the dialog opens on today with no title text,
		// because setTitle ignores empty text.
		this(context, null);
	}

	public BabyDateDialog(Activity context, Calendar csrq) {
		this(context, csrq, "");
	}

	/**
	 * 日期选择对话框
	 *
	 * @param context  context
	 * @param current  Nullable，当前日期，为null时取今天
	 * @param title    标题
	 */
	public BabyDateDialog(Activity context, Calendar current, String title){
		this(context, current, title, null);
	}

	/**
	 * 日期选择对话框
	 *
	 * @param context  context
	 * @param current  Nullable，当前日期，为null时取今天
	 * @param title    标题
	 * @param minCsrq  Nullable，最小日期限制，为null时取1990年1月1日
	 */
	public BabyDateDialog(Activity context, Calendar current, String title, Calendar minCsrq){
		this(context, current, title, minCsrq, null);
	}

	@Override
	public void initDatas(Object... params) {

	}

	@Override
	public void initUI(Object... params) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_date;
	}

	@Override
	public View getRootView() {
		return (View) this.findViewById(R.id.rootView);
	}

	public void dismissSafely() {
		// Any exception from dismiss is printed and swallowed, so the click handlers that call
		// this go on to their callbacks.
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以Calendar参数指定初始日期，并限制日期范围
	 */
	private void initRange(Calendar current, Calendar minCsrq, Calendar maxCsrq) {

		if (current == null) {
			current = Calendar.getInstance();
		}

		this.selectedYear = this.getYear(current);
		this.selectedMonth = this.getMonth(current);
		this.selectedDay = this.getDay(current);

		if (minCsrq == null) {
			// GregorianCalendar months are 0-based, so this is 1 January 1990.
			minCsrq = new GregorianCalendar(1990, 0, 1);
		}
		this.minYear = this.getYear(minCsrq);
		this.minMonth = this.getMonth(minCsrq);
		this.minDay = this.getDay(minCsrq);

		if (maxCsrq == null) {
			maxCsrq = Calendar.getInstance();
			// Defaults to 31 December twenty years after the current year.
			maxCsrq.set(maxCsrq.get(Calendar.YEAR) + 20, Calendar.DECEMBER, 31);
		}
		this.maxYear = this.getYear(maxCsrq);
		this.maxMonth = this.getMonth(maxCsrq);
		this.maxDay = this.getDay(maxCsrq);

		// 校验start值，若初始日期不在min和max区间内，则切换到最小值
		if (!isDateInRange(current, minCsrq, maxCsrq)) {
			this.selectedYear = this.minYear;
			this.selectedMonth = this.minMonth;
			this.selectedDay = this.minDay;
		}

		bindViews();
		setupWheels();
	}

	/**
	 * 检查日期是否在start和end指定的时间范围内
	 */
	private boolean isDateInRange(Calendar check, Calendar start, Calendar end) {
		return checkDateInRange(check, start, end);
	}

	/**
	 * 校验日期是否在某个时间范围内
	 */
	private boolean checkDateInRange(Calendar check, Calendar start, Calendar end) {
		// A null argument returns false, which would send initRange to the minimum; initRange
		// itself never passes null.
		if (check == null || start == null || end == null) {
			return false;
		}

		// Comparing copies with the time cut off makes the check work by whole days and inclusive
		// at both ends, so a late hour on the maximum day still counts as in range.
		Calendar c1 = trimTime(check);
		Calendar c2 = trimTime(start);
		Calendar c3 = trimTime(end);

		long time = c1.getTimeInMillis();
		return (c2.getTimeInMillis() <= time && c3.getTimeInMillis() >= time);
	}

	/**
	 * 去除日期中的时间部分
	 */
	private Calendar trimTime(Calendar input) {
		// Works on a clone, so the caller's calendar keeps its time fields.
		Calendar output = (Calendar) input.clone();
		output.set(Calendar.HOUR_OF_DAY, 0);
		output.set(Calendar.SECOND, 0);
		output.set(Calendar.MINUTE, 0);
		output.set(Calendar.MILLISECOND, 0);
		return output;
	}


	private void bindViews() {

		titleView = (TextView) findViewById(R.id.dialog_title);

		// reminder_no is cancel and reminder_yes is confirm; each listener keeps this dialog so it
		// can set confirmed and dismiss it.
		findViewById(R.id.reminder_no).setOnClickListener(new DateCancelListener(this));

		findViewById(R.id.reminder_yes).setOnClickListener(new DateConfirmListener(this));

		// A Dialog holds one dismiss listener, so a later setOnDismissListener call would replace
		// this one and lose the deferred callback. Every dismissal path reaches here, and without
		// a confirm the callback gets false.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (deferCallback) {
					if (confirmed) {
						onDateConfirmed(true, selectedYear, selectedMonth, selectedDay);
					} else {
						onDateConfirmed(false, selectedYear, selectedMonth, selectedDay);
					}
				}
			}
		});
	}

	public void setTitleSize(float sp) {
		if (titleView != null) {
			// The value is taken in sp.
			titleView.setTextSize(sp);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Null or empty titles are ignored, and the title keeps its visibility from the layout.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void setButtonTexts(String okText, String cancelText) {
		TextView cancelView = (TextView) findViewById(R.id.reminder_no);
		TextView okView = (TextView) findViewById(R.id.reminder_yes);

		// Empty texts leave the layout's default button labels in place.
		if (StringUtils.isNotEmpty(okText)) {
			okView.setText(okText);
		}

		if (StringUtils.isNotEmpty(cancelText)) {
			cancelView.setText(cancelText);
		}
	}


	private void setupWheels() {
		// The layout ids say day, hour and minute, but here they hold year, month and day.
		yearWheel = (WheelView) findViewById(R.id.pop_wv_day);
		monthWheel = (WheelView) findViewById(R.id.pop_wv_hour);
		dayWheel = (WheelView) findViewById(R.id.pop_wv_minute);

		yearWheel.setCyclic(false);
		monthWheel.setCyclic(false);
		dayWheel.setCyclic(false);
		int color = SkinManager.getInstance().getColor(R.color.black_a);
		yearWheel.setTextColor(color);
		monthWheel.setTextColor(color);
		dayWheel.setTextColor(color);

		// Builds all three wheels in one cascade, starting from the year list.
		updateYears(maxYear);

		// Listeners are added after the first fill, so the setCurrentItem calls above cannot
		// trigger them; setupWheels runs once per dialog, and a second call would add a second
		// set.
		bindListeners();
	}

	private void updateYears(int max) {

		try {

			// The count is inclusive: minYear 1990 and max 2044 give 55 years. A max below minYear
			// gives an empty list; indexOfValue then returns 0, yearValues[0] throws, and the
			// catch below prints it, leaving months and days unbuilt.
			int yearCounts = max - minYear + 1;
			if (yearCounts < 0) {
				yearCounts = 0;
			}

			yearValues = new int[yearCounts];
			yearLabels = new String[yearCounts];
			for (int i = 0; i < yearCounts; i++) {
				yearValues[i] = minYear + i;
				yearLabels[i] = (minYear + i) + "年";
			}

			yearWheel.setItems(yearLabels);
			// A selected year outside the list moves to the middle entry, such as index 27 of 55.
			int yearIndex = indexOfValue(selectedYear, yearValues);
			selectedYear = yearValues[yearIndex];
			yearWheel.setCurrentItem(yearIndex);

			// Passes the settled year on, so the month list matches it.
			updateMonths(selectedYear);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateMonths(int selectedYear) {
		int monthCounts = 12;
		int minStartMonth = 1;

		// There are four cases. If the min and max share a year, the list is minMonth to maxMonth;
		// the min year gives minMonth to 12; the max year gives 1 to maxMonth; any other year
		// gives 1 to 12. For example, a minimum month of 3 in the min year yields 10 entries, 3 to
		// 12.
		if (selectedYear == minYear && selectedYear == maxYear) {
			minStartMonth = minMonth;
			monthCounts = maxMonth - minStartMonth + 1;
		} else if (selectedYear == minYear) {
			minStartMonth = minMonth;
			monthCounts = 12 - minStartMonth + 1;
		} else if (selectedYear == maxYear) {
			monthCounts = maxMonth;
		}

		monthValues = new int[monthCounts];
		monthLabels = new String[monthCounts];
		for (int i = 0; i < monthCounts; i++) {
			monthValues[i] = minStartMonth + i;
			monthLabels[i] = (minStartMonth + i) + "月";
		}
		monthWheel.setItems(monthLabels);
		// A month missing from the new list, such as 1 after moving to a min year that starts at
		// 3, falls to the middle entry.
		int monthIndex = indexOfValue(selectedMonth, monthValues);
		selectedMonth = monthValues[monthIndex];
		monthWheel.setCurrentItem(monthIndex);

		updateDays(selectedYear, selectedMonth);
	}

	private void updateDays(int selectedYear, int selectedMonth) {
		// Clamps only the local parameter used for the day count; the selectedMonth field is
		// unchanged.
		if (selectedYear == minYear && selectedMonth < minMonth) {
			selectedMonth = minMonth;
		} else if (selectedYear == maxYear && selectedMonth > maxMonth) {
			selectedMonth = maxMonth;
		}

		int dayCounts = getMaxDayOfMonth(selectedYear, selectedMonth);
		int minStartDay = 1;

		// In the min month with minDay 15 and a 31-day month, the list is 15 to 31, which is 17
		// entries; in the max month it is 1 to maxDay.
		if (selectedYear == minYear && selectedMonth == minMonth && selectedYear == maxYear && selectedMonth == maxMonth) {
			minStartDay = minDay;
			dayCounts = maxDay - minStartDay + 1;
		} else if (selectedYear == minYear && selectedMonth == minMonth) {
			minStartDay = minDay;
			dayCounts = dayCounts - minStartDay + 1;
		} else if (selectedYear == maxYear && selectedMonth == maxMonth) {
			dayCounts = maxDay;
		}

		dayValues = new int[dayCounts];
		dayLabels = new String[dayCounts];
		for (int i = 0; i < dayCounts; i++) {
			dayValues[i] = minStartDay + i;
			dayLabels[i] = (minStartDay + i) + "日";
		}
		dayWheel.setItems(dayLabels);
		// A missing day falls to the middle: moving from day 31 to a 28-day month gives index 14,
		// which is day 15.
		int dayIndex = indexOfValue(selectedDay, dayValues);

		selectedDay = dayValues[dayIndex];
		dayWheel.setCurrentItem(dayIndex);
	}

	private int getMaxDayOfMonth(int year, int month) {
		// Setting day 1 and then rolling back one day wraps inside the month to its last day
		// without changing month or year; February of a leap year gives 29.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.roll(Calendar.DAY_OF_MONTH, -1);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Linear search; a miss returns the middle index, and an empty array returns 0.
	 */
	private int indexOfValue(int value, int[] array) {
		for (int i = 0; i < array.length; i++) {
			if (value == array[i]) {
				return i;
			}
		}
		return array.length / 2;
	}

	private int getYear(Calendar c) {
		return c.get(Calendar.YEAR);
	}

	private int getMonth(Calendar c) {
		return c.get(Calendar.MONTH) + 1;
	}

	private int getDay(Calendar c) {
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * updated is true only when confirm was pressed; month is 1-based.
	 */
	public abstract void onDateConfirmed(boolean updated, int year, int month, int day);

	/**
	 * Called each time a wheel stops scrolling, after the lower wheels have been rebuilt, with the
	 * current selection.
	 */
	public abstract void onDateSelected(int year, int month, int day);

	private void bindListeners() {
		yearWheel.addChangingListener(new WheelView.OnChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing listeners only track the index; the dependent lists are rebuilt when
				// scrolling finishes.
				selectedYear = yearValues[newValue];
			}
		});
		yearWheel.addScrollingListener(new WheelView.OnScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Rebuilding the months also rebuilds the days, and may move selectedMonth and
				// selectedDay to middle entries before they are reported.
				updateMonths(selectedYear);
				onDateSelected(selectedYear, selectedMonth, selectedDay);
			}
		});

		monthWheel.addChangingListener(new WheelView.OnChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedMonth = monthValues[newValue];
			}
		});
		monthWheel.addScrollingListener(new WheelView.OnScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Rebuilds only the day list for the new month.
				updateDays(selectedYear, selectedMonth);
				onDateSelected(selectedYear, selectedMonth, selectedDay);
			}
		});

		dayWheel.addChangingListener(new WheelView.OnChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedDay = dayValues[newValue];
			}
		});
		dayWheel.addScrollingListener(new WheelView.OnScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				onDateSelected(selectedYear, selectedMonth, selectedDay);
			}
		});
	}
}
