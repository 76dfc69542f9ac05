package com.oblatia.seeyoubaby.circle.search.calendar

import com.google.gson.annotations.SerializedName

/**
 * The record calendar: the record dates by month, the date the calendar shows and the baby's age
 * in months on it.
 */
class CalendarRecordsResult {
    @Transient
    var records: Map<String, List<String>> = emptyMap()
    @SerializedName("date")
    var date: String? = null
    var monthsText: Int = 0
}
