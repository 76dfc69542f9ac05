package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.common.helper.PagedListHolder

class RecordDiffer(callback: android.support.v7.c.e) {
    private val diffCallback = RecordDiffCallback()

    /**
     * Wraps the record list with an async differ built from RecordDiffCallback.
     */
    var differ: PagedListHolder<BabyCircleHomeRecord>? = PagedListHolder(callback, android.support.v7.recyclerview.a.a_2.a_3(diffCallback).a())

    internal class RecordDiffCallback : android.support.v7.c.d.c<BabyCircleHomeRecord>() {
        override fun a(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            // Rows match by record_id alone.
            return oldItem.record_id == newItem.record_id
        }

        override fun b(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            // A set showLineRoundChanged on the new item forces a rebind even when the data is
            // equal.
            return !newItem.showLineRoundChanged && oldItem == newItem
        }
    }
}
