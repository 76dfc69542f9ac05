/*
 * Sorts home-feed records newest day first and decides which records start a new date group
 * through showLineRound. sortRecords uses DateDescComparator. The two mark methods then compare
 * each record's record_date with the one before it. markLineRoundsByDate also sets
 * showLineRoundChanged, so callers can tell which records flipped. markLineRoundsFrom only sets
 * the flag, and it chains from a given earlier record.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import java.util.Collections
import java.util.Comparator
import kotlin.jvm.JvmStatic

object BabyRecordSorter {
    private val DATE_DESC_COMPARATOR: Comparator<BabyCircleHomeRecord> = DateDescComparator

    val comparator: Comparator<BabyCircleHomeRecord>
        get() = DATE_DESC_COMPARATOR

    @JvmStatic
    fun sortRecords(records: List<BabyCircleHomeRecord>?) {
        if (records == null) {
            return
        }
        // The list is sorted in place, so the list passed in must really be mutable. A null list
        // is ignored.
        Collections.sort(records, comparator)
    }

    @JvmStatic
    fun markLineRoundsByDate(
        previousRecords: List<BabyCircleHomeRecord>?,
        deltaRecords: List<BabyCircleHomeRecord>?
    ) {
        val size = if (deltaRecords == null) 0 else deltaRecords.size
        if (size == 0) {
            return
        }

        // The first delta record always starts a date group.
        setShowLineRound(deltaRecords!![0], true)
        if (size <= 1) {
            return
        }

        // This is the first element of previousRecords, or null when that list is null or empty.
        val previousTail = if (previousRecords == null) null else previousRecords.firstOrNull()
        for (i in 1 until size) {
            val record = deltaRecords[i]
            val previous = deltaRecords[i - 1]
            setShowLineRound(
                record,
                record.record_date != previous.record_date
            )
            // A record equal to that element is marked changed even when its showLineRound value
            // did not flip.
            if (record == previousTail) {
                record.showLineRoundChanged = true
            }
        }
    }

    @JvmStatic
    fun setShowLineRound(record: BabyCircleHomeRecord, showLineRound: Boolean) {
        val previous = record.showLineRound
        record.showLineRound = showLineRound
        // The changed flag is true only when the value flips. Example: true then true gives false,
        // and true then false gives true.
        record.showLineRoundChanged = previous != showLineRound
    }

    @JvmStatic
    fun markLineRoundsFrom(
        previousRecord: BabyCircleHomeRecord?,
        sortedRecords: List<BabyCircleHomeRecord>?
    ) {
        val size = if (sortedRecords == null) 0 else sortedRecords.size
        if (size == 0) {
            return
        }

        if (previousRecord == null) {
            // With no earlier record, the first record always starts a group.
            sortedRecords!![0].showLineRound = true
        } else {
            // A first record on the same day as previousRecord continues that group, so it gets
            // false.
            sortedRecords!![0].showLineRound = sortedRecords[0].record_date != previousRecord.record_date
        }
        if (size <= 1) {
            return
        }

        for (i in 1 until size) {
            // Unlike markLineRoundsByDate, this method never touches showLineRoundChanged.
            sortedRecords[i].showLineRound = sortedRecords[i].record_date != sortedRecords[i - 1].record_date
        }
    }
}
