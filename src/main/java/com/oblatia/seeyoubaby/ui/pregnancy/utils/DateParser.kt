/*
 * Turns a hyphen-separated year-month-day string into a Calendar set to that date, keeping the
 * current time of day; null or empty input gives null.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

import android.text.TextUtils
import java.util.Calendar

object DateParser {
    fun parseDate(str: String?): Calendar? {
        val instance = Calendar.getInstance()
        if (TextUtils.isEmpty(str)) {
            return null
        }
        val split = str!!.split("-")
        instance.set(Calendar.YEAR, split[0].toInt())
        // Calendar months are zero-based, so month 3 becomes 2.
        instance.set(Calendar.MONTH, split[1].toInt() - 1)
        instance.set(Calendar.DAY_OF_MONTH, split[2].toInt())
        return instance
    }
}
