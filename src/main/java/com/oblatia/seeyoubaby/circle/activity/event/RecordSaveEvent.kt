package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord

/**
 * @describe： 日志保存结果消息
 */
class RecordSaveEvent(
        val success: Boolean,
        val cancel: Boolean = false,
        val savingRecord: BabyCircleHomeRecord? = null,
        val savedRecord: BabyCircleHomeRecord? = null
)
