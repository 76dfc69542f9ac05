/*
 * Builds date and time picker dialogs on the pickerview library's TimePickerView. Each public
 * method works out a selected date, a start and end range and which wheels to show. Three of them
 * pass these to the private show, which uses a layout with a title bar. The age-hint picker builds
 * its own dialog with an extra age line. Every built picker is stored in pickerView, and the title
 * bar's submit and cancel listeners act on whatever that field holds when they are clicked.
 * DateCallback passes the confirmed date to the caller's lambda.
 */
package com.oblatia.seeyoubaby.common.helper

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.common.R
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Date

/**
 * 日历选择工具类
 */
class DatePickerUtil {

    /**
     * Holds the most recently built picker and is overwritten by each call, so the buttons always
     * act on the latest dialog.
     */
    private var pickerView: TimePickerView? = null

    /**
     * 显示生日选择器
     */
    fun showBirthPicker(context: Context, title: String, defaultMills: Date? = null, addLimitMills: Boolean = false, callback: (date: Date) -> Unit) {
        // Without defaultMills the wheels open on the current date.
        val selectedDate = Calendar.getInstance()
        if (defaultMills != null) {
            selectedDate.time = defaultMills
        }

        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so this is 1 January 2000; the time of day stays at the
        // current time.
        startDate.set(2000, 0, 1)

        val endDate = Calendar.getInstance()
        // With addLimitMills the range ends 280 days after today; otherwise it ends today.
        if (addLimitMills) {
            endDate.add(Calendar.DATE, 280)
        }

        // The flags show only the year, month and day wheels.
        show(context, title, selectedDate, startDate, endDate, booleanArrayOf(true, true, true, false, false, false), callback)
    }

    /**
     * 预产期选择器
     */
    fun showDuePicker(context: Context, title: String, chooseDate: Date, isToday: Boolean, callback: (date: Date) -> Unit) {
        val selectedDate = Calendar.getInstance()
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // When isToday is false the start stays at now, so only today onward can be chosen.
        if (isToday) {
            startCalendar.set(2000, 0, 1)
        }
        selectedDate.time = chooseDate
        // Unlike showBirthPicker, the end is always 279 days ahead, whatever the flags.
        endCalendar.add(Calendar.DATE, 279)
        show(context, title, selectedDate, startCalendar, endCalendar, booleanArrayOf(true, true, true, false, false, false), callback)
    }

    /**
     * 出生时间选择
     */
    fun showBirthTimePicker(context: Context, title: String, birthTime: String?, callback: (date: Date) -> Unit) {
        // For example, "08:30" splits into ["08", "30"]; a null or empty string gives null, and
        // the current time is kept.
        val timeList = birthTime?.let { if (birthTime.isNullOrEmpty()) null else it.split(":") }
        val selectedDate = Calendar.getInstance()
        var hour = selectedDate.get(Calendar.HOUR_OF_DAY)
        var minute = selectedDate.get(Calendar.MINUTE)
        timeList?.let {
            // The string must have exactly two parts, and each part falls back on its own: "9:xx"
            // gives hour 9 with the current minute.
            if (it.size == 2) {
                hour = it[0].toIntOrNull() ?: hour
                minute = it[1].toIntOrNull() ?: minute
            }
        }
        selectedDate.set(Calendar.HOUR_OF_DAY, hour)
        selectedDate.set(Calendar.MINUTE, minute)

        val startDate = Calendar.getInstance()
        // Month index 1 is February, so the range starts on 1 February 1970.
        startDate.set(1970, 1, 1)
        // The end is cloned so that setting 23:59 leaves selectedDate unchanged; the range ends at
        // the last minute of today.
        val endDate = selectedDate.clone() as Calendar
        endDate.set(Calendar.HOUR_OF_DAY, 23)
        endDate.set(Calendar.MINUTE, 59)
        // The flags show only the hour and minute wheels.
        show(context, title, selectedDate, startDate, endDate, booleanArrayOf(false, false, false, true, true, false), callback)
    }

