/*
 * Answers the delete dialog: on confirm it asks the activity's view model to delete the baby by
 * baby_id, and on cancel it does nothing. If the view model is null, confirm does nothing as well.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import com.oblatia.seeyoubaby.common.widget.BabyDialog

internal class BabyDeleteConfirmListener(
    private val listener: BabyDeleteClickListener
) : BabyDialog.BabyDialogListener {

    override fun onConfirm() {
        val babyViewModel = listener.activity.viewModel
        if (babyViewModel != null) {
            babyViewModel.deleteBaby(listener.activity.baby_id, listener.activity as Activity)
        }
    }

    override fun onCancel() {
    }
}
