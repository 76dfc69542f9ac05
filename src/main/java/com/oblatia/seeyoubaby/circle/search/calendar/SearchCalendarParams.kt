package com.oblatia.seeyoubaby.circle.search.calendar

/** The records around a calendar day: the day, the direction to page in and the record to page from. */
class SearchCalendarParams(
    val babyId: Int,
    val recordDate: String,
    val direction: String = "",
    val recordId: Int = 0
)
