/*
 * Handles the delete button by logging a statistics event and then showing a confirmation dialog.
 * The dialog's DeleteConfirmCallback gets this listener so it can reach the activity.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.widget.BabyDialog

/**
 *描述： 删除的点击事件监听器
 */
internal class DeleteRecordClickListener(val activity: BabyEditorOnlineRecordActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        StatisticsUtil.recordEvent(activity,"bbjl_bj_sc")
        BabyDialog.BabyDialogBuilder(activity).setContent("确定删除这条记录吗？").setListener(DeleteConfirmCallback(this@DeleteRecordClickListener)).build().show()
    }


}
