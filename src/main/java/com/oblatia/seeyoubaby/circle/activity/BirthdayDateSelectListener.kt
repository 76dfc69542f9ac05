/*
 * Receives a date from a picker as a Kotlin (Date) -> Unit function. It formats the date with the
 * day format and either sends it to the view model as a birthday update or only changes the
 * locally held birthday, depending on the activity's selectedBirthday.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import java.util.Date

internal class BirthdayDateSelectListener(
    private val listener: BirthdayClickListener
) : Function1<Date, Unit> {

    override fun invoke(date: Date) {
        onDateSelected(date)
    }

    private fun onDateSelected(date: Date) {
        // The same format is used for this string and for the isDateValid comparison below, so the
        // two values are compared in matching form.
        val formatDate = DateUtils2.formatDate(date, BabyConstants.createDayFormat())
        // With no birthday held locally, the picked date always goes to the view model.
        if (listener.activity.selectedBirthday == null) {
            listener.activity.viewModel?.updateBirthday(formatDate, listener.activity.baby_id, listener.activity as Activity)
        } else {
            // When isDateValid passes against the held value, only the local birthday and its text
            // are updated; when it fails, the date goes to the view model as in the first-time
            // case.
            val result = DateUtils2.isDateValid(formatDate, listener.activity.selectedBirthday!!, BabyConstants.createDayFormat())
            if (result) {
                listener.activity.selectedBirthday = formatDate
                listener.activity.refreshBirthdayText()
            } else {
                listener.activity.viewModel?.updateBirthday(formatDate, listener.activity.baby_id, listener.activity as Activity)
            }
        }
    }
}
