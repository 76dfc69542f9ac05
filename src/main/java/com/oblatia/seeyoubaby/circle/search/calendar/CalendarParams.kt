package com.oblatia.seeyoubaby.circle.search.calendar

/** The record calendar's request: the baby, and the month asked for (empty: the server's choice). */
class CalendarParams(val babyId: Int, val recordDate: String = "")
