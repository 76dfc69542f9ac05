/*
 * Holds record share settings: the baby and record ids, a user id string, a visibility type (all
 * or partial) and a show type.
 */
package com.oblatia.seeyoubaby.circle.activity

class RecordShareParams(
        val babyId: Int,
        val recordId: Int = 0,
        val userIds: String = "",
        val seeType: Int = SEE_TYPE_ALL,
        val showType: Int = 1) {
    companion object {
        //全部可见
        const val SEE_TYPE_ALL = 1
        //部分人可见
        const val SEE_TYPE_PARTIAL = 2
    }
}
