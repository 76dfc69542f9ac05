package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import java.util.Date

/**
 * 描述：修改时间后的回调: the day chosen in the record time picker becomes the online editor's record day.
 */
internal class RecordTimeDateCallback(val clickListener: RecordTimeClickListener) : (Date) -> Unit {
    override fun invoke(date: Date) {
        clickListener.activity.showRecordTime(DateUtils2.format(date, BabyConstants.createDayFormat()))
    }
}
