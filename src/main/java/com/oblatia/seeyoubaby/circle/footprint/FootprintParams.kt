package com.oblatia.seeyoubaby.circle.footprint

/**
 * The footprint list's request: the baby, and once a page came, the cursor of its last visit
 * (its id and time) with the time range the server gave for the next page.
 */
class FootprintParams {
    var babyId: Int = 0
        private set
    var lastId: Int = 0
        private set
    var lastVisitAt: String = ""
        private set
    var startTime: String = ""
        private set
    var endTime: String = ""
        private set

    fun babyId(babyId: Int) = apply { this.babyId = babyId }

    fun cursor(lastId: Int) = apply { this.lastId = lastId }

    fun startDateCursor(lastVisitAt: String) = apply { this.lastVisitAt = lastVisitAt }

    fun prev(startTime: String?) = apply { this.startTime = startTime ?: "" }

    fun next(endTime: String?) = apply { this.endTime = endTime ?: "" }
}
