/*
 * Opens the record-time picker. It hides the soft keyboard and shows the activity's date picker,
 * preset to the parsed current record time. The chosen date is forwarded to
 * RecordTimeDateCallback, and a statistics event is logged once the picker is shown.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil

/**
 * 描述：修改时间的事件监听器
 */
internal class RecordTimeClickListener(val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        DensityUtil.hideSoftKeyboard(activity)
        activity.timePickerHelper.apply {
            // 第四个参数使用默认值，回调以尾随 lambda 传入
            showBirthPicker(activity, "记录时间", DateUtils2.parseDate(activity.recordTime, BabyConstants.createDayFormat())) {
                RecordTimeDateCallback(this@RecordTimeClickListener).invoke(it)
            }
        }
        StatisticsUtil.recordEvent(AppContext.getContext(),"bbjl_bj_xgjlsj")

    }


}