    /**
     * 带年龄提示的日期选择器
     * @param chooseDate 默认选中的日期
     * @param birthdayDate 出生日期
     */
    fun showFeatureMsgDatePicker(context: Context, title: String, chooseDate: Date, birthdayDate: Date, todayDate: Date?, addLimitMills: Boolean = false, callback: (date: Date) -> Unit) {
        val selectedDate = Calendar.getInstance()
        selectedDate.time = chooseDate

        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The range runs from now to the same moment one hundred years later.
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 100)
        // shared between the layout binder and the change listener
        val ageView = Ref.ObjectRef<TextView?>()
        // The listener's safe calls do nothing until FeatureViewBinder fills this holder during
        // layout.
        ageView.element = null
        // The picker is stored in the field because the inherited title bar buttons reach it
        // through pickerView.
        pickerView = TimePickerBuilder(context, DateCallback(callback))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.bbj_view_pickerview_choose_with_birthday, FeatureViewBinder(title, ageView, addLimitMills, startDate, todayDate, birthdayDate))
            .setDividerColor(ContextCompat.getColor(context, R.color.transparent))
            .setContentTextSize(21)
            .setLineSpacingMultiplier(2f)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .isCenterLabel(false)
            .setOutSideCancelable(true)
            .setTimeSelectChangeListener(FeatureAgeListener(ageView, addLimitMills, todayDate, birthdayDate))
            .build()
        pickerView!!.show()
    }

    /** The birth, due-date and birth-time pickers: one title bar layout, the given wheels and range. */
    private fun show(context: Context, title: String, selected: Calendar, start: Calendar, end: Calendar, type: BooleanArray, callback: (date: Date) -> Unit) {
        // The divider color here is visible, while the age-hint picker uses a transparent one.
        val picker = TimePickerBuilder(context, DateCallback(callback))
            .setDate(selected)
            .setRangDate(start, end)
            .setLayoutRes(R.layout.bbj_view_pickerview_choose_birth, TitleViewBinder(title))
            .setDividerColor(ContextCompat.getColor(context, R.color.bbj_divider_default))
            .setContentTextSize(20)
            .setLineSpacingMultiplier(2f)
            .setType(type)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .isCenterLabel(CommonConfig.isEnabled())
            .build()
        // The picker is stored before show() so the title bar buttons already find it when
        // clicked.
        pickerView = picker
        picker.show()
    }

    /** Hands the picked date to the caller's callback. */
    private class DateCallback(val callback: (date: Date) -> Unit) : OnTimeSelectListener {
        override fun onTimeSelect(date: Date, v: View?) {
            callback.invoke(date)
        }
    }

    /** The pickers' own title bar: its title, and the submit and cancel buttons. */
    private open inner class TitleViewBinder(val title: String) : CustomListener {
        override fun customLayout(v: View?) {
            // Each view is looked up by its id in the layout the builder inflated.
            val tvSubmit = v?.findViewById<View>(R.id.btnSubmit) as TextView
            val ivCancel = v?.findViewById<View>(R.id.btnCancel) as TextView
            val tvCenterTitle = v?.findViewById<View>(R.id.tvTitle) as TextView

            tvCenterTitle.text = title
            // New listener instances are created here, and they read pickerView only when a button
            // is clicked.
            tvSubmit.setOnClickListener(SubmitClickListener())
            ivCancel.setOnClickListener(CancelClickListener())
        }
    }

    private inner class SubmitClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // returnData runs before dismiss, so the selected date is delivered before the picker
            // is dismissed.
            pickerView?.returnData()
            pickerView?.dismiss()
        }
    }

    private inner class CancelClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Dismissing without returnData means the callback is never called.
            pickerView?.dismiss()
        }
    }

    /**
     * Adds the age line to the shared title bar setup and writes the found view into the holder
     * shared with FeatureAgeListener.
     */
    private inner class FeatureViewBinder(title: String, val ageView: Ref.ObjectRef<TextView?>, val addLimitMills: Boolean, val startDate: Calendar, val todayDate: Date?, val birthdayDate: Date) : TitleViewBinder(title) {
        override fun customLayout(v: View?) {
            super.customLayout(v)
            ageView.element = v?.findViewById<View>(R.id.tv_age) as TextView
            // The first text is computed from startDate, which is now, not from the preselected
            // date, and is wrapped in parentheses.
            ageView.element?.text = "(${BabyCalendarUtil.formatBirthdayOrPregnancy(addLimitMills, startDate.time, todayDate, birthdayDate)})"
            // The line is hidden unless addLimitMills is set, but the listener still keeps its
            // text up to date.
            if (!addLimitMills) {
                ageView.element?.visibility = View.GONE
            }
        }
    }

    private class FeatureAgeListener(val ageView: Ref.ObjectRef<TextView?>, val addLimitMills: Boolean, val todayDate: Date?, val birthdayDate: Date) : OnTimeSelectChangeListener {
        override fun onTimeSelectChanged(date: Date) {
            // The age is recomputed from the date on the wheels each time any wheel changes.
            ageView.element?.text = "(${BabyCalendarUtil.formatBirthdayOrPregnancy(addLimitMills, date, todayDate, birthdayDate)})"
        }
    }
}
