package com.oblatia.seeyoubaby.common.helper

import com.oblatia.seeyoubaby.common.constants.BabyConstants

/**
 * Null input or a string that fails to parse with createDayFormat both give an empty string, never
 * null.
 */
fun formatDate(dateStr: String?): String {
    if (dateStr == null) {
        return ""
    }
    return TimeUtils.string2Date(
        dateStr,
        BabyConstants.createDayFormat()
    )?.let { date ->
        TimeUtils.date2String(
            date,
            BabyConstants.DATE_FORMAT_SIMPLE
        )
    } ?: ""
}
