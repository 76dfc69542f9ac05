/*
 * Reformats a date string from BabyConstants' day format into CHINESE_DATE; null input or a null
 * parse result yields an empty string.
 */
package com.oblatia.seeyoubaby.common.helper

import com.oblatia.seeyoubaby.common.constants.BabyConstants

fun formatDate(dateStr: String?): String {
    if (dateStr == null) {
        return ""
    }
    return DateUtils2.parseDate(
        dateStr,
        BabyConstants.createDayFormat()
    )?.let { date ->
        DateUtils2.format(
            date,
            BabyConstants.CHINESE_DATE
        )
    } ?: ""
}
