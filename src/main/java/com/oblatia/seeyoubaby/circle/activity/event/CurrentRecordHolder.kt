/*
 * Keeps one shared current record and posts itself on the EventBus after each change.
 */
package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import de.greenrobot.event.EventBus

/**
 * 当前操作的日志
 */
object CurrentRecordHolder {
    var record: BabyCircleHomeRecord? = null
        private set

    /** 设置当前日志并发送通知 */
    fun update(record: BabyCircleHomeRecord? = null) {
        this.record = record
        // Subscribers get the holder and read record.
        EventBus.getDefault().post(this)
    }
}
