/*
 * Carries a record's like and comment counts; postStats builds one from a record and posts it on
 * the default EventBus.
 */
package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import de.greenrobot.event.EventBus

/**
 * 日记点赞，评论数
 */
class RecordStatsEvent(
    val recordId: Int,
    val likeCount: Int,
    val commentCount: Int
) {

    companion object {
        /**
         * Callable from Java as RecordStatsEvent.postStats.
         */
        @JvmStatic
        fun postStats(record: BabyCircleHomeRecord?) {
            // A null record posts nothing.
            if (record == null) return
            EventBus.getDefault().post(
                RecordStatsEvent(
                    record.record_id,
                    record.likes.size,
                    record.comments.size
                )
            )
        }
    }
}
