package com.oblatia.seeyoubaby.circle.search.calendar

import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord

/** The records found around a calendar day, and where the list opens. */
class SearchCalendarResult {
    @SerializedName("records")
    var records: List<BabyCircleHomeRecord> = emptyList()
    var scrollPosition: Int = 0
    var isSuccess: Boolean = true
}
