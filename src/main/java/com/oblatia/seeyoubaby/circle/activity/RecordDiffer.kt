/*
 * Wraps an AsyncListDiffer for circle home records that reports list changes to the given
 * ListUpdateCallback. Items are matched by record_id.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.common.list.AsyncDifferConfig
import com.oblatia.seeyoubaby.common.list.AsyncListDiffer

class RecordDiffer(callback: ListUpdateCallback) {
    private val diffCallback = RecordDiffCallback()

    var differ: AsyncListDiffer<BabyCircleHomeRecord>? = AsyncListDiffer(callback, AsyncDifferConfig.Builder(diffCallback).build())

    internal class RecordDiffCallback : DiffUtil.ItemCallback<BabyCircleHomeRecord>() {
        override fun areItemsTheSame(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            // Two records with the same record_id count as one item, so a changed record is
            // updated in place rather than removed and inserted.
            return oldItem.record_id == newItem.record_id
        }

        override fun areContentsTheSame(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            // A new item flagged showLineRoundChanged always counts as changed, so it is rebound
            // even when it equals the old one; otherwise equals decides.
            return !newItem.showLineRoundChanged && oldItem == newItem
        }
    }
}
