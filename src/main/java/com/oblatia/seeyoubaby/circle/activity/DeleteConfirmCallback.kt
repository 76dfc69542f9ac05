/*
 * Carries out the record deletion once the user confirms the dialog. It shows a loading indicator,
 * builds a delete request from the activity's transfer object and sends it through the circle
 * controller. The controller's answer goes to onDeleted, which dismisses the indicator. On
 * success, onDeleted also broadcasts the removal over EventBus and finishes the activity.
 * Cancelling does nothing.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelRecordEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordContentEvent
import com.oblatia.seeyoubaby.circle.bean.BabyRecordDelEntity
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import de.greenrobot.event.EventBus

internal class DeleteConfirmCallback(val clickListener: DeleteRecordClickListener) : BabyDialog.BabyDialogListener {
    /**
     * No request has been sent at this point, so there is nothing to undo on cancel.
     */
    override fun onCancel() {

    }

    override fun onConfirm() {
        clickListener.activity.apply {
            ProgressDialogManager.showLoading(this, "")

            // joinToString uses its default ", " separator, so picture ids 12 and 34 become "12,
            // 34". A null picture list sends an empty string instead.
            val picIds =  this.mTransferObject.pictures?.joinToString { PicIdExtractor.getPicId(it) } ?: ""
            val delEntity = BabyRecordDelEntity(mTransferObject.record_id, mTransferObject.baby_id, picIds)
            BabyCircleController.getInstance().loadDeleteRecord(delEntity, object : Callback<Boolean> {
                override fun onCall(obj: Boolean?) {
                    // The controller answers on its network thread; the screen is closed on the main thread.
                    clickListener.activity.runOnUiThread { onDeleted(obj) }
                }
            })
        }
    }

    /**
     * Both events are posted and the activity closes only when the delete succeeded; otherwise the
     * screen stays open.
     */
    private fun onDeleted(success: Boolean?) {
        clickListener.activity.apply {
            ProgressDialogManager.dismissLoading(this)
            // A null answer counts as a failure, just like false.
            if (success != true) return
            val delECircleEntity = CircleDelRecordEvent()
            delECircleEntity.record_id = this.mTransferObject.record_id
            EventBus.getDefault().post(delECircleEntity)
            EventBus.getDefault().post(RecordContentEvent(this.mTransferObject.record_id, 0));
            this.finish()
        }
    }

}
