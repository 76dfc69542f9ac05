/*
 * Orders records with the newest day first. Each record_date is parsed with the day format, and
 * the result of the Date comparison is negated, so a later day compares as smaller.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import java.util.Comparator
import java.util.Date

internal object DateDescComparator : Comparator<BabyCircleHomeRecord> {
    override fun compare(
        o1: BabyCircleHomeRecord,
        o2: BabyCircleHomeRecord
    ): Int {
        return compareRecordDates(o1, o2)
    }

    private fun compareRecordDates(
        o1: BabyCircleHomeRecord,
        o2: BabyCircleHomeRecord
    ): Int {
        val d1: Date =
            DateUtils2.parseDate(o1.record_date, BabyConstants.DAY_FORMAT)
        val d2: Date =
            DateUtils2.parseDate(o2.record_date, BabyConstants.DAY_FORMAT)
        // Records on the same day compare as 0, so a stable sort such as Collections.sort keeps
        // their existing order.
        return -d1.compareTo(d2)
    }
}
