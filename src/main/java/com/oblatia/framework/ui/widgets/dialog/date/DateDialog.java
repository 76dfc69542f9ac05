/*
 * Abstract dialog with three WheelView columns for year, month and day, kept within a start and
 * end date. Each constructor stores the first date and the range, wires the cancel and confirm
 * buttons, then builds the wheels. initYears fills the year wheel and calls setMonths, which calls
 * setDays, so each column is rebuilt from the one to its left. Change listeners keep sYear, sMonth
 * and sDay current, and a finished year or month scroll rebuilds the columns to its right.
 * Subclasses get onScrollFinish after each scroll and onSelectedResult when either button is
 * pressed.
 */
package com.oblatia.framework.ui.widgets.dialog.date;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class DateDialog extends BaseDialog {
    private boolean isDismissCallback = false;

    /**
     * The selected date, with a 1-based month; each wheel rebuild snaps these values to an item
     * the wheel actually lists.
     */
    private int sYear = 2013; // 默认日期时间
    private int sMonth = 8;
    private int sDay = 1;

    private WheelView wheelYear; // 年数据wheel
    private WheelView wheelMonth;
    private WheelView wheelDay;
    /**
     * These static arrays are shared by every instance. Each rebuild of the wheels replaces them;
     * the wheel listeners read this dialog's own yearValues, monthValues and dayValues.
     */
    public static int[] mYears;
    public static int[] mMonths;
    public static int[] mDays;
    public static String[] mYearStrs;
    public static String[] mMonthStrs;
    public static String[] mDayStrs;
    /**
     * Wheel index i maps to element i of these arrays, so yearValues[newValue] turns a wheel
     * position into a year.
     */
    private int[] yearValues;
    private int[] monthValues;
    private int[] dayValues;
    private TextView tvTitle;

    /**
     * Inclusive bounds of the selectable range, with 1-based months. Both initializers overwrite
     * startOfYear's 1900 before it is used.
     */
    private int startOfYear = 1900;
    private int startOfMonth;
    private int startOfDay;
    private int endOfYear;
    private int endOfMonth;
    private int endOfDay;

    /**
     * Read only by the Object... initializer. When it is true and no end calendar is given, the
     * range becomes 1990-01-01 to January 1 of the current year plus 20.
     */
    private boolean canShowAfterToday = true;

    /**
     * 供点击监听读取当前选择的日期
     */
    static int getSelectedYear(DateDialog dialog) {
        return dialog.sYear;
    }

    static int getSelectedMonth(DateDialog dialog) {
        return dialog.sMonth;
    }

    static int getSelectedDay(DateDialog dialog) {
        return dialog.sDay;
    }

    /**
     * 选择日期回调函数
     *
     * @param year
     * @param month
     * @param day
     */
    public abstract void onSelectedResult(boolean confirm, int year,
                                          int month, int day);

    /**
     * 当滚动wheel后的回调
     */
    public abstract void onScrollFinish(int year,
                                        int month, int day);

    @Deprecated
    public DateDialog(Activity context, int year,
                      int month, int day) {
        // Passes false for canShowAfterToday, so with no end date given the range stops at the
        // current date.
        this(context, year, month, day, false);
    }

    @Deprecated
    public DateDialog(Activity context, int year,
                      int month, int day, boolean canShowAfterToday) {
        this(context, year, month, day, -1, canShowAfterToday);
    }

    /**
     * 可以设置标题
     */
    @Deprecated
    public DateDialog(Activity context, int year,
                      int month, int day, int title, boolean canShowAfterToday) {
        super(context);
        // Four values: the first date plus canShowAfterToday; the start falls back to 1990-01-01.
        initDateDialogDatas(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day),
                Boolean.valueOf(canShowAfterToday));
        // -1 means no title; any other value is read as a string resource and shown after the
        // prefix 选择.
        if (title != -1) {
            tvTitle.setText("选择" + context.getString(title));
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Deprecated
    public DateDialog(Activity context, int year, int month,
                      int day, int title, boolean canShowAfterToday, int startYear,
                      int startMonth, int startDay) {
        super(context);
        // Seven values supply a start date, but when canShowAfterToday is true the initializer
        // resets it to 1990-01-01.
        initDateDialogDatas(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day),
                Boolean.valueOf(canShowAfterToday), Integer.valueOf(startYear), Integer.valueOf(startMonth),
                Integer.valueOf(startDay));
        if (title != -1) {
            // Here the int goes straight to setText as a resource id, with no prefix.
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可以设置标题,初始日期，自定义可选范围
     *
     * @param context
     * @param year
     * @param month
     * @param day
     * @param title
     * @param canShowAfterToday 是否可选择以当前日期后一天为开始,即未来的日子可选
     * @param startYear
     * @param startMonth
     * @param startDay
     */
    @Deprecated
    public DateDialog(Activity context,
                      int year, int month, int day, String title,
                      boolean canShowAfterToday, int startYear, int startMonth, int startDay) {
        super(context);
        initDateDialogDatas(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day),
                Boolean.valueOf(canShowAfterToday), Integer.valueOf(startYear), Integer.valueOf(startMonth),
                Integer.valueOf(startDay));
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可以设置标题
     */
    @Deprecated
    public DateDialog(Activity context, int year,
                      int month, int day, String title) {
        super(context);
        // Only three values, so canShowAfterToday keeps its field default of true: the range runs
        // from 1990-01-01 to January 1 of the current year plus 20.
        initDateDialogDatas(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public DateDialog(Activity context) {
        // This chain ends in the five-argument constructor with the current date, an empty title
        // that setTitle ignores, and the default range.
        this(context, null);
    }

    public DateDialog(Activity context, Calendar cal) {
        this(context, cal, "");
    }

    public DateDialog(Activity context, Calendar cal, String title) {
        this(context, cal, title, null);
    }

    /**
     * 可以设置标题,初始日期，自定义可选范围
     *
     * @param context
     * @param cal
     * @param title
     * @param startCal 最小可选日期
     */
    public DateDialog(Activity context, Calendar cal,
                      String title, Calendar startCal) {
        this(context, cal, title, startCal, null);
    }

    /**
     * 可以设置标题,初始日期，自定义可选范围,指定头尾按钮文字
     *
     * @param context
     */
    public DateDialog(Activity context, String title, String cancelStr,
                      String confirmStr, Calendar cal, Calendar startCal, Calendar endCal) {
        super(context);
        // Runs first because it assigns tvTitle, and setTitle does nothing while tvTitle is null.
        initDateDialogDatas(cal, startCal, endCal);
        setTitle(title);
        // Takes confirm text first, then cancel, the reverse of this constructor's parameter
        // order.
        setBtnText(confirmStr, cancelStr);
    }

    /**
     * 可以设置标题,初始日期，自定义可选范围
     *
     * @param context
     * @param cal
     * @param startCal 最小可选日期
     * @param endCal 最大可选日期
     */
    public DateDialog(Activity context, Calendar cal,
                      String title, Calendar startCal, Calendar endCal) {
        super(context);
        initDateDialogDatas(cal, startCal, endCal);
        setTitle(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date;
    }

    @Override
    public View getRootView() {
        return this.findViewById(R.id.rootView);
    }

    public void dismissDialogEx() {
        // Any exception from dismiss is printed and swallowed, so both click handlers still go on
        // to report the result.
        try {
            DateDialog.this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未自定义起始日期时默认从1990年1月1日开始
     * 未传入截止日期时截止到今天，若可选择未来日期则截止到20年后的1月1日
     */
    @Deprecated
    private void initDateDialogDatas(Object... parameter) {
        // Positions are fixed: 0 to 2 hold the first date, 3 canShowAfterToday, 4 to 6 the start
        // date and 7 an end Calendar. A shorter array falls back to the defaults below.
        sYear = (Integer) parameter[0];
        sMonth = (Integer) parameter[1];
        sDay = (Integer) parameter[2];

        if (parameter.length > 3) {
            canShowAfterToday = (Boolean) parameter[3];
        }

        if (parameter.length > 4) {
            startOfYear = (Integer) parameter[4];
            startOfMonth = (Integer) parameter[5];
            startOfDay = (Integer) parameter[6];
        } else {
            startOfYear = 1990;
            startOfMonth = 1;
            startOfDay = 1;
        }

        Calendar endCalendar;
        // Only an eight-value call supplies an end calendar; otherwise the end is the current
        // moment.
        if (parameter.length == 8) {
            endCalendar = (Calendar) parameter[7];
        } else {
            endCalendar = Calendar.getInstance();
            // This reset overrides any start date passed at indexes 4 to 6.
            if (canShowAfterToday) {
                startOfYear = 1990;
                startOfMonth = 1;
                startOfDay = 1;
                // Month index 0 is January, so the end becomes January 1 of the current year plus
                // 20.
                endCalendar.set(endCalendar.get(Calendar.YEAR) + 20, 0, 1);
            }
        }
        endOfYear = endCalendar.get(Calendar.YEAR);
        // Calendar months are 0-based; the dialog stores them 1-based.
        endOfMonth = endCalendar.get(Calendar.MONTH) + 1;
        endOfDay = endCalendar.get(Calendar.DAY_OF_MONTH);

        // No range check happens on this path; a first year outside the range lands on the middle
        // year once initYears snaps it.
        initDateDialogUI();
        initData();
    }

    /**
     * 未指定起始日期时默认1990年1月1日，未指定截止日期时默认20年后的12月31日
     * 初始日期不在范围内时使用起始日期
     */
    private void initDateDialogDatas(Calendar cal, Calendar startCal, Calendar endCal) {
        if (cal == null) {
            // A null first date means the current date.
            cal = Calendar.getInstance();
        }
        sYear = getYear(cal);
        sMonth = getMonth(cal);
        sDay = getDay(cal);

        if (startCal == null) {
            // 默认起始时间
            startCal = new GregorianCalendar(1990, 0, 1);
        }
        startOfYear = getYear(startCal);
        startOfMonth = getMonth(startCal);
        startOfDay = getDay(startCal);

        if (endCal == null) {
            // 默认截止时间
            endCal = Calendar.getInstance();
            // Month index 11 is December, so the end is December 31 of the current year plus 20.
            endCal.set(endCal.get(Calendar.YEAR) + 20, 11, 31);
        }
        endOfYear = getYear(endCal);
        endOfMonth = getMonth(endCal);
        endOfDay = getDay(endCal);

        // A first date outside the inclusive range is replaced by the start date, so the wheels
        // open on the earliest day that can be chosen.
        if (!isBetween(cal, startCal, endCal)) {
            sYear = startOfYear;
            sMonth = startOfMonth;
            sDay = startOfDay;
        }
        initDateDialogUI();
        initData();
    }

    private boolean isBetween(Calendar c, Calendar startCal, Calendar endCal) {
        return isBetweenInTime(c, startCal, endCal);
    }

    /**
     * 判断c是否在startCal与endCal之间的及其判断
     *
     * @param c
     * @param startCal
     * @param endCal
     * @return
     */
    private boolean isBetweenInTime(Calendar c, Calendar startCal, Calendar endCal) {
        // A null argument gives false, which the caller treats as out of range.
        if (c == null || startCal == null || endCal == null) {
            return false;
        } else {
            // Dropping the time of day makes a bound on the same day count as inside: an end at
            // 09:00 and a c at 15:00 that day both become midnight and compare equal.
            c = formatMidnight(c);
            startCal = formatMidnight(startCal);
            endCal = formatMidnight(endCal);
            long ctim = c.getTimeInMillis();
            return startCal.getTimeInMillis() <= ctim && endCal.getTimeInMillis() >= ctim;
        }
    }

    /**
     * 重置cal到当天时间 时 分 秒 毫秒的零点
     *
     * @param cal
     * @return
     */
    private Calendar formatMidnight(Calendar cal) {
        // Works on a clone, so the caller's Calendar keeps its time fields.
        cal = (Calendar) cal.clone();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * 设置日期拨号器ui内容
     */
    private void initDateDialogUI() {
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        // reminder_no is the cancel button and reminder_yes the confirm button, as setBtnText also
        // assumes.
        this.findViewById(R.id.reminder_no).setOnClickListener(
                new CancelClickListener(this));
        this.findViewById(R.id.reminder_yes).setOnClickListener(
                new ConfirmClickListener(this));
    }

    /**
     * 设置标题字体大小  单位px
     *
     * @param size
     */
    public void setTitleSize(float size) {
        if (tvTitle != null) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles leave the title view as the layout defines it.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setBtnText(String confirmText, String cancelText) {
        TextView cancelBtn = (TextView) findViewById(R.id.reminder_no);
        TextView confirmBtn = (TextView) findViewById(R.id.reminder_yes);
        // An empty string keeps the button's current text.
        if (StringUtils.isNotEmpty(confirmText))
            confirmBtn.setText(confirmText);
        if (StringUtils.isNotEmpty(cancelText))
            cancelBtn.setText(cancelText);

    }

    private void initData() {
        // These three ids are bound to the year, month and day wheels, in that order.
        wheelYear = (WheelView) findViewById(R.id.pop_wv_day);
        wheelMonth = (WheelView) findViewById(R.id.pop_wv_hour);
        wheelDay = (WheelView) findViewById(R.id.pop_wv_minute);

        wheelYear.setCyclic(false);
        wheelMonth.setCyclic(false);
        wheelDay.setCyclic(false);

        int color = SkinManager.getInstance().getColor(R.color.black_a);
        wheelYear.setTextColor(color);
        wheelMonth.setTextColor(color);
        wheelDay.setTextColor(color);

        // Building the years cascades into setMonths and setDays; the listeners are attached
        // afterwards, so this first fill triggers none of them.
        initYears(endOfYear);
        setListener();
    }

    private void initYears(int endYear) {
        try {
            // Inclusive count: 1990 to 2044 gives 55 years. A start after the end gives count 0
            // and an empty wheel.
            int count = endYear - startOfYear + 1;
            if (count < 0)
                count = 0;
            mYears = new int[count];
            mYearStrs = new String[count];

            for (int i = 0; i < count; i++) {
                mYears[i] = startOfYear + i;
                mYearStrs[i] = startOfYear + i + "年";
            }
            // The static arrays are replaced on every build, so the listeners read this instance's
            // reference instead.
            yearValues = mYears;
            wheelYear.setItems(mYearStrs);

            // Snaps sYear to a listed year; a year that is not listed falls on the middle item,
            // index 27 of 55.
            int position = getCurrentPosition(sYear, mYears);
            sYear = mYears[position];
            wheelYear.setCurrentItem(position);
            setMonths(sYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMonths(int year) {
        int count, wheel_first_month;
        // Example with start 1990-05 and end 2010-03: 1990 lists months 5 to 12 (8 items), 2010
        // lists 1 to 3, and the years between list all 12. If start and end share a year, only
        // startOfMonth to endOfMonth appear.
        if (year == startOfYear && year == endOfYear) {
            count = endOfMonth - startOfMonth + 1;
            wheel_first_month = startOfMonth;
        } else if (year == startOfYear) {
            count = 12 - startOfMonth + 1;
            wheel_first_month = startOfMonth;
        } else if (year == endOfYear) {
            count = endOfMonth;
            wheel_first_month = 1;
        } else {
            count = 12;
            wheel_first_month = 1;
        }

        mMonths = new int[count];
        mMonthStrs = new String[count];

        for (int i = 0; i < mMonths.length; i++) {
            mMonths[i] = wheel_first_month + i;
            mMonthStrs[i] = wheel_first_month + i + "月";
        }

        monthValues = mMonths;
        wheelMonth.setItems(mMonthStrs);
        // Keeps the previous month if the new year still lists it; otherwise it takes the middle
        // item. In the 1990 example, month 2 becomes index 8/2 = 4, which is month 9.
        int position = getCurrentPosition(sMonth, mMonths);
        sMonth = mMonths[position];
        wheelMonth.setCurrentItem(position);
        setDays(sYear, sMonth);
    }

    private void setDays(int newYear, int newMonth) {
        // 月份限制在可选范围内
        if (newYear == startOfYear && newMonth < startOfMonth) {
            newMonth = startOfMonth;
        } else if (newYear == endOfYear && newMonth > endOfMonth) {
            newMonth = endOfMonth;
        }

        int days = getCountDayInMonth(newYear, newMonth);
        int count, first_day;

        // Day bounds apply only in the start or end month. A start of 1990-05-20 gives May 1990
        // the days 20 to 31 (12 items), and an end of 2010-03-15 gives March 2010 the days 1 to
        // 15.
        if (newYear == startOfYear && newMonth == startOfMonth && newYear == endOfYear && newMonth == endOfMonth) {
            count = endOfDay - startOfDay + 1;
            first_day = startOfDay;
        } else if (newYear == startOfYear && newMonth == startOfMonth) {
            count = days - startOfDay + 1;
            first_day = startOfDay;
        } else if (newYear == endOfYear && newMonth == endOfMonth) {
            count = endOfDay;
            first_day = 1;
        } else {
            count = days;
            first_day = 1;
        }
        mDays = new int[count];
        mDayStrs = new String[count];
        for (int i = 0; i < mDays.length; i++) {
            mDays[i] = first_day + i;
            mDayStrs[i] = first_day + i + "日";
        }
        dayValues = mDays;
        wheelDay.setItems(mDayStrs);
        // Same snapping as for months: day 31 is not listed in a 30-day month, so the wheel moves
        // to the middle item, index 15, which is day 16.
        int position = getCurrentPosition(sDay, mDays);
        sDay = mDays[position];
        wheelDay.setCurrentItem(position);
    }

    /**
     * 获取一个月的天数
     *
     * @param newYear
     * @param newMonth
     * @return
     */
    private int getCountDayInMonth(int newYear, int newMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, newYear);
        c.set(Calendar.MONTH, newMonth - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // From the 1st, roll changes only the day field, so it wraps to the month's last day
        // without moving the month as add would; February 2024 gives 29.
        c.roll(Calendar.DATE, -1);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前指定值在arr数组中的位置,如果没有则返回中间位置
     *
     * @param target
     * @param arr
     * @return
     */
    private int getCurrentPosition(int target, int[] arr) {
        int position = -1;
        for (int i = 0; i < arr.length; i++) {
            if (target == arr[i]) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            // Falls back to the middle index; for an empty array that is 0.
            position = arr.length / 2;
        }
        return position;
    }

    private int getYear(Calendar cal) {
        return cal.get(Calendar.YEAR);
    }

    private int getMonth(Calendar cal) {
        // Converts Calendar's 0-based month to the 1-based months the wheels use.
        return cal.get(Calendar.MONTH) + 1;
    }

    private int getDay(Calendar cal) {
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    private void setListener() {

        // Change listeners only record the value under the new index; the dependent wheels are
        // rebuilt once scrolling finishes, not on each step of the scroll.
        wheelYear.addChangingListener(new WheelView.OnChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                sYear = yearValues[newValue];
            }
        });
        wheelYear.addScrollingListener(new WheelView.OnScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilding the months also rebuilds the days, so sMonth and sDay are snapped to
                // the new year before the callback reports them.
                setMonths(sYear);
                onScrollFinish(sYear, sMonth, sDay);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        wheelMonth.addChangingListener(new WheelView.OnChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                sMonth = monthValues[newValue];
            }
        });
        wheelMonth.addScrollingListener(new WheelView.OnScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilding the days snaps sDay to the new month's length, e.g. 31 moving to
                // February, before the callback reports it.
                setDays(sYear, sMonth);
                onScrollFinish(sYear, sMonth, sDay);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        wheelDay.addChangingListener(new WheelView.OnChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                sDay = dayValues[newValue];
            }
        });
        wheelDay.addScrollingListener(new WheelView.OnScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The day wheel has no columns after it, so a finished scroll only reports the
                // date.
                onScrollFinish(sYear, sMonth, sDay);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
    }

    @Override
    public void initDatas(Object... objects) {

    }

    @Override
    public void initUI(Object... objects) {

    }


}
