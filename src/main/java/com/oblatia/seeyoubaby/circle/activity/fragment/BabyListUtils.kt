package com.oblatia.seeyoubaby.circle.activity.fragment

import com.oblatia.seeyoubaby.baseservice.account.BabyListItem

/**
 * The count of unread babies that the baby list and the record home's red dot share: a baby is
 * unread while its `come_number` (the user's visits) is 0, as the baby list's badge shows it. Each
 * fresh baby list recounts it, and opening an unread baby takes one off.
 */
object BabyListUtils {

    private var unreadCount = 0

    fun getUnreadCount(): Int = unreadCount

    fun clearUnreadCount() {
        unreadCount = 0
    }

    /** Recounts from the list; a null or empty list leaves no unread baby. */
    fun refreshUnreadBabies(list: List<BabyListItem>?) {
        unreadCount = list?.count { it.come_number == 0 } ?: 0
    }

    fun decrementUnreadCount() {
        if (unreadCount > 0) {
            unreadCount--
        }
    }

    /** The position of the first unread baby, or the top of the list when none is unread. */
    fun findFirstUnreadIndex(list: List<BabyListItem>): Int {
        return maxOf(0, list.indexOfFirst { it.come_number == 0 })
    }
}
